/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView of image holders. ItemTouchHelper
 * asks getMovementFlags which gestures are allowed, then reports moves and swipes, which are
 * forwarded by adapter position to the wrapped adapter. During a gesture the swiped row fades with
 * its offset and the touched image gets a translucent white filter, and clearView undoes both.
 * Every holder must be an ImageRecyclerAdapter.ViewHolder, because the filter code casts without
 * checking.
 */
package com.daltelin.motordealer.handlers;

import android.graphics.Canvas;
import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.adapters.ImageRecyclerAdapter;
import com.daltelin.motordealer.interfaces.ItemTouchHelperViewHolder;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
	/**
	 * Receives the onItemMove and onItemDismiss calls; the callback itself keeps no list state.
	 */
	private final com.daltelin.motordealer.interfaces.ItemTouchHelper mAdapter;

	public SimpleItemTouchHelperCallback(com.daltelin.motordealer.interfaces.ItemTouchHelper adapter) {
		mAdapter = adapter;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView,
								RecyclerView.ViewHolder viewHolder) {
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			// In a grid, items drag in all four directions and the swipe flags are 0, so swiping
			// never starts there even though isItemViewSwipeEnabled returns true.
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
		} else {
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
		}
	}

	@Override
	public boolean onMove(RecyclerView recyclerView,
						  RecyclerView.ViewHolder source,
						  RecyclerView.ViewHolder target) {
		// Holders of different view types never swap; returning false tells ItemTouchHelper the
		// move did not happen.
		if (source.getItemViewType() != target.getItemViewType()) {
			return false;
		}

		// The adapter's boolean result is ignored; the move counts as done once it is forwarded.
		mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
		mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Opacity falls linearly with swipe distance: on a 400-pixel row, dX of -100 gives 1 -
			// 100/400 = 0.75, and a full-width swipe reaches 0.
			final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
			viewHolder.itemView.setAlpha(alpha);
			viewHolder.itemView.setTranslationX(dX);
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
					actionState, isCurrentlyActive);
		}
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// When idle the library may pass a null holder, so the cast below runs only while a drag
		// or swipe is active; the filter is white at alpha 100 of 255.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			((ImageRecyclerAdapter.ViewHolder)viewHolder).imageView.setColorFilter(Color.argb(100, 255, 255, 255));
			if (viewHolder instanceof ItemTouchHelperViewHolder) {
				ItemTouchHelperViewHolder itemViewHolder =
						(ItemTouchHelperViewHolder) viewHolder;
				itemViewHolder.onItemSelected();
			}
		}

		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Runs after the gesture ends; the transparent filter and full alpha reset a holder that
		// may be recycled for another row.
		super.clearView(recyclerView, viewHolder);

		((ImageRecyclerAdapter.ViewHolder)viewHolder).imageView.setColorFilter(Color.argb(0, 255, 255, 255));
		viewHolder.itemView.setAlpha(ALPHA_FULL);
		if (viewHolder instanceof ItemTouchHelperViewHolder) {
			ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
			itemViewHolder.onItemClear();
		}
	}

	public static final float ALPHA_FULL = 1.0f;
}
