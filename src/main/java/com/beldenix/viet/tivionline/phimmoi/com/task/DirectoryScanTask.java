/*
 * Collects video files from a list of directories on a background thread and delivers them to an
 * OnListLoadedListener. AsyncTask calls onPreExecute on the main thread first, which calls
 * listener.onComplete before any scanning starts. Next, doInBackground runs scanDirectories off
 * the main thread. Last, onPostExecute hands the list to deliverResult, which calls
 * listener.onListLoaded back on the main thread. The listener must be set before execute, since
 * both callbacks use it without a null check.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.os.AsyncTask;

import com.beldenix.viet.tivionline.phimmoi.com.listener.OnListLoadedListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DirectoryScanTask extends AsyncTask<List<String>, Integer, List<Episode>> {
    /**
     * Package-visible and set through setListener. It is read on the main thread before and after
     * the scan.
     */
    OnListLoadedListener listener;

    @Override
    protected List<Episode> doInBackground(List<String>... params) {
        return scanDirectories(params);
    }

    @Override
    protected void onPostExecute(List<Episode> result) {
        deliverResult(result);
    }

    public void setListener(OnListLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first list passed to execute is read. Each directory is scanned one level deep:
     * videos x, B/y and B/C/z under directory A yield x and B/y, but not B/C/z. A video reached
     * from two of the directories is listed once.
     */
    protected List<Episode> scanDirectories(List<String>... paths) {
        // Episodes are added in the order they are found: each directory in turn, and within it
        // the listing order, with a subfolder's videos placed where that subfolder appears.
        List<Episode> localEpisodes = new ArrayList<>();
        // The list must be non-null; an empty list yields an empty result.
        List<String> filenames = paths[0];
        List<File> files;
        // Absolute paths already listed. Set.add returns false for a repeat, and that false skips
        // the duplicate episode.
        Set<String> listedPaths = new HashSet<>();
        for (int i = 0; i < filenames.size(); i++) {
            files = FileUtils.listFiles(filenames.get(i));
            // An empty listing, or a path that is not a readable directory (depending on
            // FileUtils.listFiles), adds nothing.
            if (files.size() > 0) {
                for (int j = 0; j < files.size(); j++) {
                    File localFile = files.get(j);
                    if (localFile.isFile()) {
                        // The video check comes first, so a non-video file is never added to
                        // listedPaths.
                        if (FileUtils.isVideoFile(files.get(j)) && listedPaths.add(localFile.getAbsolutePath())) {
                            Episode episode = new Episode();
                            episode.setFolder(false);
                            episode.setName(localFile.getName());
                            episode.setPath(localFile.getAbsolutePath());
                            // size is the file length in bytes. Duration and favourite state are
                            // not read here; favourite is simply set to false.
                            episode.setSize(localFile.length());
                            episode.setVideo(true);
                            episode.setFavorite(false);
                            localEpisodes.add(episode);
                        }
                    } else {
                        // Unreadable subfolders are skipped silently, not listed empty.
                        if (files.get(j).canRead()) {
                            List<File> listFile = FileUtils.listFiles(localFile.getPath());
                            if (listFile.size() > 0) {
                                for (int k = 0; k < listFile.size(); k++) {
                                    File file = listFile.get(k);
                                    //check if it's a file
                                    if (file.isFile()) {
                                        //check if it's a video file
                                        if (FileUtils.isVideoFile(file) && listedPaths.add(file.getAbsolutePath())) {
                                            Episode episode = new Episode();
                                            episode.setName(file.getName());
                                            episode.setPath(file.getAbsolutePath());
                                            episode.setSize(file.length());
                                            episode.setVideo(true);
                                            episode.setFolder(false);
                                            episode.setFavorite(false);
                                            localEpisodes.add(episode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return localEpisodes;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread just before doInBackground.
        super.onPreExecute();
        listener.onComplete();
    }

    /**
     * Called from onPostExecute, so it runs on the main thread.
     */
    protected void deliverResult(List<Episode> episodes) {
        super.onPostExecute(episodes);
        listener.onListLoaded(episodes);
    }
}
