/*
 * Callback reporting a long-pressed view together with its list position.
 */
package com.beldenix.viet.tivionline.phimmoi.com.listener;

import android.view.View;

public interface OnViewLongClickListener {
    public void onViewLongClick(View v, int pos);
}
