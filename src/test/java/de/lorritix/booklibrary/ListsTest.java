/*
 * Checks the listing commands. search matches part of a title or author and shows pages of ten
 * with a count of the rest. The tests also check which flags keep a book out of search, top and
 * newest. Each row is printed as space-separated fields that start with the id or, in top and
 * bestseller, with a rank before the id.
 */
package de.lorritix.booklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * search, top, bestseller, newest and mybooks.
 */
public class ListsTest {

    /**
     * Gives zero-padded titles, for example count 3 gives Buch01, Buch02 and Buch03.
     */
    private static String[] titles(int count) {
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            titles[i] = String.format("Buch%02d", i + 1);
        }
        return titles;
    }

    @Test
    public void searchFindsTitlesAndAuthors() throws Exception {
        Play play = new Play();
        play.commit("Zauberei");
        play.play("op bob");
        // auber matches inside the title, and lic matches inside the author alice.
        assertTrue(play.play("bob /book search auber").contains("[to bob] 1 Zauberei alice"));
        assertTrue(play.play("bob /book search lic").contains("[to bob] 1 Zauberei alice"));
        assertTrue(play.play("bob /book search Drache").contains("[to bob] [Book] Kein Buch zu Drache gefunden."));
    }

    @Test
    public void searchHidesNosearchAndPrivateBooks() throws Exception {
        Play play = new Play();
        play.commit();
        // commit() with no titles only prepares alice; the two books then get the private and
        // nosearch flags.
        play.play("book alice Geheim|x", "alice /book commit private", "book alice Versteckt|x", "alice /book commit nosearch");
        assertTrue(play.play("alice /book search Geheim").contains("Kein Buch zu Geheim gefunden."));
        assertTrue(play.play("alice /book search Versteckt").contains("Kein Buch zu Versteckt gefunden."));
    }

    @Test
    public void searchPagesTenBooksAndCountsTheRest() throws Exception {
        Play play = new Play();
        play.commit(titles(25));
        String page = play.play("alice /book search Buch");
        assertTrue(page.contains("Buch10") && !page.contains("Buch11"));
        // Page 1 holds Buch01 to Buch10, and 25 minus 10 leaves 15 more.
        assertTrue(page.contains("Es gibt noch 15 weitere Treffer."));
        page = play.play("alice /book search Buch 2");
        // Page 2 shows ids 11 to 20, and 25 minus 20 leaves 5.
        assertTrue(page.contains("[to alice] 11 Buch11 alice") && page.contains("Buch20") && !page.contains("Buch10") && !page.contains("Buch21"));
        assertTrue(page.contains("Es gibt noch 5 weitere Treffer."));
    }

    @Test
    public void mybooksListsTenBooksAPage() throws Exception {
        Play play = new Play();
        play.commit(titles(15));
        // bob's own book Fremd gets id 16 and must not show on alice's pages.
        play.play("book bob Fremd|x", "money bob 100", "op bob", "bob /book commit");
        String page = play.play("alice /book mybooks");
        // Each row is the id, the title and three numbers, here 0, 12 and 0.
        assertTrue(page.contains("[to alice] 1 Buch01 0 12 0") && page.contains("Buch10") && !page.contains("Buch11"));
        page = play.play("alice /book mybooks 2");
        assertTrue(page.contains("[to alice] 11 Buch11 0 12 0") && page.contains("Buch15") && !page.contains("Buch10") && !page.contains("Fremd"));
    }

    @Test
    public void topListsTheBestRatedWithoutNotopAndPrivate() throws Exception {
        Play play = new Play();
        play.commit("Gut", "Besser");
        play.play("book alice Geheim|x", "alice /book commit private", "book alice Leise|x", "alice /book commit notop");
        // Books 3 and 4 also get a 5 but are private and notop, so top ranks Besser at 5 above Gut
        // at 3.
        play.play("op bob", "bob /book rate 1 3", "bob /book rate 2 5", "bob /book rate 3 5", "bob /book rate 4 5");
        String top = play.play("bob /book top");
        // Each line is rank, id, title and author, followed by numbers ending in the rating and
        // the price of 12.
        assertTrue(Play.inOrder(top, "[to bob] 1 2 Besser alice 0 5 12", "[to bob] 2 1 Gut alice 0 3 12"));
        assertFalse(top.contains("Geheim") || top.contains("Leise"));
    }

    @Test
    public void bestsellerListsTheMostSold() throws Exception {
        Play play = new Play();
        play.commit("Eins", "Zwei");
        play.play("op bob", "money bob 100", "bob /book buy 2");
        String bestseller = play.play("bob /book bestseller");
        // Book 2 sold once, so it ranks above book 1, which has no sales.
        assertTrue(Play.inOrder(bestseller, "[to bob] 1 2 Zwei alice 1 12", "[to bob] 2 1 Eins alice 0 12"));
    }

    @Test
    public void newestListsTheLatestWithoutPrivate() throws Exception {
        Play play = new Play();
        play.commit("Alt", "Neu");
        play.play("book alice Geheim|x", "alice /book commit private", "book alice Leise|x", "alice /book commit notop");
        String newest = play.play("alice /book newest");
        // Newest lists by descending id: 4, 2, 1. The notop book 4 still shows; only the private
        // book 3 is left out.
        assertTrue(Play.inOrder(newest, "[to alice] 4 Leise alice 0 ", "[to alice] 2 Neu alice 0 ", "[to alice] 1 Alt alice 0 "));
        assertFalse(newest.contains("Geheim"));
    }
}
