/*
 * Keeps the list of all guards and routes plugin activity to them: creation with configured
 * defaults, damage events, the periodic freeze, mob scans and region checks, chunk load and
 * unload, and saving to and loading from a colon-separated guards file. An entity is recognised as
 * a guard by comparing it with each guard's creature, so lookups walk the whole list. When a guard
 * is hit or a player is hurt, the damager becomes a target of the guards near it, and damage dealt
 * by a guard is scaled by that guard's multiplier.
 */
package me.jalnevan.cityguard;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creature;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class GuardHandler {

	private final CityGuard plugin;
        /**
         * Shared by every operation here; saveGuards writes one line per entry in this order.
         */
        private ArrayList<Guard> guardsList = new ArrayList<Guard>();
	
	public GuardHandler(CityGuard instance){
            this.plugin = instance;
	}

        // GuardList functions
        public void createGuard(CreatureType creatureType, Location location, String owner){
                // The creature type's name serves as the guard's initial name.
                guardsList.add(new Guard(plugin, creatureType, location, plugin.config().getDefaultBoxHorizontal(), plugin.config().getDefaultBoxVertical(), plugin.config().getDefaultDamageMultiplier(), plugin.config().isDefaultInvincible(), plugin.config().getDefaultTime(), creatureType.getName(), owner));
        }

        public boolean isValidCreatureType(CreatureType creatureType) {
                // Returns false for the four listed types and true for any other value, including
                // null.
                return !(creatureType == CreatureType.ENDER_DRAGON || creatureType == CreatureType.GHAST || creatureType == CreatureType.MAGMA_CUBE || creatureType == CreatureType.SLIME);
        }

        // Events
        public void checkDamagEvent(EntityDamageByEntityEvent event) {
                // Damagers that are not living entities end handling here, because the checks
                // below cast the damager to LivingEntity.
                if(!(event.getDamager() instanceof LivingEntity)) return;
                // Hitting a guard makes the damager a target of every guard whose box holds it.
                if(isGuard(event.getEntity()))
                        attackEntity((LivingEntity) event.getDamager());
                if(event.getEntity() instanceof Player && !isGuard(event.getDamager()))
                        attackEntity((LivingEntity) event.getDamager());
                // Damage from a guard is multiplied, e.g. 4 with a multiplier of 3 becomes 12.
                if(isGuard(event.getDamager()))
                        event.setDamage(event.getDamage() * getGuard(event.getDamager()).getDamageMultiplier());
        }

        // Update Checks
        public void updateGuards() {
            for(Guard guard : guardsList) freezeGuard(guard);
        }


        public void freezeGuard(Guard guard) {
                // Only guards without a target are moved, so a guard with a target is free to
                // chase; any distance above zero triggers the teleport.
                if(!guard.hasTarget())
                        if(guard.getCreature().getLocation().distance(guard.getLocation()) > 0)
                        guard.teleportBack();
        }

        public void checkHostileMobs() {
                // Iterate through every Guard
                for (Guard guard : guardsList) guard.checkHostileMobs();
        }

        public void checkRegionEnter(){
                for(Guard guard : guardsList)
                    guard.updateWatchedPlayers(true);
        }

        // Attack Targets
        private void attackEntity(LivingEntity entity) {
                // Players go through attackPlayer, which targets them only with guards whose time
                // window is active.
                if(entity instanceof Player) {
                        attackPlayer((Player) entity);
                        return;
                }
            // Iterate through each guard
                for (Guard guard : guardsList) {
                        // Check for the entity in the guard's box
                        if (guard.getCreature().getNearbyEntities(guard.getHorizontal(), guard.getVertical(), guard.getHorizontal()).contains(entity))
                                guard.addTarget(entity);
                }
        }

        private void attackPlayer(Player attacker) {
            // Iterate through each Guard
            for (Guard guard : guardsList) {
                // Refreshes the box without messages so the check below uses current positions.
                guard.updateWatchedPlayers(false);
                // Iterate through each player in the guards box
                for (Player player : guard.getWatchedPlayers()) {
                    // Check for attacker
                    if (attacker == player && !guard.isTarget(player)) {
                        // Check GuardTime
                        if (guard.isActive()) {
                            guard.addTarget(attacker);
                            if(plugin.config().isSendMessage())
                                    player.sendMessage(plugin.getPluginName() + ChatColor.RED + "Never mess up with the guard " + guard.getName(true) + ChatColor.RED + "!");
                        } else {
                            if(plugin.config().isSendMessage())
                                    player.sendMessage(plugin.getPluginName() + "Luckily the guard " + guard.getName(true) + " is sleeping.");
                        }
                    }
                }
            }
        }

        // Load / Save
        public void loadGuards() {
                // Read guards file
                ArrayList<String[]> lines = plugin.getFileManager().getAllLines(plugin.getFileManager().getGuardsFile(), ":");
                // Clears only the list; creatures of guards already in it are not removed here.
                guardsList.clear();
                // Create a Guard from each line
                for(String[] split : lines) {
                        // Field order per line: type, world UUID, x, y, z, horizontal, vertical,
                        // damage multiplier, invincible, time, name, owner, as written by
                        // saveGuards; a line with fewer than 12 fields throws
                        // ArrayIndexOutOfBoundsException.
                        World world = plugin.getServer().getWorld(UUID.fromString(split[1]));
                        Location loc = new Location(world, Double.parseDouble(split[2]), Double.parseDouble(split[3]), Double.parseDouble(split[4]));
                        // Each Guard spawns its creature in its constructor, so loading places
                        // every listed creature in the world.
                        Guard guard = new Guard(plugin, CreatureType.fromName(split[0]), loc, Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]), Boolean.parseBoolean(split[8]), convertGuardTime(split[9]), split[10], split[11]);
                        guard.setName(split[10]);
                        guardsList.add(guard);
                }
                plugin.printMessage("Succesfully loaded " + guardsList.size() + "/" + lines.size() + " guards.");
        }

        public void saveGuards() {
                String[] lines = new String[guardsList.size()];
                // Create a line for every Guard
                for(int x = 0; x < guardsList.size(); x++) {
                        Guard guard = guardsList.get(x);
                        Location loc = guard.getLocation();
                        // The world is stored by its UUID and read back through getWorld(UUID);
                        // coordinates are written as doubles with their decimals.
                        String locString = loc.getWorld().getUID().toString() + ":" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ();
                        // Time is written as its enum constant name (ALL, DAY or NIGHT), which
                        // convertGuardTime reads back with valueOf.
                        lines[x] = guard.getCreatureType().getName() + ":" + locString + ":" + guard.getHorizontal() + ":" + guard.getVertical() + ":" + guard.getDamageMultiplier() + ":" + guard.isInvincible() + ":" + guard.getTime().toString() + ":" + guard.getName(false) + ":" + guard.getOwner();
                }
                // Write file
                plugin.getFileManager().setAllLines(plugin.getFileManager().getGuardsFile(), lines);
                plugin.printMessage("Successfully saved " + lines.length + "/" + guardsList.size() + " guards.");
        }

    // GuardList
    public void deleteGuard(Guard guard){
        plugin.printDebug("Deleting the guard " + guard.getName(false));
        plugin.printDebug(Integer.toString(guardsList.size()));
        // The creature is despawned first; once the guard is out of the list, isGuard no longer
        // recognises that entity.
        guard.removeCreature();
        guardsList.remove(guard);
        plugin.printDebug("Deleted");
        plugin.printDebug(Integer.toString(guardsList.size()));
    }

    public void reloadGuardsInChunk(Chunk chunk){
        for(Guard guard : guardsList){
            // The chunk's world and its X and Z are compared.
            if(chunk.getWorld().equals(guard.getLocation().getWorld()) && guard.getChunkX() == chunk.getX() && guard.getChunkZ() == chunk.getZ()){
                plugin.printDebug("In a new loaded chunk the guard " + guard.getName(false) + " were found, reloading it.");
                // Removes any old creature and spawns a fresh one at the home location.
                guard.reloadCreature();
            }
        }
    }

    public void deleteGuardsInChunk(Chunk chunk){
        for(Guard guard : guardsList){
            if(chunk.getWorld().equals(guard.getLocation().getWorld()) && guard.getChunkX() == chunk.getX() && guard.getChunkZ() == chunk.getZ()){
                plugin.printDebug("The chunk of the guard " + guard.getName(false) + " unloads, removing the creature.");
                // Only the creature goes; the guard stays in the list so reloadGuardsInChunk can
                // respawn it when the chunk loads again.
                guard.removeCreature();
            }
        }
    }

    // Guard Target
    public void deleteTarget(LivingEntity ent){
        for(Guard guard : guardsList){
            // Guards that do not hold this entity as a target are left unchanged.
            guard.deleteTarget(ent);
        }
    }


    public void killAllGuards(boolean deleteList){
        for(Guard guard : guardsList){
            guard.removeCreature();
        }
        // With false the guards stay listed, and a reload can spawn their creatures again.
        if(deleteList) guardsList.clear();
    }

    // Boolean
    public boolean isGuard(Entity ent) {
        // Guard entities are always Creatures, so any other entity is rejected without scanning
        // the list.
        if(ent instanceof Creature){
            for (Guard guard : guardsList) {
                if (guard.getCreature().equals(ent))
                    return true;
            }
        }
        return false;
    }

    // Guard
    public Guard getGuard(Entity ent) {
            // Returns the first guard whose creature equals the entity, or null; checkDamagEvent
            // calls it only after isGuard has confirmed a match.
            for (Guard guard : guardsList) {
                    if (guard.getCreature().equals(ent))
                            return guard;
            }
            return null;
    }

	private Guard.GuardTime convertGuardTime(String id) {
		// valueOf throws IllegalArgumentException for any text other than ALL, DAY or NIGHT.
		return Guard.GuardTime.valueOf(id);
	}
	
}
