/*
 * Callback reporting a clicked view together with its list position.
 */
package com.beldenix.viet.tivionline.phimmoi.com.listener;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View v, int pos);
}
