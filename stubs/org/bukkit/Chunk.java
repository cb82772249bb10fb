package org.bukkit;

/* Stand-in for the Bukkit API (no registry here serves it): a 16x16 column of the world, by chunk coordinates. */
public class Chunk {
	private final int x;
	private final int z;

	public Chunk(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public int getX() {return this.x;}
	public int getZ() {return this.z;}
}
