package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/* Stand-in for the Bukkit API (no registry here serves it): runs plug-in tasks on the server's ticks. */
public class BukkitScheduler {
	private static class Task {
		JavaPlugin plugin;
		Runnable runnable;
		long nextTick;
		long period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	/** First run after delay ticks, then every period ticks. */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.nextTick = this.currentTick + delay;
		task.period = period;
		this.tasks.add(task);
	}

	public void cancelTasks(JavaPlugin plugin) {
		this.tasks.removeIf(task -> task.plugin == plugin);
	}

	/** One server tick: runs the tasks that are due. */
	public void tick() {
		this.currentTick++;
		for (Task task : new ArrayList<Task>(this.tasks)) {
			if (task.nextTick <= this.currentTick) {
				task.nextTick += task.period;
				task.runnable.run();
			}
		}
	}
}
