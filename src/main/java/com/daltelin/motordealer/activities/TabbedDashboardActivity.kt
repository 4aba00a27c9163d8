/*
 * Hosts a two-page dashboard whose swipeable pages and tabs stay in step, plus a floating button
 * that opens WizardStep1Activity. onCreate reads the saved country first, because setConfigIcon
 * and promosDialog both read that lateinit field. It then sets up the toolbar and tags Crashlytics
 * with the active dealer, which may also show a configuration button. Next it wires the pager to
 * SectionsPagerAdapter, and last it lets promosDialog reveal country-specific promo areas. Back
 * presses move the whole task to the background instead of closing the screen.
 */
package com.daltelin.motordealer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.daltelin.motordealer.R
import com.daltelin.motordealer.base.BaseActivity
import com.daltelin.motordealer.enums.DealerSourceEnum
import com.daltelin.motordealer.fragments.PromosForYouInfoDialogFragment
import com.daltelin.motordealer.fragments.PromosInfoDialogFragment
import com.daltelin.motordealer.handler.DealerHandler
import com.daltelin.motordealer.utils.SharedPreferencesUtil

class TabbedDashboardActivity : BaseActivity() {
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    /**
     * Assigned in onCreate before any method reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var country: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tabbed_dashboard)
        ButterKnife.bind(this)

        country = SharedPreferencesUtil.obtainStringFromSharedPreferences(applicationContext, "userSelectedCountry")

        this.initializeToolbar()
        this.setConfigIcon()

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        // Set up the ViewPager with the sections adapter.
        findViewById<ViewPager>(R.id.container).adapter = mSectionsPagerAdapter
        // These two listeners sync both ways: swiping updates the selected tab, and tapping a tab
        // moves the pager to that page.
        findViewById<ViewPager>(R.id.container).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<View>(R.id.tabs) as TabLayout))
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(findViewById<View>(R.id.container) as ViewPager))


        // Each tap starts WizardStep1Activity on top of the dashboard, which stays in the back
        // stack.
        findViewById<FloatingActionButton>(R.id.publishButton).setOnClickListener(View.OnClickListener {
            val intent = Intent(applicationContext, WizardStep1Activity::class.java)
            startActivity(intent)
        })

        this.promosDialog()
    }

    /**
     * Does nothing without an active dealer. Otherwise it sets the Crashlytics user id, so country
     * "x" with dealer id 42 gives "x_DEALER_42". The toolbar's configuration button is shown only
     * when the dealer has a nonzero status, a payment type that is neither null nor 0, and source
     * MOTORDEALER; tapping it opens SignUpConfigActivity.
     */
    private fun setConfigIcon() {
        val dealerHandler = DealerHandler(this)
        val dealer = dealerHandler.activeDealer
        dealer?.let {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setUserId("${country}_DEALER_${dealer.id}")
            if(dealer.statusId!=0 && dealer.paymentTypeId!=null && dealer.paymentTypeId!=0L) {
                if(dealer.dealerSource==DealerSourceEnum.MOTORDEALER){
                    toolbarRightBtn?.visibility=View.VISIBLE
                    toolbarRightBtn?.setImageResource(R.drawable.configuration_icon)
                    toolbarRightBtn?.setOnClickListener {
                        val intent = Intent(applicationContext, SignUpConfigActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Page 1 is DashboardFragment and every other position, in practice page 0, is
         * CountersFragment, so counters is the first tab shown. With
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches the
         * resumed state.
         */
        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.

            return if (position == 1) {
                DashboardFragment()
            } else {
                CountersFragment()
            }

        }

        /**
         * Must stay in line with the positions getItem distinguishes.
         */
        override fun getCount(): Int {
            // Show 2 total pages.
            return 2
        }
    }

    /**
     * Sends the task to the background rather than finishing this activity, so the dashboard is
     * still there when the app is reopened.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)

    }
    
    /**
     * Acts only for the two listed country values, and other countries leave the layout untouched.
     * For either one, it sets the publish button's right and bottom margins to 30 and 280 pixels
     * and then reveals that country's promo layout.
     */
    private fun promosDialog(){
        if(country=="ecuador.patiotuerca.com" || country=="seminuevos.com"){
            val lp = findViewById<FloatingActionButton>(R.id.publishButton).layoutParams as CoordinatorLayout.LayoutParams
            lp.setMargins(0, 0, 30, 280)

            findViewById<FloatingActionButton>(R.id.publishButton).layoutParams = lp

            // The first country gets two tappable areas, each opening its own dialog fragment,
            // while the second gets one area that opens PromosInfoDialogFragment.
            if(country=="ecuador.patiotuerca.com"){
                findViewById<LinearLayout>(R.id.promosEcLL).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.promosRL)!!.setOnClickListener {
                    PromosInfoDialogFragment().show(supportFragmentManager, "PromosInfoDialogFragmen")
                }
                findViewById<RelativeLayout>(R.id.promosForYouRL)!!.setOnClickListener {
                    PromosForYouInfoDialogFragment().show(supportFragmentManager, "PromosForYouInfoDialogF")
                }
            }else if(country=="seminuevos.com"){
                findViewById<LinearLayout>(R.id.promosMxLL).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.promosMxLL)!!.setOnClickListener {
                    PromosInfoDialogFragment().show(supportFragmentManager, "PromosInfoDialogFragmen")
                }
            }
        }

    }
}
