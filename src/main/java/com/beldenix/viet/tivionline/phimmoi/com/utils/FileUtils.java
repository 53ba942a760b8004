/*
 * Static file-system helpers: list or count a directory's direct entries, recognise video files by
 * extension, delete a directory tree and sort Episode lists. Sorting uses the key and order stored
 * in SettingsPrefs. Listing and counting return an empty result rather than throwing when the path
 * can't be listed. isVideoFile compares the lowercased text after the name's last dot against
 * videoExtensions.
 */
package com.beldenix.viet.tivionline.phimmoi.com.utils;

import android.annotation.TargetApi;
import android.content.Context;

import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FileUtils {
    static String[] audioExtensions = {"mp3", "m4a", "wav", "ogg"};
    static String[] videoExtensions = {"mp4", "flv", "avi", "wmv", "mkv"};
    static String[] documentExtensions = {"doc", "pdf", "ptt", "xls", "txt"};
    static String[] pdfExtensions = {"pdf"};
    static String[] archiveExtensions = {"zip", "rar", "7z"};
    static String[] imageExtensions = {"jpg", "jpeg", "tiff", "png", "bmp", "gif", "ico"};
    static String[] wordExtensions = {"doc", "docx"};
    static String[] excelExtensions = {"xls", "xlsx"};
    static String[] powerPointExtensions = {"ppt", "pptx"};

    /**
     * Entries come in File.listFiles order with no sorting. The list is empty when the path is not
     * a directory or can't be listed.
     */
    public static ArrayList<File> listFiles(String path) {
        ArrayList<File> arrayList = new ArrayList();
        File folder = new File(path);
        if (folder != null) {
            if (!folder.canRead()) {
                // Tries to make the folder readable for all users; the result is ignored and
                // listing goes ahead anyway.
                folder.setReadable(true, false);
            }
            File[] filesInFolder = folder.listFiles();
            if (filesInFolder != null) {
                arrayList = new ArrayList(Arrays.asList(filesInFolder));

            }
        }
        return arrayList;
    }

    /**
     * Counts direct entries, files and subdirectories alike, without recursing; 0 when the path
     * can't be listed.
     */
    public static int countFiles(String path) {
        int result = 0;
        ArrayList<File> arrayList = new ArrayList();
        File folder = new File(path);
        if (folder != null) {
            File[] filesInFolder = folder.listFiles();
            if (filesInFolder != null) {
                arrayList = new ArrayList(Arrays.asList(filesInFolder));
                result = arrayList.size();
            }
        }
        return result;
    }

    public static boolean isVideoFile(File file) {
        boolean isVideo = false;
        // Uses the text after the last dot, or the whole name when there is none. "Movie.MKV"
        // becomes "mkv" and matches, and a file named "mp4" also counts as video.
        String[] parts = file.getName().split("\\.");
        String extension = parts[parts.length - 1].toLowerCase();
        if (extension != null) {
            for (int i = 0; i < videoExtensions.length; i++) {
                if (extension.equals(videoExtensions[i])) {
                    isVideo = true;
                    break;
                }
            }
        }
        return isVideo;
    }

    /**
     * A path that can't be listed, such as a plain file, is deleted directly. Only the final
     * delete of the top directory decides the return value.
     */
    public static boolean deleteRecursively(File directory) {
        if (directory.listFiles() == null) {
            return directory.delete();
        } else {
            File[] children = directory.listFiles();
            int count = children.length;

            for (int index = 0; index < count; ++index) {
                File file = children[index];
                // A plain delete succeeds for files and empty directories; only when it fails does
                // the method recurse to empty the child first.
                if (!file.delete()) {
                    deleteRecursively(file);
                }
            }

            return directory.delete();
        }
    }

    /**
     * Sorts in place. The key and direction are reread from SettingsPrefs on every comparison, so
     * they must not change during a sort. "BY NAME" compares names ignoring case. "BY_DATE" uses
     * the last-modified times of the files at the paths. Other values compare name
     * extensions.
     */
    public static void sortFiles(List<Episode> arraylist, final Context context) {
        Collections.sort(arraylist, new Comparator<Episode>()
        {
            @Override
            @TargetApi(19)
            public int compare(Episode first, Episode second)
            {
                return compareItems(first, second);
            }

            @TargetApi(19)
            public int compareItems(Episode first, Episode second)
            {
                // "BY NAME" is SettingsPrefs.getSortBy's default, so an unset preference sorts by
                // name.
                if (!SettingsPrefs.getSortBy(context).equals("BY NAME")) {

                    // Size order uses Episode.getSize, not the file on disk. Any order value other
                    // than "ASC" sorts descending.
                    if (SettingsPrefs.getSortBy(context).equals("BY_SIZE")) {
                        long size1 = first.getSize();
                        long size2 = second.getSize();
                        if (SettingsPrefs.getSortOrder(context).equals("ASC")) {
                            return Long.compare(size1, size2);
                        } else {
                            return Long.compare(size2, size1);
                        }
                    } else {
                        File file = new File(first.getPath());
                        File file1 = new File(second.getPath());
                        if (SettingsPrefs.getSortBy(context).equals("BY_DATE")) {
                            // lastModified returns 0 for a missing file, so such entries sort as
                            // the oldest.
                            Date date = new Date(file.lastModified());
                            Date date1 = new Date(file1.lastModified());
                            if (SettingsPrefs.getSortOrder(context).equals("ASC")) {
                                return date.compareTo(date1);
                            } else {
                                return date1.compareTo(date);
                            }
                        } else {
                            String name1 = first.getName();
                            String name2 = second.getName();
                            String extension1;
                            String extension2;
                            // Directories get an empty extension, which sorts before every
                            // non-empty one in ascending order, e.g. "" before "mkv".
                            if (file.isDirectory()) {
                                extension1 = "";
                            } else {
                                // A name with no dot yields the whole name as its extension.
                                String[] parts1 = name1.split("\\.");
                                extension1 = parts1[parts1.length - 1];
                            }
                            if (file1.isDirectory()) {
                                extension2 = "";
                            } else {
                                String[] parts2 = name2.split("\\.");
                                extension2 = parts2[parts2.length - 1];
                            }
                            // Equal extensions compare as 0, and Collections.sort is stable, so
                            // ties keep their prior relative order.
                            if (SettingsPrefs.getSortOrder(context).equals("ASC")) {
                                // Case-sensitive: "MP4" sorts before "avi" ascending, since
                                // uppercase letters precede lowercase.
                                return extension1.compareTo(extension2);
                            } else {
                                return extension2.compareTo(extension1);
                            }
                        }

                    }
                } else {
                    String name1 = first.getName();
                    String name2 = second.getName();
                    if (SettingsPrefs.getSortOrder(context).equals("ASC")) {
                        return name1.compareToIgnoreCase(name2);
                    } else {
                        return name2.compareToIgnoreCase(name1);
                    }
                }
            }
        });
    }

}
