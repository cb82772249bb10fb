package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

/* Stand-in for the Bukkit API (no registry here serves it): an event that happens to a chunk. */
public class ChunkEvent extends Event {
	private final Chunk chunk;

	public ChunkEvent(Chunk chunk) {
		this.chunk = chunk;
	}

	public Chunk getChunk() {return this.chunk;}
}
