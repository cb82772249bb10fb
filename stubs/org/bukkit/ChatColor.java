package org.bukkit;

/* Stand-in for the Bukkit API (no registry here serves it): the chat colours CityGuard uses, as the colour codes a client reads. */
public enum ChatColor {
	AQUA('b'), YELLOW('e'), RED('c'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + this.code;
	}
}
