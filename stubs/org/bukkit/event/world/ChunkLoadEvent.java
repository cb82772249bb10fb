package org.bukkit.event.world;

import org.bukkit.Chunk;

/* Stand-in for the Bukkit API (no registry here serves it): a chunk loads. */
public class ChunkLoadEvent extends ChunkEvent {
	public ChunkLoadEvent(Chunk chunk) {
		super(chunk);
	}
}
