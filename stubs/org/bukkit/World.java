package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

/*
 * Stand-in for the Bukkit API (no registry here serves it): a flat world, solid at GROUND and
 * below and air above, holding its entities and its clock.
 */
public class World {
	public static final int GROUND = 64;

	private final String name;
	private final UUID uid;
	private final List<Entity> entities = new ArrayList<Entity>();
	private int lastEntityId;
	private long time;

	public World(String name) {
		this.name = name;
		// Made from the name, so the UID stays the same across restarts
		this.uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {return this.name;}
	public UUID getUID() {return this.uid;}
	public long getTime() {return this.time;}
	public void setTime(long time) {this.time = time;}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public LivingEntity spawnCreature(Location location, CreatureType type) {
		return type.spawn(location);
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(this.entities);
	}

	/** Entities join their world when they are made; returns the new entity's id. */
	public int addEntity(Entity entity) {
		this.entities.add(entity);
		return ++this.lastEntityId;
	}

	public void removeEntity(Entity entity) {
		this.entities.remove(entity);
	}
}
