package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): whoever types a command: a player or the console.
 */
public interface CommandSender {

    void sendMessage(String message);
}
