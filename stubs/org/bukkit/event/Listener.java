package org.bukkit.event;

/* Stand-in for the Bukkit API (no registry here serves it): a class whose @EventHandler methods the plug-in registers. */
public interface Listener {
}
