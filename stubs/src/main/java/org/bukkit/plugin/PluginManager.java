package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): hands events to the listeners that plugins register.
 */
public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

    void disablePlugin(Plugin plugin);

    void callEvent(Event event);
}
