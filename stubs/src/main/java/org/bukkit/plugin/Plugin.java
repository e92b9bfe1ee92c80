package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a plugin that the server has loaded.
 */
public interface Plugin {

    FileConfiguration getConfig();

    File getDataFolder();

    String getName();
}
