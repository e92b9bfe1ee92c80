package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the server that the static calls reach.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        // A second server replaces the first; Bukkit throws instead.
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
