/*
 * Builds a list of Episode entries from the favourite or recent paths stored through
 * FavoriteRecentDao, on a background thread. onPreExecute calls listener.onComplete on the main
 * thread first. loadVideos reads the paths and makes one episode per path. deliverResult passes
 * the list to listener.onListLoaded on the main thread. The listener must be set before execute.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beldenix.viet.tivionline.phimmoi.com.listener.OnListLoadedListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListLoadTask extends AsyncTask<Void, Integer, List<Episode>> {
    OnListLoadedListener listener;
    private Context context;
    /**
     * Chosen at construction and used only to pick which stored path list to read.
     */
    private int mode;

    @Override
    protected List<Episode> doInBackground(Void... params) {
        return loadVideos(params);
    }

    @Override
    protected void onPostExecute(List<Episode> result) {
        deliverResult(result);
    }

    public VideoListLoadTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setListener(OnListLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Entries follow the order in which the DAO returns paths. A path whose file no longer exists
     * is still listed; File.length() gives 0 for it, so its size is 0.
     */
    protected List<Episode> loadVideos(Void... params) {
        List<Episode> episodes = new ArrayList<>();
        // This list is not used by loadVideos.
        List<File> fileList = new ArrayList<>();
        List<String> listPaths;
        // mode 1 lists favorites, any other mode the recent videos
        if (mode == 1) {
            listPaths = FavoriteRecentDao.getFavoritePaths(context);
        } else {
            listPaths = FavoriteRecentDao.getRecentPaths(context);
        }
        for (int i = 0; i < listPaths.size(); i++) {
            File videoFile = new File(listPaths.get(i));
            // Favourite state and duration are not set here. The name is the last part of the
            // stored path, and the path goes through getAbsolutePath.
            Episode episode = new Episode();
            episode.setName(videoFile.getName());
            episode.setSize(videoFile.length());
            episode.setPath(videoFile.getAbsolutePath());
            episode.setVideo(true);
            episode.setFolder(false);
            episodes.add(episode);
        }

        return episodes;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground.
        super.onPreExecute();
        listener.onComplete();
    }

    /**
     * Runs on the main thread with the list that loadVideos built.
     */
    protected void deliverResult(List<Episode> episodes) {
        super.onPostExecute(episodes);
        listener.onListLoaded(episodes);
    }
}
