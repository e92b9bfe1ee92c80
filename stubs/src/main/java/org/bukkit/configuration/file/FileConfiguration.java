/*
 * Values sit in one flat map, so a dotted path is read as a single key, unlike Bukkit, which walks
 * nested sections.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.Configuration;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a configuration kept in a file, one value a top-level key.
 */
public abstract class FileConfiguration implements Configuration {

    protected final Map<String, Object> values = new LinkedHashMap<>();
    private Configuration defaults;

    @Override
    public Object get(String path) {
        Object value = values.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @Override
    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        // No parent folders are created here, unlike Bukkit, which creates them first, so a
        // missing data folder makes this throw.
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }
}
