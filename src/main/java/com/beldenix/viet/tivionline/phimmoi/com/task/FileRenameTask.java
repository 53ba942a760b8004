/*
 * Renames one file in the background and then reports the result, with the list position given to
 * the constructor, to an OnToggleListener on the main thread. The source path, target path and
 * position are all fixed at construction, so nothing is passed to execute. The listener must be
 * set before execute, because it is called without a null check.
 */
package com.beldenix.viet.tivionline.phimmoi.com.task;

import android.os.AsyncTask;

import com.beldenix.viet.tivionline.phimmoi.com.listener.OnToggleListener;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;

public class FileRenameTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Package-visible and set through setListener. It is only called after the rename has
     * finished.
     */
    OnToggleListener listener;
    private String targetPath;
    private String sourcePath;
    private int position;

    @Override
    protected Boolean doInBackground(Void... params) {
        return performRename(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public FileRenameTask(String sourcePath, String targetPath, int position) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.position = position;
    }

    /**
     * params is not used; both paths come from the constructor.
     */
    protected Boolean performRename(Void... params) {
        return FileHelper.renameFile(sourcePath, targetPath);
    }

    /**
     * renamed is true when renameFile succeeded.
     */
    protected void notifyResult(Boolean renamed) {
        super.onPostExecute(renamed);
        listener.onToggled(renamed, position);
    }
}
