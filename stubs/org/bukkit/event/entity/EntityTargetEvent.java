package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/* Stand-in for the Bukkit API (no registry here serves it): a mob picks a target, for a reason. */
public class EntityTargetEvent extends EntityEvent {
	public enum TargetReason {
		TARGET_ATTACKED_ENTITY, CUSTOM, CLOSEST_PLAYER
	}

	private final Entity target;
	private final TargetReason reason;

	public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) {
		super(entity);
		this.target = target;
		this.reason = reason;
	}

	public Entity getTarget() {return this.target;}
	public TargetReason getReason() {return this.reason;}
}
