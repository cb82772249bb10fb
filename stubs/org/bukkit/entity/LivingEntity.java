package org.bukkit.entity;

import org.bukkit.Location;

/* Stand-in for the Bukkit API (no registry here serves it): an entity with health. */
public class LivingEntity extends Entity {
	private int health = 20;

	public LivingEntity(Location location, String type) {
		super(location, type);
	}

	public int getHealth() {return this.health;}
	public void setHealth(int health) {this.health = health;}
}
