package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/* Stand-in for the Bukkit API (no registry here serves it): anything that stands in the world, with an id. */
public class Entity {
	private final int id;
	private final String type;
	private Location location;

	public Entity(Location location, String type) {
		this.type = type;
		this.teleport(location);
		this.id = location.getWorld().addEntity(this);
	}

	public int getEntityId() {return this.id;}

	public Location getLocation() {
		return new Location(this.location.getWorld(), this.location.getX(), this.location.getY(), this.location.getZ());
	}

	public boolean teleport(Location location) {
		this.location = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
		return true;
	}

	public void remove() {
		this.location.getWorld().removeEntity(this);
	}

	/** The other entities inside the box that reaches x, y and z from this one each way. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity entity : this.location.getWorld().getEntities()) {
			if (entity != this && Math.abs(entity.location.getX() - this.location.getX()) <= x
					&& Math.abs(entity.location.getY() - this.location.getY()) <= y
					&& Math.abs(entity.location.getZ() - this.location.getZ()) <= z)
				nearby.add(entity);
		}
		return nearby;
	}

	@Override
	public String toString() {
		return this.type + "#" + this.id;
	}
}
