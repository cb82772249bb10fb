/*
 * Turns text lines into server activity for the plug-in. A line starting with a slash runs as a
 * console command, a player name followed by a slash runs as that player's command, and any other
 * line is an action such as join, spawn, hit or tick, whose events report whether they were
 * cancelled.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creature;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

/*
 * Stand-in for a Minecraft server's console (no registry here serves the server): starts the
 * plug-in in the current folder and reads lines until "stop" or the end of input. Besides
 * commands, each line does what the world or a player would do on a real server; the README
 * lists them.
 */
public class Console {
	private final Server server;
	private final World world;
	private final HashMap<String, Player> players = new HashMap<String, Player>();
	private final CommandSender sender = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Console(Server server) {
		this.server = server;
		this.world = server.getWorlds().get(0);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.start();
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
			console.run(line);
		server.stop();
	}

	public void run(String line) {
		String[] words = line.trim().split(" +");
		try {
			// A line needs the slash here to count as a command, unlike a Minecraft server
			// console, which also takes commands without one.
			if (words[0].startsWith("/")) {
				this.server.dispatchCommand(this.sender, line);
			} else if (words.length > 1 && words[1].startsWith("/")) {
				this.server.dispatchCommand(this.player(words[0]), line.trim().substring(words[0].length()));
			} else {
				this.act(words);
			}
		} catch (RuntimeException e) {
			System.out.println("Cannot do '" + line.trim() + "': " + e);
		}
	}

	private void act(String[] words) {
		switch (words[0]) {
			case "join" -> {
				Player player = new Player(this.location(words, 2), words[1]);
				this.players.put(words[1], player);
				System.out.println(words[1] + " joined as " + player.getEntityId());
			}
			case "perm" -> this.player(words[1]).addPermission(words[2]);
			case "look" -> this.player(words[1]).setTargetBlock(this.location(words, 2).getBlock());
			case "spawn" -> System.out.println("spawned " + this.world.spawnCreature(this.location(words, 2), CreatureType.valueOf(words[1].toUpperCase())).getEntityId());
			case "move" -> this.entity(words[1]).teleport(this.location(words, 2));
			case "click" -> this.fire(new PlayerInteractEntityEvent(this.player(words[1]), this.entity(words[2])));
			case "hit" -> {
				LivingEntity victim = (LivingEntity) this.entity(words[2]);
				EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this.entity(words[1]), victim, Integer.parseInt(words[3]));
				if (!this.fire(event)) {
					victim.setHealth(victim.getHealth() - event.getDamage());
					if (victim.getHealth() <= 0) {
						this.fire(new EntityDeathEvent(victim));
						victim.remove();
					}
				}
			}
			case "target" -> {
				Entity entity = this.entity(words[1]);
				LivingEntity target = (LivingEntity) this.entity(words[2]);
				if (!this.fire(new EntityTargetEvent(entity, target, EntityTargetEvent.TargetReason.valueOf(words[3].toUpperCase()))))
					((Creature) entity).setTarget(target);
			}
			case "burn" -> this.fire(new EntityCombustEvent(this.entity(words[1])));
			case "explode" -> {
				Entity entity = this.entity(words[1]);
				if (!this.fire(new EntityExplodeEvent(entity)))
					entity.remove();
			}
			case "time" -> this.world.setTime(Long.parseLong(words[1]));
			case "tick" -> {
				for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
					this.server.getScheduler().tick();
				}
			}
			case "unload" -> this.fire(new ChunkUnloadEvent(this.chunk(words)));
			case "load" -> this.fire(new ChunkLoadEvent(this.chunk(words)));
			case "list" -> {
				for (Entity entity : this.world.getEntities()) {
					Location at = entity.getLocation();
					System.out.println(entity + " at " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ()
							+ (entity instanceof LivingEntity ? ", health " + ((LivingEntity) entity).getHealth() : "")
							+ (entity instanceof Creature ? ", target " + ((Creature) entity).getTarget() : ""));
				}
			}
			default -> System.out.println("Unknown line; the README lists the lines the console takes.");
		}
	}

	/** Fires the event and prints whether it was cancelled. */
	private boolean fire(Event event) {
		this.server.getPluginManager().callEvent(event);
		System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
		return event.isCancelled();
	}

	private Player player(String name) {
		Player player = this.players.get(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name);
		return player;
	}

	private Entity entity(String id) {
		for (Entity entity : this.world.getEntities()) {
			if (Integer.toString(entity.getEntityId()).equals(id))
				return entity;
		}
		throw new IllegalArgumentException("no entity " + id);
	}

	/** The chunk at words 1 and 2, in the world named by word 3 or else the first world. */
	private Chunk chunk(String[] words) {
		for (World world : this.server.getWorlds()) {
			if (words.length < 4 || world.getName().equals(words[3]))
				return new Chunk(world, Integer.parseInt(words[1]), Integer.parseInt(words[2]));
		}
		throw new IllegalArgumentException("no world " + words[3]);
	}

	private Location location(String[] words, int from) {
		return new Location(this.world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}
}
