package lib.PatPeter.SQLibrary;

import java.io.File;
import java.util.logging.Logger;

/**
 * Stand-in for SQLibrary (stubs/, not the real library): an SQLite file, directory/filename.db, through sqlite-jdbc.
 */
public class SQLite extends Database {

    private final File file;

    public SQLite(Logger log, String prefix, String directory, String filename) {
        super(log, prefix);
        this.file = new File(directory, filename + ".db");
    }

    @Override
    public boolean open() {
        file.getParentFile().mkdirs();
        return open("jdbc:sqlite:" + file.getPath(), null, null);
    }
}
