package org.bukkit;

/* Stand-in for the Bukkit API (no registry here serves it): a 16x16 column of a world, by chunk coordinates. */
public class Chunk {
	private final World world;
	private final int x;
	private final int z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() {return this.world;}
	public int getX() {return this.x;}
	public int getZ() {return this.z;}
}
