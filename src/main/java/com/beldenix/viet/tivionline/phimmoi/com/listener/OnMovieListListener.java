package com.beldenix.viet.tivionline.phimmoi.com.listener;

import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;

import java.util.List;

/**
 * Listener for loading a list of {@link Episode}'s
 */
public interface OnMovieListListener {
    void onMovieListLoaded(List<Episode> episodeList);

    /**
     * Carries no data; any list arrives only through onMovieListLoaded.
     */
    void onRefresh();
}
