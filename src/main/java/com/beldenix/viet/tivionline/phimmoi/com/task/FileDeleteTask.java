/*
 * Deletes one path in the background and then reports the outcome, along with the list position
 * given to the constructor, to an OnSelectionListener on the main thread. The callback must be set
 * before execute, since notifyResult calls it without a null check.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.os.AsyncTask;

import com.beldenix.viet.tivionline.phimmoi.com.listener.OnSelectionListener;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileUtils;

import java.io.File;

public class FileDeleteTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Passed back unchanged so the caller can find which list item the deletion was for.
     */
    private int position;
    private OnSelectionListener callback;

    @Override
    protected Boolean doInBackground(String... params) {
        return deleteFile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    public FileDeleteTask(int position) {
        this.position = position;
    }

    public void setCallback(OnSelectionListener callback) {
        this.callback = callback;
    }

    /**
     * Only the first argument to execute is used.
     */
    protected Boolean deleteFile(String... paths) {
        String path = paths[0];
        File srcFile = new File(path);
        //if srcFile is a video
        if (FileUtils.isVideoFile(srcFile)) {
            //Delete from file system
            return FileHelper.deleteFile(path);
        } else {
            // Anything that does not count as a video, whether a folder or another kind of file,
            // goes through the recursive delete. For a folder, everything below it is deleted too.
            return FileUtils.deleteRecursively(srcFile);
        }
    }

    protected void notifyResult(Boolean success) {
        super.onPostExecute(success);
        callback.onSelected(success, position);
    }
}
