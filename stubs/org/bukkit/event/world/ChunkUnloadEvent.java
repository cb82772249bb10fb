package org.bukkit.event.world;

import org.bukkit.Chunk;

/* Stand-in for the Bukkit API (no registry here serves it): a chunk unloads. */
public class ChunkUnloadEvent extends ChunkEvent {
	public ChunkUnloadEvent(Chunk chunk) {
		super(chunk);
	}
}
