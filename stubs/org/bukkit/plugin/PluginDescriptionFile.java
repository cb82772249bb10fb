package org.bukkit.plugin;

/* Stand-in for the Bukkit API (no registry here serves it): the name and version that plugin.yml gives a plug-in. */
public class PluginDescriptionFile {
	private final String name;
	private final String version;

	public PluginDescriptionFile(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {return this.name;}
	public String getVersion() {return this.version;}
}
