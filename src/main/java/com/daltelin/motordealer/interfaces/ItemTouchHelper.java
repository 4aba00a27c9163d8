/*
 * Receives drag moves and swipe dismissals, by adapter position, from
 * SimpleItemTouchHelperCallback.
 */
package com.daltelin.motordealer.interfaces;

public interface ItemTouchHelper {
	boolean onItemMove(int fromPosition, int toPosition);
	void onItemDismiss(int position);
}
