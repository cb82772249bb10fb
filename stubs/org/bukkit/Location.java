/*
 * A point in a world. Its distance ignores the worlds, where Bukkit throws for points in different
 * worlds.
 */
package org.bukkit;

import org.bukkit.block.Block;

/* Stand-in for the Bukkit API (no registry here serves it): a point in a world. */
public class Location {
	private final World world;
	private final double x;
	private double y;
	private final double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {return this.world;}
	public double getX() {return this.x;}
	public double getY() {return this.y;}
	public double getZ() {return this.z;}
	public int getBlockX() {return (int) Math.floor(this.x);}
	public int getBlockY() {return (int) Math.floor(this.y);}
	public int getBlockZ() {return (int) Math.floor(this.z);}

	public void setY(double y) {
		this.y = y;
	}

	public Block getBlock() {
		return this.world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public double distance(Location other) {
		return Math.sqrt(Math.pow(this.x - other.x, 2) + Math.pow(this.y - other.y, 2) + Math.pow(this.z - other.z, 2));
	}
}
