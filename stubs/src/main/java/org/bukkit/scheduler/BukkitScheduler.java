package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): runs plugins' tasks.
 */
public interface BukkitScheduler {

    /**
     * Runs the task on a background thread.
     */
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
