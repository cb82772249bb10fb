/*
 * Handles the /guard command and guard selection. Right-clicking a guard stores it in a per-player
 * map, and every command except help, the admin commands and create works on that selected guard.
 * Such a command needs the modifyall permission, or ownership plus the modifyown permission.
 * Permission checks always pass for non-players and when permissions are off in the config.
 * getHigherLocation finds a spot two blocks high where a guard is placed or moved.
 */
package me.jalnevan.cityguard;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class CityGuardPlayerListener implements Listener {
	/**
	 * Static, so all instances share the plugin passed to the latest constructor.
	 */
	private static CityGuard plugin;
	/**
	 * Entries are only added or replaced here, when a player right-clicks a guard.
	 */
	private HashMap<Player, Guard> choosenGuardsList; //List in which the guard a player has choosen is currently listet
	
	public CityGuardPlayerListener(final CityGuard instance) {
		CityGuardPlayerListener.plugin = instance;
		this.choosenGuardsList = new HashMap<Player, Guard>();
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] split) throws IndexOutOfBoundsException {
			// Returning false makes Bukkit show the command's usage text, which is how help,
			// missing arguments and other labels are answered.
			if (label.equalsIgnoreCase("guard") && split.length >= 1) { //wenn Befehl guard mit mindestens einem Argument verwendet wurde
				if (split[0].equalsIgnoreCase("help")) { //Show help
					return false;
				} else if (split[0].equalsIgnoreCase("adminhelp")) { //Show admin commands
					// The admin commands also work from the console, because checkPermissions
					// always allows non-players.
					if (checkPermissions(sender, "admin", true)) {
						sender.sendMessage("saveconfig - Save the config to file.");
						sender.sendMessage("reloadconfig - Reload the config from file.");
						sender.sendMessage("debug - Toggle debug mode.");
					}
					return true;
				} else if (split[0].equalsIgnoreCase("saveconfig")) { //Save config
					if (checkPermissions(sender, "admin.accessconfig", true)) {
						plugin.config().saveConfig();
						sender.sendMessage(plugin.getPluginName() + "Config saved to file.");
					}
					return true;
				} else if (split[0].equalsIgnoreCase("reloadconfig")) { //Reload config
					if (checkPermissions(sender, "admin.accessconfig", true)) {
						plugin.config().reloadConfig();
						sender.sendMessage(plugin.getPluginName() + "Config reloaded from file.");
					}
					return true;
				} else if (split[0].equalsIgnoreCase("debug")) { //Toggle debug
					if (checkPermissions(sender, "admin.debug", true)) {
						plugin.config().setDebug(!plugin.config().isDebug());
						if (plugin.config().isDebug())
							sender.sendMessage(plugin.getPluginName() + "Debug mode enabled.");
						else
							sender.sendMessage(plugin.getPluginName() + "Debug mode disabled.");
					}
					return true;
				} else if (sender instanceof Player) {
					Player player = (Player) sender;
					if (split[0].equalsIgnoreCase("create")) { //creating a new guard
						if (checkPermissions(sender, "user.create", true)) {
							if (split.length < 2) { //the creature's name is missing
								player.sendMessage(plugin.getPluginName() + "Missing arguments!");
								return false;
							}
							// Of the two blocks returned within 20 blocks, index 1 is the block
							// the player looks at.
							Location targetLoc = player.getLastTwoTargetBlocks(null, 20).get(1).getLocation();
							// Rebuilt from block coordinates, so the location drops fractions, yaw
							// and pitch and sits on the block corner.
							Location loc = new Location(targetLoc.getWorld(), targetLoc.getBlockX(), targetLoc.getBlockY(), targetLoc.getBlockZ());
							
							loc = this.getHigherLocation(loc);
							if (loc != null) {
								// Returns null for a name that is not a creature type.
								CreatureType creatureType = CreatureType.fromName(split[1]);
								if (creatureType != null) { //Check is creature exist
									if (plugin.getGuardHandler().isValidCreatureType(creatureType)) { //Checks if the creature can become a guard
										// The owner is stored as the display name, which the
										// ownership check below compares with.
										plugin.getGuardHandler().createGuard(creatureType, loc, player.getDisplayName());
										player.sendMessage(plugin.getPluginName() + "Succesfully set up a " + creatureType.getName().toLowerCase() + " guard.");
									} else {
										sender.sendMessage(plugin.getPluginName() + "This creature is unable to become a guard.");
									}
								} else {
									sender.sendMessage(plugin.getPluginName() + "This is not a creature!");
								}
							} else {
								player.sendMessage(plugin.getPluginName() + "No emtpy blocks above.");
							}
						}	
						return true;
					} else { //All commands which work with a selected guard
						Guard guard = this.getGuardByPlayer(player);
						if (guard == null) { //Check if a guard is selected
							player.sendMessage(plugin.getPluginName() + "You have to choose a guard first!");
							return true;
						} else if (!this.checkPermissions(sender, "admin.modifyall", false)) { //When the player may not modify all guards
							if (!player.getDisplayName().equals(guard.getOwner())) { //When the player isn't the owner
								sender.sendMessage(plugin.getPluginName() + "You do not have the permission to modify other guards!");
								return true;
							}
							if (!this.checkPermissions(sender, "user.modifyown", true)) //When no permissions for own guards
								return true;
						}
						
						if (split[0].equalsIgnoreCase("move")) {
							// Unlike create, the target location is not snapped to block
							// coordinates before searching upwards.
							Location loc = this.getHigherLocation(player.getLastTwoTargetBlocks(null, 20).get(1).getLocation());
							if (loc != null) {
								guard.setLocation(loc);
								guard.teleportBack();
								player.sendMessage(plugin.getPluginName() + "Guard location changed.");
							} else {
								player.sendMessage(plugin.getPluginName() + "No emtpy blocks above.");
							}
							return true;
						} else if (split[0].equalsIgnoreCase("delete")) { //Deletes the guard
							plugin.getGuardHandler().deleteGuard(guard);
							player.sendMessage(plugin.getPluginName() + "Guard " + guard.getName(true) + " deleted.");
							return true;
						} else if (split.length < 2) { //option 'move' and 'delete' have no argument, therefore are the other commands wrong
							player.sendMessage(plugin.getPluginName() + "Missing arguments!");
							return false;
						} else {
							if (split[0].equalsIgnoreCase("sethorizontal")) { //Set the horizontal area of the guard
								int size;
								try {
									// Any int is accepted, including zero and negative numbers.
									size = Integer.parseInt(split[1]);
								} catch (NumberFormatException e) {
									player.sendMessage(plugin.getPluginName() + "This is not a correct number!");
									return true;
								}
								guard.setHorizontal(size);
								player.sendMessage(plugin.getPluginName() + "Horizontal area size set to " + size + ".");
								return true;
							} else if (split[0].equalsIgnoreCase("setvertical")) { //Set the vertical area of the guard
								int size;
								try {
									size = Integer.parseInt(split[1]);
								} catch (NumberFormatException e) {
									player.sendMessage(plugin.getPluginName() + "This is not a correct number!");
									return true;
								}
								guard.setVertical(size);
								player.sendMessage(plugin.getPluginName() + "Vertical area size set to " + size + ".");
								return true;
							} else if (split[0].equalsIgnoreCase("setdamage")) { //Set the damage multiplier for the guard
								int damageMultiplier;
								try {
									damageMultiplier = Integer.parseInt(split[1]);
								} catch (NumberFormatException e) {
									player.sendMessage(plugin.getPluginName() + "This is not a correct number!");
									return true;
								}
								guard.setDamageMultiplier(damageMultiplier);
								player.sendMessage(plugin.getPluginName() + "The damage multiplier set to " + damageMultiplier + ".");
								return true;
							} else if (split[0].equalsIgnoreCase("setinvincible")) {
								// Only "true" or "false", in any case, are accepted; any other
								// word leaves the guard unchanged.
								if (split[1].equalsIgnoreCase("true")) {
									guard.setInvincible(true);
									player.sendMessage(plugin.getPluginName() + "Guard is now invincible.");
									return true;
								} else if (split[1].equalsIgnoreCase("false")) {
									guard.setInvincible(false);
									player.sendMessage(plugin.getPluginName() + "Guard isn't invincible any more.");
									return true;
								} else {
									player.sendMessage(plugin.getPluginName() + "You have to use true or false as argument!");
									return true;
								}
							} else if (split[0].equalsIgnoreCase("settime")) {
								// Values are matched in any case; any other word leaves the time
								// unchanged.
								if (split[1].equalsIgnoreCase("all")) {
									guard.setTime(Guard.GuardTime.ALL);
									player.sendMessage(plugin.getPluginName() + "This guard is now active on every time.");
									return true;
								} else if (split[1].equalsIgnoreCase("day")) {
									guard.setTime(Guard.GuardTime.DAY);
									player.sendMessage(plugin.getPluginName() + "This guard is now active only on day.");
									return true;
								} else if (split[1].equalsIgnoreCase("night")) {
									guard.setTime(Guard.GuardTime.NIGHT);
									player.sendMessage(plugin.getPluginName() + "This guard is now active only in the night.");
									return true;
								} else {
									player.sendMessage(plugin.getPluginName() + "This is not a valid time! Set it 'all', 'day' or 'night'.");
									return true;
								}
							} else if (split[0].equalsIgnoreCase("setname")) {
								// Only the second argument is used, so a name of several words
								// keeps only its first word.
								guard.setName(split[1]);
								player.sendMessage(plugin.getPluginName() + "Guard renamed to " + guard.getName(true) + ChatColor.AQUA + ".");
								return true;
							}
						}
					}
				}	
				// Reached by unknown subcommands and by the console using commands that need a
				// player.
				sender.sendMessage(plugin.getPluginName() + "To show help use /guard help.");
				return true;
			}
			return false;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteractEntity(final PlayerInteractEntityEvent event) {
		// Right-clicking a guard selects it for this player, replacing any earlier selection.
		if (plugin.getGuardHandler().isGuard(event.getRightClicked())) {
			Guard guard = plugin.getGuardHandler().getGuard(event.getRightClicked());
			this.choosenGuardsList.put(event.getPlayer(), guard);
			event.getPlayer().sendMessage(plugin.getPluginName() + "You selected the guard " + guard.getName(true) + ChatColor.AQUA + ".");
			// In debug mode the player is also told the guard's current target.
			if (plugin.config().isDebug()) {
				if (guard.hasTarget())
					event.getPlayer().sendMessage(plugin.getPluginName() + "[Debug] The guard " + guard.getName(true) + ChatColor.AQUA + 
							" has the target " + ChatColor.BLUE + guard.getTarget().toString() + ChatColor.AQUA + ".");
				else 
					event.getPlayer().sendMessage(plugin.getPluginName() + "[Debug] The guard " + guard.getName(true) + ChatColor.AQUA + " has no target.");
			}
		}
	}
	
	//User Methods
	public boolean checkPermissions(CommandSender sender, String permission, boolean sendMessage) {
		// The console and other non-player senders are always allowed.
		if (!(sender instanceof Player))
			return true;
		
		// With permissions off in the config, every player may use every command, the admin ones
		// included.
		if (plugin.config().isPermissions()) {
			// The node is prefixed, for example "admin.debug" becomes "cityguard.admin.debug".
			if (sender.hasPermission("cityguard." + permission)) {
				return true;
			} else {
				if (sendMessage)
					sender.sendMessage(plugin.getPluginName() + "You do not have the permission to do this.");
				return false;
			}
		}
		return true;
	}
	
	public Guard getGuardByPlayer(Player player) {
		// Null when the player has not selected a guard yet.
		return this.choosenGuardsList.get(player);
	}
	
	/**
	 * Changes and returns the passed location itself. Standing on solid ground at y 64 with air at
	 * 65 and 66, y 64 is skipped and y 65 is returned. If nothing is free below y 127, null is
	 * returned, which the callers report as no empty blocks.
	 */
	public Location getHigherLocation(Location location) {
		//Searches upwards for the first block which is empty together with the block above
		for (int yPos = location.getBlockY(); yPos < 127; yPos++) {
			location.setY(yPos);
			// Both the block and the one above must be empty, so a two-block-high creature fits.
			if (location.getBlock().isEmpty()
					&& location.getWorld().getBlockAt(location.getBlockX(), location.getBlockY() + 1, location.getBlockZ()).isEmpty()) { //Block above too
				return location;
			}
		}
		return null;
	}
}
