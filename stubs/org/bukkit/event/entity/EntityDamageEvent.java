package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/* Stand-in for the Bukkit API (no registry here serves it): an entity is about to lose health. */
public class EntityDamageEvent extends EntityEvent {
	private int damage;

	public EntityDamageEvent(Entity entity, int damage) {
		super(entity);
		this.damage = damage;
	}

	public int getDamage() {return this.damage;}
	public void setDamage(int damage) {this.damage = damage;}
}
