package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/*
 * Stand-in for the Bukkit API and the Minecraft server behind it (no registry here serves
 * either): two flat worlds, and the one plug-in that plugin.yml on the class path names, with
 * its data folder at plugins/<name> under the server's root folder. The log goes to standard
 * output.
 */
public class Server {
	private final File root;
	private final List<World> worlds = List.of(new World("world"), new World("world_nether"));
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Command> commands = new ArrayList<Command>();
	private JavaPlugin plugin;

	public Server(File root) {
		this.root = root;
		this.logger.setUseParentHandlers(false);
		this.logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public Logger getLogger() {return this.logger;}
	public PluginManager getPluginManager() {return this.pluginManager;}
	public BukkitScheduler getScheduler() {return this.scheduler;}
	public List<World> getWorlds() {return this.worlds;}

	public World getWorld(UUID uid) {
		for (World world : this.worlds) {
			if (world.getUID().equals(uid))
				return world;
		}
		return null;
	}

	/** Loads the plug-in that plugin.yml names and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin start() throws IOException, ReflectiveOperationException {
		Map<String, Object> yml;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		String name = String.valueOf(yml.get("name"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet())
			this.commands.add(new Command(command.getKey(), String.valueOf(command.getValue().get("usage"))));
		this.plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main"))).getDeclaredConstructor().newInstance();
		this.plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(new File(this.root, "plugins"), name));
		this.plugin.onEnable();
		return this.plugin;
	}

	public void stop() {
		this.plugin.onDisable();
	}

	/** A command line as typed, with or without its slash. A false answer shows the command's usage. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		for (Command command : this.commands) {
			if (command.getName().equalsIgnoreCase(words[0])) {
				try {
					if (!this.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
						for (String usage : command.getUsage().split("\n"))
							sender.sendMessage(usage);
					}
				} catch (RuntimeException e) {
					sender.sendMessage("An internal error occurred while attempting to perform this command.");
					this.logger.log(Level.SEVERE, "Exception executing command '" + line.trim() + "'", e);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}
}
