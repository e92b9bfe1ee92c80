package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a configuration read from and written to YAML in UTF-8, through SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * A file that is missing or can't be read gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        if (file.isFile()) {
            try {
                return loadConfiguration(new FileInputStream(file));
            } catch (IOException ex) {
                // read as empty, like a missing file
            }
        }
        return new YamlConfiguration();
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            // Malformed YAML throws out of here; Bukkit logs it and returns an empty
            // configuration.
            Object data = new Yaml().load(reader);
            if (data instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                    config.values.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        } catch (IOException ex) {
            // what was read stays
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }
}
