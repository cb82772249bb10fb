package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/* Stand-in for the Bukkit API (no registry here serves it): an entity is hit by another. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity entity, int damage) {
		super(entity, damage);
		this.damager = damager;
	}

	public Entity getDamager() {return this.damager;}
}
