package com.daltelin.motordealer.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets code start a drag directly, in addition to the long-press trigger.
 */
public interface OnStartDragListener {

	/**
	 * Called when a view is requesting a start of a drag.
	 *
	 * @param viewHolder The holder of the view to drag.
	 */
	void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
