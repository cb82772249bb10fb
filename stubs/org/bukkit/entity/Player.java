package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

/*
 * Stand-in for the Bukkit API (no registry here serves it): a player, with the permission nodes
 * granted to it and the block it looks at (at first the one it stands on). Its messages are
 * printed with its name.
 */
public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final HashSet<String> permissions = new HashSet<String>();
	private Block targetBlock;

	public Player(Location location, String name) {
		super(location, "Player");
		this.name = name;
		this.targetBlock = location.getWorld().getBlockAt(location.getBlockX(), location.getBlockY() - 1, location.getBlockZ());
	}

	public String getDisplayName() {return this.name;}
	public void addPermission(String permission) {this.permissions.add(permission);}
	public void setTargetBlock(Block block) {this.targetBlock = block;}

	@Override
	public boolean hasPermission(String permission) {
		return this.permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(this.name + " < " + message);
	}

	/** Index 1 is the block the player looks at, index 0 the one in front of it. */
	public List<Block> getLastTwoTargetBlocks(HashSet<Byte> transparent, int maxDistance) {
		Location target = this.targetBlock.getLocation();
		return Arrays.asList(target.getWorld().getBlockAt(target.getBlockX(), target.getBlockY() + 1, target.getBlockZ()), this.targetBlock);
	}
}
