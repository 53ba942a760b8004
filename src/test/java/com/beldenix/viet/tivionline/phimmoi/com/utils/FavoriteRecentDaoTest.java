/*
 * Tests FavoriteRecentDao, which keeps favourite and recent paths apart. Each list is added to,
 * queried, renamed and emptied on its own, and comes back in the order added. The paths with an
 * apostrophe check that the quote survives every call.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldenix.viet.tivionline.phimmoi.com.AppTestCase;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The favourites and recent store, keyed by path; paths with a quote go through as well. */
public class FavoriteRecentDaoTest extends AppTestCase {

    /**
     * Only the path is set, since the store keys its entries by path.
     */
    private static Episode at(String path) {
        Episode episode = new Episode();
        episode.setPath(path);
        return episode;
    }

    @Test
    public void keepsFavouritesAndRecentApartByPathEvenWithAQuote() {
        Context app = RuntimeEnvironment.getApplication();
        String tom = "/sdcard/Tom's clip.mp4";
        String kid = "/sdcard/kid.flv";
        assertTrue(FavoriteRecentDao.addFavorite(app, at(tom)));
        assertTrue(FavoriteRecentDao.addFavorite(app, at(kid)));
        assertTrue(FavoriteRecentDao.addRecent(app, at(tom)));
        assertTrue(FavoriteRecentDao.isFavorite(app, tom));
        assertTrue(FavoriteRecentDao.isRecent(app, tom));
        assertFalse(FavoriteRecentDao.isRecent(app, kid));

        String moved = "/sdcard/Tom's trip.mp4";
        // The renamed favourite keeps its place at the front, and the recent entry stays under the
        // old path.
        assertTrue(FavoriteRecentDao.updateFavoritePath(app, tom, moved));
        assertEquals(List.of(moved, kid), FavoriteRecentDao.getFavoritePaths(app));
        assertEquals(List.of(tom), FavoriteRecentDao.getRecentPaths(app));
        assertTrue(FavoriteRecentDao.updateRecentPath(app, tom, moved));
        assertTrue(FavoriteRecentDao.isRecent(app, moved));
        assertFalse(FavoriteRecentDao.isFavorite(app, tom));

        // Removing the favourite leaves the recent entry alone.
        assertTrue(FavoriteRecentDao.removeFavorite(app, at(moved)));
        assertEquals(List.of(kid), FavoriteRecentDao.getFavoritePaths(app));
        assertEquals(List.of(moved), FavoriteRecentDao.getRecentPaths(app));
        assertTrue(FavoriteRecentDao.removeRecent(app, at(moved)));
        assertTrue(FavoriteRecentDao.getRecentPaths(app).isEmpty());
    }
}
