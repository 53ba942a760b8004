/*
 * Lists the contents of one directory as Episode entries on a background thread. Readable
 * subfolders come first, then video files, and each group keeps the directory's listing order.
 * onPreExecute calls listener.onComplete on the main thread before the scan. scanFolders builds
 * the list off the main thread. deliverResult then passes it to listener.onListLoaded on the main
 * thread. The listener must be set before execute.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.os.AsyncTask;

import com.beldenix.viet.tivionline.phimmoi.com.listener.OnListLoadedListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderScanTask extends AsyncTask<String, Integer, List<Episode>> {
    /**
     * Package-visible and set through setListener. It is called once before the scan and once
     * after it.
     */
    OnListLoadedListener listener;

    @Override
    protected List<Episode> doInBackground(String... params) {
        return scanFolders(params);
    }

    @Override
    protected void onPostExecute(List<Episode> result) {
        deliverResult(result);
    }

    public void setListener(OnListLoadedListener listener) {
        this.listener = listener;
    }

    protected List<Episode> scanFolders(String... files) {
        List<Episode> folderEpisodes = new ArrayList<>();
        List<Episode> fileEpisodes = new ArrayList<>();
        List<Episode> localEpisodes = new ArrayList<>();

        // Only the first argument to execute is used.
        String filePath = files[0];
        List<File> listFile = FileUtils.listFiles(filePath);
        if (listFile.size() > 0) {
            for (int i = 0; i < listFile.size(); i++) {
                File localFile = listFile.get(i);
                if (localFile.isFile()) {
                    // Files that are not videos are left out entirely.
                    if (FileUtils.isVideoFile(listFile.get(i))) {
                        Episode episode = new Episode();
                        episode.setName(localFile.getName());
                        episode.setPath(localFile.getAbsolutePath());
                        episode.setSize(localFile.length());
                        episode.setVideo(true);
                        episode.setFolder(false);
                        fileEpisodes.add(episode);
                    }
                } else {
                    // Unreadable subfolders are left out, not shown as empty folders.
                    if (listFile.get(i).canRead()) {
                        // A folder's size is a count of playable entries instead of a byte size.
                        Episode episode = new Episode();
                        episode.setName(localFile.getName());
                        episode.setPath(localFile.getAbsolutePath());
                        // For example, a folder holding a.mp4, notes.txt and a readable folder
                        // sub/ gets size 2.
                        int length = countPlayable(localFile.getPath());
                        episode.setSize(length);
                        episode.setVideo(false);
                        episode.setFolder(true);
                        folderEpisodes.add(episode);
                    }
                }

            }

        }

        // Folders are appended first and files second, so folders always appear above videos
        // whatever order the directory listing used.
        for (int i = 0; i < folderEpisodes.size(); i++) {
            localEpisodes.add(folderEpisodes.get(i));
        }

        for (int i = 0; i < fileEpisodes.size(); i++) {
            localEpisodes.add(fileEpisodes.get(i));
        }

        return localEpisodes;
    }

    /**
     * Counts only direct children: video files and readable subfolders. It does not look inside
     * the subfolders, and non-video files are not counted.
     */
    private int countPlayable(String filePath) {
        List<File> listFile = FileUtils.listFiles(filePath);
        int length = 0;
        if (listFile.size() > 0) {
            for (int i = 0; i < listFile.size(); i++)
                if (listFile.get(i).isFile()) {
                    if (FileUtils.isVideoFile(listFile.get(i))) {
                        length++;
                    }
                } else {
                    if (listFile.get(i).canRead()) {
                        length++;
                    }
                }
        }
        return length;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground.
        super.onPreExecute();
        listener.onComplete();
    }

    /**
     * Runs on the main thread with the list from scanFolders.
     */
    protected void deliverResult(List<Episode> episodes) {
        super.onPostExecute(episodes);
        listener.onListLoaded(episodes);
    }
}
