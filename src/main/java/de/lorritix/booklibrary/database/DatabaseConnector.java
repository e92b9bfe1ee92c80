/*
 * Reads connection settings from the plugin config, opens a MySQL or SQLite database through
 * SQLibrary, and creates the five library tables if they are missing. All setup happens in the
 * constructor. Afterwards callers ask for prepared statements, and the "<prefix>" placeholder in
 * each query is replaced by the configured table prefix. The sql field is the shared state. It
 * stays null when dbtype matches neither type, or when the MySQL credentials are still
 * placeholders. Both prepare methods reopen the database first if it is not open.
 */
package de.lorritix.booklibrary.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import lib.PatPeter.SQLibrary.Database;
import lib.PatPeter.SQLibrary.MySQL;
import lib.PatPeter.SQLibrary.SQLite;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class DatabaseConnector {

    private static final Logger logger = Logger.getLogger(DatabaseConnector.class.getName());

    /**
     * Assigned as soon as a connect method builds the SQLibrary object, which is before open or
     * table creation is attempted.
     */
    private Database sql = null;
    /**
     * Text put in front of log messages, and also passed to the SQLibrary constructors.
     */
    private final String prefix;
    private final Plugin plugin;

    private String username = null;
    private String password = null;
    private String host = null;
    private String port = null;
    private String dbtype = null;
    private String database = null;
    private String dbPrefix = null;

    public DatabaseConnector(Plugin plugin, String prefix) {
        this.prefix = prefix;
        this.plugin = plugin;
        FileConfiguration config = this.plugin.getConfig();

        username = config.getString("username");
        password = config.getString("password");
        host = config.getString("host");
        port = config.getString("port");

        dbtype = config.getString("dbtype");
        database = config.getString("database");

        dbPrefix = config.getString("prefix");
        if (dbPrefix.equals("<none>")) {
            dbPrefix = "";
        } else {
            dbPrefix = dbPrefix.concat("_");
        }

        // Compared case-insensitively. A value matching neither branch leaves sql null, so
        // isConnected reports false.
        if (dbtype.equalsIgnoreCase("mysql")) {
            connectMySql();
        }
        if (dbtype.equalsIgnoreCase("sqlite")) {
            connectSQLite();
        }
    }

    private void connectMySql() {
        // These are the untouched config defaults, so no connection is attempted until real
        // credentials are set.
        if (username.equals("<username>") || password.equals("<password>")) {
            logger.log(Level.SEVERE, "{0}MySQL Connection Link Failure! Please check config-file.", prefix);
        } else {
            try {
                // The port is kept as a string in config. A non-numeric value throws
                // NumberFormatException, which the catch below logs.
                sql = new MySQL(logger, prefix, host, Integer.parseInt(port), database, username, password);
                if (!sql.isOpen()) {
                    sql.open();
                }
                // Try-with-resources closes the statement and connection once the tables are
                // created. Later queries go through the prepare methods, which reopen if needed.
                try (Connection connection = sql.getConnection()) {
                    try (Statement stat = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
                        // Auto-commit makes each CREATE TABLE take effect as soon as it runs.
                        connection.setAutoCommit(true);
                        createTables(stat);
                    }
                }
            } catch (SQLException | NumberFormatException ex) {
                logger.log(Level.SEVERE, prefix + "Faild to conntect to MySQL ", ex);
            }
        }
    }

    private void connectSQLite() {
        try {
            // The SQLite database sits in the plugin's data folder and is named after the plugin.
            sql = new SQLite(logger, prefix, plugin.getDataFolder().getPath(), plugin.getName());
            if (!sql.isOpen()) {
                sql.open();
            }
            try (Connection connection = sql.getConnection()) {
                try (Statement stat = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
                    connection.setAutoCommit(true);
                    createTables(stat);
                }
            }
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, prefix + "Faild to conntect to SQLite", ex);
        }
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on each start leaves existing tables and
     * their data untouched. All five share one try block: if one fails, the ones after it are
     * skipped and a single error is logged.
     */
    private void createTables(Statement stat) {
        try {
            stat.executeUpdate("CREATE TABLE IF NOT EXISTS " + dbPrefix + "books("
                    + "id MEDIUMINT NOT NULL AUTO_INCREMENT, "
                    + "title VARCHAR(16) CHARACTER SET utf8 COLLATE utf8_general_ci NOT NULL, "
                    + "author VARCHAR(16) CHARACTER SET utf8 COLLATE utf8_general_ci NOT NULL, "
                    + "date timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP, "
                    + "pagescount INT(11) NOT NULL, "
                    + "text VARCHAR(12500)CHARACTER SET utf8 COLLATE utf8_general_ci NOT NULL, "
                    + "sold INT(11) NOT NULL DEFAULT '0', "
                    + "flags VARCHAR(100), "
                    + "price INT(11), "
                    + "rating INT(1), "
                    + "ratings INT(11) DEFAULT '0', "
                    + "PRIMARY KEY (id))ENGINE=MyISAM DEFAULT CHARSET=utf8;");
            // One row per player rating of a book. bookid holds the books id that the rating
            // belongs to.
            stat.executeUpdate("CREATE TABLE IF NOT EXISTS " + dbPrefix + "ratings("
                    + "id MEDIUMINT NOT NULL AUTO_INCREMENT, "
                    + "player VARCHAR(16) CHARACTER SET utf8 COLLATE utf8_general_ci NOT NULL, "
                    + "bookid INT(11) NOT NULL, "
                    + "rating INT(1) NOT NULL, "
                    + "PRIMARY KEY (id))ENGINE=MyISAM DEFAULT CHARSET=utf8;");
            // A hint placed in the world. location is the lookup key, and autodelete defaults to
            // 1.
            stat.executeUpdate("CREATE TABLE IF NOT EXISTS " + dbPrefix + "bookhints("
                    + "id MEDIUMINT NOT NULL AUTO_INCREMENT, "
                    + "date timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP, "
                    + "player VARCHAR(16) CHARACTER SET utf8 COLLATE utf8_general_ci NOT NULL, "
                    + "bookID MEDIUMINT NOT NULL, "
                    + "location VARCHAR(200) NOT NULL, "
                    + "autodelete TINYINT(1) NOT NULL DEFAULT '1', "
                    + "PRIMARY KEY (id))ENGINE=MyISAM DEFAULT CHARSET=utf8;");
            // Links a player to a bookhints row through hintID.
            stat.executeUpdate("CREATE TABLE IF NOT EXISTS " + dbPrefix + "hintholders("
                    + "id MEDIUMINT NOT NULL AUTO_INCREMENT, "
                    + "date timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP, "
                    + "player VARCHAR(16) CHARACTER SET utf8 COLLATE utf8_general_ci NOT NULL, "
                    + "hintID MEDIUMINT NOT NULL, "
                    + "PRIMARY KEY (id))ENGINE=MyISAM DEFAULT CHARSET=utf8;");
            // Each row pairs a subscriber name with a publisher name.
            stat.executeUpdate("CREATE TABLE IF NOT EXISTS " + dbPrefix + "subscribers("
                    + "`id` BIGINT NOT NULL AUTO_INCREMENT ,"
                    + "`date` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,"
                    + "`subscriber` VARCHAR(16) NOT NULL ,"
                    + "`publisher` VARCHAR(16) NOT NULL ,"
                    + "PRIMARY KEY (`id`) )ENGINE=MyISAM DEFAULT CHARSET=utf8;");
        } catch (SQLException ex) {
            logger.log(Level.SEVERE, prefix + "Faild to create tables ", ex);
        }
    }

    /**
     * checks if the plugin is connected to the defined database
     *
     * @return
     */
    public boolean isConnected() {
        // Only tests whether a connect method got as far as building the SQLibrary object.
        return sql != null;
    }

    /**
     * Prepares a new SQL-Statement for the connected database
     *
     * @param query
     * @return
     * @throws SQLException
     */
    public PreparedStatement prepareStatement(String query) throws SQLException {
        // Reopens a closed database so callers need not track connection state.
        if (!sql.isOpen()) {
            sql.open();
        }
        // Every "<prefix>" occurrence is replaced. For example, "FROM <prefix>books" with dbPrefix
        // "lib_" becomes "FROM lib_books".
        return sql.prepare(query.replace("<prefix>", dbPrefix));
    }

    /**
     * Prepares a new SQL-Statement for the connected database
     *
     * @param query
     * @return
     * @throws SQLException
     */
    public PreparedStatement prepareForGeneratedResults(String query) throws SQLException {
        if (!sql.isOpen()) {
            sql.open();
        }
        // RETURN_GENERATED_KEYS lets the caller read the auto-increment id of an inserted row
        // through getGeneratedKeys after executing.
        return sql.getConnection().prepareStatement(query.replace("<prefix>", dbPrefix), Statement.RETURN_GENERATED_KEYS);
    }
}
