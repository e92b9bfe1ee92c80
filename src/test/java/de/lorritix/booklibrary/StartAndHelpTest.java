/*
 * Checks startup and the general answers of /book. The tests cover the written messages file and
 * the five tables, and disabling when the database is not set up. They also cover refusal of the
 * console, help pages that list only permitted commands, and the messages for a missing permission
 * or a wrong argument count.
 */
package de.lorritix.booklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class StartAndHelpTest {

    @Test
    public void startWritesTheFilesCreatesTheTablesAndAnswersBook() throws Exception {
        Play play = new Play();
        assertTrue(new File(play.folder, "plugins/BookLibrary/messages_de.yml").isFile());
        // The plugin has recreated all five tables that Play dropped before starting.
        assertEquals(Arrays.asList("bl_bookhints", "bl_books", "bl_hintholders", "bl_ratings", "bl_subscribers"), Play.rows("SHOW TABLES"));
        assertTrue(play.play("alice /book").contains("[to alice] [Book] Librarium Book Version 1.0"));
    }

    @Test
    public void aDatabaseThatIsNotSetUpDisablesThePlugin() throws Exception {
        // With dbtype none the plugin ends up disabled, so the book command is unknown even to an
        // operator.
        Play play = new Play("dbtype: none");
        assertEquals("[to alice] Unknown command.\n", play.play("op alice", "alice /book"));
    }

    @Test
    public void theConsoleIsRefused() throws Exception {
        assertEquals("[to CONSOLE] BookLibrary - Befehle koennen nur von Spielern ausgefuehrt werden!\n", new Play().play("console /book help"));
    }

    @Test
    public void helpListsTheCommandsThePlayerMayUse() throws Exception {
        Play play = new Play();
        String help = play.play("perm bob booklibrary.book.help", "perm bob booklibrary.book.buy", "bob /book help");
        assertTrue(help.contains("/book help [page] - Zeigt die Hilfe für Book."));
        assertTrue(help.contains("/book buy <BuchID> - Kauft ein Buch."));
        // bob lacks the commit permission, so help leaves that command out.
        assertFalse(help.contains("/book commit"));
        assertTrue(play.play("op alice", "alice /book help 2").contains("/book subscribe <Autor> - Abonniert die Bücher eines Autors."));
        // An unknown subcommand falls back to the help, and bob's two commands fit on one page.
        assertTrue(play.play("bob /book nothing").contains("Help (page 1 for 1)"));
    }

    @Test
    public void aMissingPermissionOrAWrongArgumentCountIsRefused() throws Exception {
        Play play = new Play();
        assertTrue(play.play("bob /book top").contains("[to bob] [Book] Dazu hast du keine Berechtigung."));
        assertTrue(play.play("op bob", "bob /book top").contains("Die am besten bewerteten Bücher:"));
        // info without an id gets its usage line, and top with an extra argument gets its own.
        assertTrue(play.play("bob /book info").contains("[to bob] [Book] Richtige Verwendung: /book info <id>"));
        assertTrue(play.play("bob /book top 1").contains("Richtige Verwendung: /book top"));
    }
}
