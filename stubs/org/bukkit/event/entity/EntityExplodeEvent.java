package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/* Stand-in for the Bukkit API (no registry here serves it): an entity explodes. */
public class EntityExplodeEvent extends EntityEvent {
	public EntityExplodeEvent(Entity entity) {
		super(entity);
	}
}
