/*
 * Callback reporting whether the item at a position became selected or deselected.
 */
package com.beldenix.viet.tivionline.phimmoi.com.listener;

public interface OnSelectionListener {
    void onSelected(boolean selected, int pos);
}
