package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/* Stand-in for the Bukkit API (no registry here serves it): an entity catches fire. */
public class EntityCombustEvent extends EntityEvent {
	public EntityCombustEvent(Entity entity) {
		super(entity);
	}
}
