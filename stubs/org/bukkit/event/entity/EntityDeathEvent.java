package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/* Stand-in for the Bukkit API (no registry here serves it): a living entity dies. */
public class EntityDeathEvent extends EntityEvent {
	public EntityDeathEvent(LivingEntity entity) {
		super(entity);
	}

	@Override
	public LivingEntity getEntity() {return (LivingEntity) super.getEntity();}
}
