/*
 * Runs guard upkeep each time it is scheduled: idle guards are frozen on every run, and at most
 * once per configured interval it scans for hostile mobs and refreshes watched players.
 */
package me.jalnevan.cityguard;

public class RepeatingTask implements Runnable {
	
	private final CityGuard plugin;
	private final GuardHandler guardHandler;

    private long lastUpdateCheck;

	public RepeatingTask(CityGuard instance, GuardHandler guardHandler){
		this.plugin = instance;
		this.guardHandler = guardHandler;
	}
	
	@Override
	public void run() {
        // Freeze Guards
        guardHandler.updateGuards();
        // lastUpdateCheck starts at 0, so the first run always scans; an interval of 5 keeps scans
        // at least 5000 ms apart.
        if(System.currentTimeMillis() > (lastUpdateCheck + (plugin.config().getUpdateInterval() *1000))) {
            // Check for mobs near guards
            guardHandler.checkHostileMobs();
            // Update watched players
            guardHandler.checkRegionEnter();
            lastUpdateCheck = System.currentTimeMillis();
        }
	}
}
