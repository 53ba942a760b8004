/*
 * Callback pair for taps and long presses on an image at a list position.
 */
package com.beldenix.viet.tivionline.phimmoi.com.listener;

import android.widget.ImageView;

public interface OnImageClickListener {
    void onImageClick(ImageView imgView, int pos);

    void onImageLongClick(ImageView imgView, int pos);
}
