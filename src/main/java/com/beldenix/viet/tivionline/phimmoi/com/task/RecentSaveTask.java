/*
 * Records a played video path in the recent list, in the background, through FavoriteRecentDao,
 * and keeps that list from growing past 40 entries. A path that is already recent is removed and
 * then added again, not added a second time. There is no onPostExecute and no listener, so the
 * caller gets no result back.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.DatabaseHelper;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;

import java.util.List;

public class RecentSaveTask extends AsyncTask<String, Integer, Void> {
    private Context context;

    @Override
    protected Void doInBackground(String... params) {
        return saveToRecent(params);
    }

    public RecentSaveTask(Context context) {
        this.context = context;
    }

    /**
     * Only paths[0] is used. The Episode carries just the path, which is all the DAO calls here
     * are given.
     */
    protected Void saveToRecent(String... paths) {
        Episode episode = new Episode();
        episode.setPath(paths[0]);
        if (FavoriteRecentDao.isRecent(context, episode.getPath())) {
            FavoriteRecentDao.removeRecent(context, episode);
            FavoriteRecentDao.addRecent(context, episode);
        } else {
            FavoriteRecentDao.addRecent(context, episode);
        }
        // The DAO is read after the insert, so the new path is already counted.
        List<String> paths1 = FavoriteRecentDao.getRecentPaths(context);
        // At most one row is deleted per call. For example, 41 paths drop to 40, but a list that
        // already held 45 only drops to 44.
        if (paths1.size() > 40) {
            // Opens its own connection and closes it right after the single delete statement.
            DatabaseHelper helper = new DatabaseHelper(context, "dataFLVPlayer.sqlite");
            helper.openDatabase();
            // quotes in the path are doubled so the SQL literal stays intact
            helper.execute("Delete From Recent Where filepath = '"
                    + String.valueOf(paths1.get(0)).replace("'", "''") + "';");
            helper.close();
        }
        return null;
    }
}
