package org.bukkit.event;

/* Stand-in for the Bukkit API (no registry here serves it): the one priority CityGuard uses; handlers run in the order they were registered. */
public enum EventPriority {
	NORMAL
}
