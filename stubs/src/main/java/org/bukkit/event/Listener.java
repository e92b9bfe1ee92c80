package org.bukkit.event;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a class whose {@link EventHandler} methods get events.
 */
public interface Listener {
}
