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

/**
 * Extensions are stored lowercase and without the dot, matching how isVideoFile normalizes file
 * names.
 */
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
     * Returns the direct children of path. A missing, non-directory or unlistable path gives an
     * empty list. An unreadable folder is first made readable for all users.
     */
    public static ArrayList<File> listFiles(String path) {
        ArrayList<File> arrayList = new ArrayList();
        File folder = new File(path);
        if (folder != null) {
            if (!folder.canRead()) {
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
     * Counts direct children only. A missing or unlistable path gives 0.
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
        // The text after the last dot is lowercased, so "Clip.MP4" gives "mp4" and matches. A name
        // with no dot is compared whole, so a file named "mp4" also matches.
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
     * Files and empty directories are deleted directly. A non-empty directory fails that delete,
     * is recursed into, and is removed last. Only the result of deleting the top entry is
     * returned.
     */
    public static boolean deleteRecursively(File directory) {
        if (directory.listFiles() == null) {
            return directory.delete();
        } else {
            File[] children = directory.listFiles();
            int count = children.length;

            for (int index = 0; index < count; ++index) {
                File file = children[index];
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
            public int compare(Episode object, Episode obj1)
            {
                return compareItems(object, obj1);
            }

            @TargetApi(19)
            public int compareItems(Episode b1, Episode b2)
            {
                if (!SettingsPrefs.getSortBy(context).equals("BY NAME")) {

                    if (SettingsPrefs.getSortBy(context).equals("BY_SIZE")) {
                        long l = b1.getSize();
                        long l1 = b2.getSize();
                        if (SettingsPrefs.getSortOrder(context).equals("ASC")) {
                            return Long.compare(l, l1);
                        } else {
                            return Long.compare(l1, l);
                        }
                    } else {
                        File file = new File(b1.getPath());
                        File file1 = new File(b2.getPath());
                        if (SettingsPrefs.getSortBy(context).equals("BY_DATE")) {
                            Date date = new Date(file.lastModified());
                            Date date1 = new Date(file1.lastModified());
                            if (SettingsPrefs.getSortOrder(context).equals("ASC")) {
                                return date.compareTo(date1);
                            } else {
                                return date1.compareTo(date);
                            }
                        } else {
                            String s = b1.getName();
                            String s1 = b2.getName();
                            String s2;
                            String s3;
                            // Directories get an empty extension, so they sort before every file
                            // in ascending order.
                            if (file.isDirectory()) {
                                s2 = "";
                            } else {
                                // A name with no dot yields the whole name as its extension.
                                String as[] = s.split("\\.");
                                s2 = as[as.length - 1];
                            }
                            if (file1.isDirectory()) {
                                s3 = "";
                            } else {
                                String as1[] = s1.split("\\.");
                                s3 = as1[as1.length - 1];
                            }
                            if (SettingsPrefs.getSortOrder(context).equals("ASC")) {
                                return s2.compareTo(s3);
                            } else {
                                return s3.compareTo(s2);
                            }
                        }

                    }
                } else {
                    String s4 = b1.getName();
                    String s5 = b2.getName();
                    if (SettingsPrefs.getSortOrder(context).equals("ASC")) {
                        return s4.compareToIgnoreCase(s5);
                    } else {
                        return s5.compareToIgnoreCase(s4);
                    }
                }
            }
        });
    }

}
