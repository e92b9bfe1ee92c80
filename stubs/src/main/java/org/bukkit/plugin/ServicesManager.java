package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the services, such as an economy, that plugins provide to each other.
 */
public interface ServicesManager {

    /**
     * The provider of the service, or null when none is registered.
     */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
