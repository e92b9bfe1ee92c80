/*
 * Opens one JDBC connection through DriverManager, logs and returns false on failure, and prepares
 * scroll-insensitive read-only statements.
 */
package lib.PatPeter.SQLibrary;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for SQLibrary (stubs/, not the real library): one JDBC connection to a database.
 */
public abstract class Database {

    protected final Logger log;
    protected final String prefix;
    private Connection connection;

    protected Database(Logger log, String prefix) {
        this.log = log;
        this.prefix = prefix;
    }

    public abstract boolean open();

    protected boolean open(String url, String username, String password) {
        try {
            connection = DriverManager.getConnection(url, username, password);
            return true;
        } catch (SQLException ex) {
            log.log(Level.SEVERE, prefix + "Could not connect to " + url, ex);
            return false;
        }
    }

    public boolean isOpen() {
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException ex) {
            return false;
        }
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * The statement's results can be scrolled both ways.
     */
    public PreparedStatement prepare(String query) throws SQLException {
        return connection.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
}
