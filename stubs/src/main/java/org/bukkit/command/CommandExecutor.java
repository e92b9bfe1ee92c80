package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the handler of a plugin's command.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
