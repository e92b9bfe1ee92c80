package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a command that the server knows.
 */
public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
