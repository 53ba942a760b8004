/*
 * Callback reporting the new toggle state of the item at a position.
 */
package com.beldenix.viet.tivionline.phimmoi.com.listener;

public interface OnToggleListener {
    void onToggled(boolean isToggle, int pos);
}
