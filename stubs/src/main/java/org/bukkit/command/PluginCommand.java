package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a command from a plugin.yml, handed to the executor that the plugin sets.
 */
public final class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * When the executor returns false, the sender gets the usage from plugin.yml.
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission or enabled-plugin check, unlike Bukkit.
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        if (!success && !usage.isEmpty()) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }
}
