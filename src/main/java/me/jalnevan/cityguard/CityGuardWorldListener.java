/*
 * Keeps guards in step with chunk loading by letting the guard handler restore the guards of a
 * loading chunk and remove those of an unloading chunk.
 */
package me.jalnevan.cityguard;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class CityGuardWorldListener implements Listener {
	private final CityGuard plugin;
	
	public CityGuardWorldListener(final CityGuard instance) {
		this.plugin = instance;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onChunkLoad(final ChunkLoadEvent event) {
		//Lade alle Guards in der loadenden Chunk
		this.plugin.getGuardHandler().reloadGuardsInChunk(event.getChunk());
	}
	
	/**
	 * Removing guards when their chunk unloads means they are only restored when it loads again.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onChunkUnload(final ChunkUnloadEvent event) {
		//Lösche jeden Guard, der in die Chunk ist
		this.plugin.getGuardHandler().deleteGuardsInChunk(event.getChunk());
	}
}
