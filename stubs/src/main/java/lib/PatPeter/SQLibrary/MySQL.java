package lib.PatPeter.SQLibrary;

import java.util.logging.Logger;

/**
 * Stand-in for SQLibrary (stubs/, not the real library): a MySQL or MariaDB server, through MySQL Connector/J.
 */
public class MySQL extends Database {

    private final String url;
    private final String username;
    private final String password;

    public MySQL(Logger log, String prefix, String hostname, int port, String database, String username, String password) {
        super(log, prefix);
        this.url = "jdbc:mysql://" + hostname + ":" + port + "/" + database;
        this.username = username;
        this.password = password;
    }

    @Override
    public boolean open() {
        return open(url, username, password);
    }
}
