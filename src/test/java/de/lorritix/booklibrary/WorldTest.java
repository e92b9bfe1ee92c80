/*
 * Plays world events: signs whose first line is [Buchkopie], clicks on them that copy the book in
 * hand, a player's first join, and hints on item frames that hand out a committed book. Results
 * are read back from chat, printed blocks and inventories, and the bl_bookhints and bl_hintholders
 * tables.
 */
package de.lorritix.booklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Copy signs, the first join and hints in item frames.
 */
public class WorldTest {

    @Test
    public void aCloneSignIsCertifiedWithCreatesignAndBrokenWithout() throws Exception {
        Play play = new Play();
        // With createsign, alice's sign keeps its first line and gets zertifiziert on the second.
        assertEquals("SIGN_POST [Buchkopie] | zertifiziert |  | \n", play.play("perm alice booklibrary.book.createsign", "sign alice 1 64 1 [Buchkopie]", "block 1 64 1"));
        // Without that permission, bob is refused and the sign block is gone, printed as AIR.
        assertEquals("[to bob] [Book] Dazu hast du keine Berechtigung.\nAIR\n", play.play("sign bob 2 64 2 [Buchkopie]", "block 2 64 2"));
        // A sign with any other first line stays as written.
        assertEquals("SIGN_POST Willkommen |  |  | \n", play.play("sign bob 3 64 3 Willkommen", "block 3 64 3"));
    }

    @Test
    public void aCloneSignCopiesTheBookInHandForThePrice() throws Exception {
        Play play = new Play();
        play.play("op alice", "sign alice 1 64 1 [Buchkopie]", "money bob 7", "book bob Mein|x");
        assertTrue(play.play("click bob 1 64 1").contains("[to bob] [Book] Das Buch wurde kopiert."));
        // One copy is added beside the held book, and 7 minus 5 leaves 2, so a copy at the sign
        // costs 5.
        assertEquals("slot 0: WRITTEN_BOOK x1 \"Mein\" by bob: x\nslot 1: WRITTEN_BOOK x1 \"Mein\" by bob: x\nbob has 2.0\n", play.play("inv bob", "money bob"));
        // With 2 left, the next click cannot pay the 5.
        assertTrue(play.play("click bob 1 64 1").contains("Du hast nicht genug Geld."));
        assertTrue(play.play("hold bob stone", "click bob 1 64 1").contains("Du hältst kein signiertes Buch in der Hand."));
        play.play("op bob", "money bob 7", "book bob Mein|x");
        for (int i = 0; i < 35; i++) {
            play.play("bob /book copy 2");
        }
        assertTrue(play.play("click bob 1 64 1").contains("[to bob] [Book] Dein Inventar ist voll."));
        // The balance stays at the 7 set before the copies, so neither the command copies nor the
        // refused click cost bob anything.
        assertEquals("bob has 7.0\n", play.play("money bob"));
    }

    @Test
    public void copyprotectionRefusesOthersButNotTheAuthor() throws Exception {
        Play play = new Play();
        // Called without titles, commit only prepares alice, so Schutz becomes book 1.
        play.commit();
        play.play("book alice Schutz|x", "alice /book commit copyprotection", "sign alice 1 64 1 [Buchkopie]");
        play.play("op bob", "money bob 100", "bob /book buy 1");
        // bob holds a bought copy of a copyprotection book, so the sign refuses it and his
        // inventory keeps one book.
        assertTrue(play.play("click bob 1 64 1").contains("[to bob] [Book] Dieses Buch ist kopiergeschützt."));
        assertEquals("slot 0: WRITTEN_BOOK x1 \"Schutz\" by alice: x\n", play.play("inv bob"));
        assertTrue(play.play("click alice 1 64 1").contains("Das Buch wurde kopiert."));
    }

    @Test
    public void aFirstJoinGivesTheConfiguredBookOnce() throws Exception {
        // These config lines turn on the first-join gift for book 1, which is committed
        // afterwards.
        Play play = new Play("giveBookOnFirstJoin: true", "firstJoinBookID: 1");
        play.commit("Willkommen");
        assertTrue(play.play("join bob").contains("[to bob] [Book] Willkommen! Du hast ein Buch bekommen."));
        // A second join prints nothing, and bob keeps a single copy.
        assertEquals("", play.play("join bob"));
        assertEquals("slot 0: WRITTEN_BOOK x1 \"Willkommen\" by alice: Seite 1 | Seite 2\n", play.play("inv bob"));
    }

    @Test
    public void addhintNeedsAPaperFrameWithoutAHint() throws Exception {
        Play play = new Play();
        play.commit("Hinweis");
        play.play("frame 5.5 64 5.03 paper", "frame 9.5 64 9.03 stone");
        // alice looks at the block of the paper frame and creates a hint for book 1 with
        // autodelete 1.
        assertTrue(play.play("look alice 5 64 5", "alice /book addhint 1 1").contains("[to alice] [Book] Der Hinweis wurde erstellt."));
        assertTrue(play.play("alice /book addhint 1 0").contains("Hier gibt es schon einen Hinweis."));
        assertTrue(play.play("look alice 9 64 9", "alice /book addhint 1 1").contains("Du schaust auf keinen Rahmen mit Papier."));
        // The stored location is the frame's own position, 5.5 64.0 5.03, not the block 5 64 5
        // that alice looked at.
        assertEquals(Arrays.asList("alice|1|Location{world=world,x=5.5,y=64.0,z=5.03}|1"), Play.rows("SELECT player, bookID, location, autodelete FROM bl_bookhints"));
    }

    @Test
    public void remhintIsForTheHintsCreator() throws Exception {
        Play play = new Play();
        play.commit("Hinweis");
        play.play("frame 5.5 64 5.03 paper", "look alice 5 64 5", "alice /book addhint 1 1");
        // bob, as an operator, removes a hint that alice created.
        assertTrue(play.play("op bob", "look bob 5 64 5", "bob /book remhint").contains("Der Hinweis wurde gelöscht."));
        play.play("perm carol booklibrary.book.remhint", "look carol 5 64 5", "alice /book addhint 1 1");
        // With only the remhint permission, carol cannot remove the hint alice set again.
        assertTrue(play.play("carol /book remhint").contains("Dieser Hinweis gehört dir nicht."));
        assertTrue(play.play("alice /book remhint").contains("Der Hinweis wurde gelöscht."));
        assertTrue(play.play("alice /book remhint").contains("Hier gibt es keinen Hinweis."));
        assertEquals(Collections.emptyList(), Play.rows("SELECT id FROM bl_bookhints"));
    }

    @Test
    public void remhintForgetsOnlyWhoGotThatHint() throws Exception {
        Play play = new Play();
        play.commit("Hinweis");
        play.play("frame 5.5 64 5.03 paper", "frame 7.5 64 7.03 paper", "look alice 5 64 5", "alice /book addhint 1 0", "look alice 7 64 7", "alice /book addhint 1 0");
        // bob empties his hand between the clicks, since a frame gives only into an empty hand.
        play.play("clickframe bob 7.5 64 7.03", "hold bob air", "clickframe bob 5.5 64 5.03", "look alice 5 64 5", "alice /book remhint");
        // alice made hint 1 at x 5 and hint 2 at x 7, and bob received both; removing hint 1
        // deleted only his holder row for hint 1.
        assertEquals(Arrays.asList("bob|2"), Play.rows("SELECT player, hintID FROM bl_hintholders"));
    }

    @Test
    public void aHintFrameGivesItsBookOnceIntoAnEmptyHand() throws Exception {
        Play play = new Play();
        play.commit("Hinweis");
        play.play("frame 5.5 64 5.03 paper", "look alice 5 64 5", "alice /book addhint 1 0");
        play.play("clickframe bob 5.5 64 5.03");
        assertEquals("slot 0: WRITTEN_BOOK x1 \"Hinweis\" by alice: Seite 1 | Seite 2\n", play.play("inv bob"));
        // With autodelete 0, using the book and emptying his hand does not let bob receive this
        // hint again.
        assertTrue(play.play("use bob", "hold bob air", "clickframe bob 5.5 64 5.03").contains("[to bob] [Book] Du hast diesen Hinweis schon erhalten."));
        assertTrue(play.play("hold carol stone", "clickframe carol 5.5 64 5.03").contains("[to carol] [Book] Du musst die Hand frei haben."));
        // After book 1 is deleted the hint remains, and dave's click fails on the missing book.
        assertTrue(play.play("alice /book uncommit 1", "clickframe dave 5.5 64 5.03").contains("[to dave] [Book] Ein Buch mit dieser ID gibt es nicht."));
    }

    @Test
    public void usingAnAutodeleteHintBookTakesItAndFreesTheHint() throws Exception {
        Play play = new Play();
        play.commit("Hinweis");
        play.play("frame 5.5 64 5.03 paper", "look alice 5 64 5", "alice /book addhint 1 1", "clickframe bob 5.5 64 5.03");
        // Using a book from an autodelete hint takes it from bob's inventory and deletes his
        // holder row.
        assertEquals("", play.play("use bob", "inv bob"));
        assertEquals(Collections.emptyList(), Play.rows("SELECT id FROM bl_hintholders"));
        play.play("clickframe bob 5.5 64 5.03");
        // So the same hint gives bob its book again.
        assertEquals("slot 0: WRITTEN_BOOK x1 \"Hinweis\" by alice: Seite 1 | Seite 2\n", play.play("inv bob"));
    }
}
