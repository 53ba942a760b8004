/*
 * Static helpers for local files: delete, rename without overwriting, total size of a file or
 * directory tree, that size formatted in whole Kb or Mb, and media duration as mm:ss. deleteFile
 * and getDuration catch failures, logging them and returning false or the default string.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class FileHelper {
	
	/**
	 * Returns File.delete's result, so a missing file or a non-empty directory gives false; the
	 * existence check only logs.
	 */
	public static boolean deleteFile(String path) {
		File file;
		boolean success = false;
		try {
			Log.e("PathFavorite", path);
			file = new File(path);
			if (file.exists()) {
				Log.e("Path", "file Ton tai");
			}
			success = file.delete();
			
		} catch (Exception ex) {
			Log.e("tag", ex.getMessage());
		}
		return success;
	}
	
	/**
	 * False when the source is missing or the target already exists, so an existing file is never
	 * replaced; renameTo itself may also return false.
	 */
	public static boolean renameFile(String path, String newPath) {
		boolean success = false;
		File file = new File(path);
		if (file.exists()) {
			File newFile = new File(newPath);
			if (!newFile.exists()) {
				success = file.renameTo(newFile);
				if (success) {
					Log.e("HandleFile", "Rename successful");
				}
			}
		}
		return success;
	}

	/**
	 * Recursive sum of file lengths. A directory's own entry size is not counted, and one that
	 * can't be listed adds nothing.
	 */
	public static long getSize(File file) {
        long size; //Get total size of all files in the folder
        if (file.isDirectory()){
            size = 0;
            File[] children = file.listFiles();
            for (File child : children != null ? children : new File[0]){
	            size += getSize(child);
            }
        } else {
	        // length returns 0 for a file that doesn't exist.
	        size = file.length();
        }
        return size;
    }

	/**
	 * Integer division truncates. Example: 1,572,864 bytes is 1536 Kb, which reaches 1024, so the
	 * result is "1 Mb"; 1,048,575 bytes gives "1023 Kb". A missing path gives "Unknow".
	 */
	public static String formatSize(String path){
		String result = "Unknow";

		File file = new File(path);
		if(file.exists()){
			long filesize = getSize(file);

			long file1024 = filesize / 1024;

			if(file1024>=1024){
				long file1024_2 = file1024/1024;
				result = file1024_2 + " Mb";
			}else{
				result = file1024 + " Kb";
			}
		}

		return result;
	}

	public static String getDuration(Context mContext, String path){
		String duration = "00:00";

		MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		try {
			metadataRetriever.setDataSource(path);
			// The duration comes in milliseconds and is shown as mm:ss; an unreadable file keeps "00:00".
			long seconds = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
			// Example: 125,400 ms is 125 s, shown as "02:05". Minutes don't roll into hours, so
			// 3,725 s shows as "62:05".
			duration = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
		} catch (Exception ex) {
			Log.e("tag", "No duration for " + path);
		} finally {
			try {
				// Released in finally so the retriever is freed after a failure too; a failed
				// release is only logged.
				metadataRetriever.release();
			} catch (Exception ex) {
				Log.e("tag", "Retriever not released");
			}
		}
		return duration;
	}

}
