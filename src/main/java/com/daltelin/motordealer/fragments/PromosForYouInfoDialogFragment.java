/*
 * Reuses the promos info dialog's close icon, title removal and full-width sizing, and only swaps
 * in its own layout.
 */
package com.daltelin.motordealer.fragments;

import com.daltelin.motordealer.R;

/**
 * Info dialog about the promotions offered to this dealer, opened from the dashboard. The close
 * icon is its only control.
 */
public class PromosForYouInfoDialogFragment extends PromosInfoDialogFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_promos_for_you_info;
    }
}
