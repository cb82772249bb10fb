package org.bukkit.entity;

import java.util.function.BiFunction;

import org.bukkit.Location;

/* Stand-in for the Bukkit API (no registry here serves it): the mobs a world can spawn, and the kind each spawns as. */
public enum CreatureType {
	ZOMBIE("Zombie", Monster::new), SKELETON("Skeleton", Monster::new), SPIDER("Spider", Monster::new), CREEPER("Creeper", Monster::new),
	PIG("Pig", Creature::new), COW("Cow", Creature::new), SHEEP("Sheep", Creature::new),
	ENDER_DRAGON("EnderDragon", LivingEntity::new), GHAST("Ghast", LivingEntity::new), MAGMA_CUBE("MagmaCube", LivingEntity::new), SLIME("Slime", LivingEntity::new);

	private final String name;
	private final BiFunction<Location, String, LivingEntity> kind;

	CreatureType(String name, BiFunction<Location, String, LivingEntity> kind) {
		this.name = name;
		this.kind = kind;
	}

	public String getName() {return this.name;}

	public LivingEntity spawn(Location location) {
		return this.kind.apply(location, this.name);
	}

	/** The type with this name in any case, or null. */
	public static CreatureType fromName(String name) {
		for (CreatureType type : values()) {
			if (type.name.equalsIgnoreCase(name))
				return type;
		}
		return null;
	}
}
