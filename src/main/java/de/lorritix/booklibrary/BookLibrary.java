/*
 * Starts the plugin when the server enables it. It writes the default config and loads the
 * messages file for the configured language, then opens the database and stops if that fails. It
 * looks up an optional Vault economy and builds the handlers. The /book executor and the event
 * listener receive the same DatabaseConnector, PermissionHandler, MessageHandler and BookHandler
 * instances, so commands and events work on shared objects. BookHandler is built before
 * HintHandler and the listener because both take it.
 */
package de.lorritix.booklibrary;

import de.lorritix.booklibrary.book.BookHandler;
import de.lorritix.booklibrary.bookhint.HintHandler;
import de.lorritix.booklibrary.database.DatabaseConnector;
import de.lorritix.booklibrary.messages.MessageHandler;
import de.lorritix.booklibrary.permissions.PermissionHandler;
import de.lorritix.booklibrary.subscribe.SubscribeHandler;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, which the server enables: it writes the default config and messages,
 * connects the database and joins the handlers to the book command and the listener.
 */
public class BookLibrary extends JavaPlugin {

    @Override
    public void onEnable() {
        // Bukkit writes config.yml only when it is missing, so the language and database settings
        // read below come from a file that exists.
        saveDefaultConfig();
        // MessagesConfig needs its file set by getConfig() before saveDefaultConfig().
        MessagesConfig messagesConfig = new MessagesConfig(this, getConfig().getString("language"));
        FileConfiguration messages = messagesConfig.getConfig();
        messagesConfig.saveDefaultConfig();

        DatabaseConnector dbConnector = new DatabaseConnector(this, "[BookLibrary] ");
        // On a failed connection the plugin disables itself. The return keeps the command and the
        // listener from being registered, so /book then answers as an unknown command.
        if (!dbConnector.isConnected()) {
            getLogger().severe("No database connection, BookLibrary is disabled.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Without an economy plugin, the economy stays null.
        Economy economy = null;
        // getRegistration gives null when no plugin has registered an Economy service, which
        // leaves economy null for BookHandler and the listener.
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        PermissionHandler permHandler = new PermissionHandler();
        MessageHandler messageHandler = new MessageHandler(messages);
        BookHandler bookHandler = new BookHandler(dbConnector, permHandler, economy, messageHandler, messages, getConfig());
        HintHandler hintHandler = new HintHandler(dbConnector, messageHandler, bookHandler, permHandler);
        SubscribeHandler subscribeHandler = new SubscribeHandler(dbConnector);

        getCommand("book").setExecutor(new BookLibraryCommandExecutor(this, permHandler, messageHandler, bookHandler, hintHandler, subscribeHandler));
        // The listener gets the same BookHandler and economy as the command executor, so books
        // handed out by events follow the same rules as those handed out by commands.
        getServer().getPluginManager().registerEvents(new BookLibraryListener(dbConnector, permHandler, messageHandler, messages, getConfig(), bookHandler, economy), this);
    }
}
