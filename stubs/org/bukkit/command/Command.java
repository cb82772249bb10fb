package org.bukkit.command;

/* Stand-in for the Bukkit API (no registry here serves it): a command declared in plugin.yml. */
public class Command {
	private final String name;
	private final String usage;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {return this.name;}
	public String getUsage() {return this.usage;}
}
