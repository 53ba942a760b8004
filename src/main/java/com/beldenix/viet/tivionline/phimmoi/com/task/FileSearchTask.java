/*
 * Searches all of external storage for video files whose names contain a query, on a background
 * thread. onPreExecute calls listener.onRefresh on the main thread before the search starts.
 * searchFiles then walks the tree from the storage root and gathers matches into the results
 * field. The list goes to listener.onMovieListLoaded once the background work is done. The
 * listener must be set before execute.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.os.AsyncTask;
import android.os.Environment;

import com.beldenix.viet.tivionline.phimmoi.com.listener.OnMovieListListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSearchTask extends AsyncTask<String, Integer, List<Episode>> {
    private OnMovieListListener listener;
    /**
     * Filled by the recursive searchDirectory calls and returned as is. An AsyncTask instance can
     * run only once, so this list starts empty for the single search.
     */
    List<Episode> results = new ArrayList<>();

    @Override
    protected List<Episode> doInBackground(String... params) {
        return searchFiles(params);
    }

    @Override
    protected void onPostExecute(List<Episode> result) {
        deliverResult(result);
    }

    public void setListener(OnMovieListListener listener) {
        this.listener = listener;
    }

    /**
     * Only queries[0] is used. An empty query matches every video, because String.contains("") is
     * always true.
     */
    protected List<Episode> searchFiles(String... queries) {
        //For SDCard search
        String rootSdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The result order is depth-first, in the listing order of each directory: a subfolder's
        // matches come before the entries that follow that subfolder.
        searchDirectory(rootSdCard, queries[0]);
        return results;
    }

    /**
     * Lists the given directory and recurses into every readable subfolder with
     * no depth limit. Matching is a case-sensitive substring test on the file name, so "Cat" does
     * not match "cat.mp4".
     */
    private void searchDirectory(String directory, String query) {
        List<File> listFile = FileUtils.listFiles(directory);
        // An empty listing ends this branch of the recursion.
        if (listFile.size() > 0) {
            for (int i = 0; i < listFile.size(); i++) {
                File localFile = listFile.get(i);
                if (localFile.isFile()) {
                    if (FileUtils.isVideoFile(localFile)) {
                        if (localFile.getName().contains(query)) {
                            Episode episode = new Episode();
                            episode.setName(localFile.getName());
                            // File.getPath is kept; because the root is absolute, the stored
                            // path is absolute too.
                            episode.setPath(localFile.getPath());
                            episode.setSize(localFile.length());
                            episode.setFavorite(false);
                            episode.setVideo(true);
                            episode.setFolder(false);
                            results.add(episode);
                        }
                    }
                } else {
                    // Unreadable folders are skipped, along with everything below them.
                    if (localFile.canRead()) {
                        searchDirectory(localFile.getPath(), query);
                    }
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the listener can show that a search is
        // underway.
        super.onPreExecute();
        listener.onRefresh();
    }

    /**
     * Runs on the main thread and passes the same list that searchFiles returned.
     */
    protected void deliverResult(List<Episode> episodes) {
        super.onPostExecute(episodes);
        listener.onMovieListLoaded(episodes);
    }
}
