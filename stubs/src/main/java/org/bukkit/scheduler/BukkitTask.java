package org.bukkit.scheduler;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a task handed to the scheduler.
 */
public interface BukkitTask {
}
