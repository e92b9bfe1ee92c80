package org.bukkit.configuration;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a configuration whose missing keys its defaults answer.
 */
public interface Configuration {

    Object get(String path);

    void setDefaults(Configuration defaults);
}
