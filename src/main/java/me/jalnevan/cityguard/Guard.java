/*
 * Represents one guard: a spawned creature tied to a home location, with a box size, a damage
 * multiplier, an active time window, a name and an owner. The constructor spawns the creature at
 * once, so the location's world must be set before a Guard is built. Targets are kept in an
 * ordered list whose first entry is the creature's current target, and addTarget and deleteTarget
 * both reapply it through updateTarget. Watched players are rebuilt from the creature's
 * surroundings on each updateWatchedPlayers call and compared with the previous list to send enter
 * and leave messages.
 */
package me.jalnevan.cityguard;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Creature;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class Guard {

        private CityGuard plugin;

        private Creature creature;
        private Location location;
        private CreatureType creatureType;
        private int horizontal;
        private int vertical;
        private int damageMultiplier;
        private boolean invincible;
        private GuardTime time;
        private String name;
        private String owner;

        /**
         * Only removeCreature sets this and only setRemove clears it, so after reloadCreature it
         * is still true.
         */
        private boolean remove;

        /**
         * Players inside the box at the last updateWatchedPlayers call; the list is replaced as a
         * whole on each update, not edited.
         */
        private ArrayList<Player> watchedPlayers = new ArrayList<Player>();
        /**
         * Kept in insertion order with the current target at index 0; addTarget keeps out
         * duplicates and guard creatures.
         */
        private ArrayList<LivingEntity> targetList = new ArrayList<LivingEntity>();

        public Guard(CityGuard instance, CreatureType creatureType, Location location, int horizontal, int vertical, int damageMultiplier, boolean invincible, GuardTime time, String name, String owner) {
                this.plugin = instance;

                this.creatureType = creatureType;
                this.location = location;
                this.horizontal = horizontal;
                this.vertical = vertical;
                this.damageMultiplier = damageMultiplier;
                this.invincible = invincible;
                this.time = time;
                this.name = name;
                this.owner = owner;

                // Spawns the creature now, so building a Guard places an entity in the world; the
                // target list is still empty at this point, so the updateTarget call inside sets
                // nothing.
                loadCreature();

                watchedPlayers.clear();
                targetList.clear();
        }

        /**
         * Daily window in which the guard reacts to attacking players, checked by isActive against
         * the world time.
         */
        public enum GuardTime {
            ALL(0), DAY(1), NIGHT(2);

            private int id;

            private GuardTime(int id) {
                this.id = id;
            }

            int getId() {
                return this.id;
            }
        }

    public ArrayList<Player> getWatchedPlayers() {
        return watchedPlayers;
    }

    public boolean hasTarget() {
        return !targetList.isEmpty();
    }

    public void checkHostileMobs() {
        // The box reaches horizontal blocks on x and z and vertical blocks on y around the
        // creature's current position, not its home location; creatures of any guard are skipped.
        for (Entity ent : creature.getNearbyEntities(horizontal, vertical, horizontal)) {
            if (ent instanceof Monster && !plugin.getGuardHandler().isGuard(ent)) {
                addTarget((LivingEntity) ent);
            }
        }
    }

    /**
     * With checkRegionEnter true, the fresh set is compared with the previous one: players new to
     * the box get an enter message and players who left get a leave message, both only when
     * messages are enabled; attackPlayer passes false to refresh silently.
     */
    public void updateWatchedPlayers(boolean checkRegionEnter){
        ArrayList<Player> newPlayers = new ArrayList<Player>();

        for(Entity ent : creature.getNearbyEntities(horizontal, vertical, horizontal)){
            if(ent instanceof Player){
                newPlayers.add((Player) ent);
            }
        }

        if(checkRegionEnter){
            for(Player player : newPlayers){
                if(!watchedPlayers.contains(player)){
                    if(plugin.config().isSendMessage())
                        player.sendMessage(plugin.getPluginName() + "You are watched by " + getName(true) + " now!");
                }
            }

            for(Player player : watchedPlayers){
                if(!newPlayers.contains(player)){
                    if(plugin.config().isSendMessage())
                        player.sendMessage(plugin.getPluginName() + "The guard " + getName(true) + " will not harm you anymore.");
                }
            }
        }

        // Replaced only after both loops, so the leave loop above still compares against the old
        // list.
        watchedPlayers = newPlayers;
    }

    public boolean isActive() {
        // World time counts ticks within one day, e.g. 6000 falls in the DAY range and 18000 in
        // the NIGHT range.
        long actualTime = location.getWorld().getTime();

        switch (time) {
            case ALL:
                return true;
            case DAY:
                if(actualTime > 0 && actualTime < 12000) {
                    return true;
                } else {
                    return false;
                }
            case NIGHT:
                return actualTime > 12000 & actualTime < 24000;
            default:
                return false;
        }
    }

    public void teleportBack() {
            // Used by freezeGuard to pull an idle creature back to its home location.
            creature.teleport(location);
    }

    public void loadCreature(){
            plugin.printDebug("Loading the creatue from the guard " + name);
            // Each call spawns a new entity and overwrites the stored reference, so callers remove
            // the old creature first, as reloadCreature does.
            creature = (Creature) location.getWorld().spawnCreature(location, creatureType);
            // Aims the new creature at the first stored target, if any, so a reload keeps its
            // pursuit.
            updateTarget();
    }

    public void removeCreature(){
            plugin.printDebug("Deleting the creatue from the guard " + name);
            // The flag is set even when there is no creature to remove.
            remove = true;
            if(creature != null) {
                    creature.remove();
            }
    }

    public void reloadCreature(){
            plugin.printDebug("Reloading the creatue from the guard " + name);
            removeCreature();
            loadCreature();
    }

    public LivingEntity getTarget() {
            if(!targetList.isEmpty()) {
                    // The oldest remaining target; targets added later take over only after
                    // earlier ones are deleted.
                    return targetList.get(0);
            } else {
                    return null;
            }
    }

    public void updateTarget() {
            if(!targetList.isEmpty()) {
                    // Only the first entry is applied; with an empty list the creature's existing
                    // target is left as it is.
                    creature.setTarget(targetList.get(0));
            }
    }

    public void addTarget(LivingEntity target){
            // Skips targets already listed and creatures that belong to any guard, so guards never
            // target one another.
            if(!targetList.contains(target)&& !plugin.getGuardHandler().isGuard(target)) {
                    plugin.printDebug("Adding the target " + target.toString() + " to the guard " + name);
                    // In debug mode the sizes before and after are printed on one line, e.g.
                    // "Targets: 1 / 2".
                    if(plugin.config().isDebug())
                            System.out.print("Targets: " + targetList.size());
                    targetList.add(target);
                    updateTarget();
                    if(plugin.config().isDebug())
                            System.out.print(" / " + targetList.size());
            }
    }

    public void deleteTarget(LivingEntity ent){
            if(targetList.contains(ent)){
                    plugin.printDebug("Deleting a target from the guard " + name);
                    if(plugin.config().isDebug())
                            System.out.print("Targets: " + targetList.size());
                    // updateTarget afterwards moves the creature on to the next entry; if the list
                    // is now empty, its target is left unchanged.
                    targetList.remove(ent);
                    updateTarget();
                    if(plugin.config().isDebug())
                            System.out.print(" / " + targetList.size());
            }
    }

    public boolean isTarget(LivingEntity ent){
            return targetList.contains(ent);
    }

    public String getName(boolean colour) {
        // The name is yellow and the text after it turns aqua, which matches the colour of the
        // surrounding chat messages.
        if(colour)
            return ChatColor.YELLOW + name + ChatColor.AQUA;
        else
                return name;
        }

    public void setName(String name) {
            this.name = name;
    }

    public int getChunkX() {
            // Shifting right by 4 divides by 16, rounding down, e.g. block x 35 gives chunk 2 and
            // block x -1 gives chunk -1.
            return location.getBlockX() >> 4;
    }

    public int getChunkZ() {
            return location.getBlockZ() >> 4;
    }

        public CreatureType getCreatureType() {
                return creatureType;
        }

        public Creature getCreature() {
                return creature;
        }

        public Location getLocation() {
                return location;
        }

        public void setLocation(Location location) {
                // Only the stored home changes; the creature stays where it is until teleportBack
                // or a reload moves it.
                this.location = location;
        }

        public int getHorizontal() {
                return horizontal;
        }

        public void setHorizontal(int horizontal) {
                // Takes effect on the next scan, since each getNearbyEntities call reads this
                // value afresh.
                this.horizontal = horizontal;
        }

        public int getVertical() {
                return vertical;
        }

        public void setVertical(int vertical) {
                this.vertical = vertical;
        }

        public int getDamageMultiplier() {
                return damageMultiplier;
        }

        public void setDamageMultiplier(int damageMultiplier) {
                this.damageMultiplier = damageMultiplier;
        }

        public boolean isInvincible() {
                return invincible;
        }

        public void setInvincible(boolean invincible) {
                this.invincible = invincible;
        }

        public GuardTime getTime() {
                return time;
        }

        public void setTime(GuardTime time) {
                this.time = time;
        }

        public String getOwner() {
                return owner;
        }

        public void setOwner(String owner) {
                this.owner = owner;
        }

        public boolean isRemove() {
                return remove;
        }

        public void setRemove(boolean remove) {
                this.remove = remove;
        }
}
