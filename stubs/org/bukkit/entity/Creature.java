package org.bukkit.entity;

import org.bukkit.Location;

/* Stand-in for the Bukkit API (no registry here serves it): a mob that can target another entity. */
public class Creature extends LivingEntity {
	private LivingEntity target;

	public Creature(Location location, String type) {
		super(location, type);
	}

	public LivingEntity getTarget() {return this.target;}
	public void setTarget(LivingEntity target) {this.target = target;}
}
