package com.daltelin.motordealer.utils;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewUtils {

    /**
     * Returns visible so the call can sit inside a condition. GONE also removes the view from layout.
     */
    public static boolean setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return visible;
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike setVisibility.
     */
    public static boolean setInVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return visible;
    }

    /**
     * Center in the parent's coordinates. getX includes translationX. For example, x 10 and width
     * 40 give 30.
     */
    public static float centerX(View v) {
        return ViewCompat.getX(v) + ((float)v.getWidth()) / 2;
    }

    public static float centerY(View v) {
        return ViewCompat.getY(v) + ((float)v.getHeight()) / 2;
    }

    /**
     * This method returns the the top coordinat of the view
     * relative to the root view.
     *
     * The top coordinat relative to the parent cannot be used, since
     * each viewgroup has its own coordinate system.
     *
     * Another solution to get the top real top coordinate is by using getTop
     * function of the view, but note that this will not work if the rootview
     * is not the immediate parent, in other words if the view is nested somewhere,
     * then parent of this view is not the rootview, this will render invalidate location.
     *
     * This solution does not have the above problem.
     *
     * @param getFromView View whose relative to root view top has to obtained.
     * @return Top coordinat of view relative to rootview.
     */
    public static int getRelativeTop(View getFromView) {

        // Adds getTop at each level up to the root. For example, top 20 inside a parent at top 100
        // gives 120. Translation and scroll are not included.
        if(getFromView.getParent() == getFromView.getRootView())
            return getFromView.getTop();
        else
            return getFromView.getTop() + getRelativeTop((View) getFromView.getParent());

    }


    private ViewUtils() { }  // to avoid instantiation
}
