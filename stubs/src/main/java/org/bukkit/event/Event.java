package org.bukkit.event;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): something that happened on the server, handed to the listeners.
 */
public abstract class Event {
}
