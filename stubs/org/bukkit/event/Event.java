package org.bukkit.event;

/* Stand-in for the Bukkit API (no registry here serves it): something that happens on the server, handed to the listeners, who may cancel it. */
public class Event {
	private boolean cancelled;

	public boolean isCancelled() {return this.cancelled;}
	public void setCancelled(boolean cancel) {this.cancelled = cancel;}
}
