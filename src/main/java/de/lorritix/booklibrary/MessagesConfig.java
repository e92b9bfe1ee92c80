/*
 * Manages the per-language file messages_<language>.yml in the plugin's data folder. The file is
 * loaded lazily on the first getConfig, with the jar resource of the same name as defaults. The
 * config can be saved back, or seeded from that resource.
 */
package de.lorritix.booklibrary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MessagesConfig {
    
    private File messagesConfigFile = null;
    private FileConfiguration messagesConfig = null;
    private final JavaPlugin plugin;
    private final String configName;
    
    public MessagesConfig(JavaPlugin plugin, String language) {
        if (!plugin.isInitialized()) {
            throw new IllegalArgumentException("plugin must be initiaized");
        }
        // Language de, for example, gives messages_de.yml, which is used both as the file name and
        // as the resource name.
        configName = "messages_" + language + ".yml";
        this.plugin = plugin;
    }
    
    public void reloadConfig() {
        if (messagesConfigFile == null) {
            messagesConfigFile = new File(plugin.getDataFolder(), configName);
        }
        messagesConfig = YamlConfiguration.loadConfiguration(messagesConfigFile);
        InputStream defConfigStream = plugin.getResource(configName);
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            // Keys missing from the data-folder file are answered from the bundled copy.
            messagesConfig.setDefaults(defConfig);
        }
    }
    
    /**
     * Does nothing until a config has been loaded.
     */
    public void saveConfig() {
        if (messagesConfig != null && messagesConfigFile != null) {
            try {
                getConfig().save(messagesConfigFile);
            } catch (IOException ex) {
                plugin.getLogger().log(Level.SEVERE, "Could not save config to " + messagesConfigFile, ex);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (messagesConfig == null) {
            reloadConfig();
        }
        return messagesConfig;
    }

    /**
     * messagesConfigFile is set only in reloadConfig, so getConfig or reloadConfig must run before
     * this. An existing file is left as it is.
     */
    public void saveDefaultConfig() {
        if (!messagesConfigFile.exists()) {
            plugin.saveResource(configName, false);
        }
    }
    
}
