/*
 * Serves a ViewPager with the ListingFragment pages added through addFragment, shown in the order
 * they were added. Each tab title comes from the fragment's status. setPrimaryItem records the
 * page currently shown so that callers can fetch it with getCurrentListingFragment.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.fragments.ListingFragment;

import java.util.ArrayList;
import java.util.List;

public class ListingsPagerAdapter
        extends
        FragmentPagerAdapter {

    /**
     * Order of insertion is the page order. getItem and getCount read this list directly.
     */
    private final List<ListingFragment> fragmentList = new ArrayList<>();

    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    private ListingFragment currentListingFragment;

    private Context context;

    public ListingsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // For example, a fragment whose status is PENDING is titled with R.string.title_pending.
        int status = fragmentList.get(position).getStatus();

        // Any other status gets an empty title.
        switch (status) {
            case ListingFragment.PENDING:
                return context.getString(R.string.title_pending);

            case ListingFragment.UNPUBLISHED:
                return context.getString(R.string.title_unpublished);

            case ListingFragment.PUBLISHED:
                return context.getString(R.string.title_published);

            default:
                return "";
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only ever returns ListingFragment instances from
        // fragmentList.
        super.setPrimaryItem(container, position, object);
        // get current fragment
        currentListingFragment = ((ListingFragment) object);
    }

    /**
     * Adds a page at the end of the list. The pager learns about it through getCount.
     */
    public void addFragment(ListingFragment fragment) {
        fragmentList.add(fragment);
    }

    public ListingFragment getCurrentListingFragment() {
        return currentListingFragment;
    }
}
