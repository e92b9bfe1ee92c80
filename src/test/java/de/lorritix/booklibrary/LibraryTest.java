/*
 * Drives the /book commands that act on a single book through Play. Each test checks the chat
 * lines a player receives, the rows of the bl_ tables, and the players' inventories and balances.
 * Every test builds a new Play, which drops the tables first, so the first committed book gets id
 * 1. Play.commit makes alice an operator with 1000 and commits two-page books.
 */
package de.lorritix.booklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The /book commands on single books.
 */
public class LibraryTest {

    @Test
    public void commitStoresTheBookInHandForTheFee() throws Exception {
        Play play = new Play();
        // alice has only the commit permission, starts with 100 and holds a two-page book titled
        // Titel.
        String printed = play.play("perm alice booklibrary.book.commit", "money alice 100", "book alice Titel|Seite 1|Seite 2", "alice /book commit");
        assertTrue(printed.contains("[to alice] [Book] Dein Buch wurde in die Bibliothek aufgenommen."));
        assertFalse(printed.contains("[to alice] /book help\n"));
        // The row joins the pages with <!> and holds flags none and a price of 12, though the
        // command named neither a flag nor a price.
        assertEquals(Arrays.asList("Titel|alice|2|Seite 1<!>Seite 2|none|12"), Play.rows("SELECT title, author, pagescount, text, flags, price FROM bl_books"));
        // The balance falls from 100 to 90, so committing costs 10.
        assertEquals("alice has 90.0\n", play.play("money alice"));
    }

    @Test
    public void commitRefusesATitleTwiceNoBookAndNoMoney() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        assertTrue(play.play("alice /book commit").contains("Ein Buch mit diesem Titel gibt es schon."));
        // 1000 minus the first commit's 10 is 990, so the refused second commit charged nothing.
        assertEquals("alice has 990.0\n", play.play("money alice"));
        assertTrue(play.play("hold alice air", "alice /book commit").contains("Du hältst kein signiertes Buch in der Hand."));
        // The balance is set to 5, below the fee of 10, so even the new title Andere is refused.
        assertTrue(play.play("money alice 5", "book alice Andere|x", "alice /book commit").contains("Du hast nicht genug Geld."));
        assertEquals(Arrays.asList("Titel"), Play.rows("SELECT title FROM bl_books"));
    }

    @Test
    public void infoShowsTheFieldsAndTheFlagsOnlyToTheAuthor() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        String printed = play.play("alice /book info 1");
        // inOrder lets other lines stand between the title, author and page count. alice, as the
        // author, also gets the Flags line.
        assertTrue(Play.inOrder(printed, "[to alice] Titel: Titel\n", "[to alice] Autor: alice\n", "[to alice] Seiten: 2\n"));
        assertTrue(printed.contains("[to alice] Flags: none"));
        // bob is an operator but not the author: he sees the price of 12 and no Flags line.
        printed = play.play("op bob", "bob /book info 1");
        assertTrue(printed.contains("[to bob] Preis: 12"));
        assertFalse(printed.contains("Flags"));
        assertTrue(play.play("bob /book info eins").contains("Die ID muss eine Zahl sein."));
        assertTrue(play.play("bob /book info 7").contains("Ein Buch mit dieser ID gibt es nicht."));
    }

    @Test
    public void uncommitDeletesOnlyOwnBooksWithoutUncommitall() throws Exception {
        Play play = new Play();
        play.commit("Eins", "Zwei");
        // The uncommit permission alone does not let bob delete alice's book 1.
        assertTrue(play.play("perm bob booklibrary.book.uncommit", "bob /book uncommit 1").contains("Du bist nicht der Autor dieses Buches."));
        assertTrue(play.play("alice /book uncommit 1").contains("Das Buch 1 wurde gelöscht."));
        // With uncommitall, bob deletes book 2 though alice wrote it, which leaves the table
        // empty.
        play.play("perm bob booklibrary.book.uncommitall", "bob /book uncommit 2");
        assertEquals(Collections.emptyList(), Play.rows("SELECT id FROM bl_books"));
    }

    @Test
    public void unsignMakesTheAuthorsBookWritable() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        assertTrue(play.play("alice /book unsign").contains("Das Buch ist wieder beschreibbar."));
        // Slot 0 still holds the committed book, now writable, with the same pages and a title and
        // author that print as null.
        assertEquals("slot 0: BOOK_AND_QUILL x1 \"null\" by null: Seite 1 | Seite 2\n", play.play("inv alice"));
    }

    @Test
    public void unsignRefusesOthersBooksWithoutUnsignall() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        // bob buys alice's book 1 into slot 0 and holds only the unsign, buy and no other book
        // permissions.
        play.play("perm bob booklibrary.book.unsign", "perm bob booklibrary.book.buy", "money bob 100", "bob /book buy 1");
        // For another author's book, the refusal is the general no-permission message, not the
        // not-the-author one.
        assertTrue(play.play("bob /book unsign").contains("[to bob] [Book] Dazu hast du keine Berechtigung."));
        play.play("perm bob booklibrary.book.unsignall", "bob /book unsign");
        assertTrue(play.play("inv bob").startsWith("slot 0: BOOK_AND_QUILL"));
    }

    @Test
    public void copyGivesPaidCopiesAndAnAmountOnlyWithCopyext() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        // bob lacks copyext, so asking for 3 copies gives a single copy beside his held book.
        play.play("perm bob booklibrary.book.copy", "money bob 20", "book bob Mein|x", "bob /book copy 3");
        assertEquals("slot 0: WRITTEN_BOOK x1 \"Mein\" by bob: x\nslot 1: WRITTEN_BOOK x1 \"Mein\" by bob: x\n", play.play("inv bob"));
        // The single copy cost 5: the balance goes from 20 to 15.
        assertEquals("bob has 15.0\n", play.play("money bob"));
        // 65 is refused as above the limit of 64.
        assertTrue(play.play("alice /book copy 65").contains("Die Zahl ist zu groß, höchstens 64."));
        play.play("alice /book copy 64");
        // 64 copies land as one stack in slot 1, beside the held book in slot 0.
        assertEquals("slot 0: WRITTEN_BOOK x1 \"Titel\" by alice: Seite 1 | Seite 2\nslot 1: WRITTEN_BOOK x64 \"Titel\" by alice: Seite 1 | Seite 2\n", play.play("inv alice"));
    }

    @Test
    public void setpriceAndSetflagsAreForTheAuthorOnly() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        assertTrue(play.play("alice /book setprice 1 30").contains("Der Preis wurde gesetzt."));
        assertTrue(play.play("alice /book setflags 1 private").contains("Die Flags wurden gesetzt."));
        play.play("op bob");
        // An operator who is not the author is refused both changes, so the row keeps alice's
        // price of 30 and the private flag.
        assertTrue(play.play("bob /book setprice 1 0").contains("Du bist nicht der Autor dieses Buches."));
        assertTrue(play.play("bob /book setflags 1 none").contains("Du bist nicht der Autor dieses Buches."));
        assertEquals(Arrays.asList("30|private"), Play.rows("SELECT price, flags FROM bl_books"));
    }

    @Test
    public void buyPaysAndCountsTheSale() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        assertTrue(play.play("perm bob booklibrary.book.buy", "money bob 50", "bob /book buy 1").contains("[to bob] [Book] Du hast Titel gekauft."));
        // bob's 50 minus the price of 12 leaves 38.
        assertEquals("slot 0: WRITTEN_BOOK x1 \"Titel\" by alice: Seite 1 | Seite 2\nbob has 38.0\n", play.play("inv bob", "money bob"));
        // Each sale adds one to sold.
        assertEquals(Arrays.asList("1"), Play.rows("SELECT sold FROM bl_books"));
    }

    @Test
    public void buyRefusesAFullInventoryAnUnknownIdAndTooLittleMoney() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        // bob has no money yet, so buying book 1 fails.
        assertTrue(play.play("perm bob booklibrary.book.buy", "bob /book buy 1").contains("Du hast nicht genug Geld."));
        assertTrue(play.play("money bob 50", "bob /book buy 2").contains("Ein Buch mit dieser ID gibt es nicht."));
        assertEquals("", play.play("inv bob"));
        for (int i = 0; i < 35; i++) {
            play.play("alice /book copy 2");
        }
        assertTrue(play.play("alice /book buy 1").contains("Dein Inventar ist voll."));
        // None of the three refused buys counted a sale.
        assertEquals(Arrays.asList("0"), Play.rows("SELECT sold FROM bl_books"));
    }

    @Test
    public void rateAveragesTheRatings() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        play.play("perm bob booklibrary.book.rate", "perm carol booklibrary.book.rate");
        assertTrue(play.play("bob /book rate 1 4").contains("Danke für deine Bewertung."));
        play.play("carol /book rate 1 5");
        // Ratings 4 and 5 average 4.5, which is stored as 4 next to a count of 2.
        assertEquals(Arrays.asList("4|2"), Play.rows("SELECT rating, ratings FROM bl_books"));
    }

    @Test
    public void rateRefusesOwnBooksASecondRatingAndOutOfRange() throws Exception {
        Play play = new Play();
        play.commit("Titel");
        // alice cannot rate her own book, even as an operator.
        assertTrue(play.play("alice /book rate 1 5").contains("Du kannst deine eigenen Bücher nicht bewerten."));
        play.play("perm bob booklibrary.book.rate", "bob /book rate 1 2");
        assertTrue(play.play("bob /book rate 1 5").contains("Du hast dieses Buch schon bewertet."));
        // 6 is outside 1 to 5. carol first lacks the permission, then, as an operator, gets the
        // usage line.
        assertTrue(play.play("carol /book rate 1 6", "op carol", "carol /book rate 1 6").contains("Richtige Verwendung: /book rate <BuchID> <1-5>"));
        // Only bob's first rating of 2 is kept; his second try and the refused ones add no row.
        assertEquals(Arrays.asList("bob|2"), Play.rows("SELECT player, rating FROM bl_ratings"));
    }

    @Test
    public void subscribeAndUnsubscribeKeepTheSubscribers() throws Exception {
        Play play = new Play();
        play.play("perm bob booklibrary.book.subscribe", "perm bob booklibrary.book.unsubscribe", "bob /book subscribe alice", "bob /book subscribe carol");
        // Subscriptions are stored as name pairs, and alice and carol need no books to be
        // subscribed to.
        assertEquals(Arrays.asList("bob|alice", "bob|carol"), Play.rows("SELECT subscriber, publisher FROM bl_subscribers ORDER BY id"));
        play.play("bob /book unsubscribe alice");
        assertEquals(Arrays.asList("bob|carol"), Play.rows("SELECT subscriber, publisher FROM bl_subscribers"));
    }
}
