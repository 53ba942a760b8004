/*
 * Callback reporting a tapped view together with its list position.
 */
package com.beldenix.viet.tivionline.phimmoi.com.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int pos);
}
