/*
 * Lets a row holder react when a drag or swipe starts and when it ends.
 */
package com.daltelin.motordealer.interfaces;

public interface ItemTouchHelperViewHolder {
	void onItemSelected();
	void onItemClear();
}
