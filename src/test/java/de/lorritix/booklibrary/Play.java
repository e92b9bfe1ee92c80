package de.lorritix.booklibrary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The stand-in server with the built plugin jar, started in a new folder on emptied tables of the
 * test database that .ci/run creates on the local MariaDB.
 */
class Play {

    final File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final StandInServer server;

    Play(String... config) throws Exception {
        // Dropping the tables gives every test empty ones, which the plugin then creates again on
        // start.
        for (String table : new String[] {"books", "ratings", "bookhints", "hintholders", "subscribers"}) {
            rows("DROP TABLE IF EXISTS bl_" + table);
        }
        folder = Files.createTempDirectory("booklibrary").toFile();
        File dataFolder = new File(folder, "plugins/BookLibrary");
        dataFolder.mkdirs();
        Files.write(new File(dataFolder, "config.yml").toPath(),
                ("username: booklibrary\npassword: booklibrary\ndatabase: booklibrary_test\n" + String.join("\n", config)).getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
        server.load(new File(System.getProperty("pluginJar")));
    }

    /**
     * Plays the lines and returns what they printed.
     */
    String play(String... lines) throws Exception {
        // Resetting first makes the result hold only what these lines printed.
        output.reset();
        for (String line : lines) {
            server.play(line);
        }
        return output.toString("UTF-8");
    }

    /**
     * alice, an operator with money, commits the given titles, each with two pages.
     */
    String commit(String... titles) throws Exception {
        StringBuilder printed = new StringBuilder(play("op alice", "money alice 1000"));
        for (String title : titles) {
            printed.append(play("book alice " + title + "|Seite 1|Seite 2", "alice /book commit"));
        }
        return printed.toString();
    }

    /**
     * Whether the printed text holds the parts in this order; lines that other threads print may
     * stand between them.
     */
    static boolean inOrder(String printed, String... parts) {
        int from = 0;
        for (String part : parts) {
            // Each search starts after the end of the part found before, so parts cannot overlap.
            from = printed.indexOf(part, from);
            if (from < 0) {
                return false;
            }
            from += part.length();
        }
        return true;
    }

    /**
     * The rows of a query in the test database, the columns of each joined by "|".
     */
    static List<String> rows(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        // The credentials and database are the same as the ones written to config.yml.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/booklibrary_test", "booklibrary", "booklibrary");
                Statement statement = connection.createStatement()) {
            // execute is false for statements without results, such as DROP, which then give an
            // empty list.
            if (statement.execute(sql)) {
                ResultSet rs = statement.getResultSet();
                while (rs.next()) {
                    List<String> columns = new ArrayList<>();
                    // JDBC columns count from 1.
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        columns.add(rs.getString(i));
                    }
                    rows.add(String.join("|", columns));
                }
            }
        }
        return rows;
    }
}
