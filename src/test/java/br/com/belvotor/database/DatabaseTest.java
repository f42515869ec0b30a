/*
 * Robolectric test of Database's favourites: adding them, isFavorite, listing them newest first,
 * removing them, and checking that the rows outlive the Database object. ShadowCloseGuard's error
 * count, read before and after two queries, must not grow.
 */
package br.com.belvotor.database;

import static br.com.belvotor.TestSupport.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.belvotor.domain.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void favouritesAreStoredNewestFirstAndRemoved() throws Exception {
        Database database = new Database(RuntimeEnvironment.getApplication());
        // TestSupport.image builds each item, and getFavorite gives the form that Database stores.
        database.addFavorite(image(1, "Primeira").getFavorite());
        // The stored date has whole seconds.
        Thread.sleep(1100);
        database.addFavorite(image(2, "Segunda").getFavorite());

        assertTrue(database.isFavorite(1));
        assertTrue(database.isFavorite(2));
        // Id 3 was never added.
        assertFalse(database.isFavorite(3));

        // The queries close their cursors.
        int open = ShadowCloseGuard.getErrors().size();
        database.isFavorite(1);
        List<Image> favorites = database.getFavoriteImage();
        assertEquals(open, ShadowCloseGuard.getErrors().size());
        assertEquals(2, favorites.size());
        // Image 2 was added about a second after image 1, so it comes first; the items are
        // compared by toString because each side is a separate object.
        assertEquals(image(2, "Segunda").getFavorite().toString(), favorites.get(0).getFavorite().toString());
        assertEquals(image(1, "Primeira").getFavorite().toString(), favorites.get(1).getFavorite().toString());

        // Removal is given a new item built with the same arguments, not the one that was added.
        database.removeFavorite(image(1, "Primeira").getFavorite());
        assertFalse(database.isFavorite(1));
        // A second Database on the same app keeps the rows: the asset is copied only once.
        Database again = new Database(RuntimeEnvironment.getApplication());
        assertTrue(again.isFavorite(2));
        // A count of 1 shows that the removal of image 1 was kept as well.
        assertEquals(1, again.getFavoriteImage().size());
    }
}
