package com.beldenix.viet.tivionline.phimmoi.com.listener;

import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import java.util.List;

/**
 * Listener for loading a list of {@link Episode}'s
 */
public interface OnListLoadedListener {
    /**
     * Receives the loaded list; this interface sets no order relative to onComplete.
     */
    void onListLoaded(List<Episode> episodeList);

    void onComplete();
}
