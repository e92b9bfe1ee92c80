package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): the base of a plugin's main class, loaded from the plugin's jar.
 */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private File file;
    private File dataFolder;
    private String name;
    private Logger logger;
    private boolean initialized = false;
    private FileConfiguration config;

    /**
     * Called by the server after it created the plugin from its jar, before onEnable.
     */
    public final void init(Server server, File file, File dataFolder, String name) {
        this.server = server;
        this.file = file;
        this.dataFolder = dataFolder;
        this.name = name;
        this.logger = Logger.getLogger(name);
        initialized = true;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final Server getServer() {
        return server;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final String getName() {
        return name;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        // Any command by that name; Bukkit returns only this plugin's.
        return server.getPluginCommand(name);
    }

    /**
     * A file from the plugin's jar, or null when the jar has none of that name.
     */
    public InputStream getResource(String filename) {
        try {
            URLConnection connection = new URL("jar:" + file.toURI() + "!/" + filename).openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Writes the file from the jar into the data folder, over an existing one only with replace.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
            }
            // An existing file is skipped without the warning Bukkit logs.
            if (replace || !outFile.exists()) {
                outFile.getParentFile().mkdirs();
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + outFile, ex);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /**
     * The data folder's config.yml, over the jar's config.yml as defaults.
     */
    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            InputStream defaults = getResource("config.yml");
            if (defaults != null) {
                config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
            }
        }
        return config;
    }

    public void onEnable() {
    }
}
