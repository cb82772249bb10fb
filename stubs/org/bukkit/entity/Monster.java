package org.bukkit.entity;

import org.bukkit.Location;

/* Stand-in for the Bukkit API (no registry here serves it): a hostile mob. */
public class Monster extends Creature {
	public Monster(Location location, String type) {
		super(location, type);
	}
}
