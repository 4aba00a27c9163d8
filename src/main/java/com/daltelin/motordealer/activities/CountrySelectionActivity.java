/*
 * Shows a country picker whose six cards slide up and fade in one after another, then stores the
 * chosen server setting and opens the login screen. onCreate hides every card, starts Argentina at
 * once, and queues the other cards on the shared handler at 175 ms steps. It also queues a card
 * style change for the moment the last slide ends. A tap on a card or on the demo button goes
 * through saveSelectedCountry, which updates the server URLs, logs an analytics event and replaces
 * this screen with login.
 */
package com.daltelin.motordealer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;

public class CountrySelectionActivity extends BaseActivity {

    /**
     * Length in ms of each slide and fade. Half of it, 175 ms by integer division, is the gap
     * between card starts.
     */
    private static final int ANIMATION_DURATION = 350; // animation duration

    @BindView(R.id.cardView)
    protected CardView cardView;
    @BindView(R.id.layout_argentina)
    protected RelativeLayout layoutArgentina;
    @BindView(R.id.layout_ecuador)
    protected RelativeLayout layoutEcuador;
    @BindView(R.id.layout_panama)
    protected RelativeLayout layoutPanama;
    @BindView(R.id.layout_mexico)
    protected RelativeLayout layoutMexico;
    @BindView(R.id.layout_peru)
    protected RelativeLayout layoutPeru;
    @BindView(R.id.layout_bolivia)
    protected RelativeLayout layoutBolivia;

    /****** EVENTS ******/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);

        // Binding must follow setContentView so the card fields can find their views, and it must
        // precede every use of those fields below.
        ButterKnife.bind(this);
        initializeToolbar();

        // This relies on initializeToolbar having set the support action bar; called earlier,
        // getSupportActionBar would have nothing to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Set invisible and animate all countries
        setLayoutInvisible(layoutArgentina);
        // Cards start INVISIBLE so none shows before its delayed animation begins; each one
        // becomes visible from its animation's start listener.
        setLayoutInvisible(layoutEcuador);
        setLayoutInvisible(layoutPanama);
        setLayoutInvisible(layoutMexico);
        setLayoutInvisible(layoutPeru);
        setLayoutInvisible(layoutBolivia);
        layoutArgentina.startAnimation(layoutAnimation(layoutArgentina));
        // Add delay to other countries
        initiateAnimationWithDelay(layoutBolivia, 1);
        // With 175 ms steps, Bolivia starts at 175, Ecuador at 350, Mexico at 525, Panama at 700
        // and Peru at 875 ms.
        initiateAnimationWithDelay(layoutEcuador, 2);
        initiateAnimationWithDelay(layoutMexico, 3);
        initiateAnimationWithDelay(layoutPanama, 4);
        initiateAnimationWithDelay(layoutPeru, 5);

        setCardBorder();

        // Push google tracker
        GoogleAnalyticsPusher.trackerPageView(handler, this.getClass().getSimpleName());
    }

    // Delay country cards
    private void initiateAnimationWithDelay(final RelativeLayout layout, int delay) {
        // The Runnable builds its animation when it runs rather than when it is posted, so the
        // slide offset uses the layout height at that later moment.
        handler.postDelayed(new Runnable() {
            public void run() {
                layout.startAnimation(layoutAnimation(layout));
            }
        }, delay * (ANIMATION_DURATION / 2));
    }

    private void setCardBorder(){
        // 175 × 7 = 1225 ms, which is when Peru's slide, started at 875 ms and lasting 350 ms,
        // finishes.
        handler.postDelayed(new Runnable() {
            public void run() {
                cardView.setCardElevation(2f);
                cardView.setCardBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        }, (ANIMATION_DURATION /2) * 7);
    }
    /**
     * Each known id saves its server key and logs the same key, upper-cased, as the event label.
     * Any other id returns early, so no login screen opens.
     */
    public void saveSelectedCountry(View view) {

        switch (view.getId()) {
            // Demo environment selected
            case R.id.latamIB:
                DealersApp.updateServerUrlsByProperties(getApplicationContext(), "demo");
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.country_selection), getString(R.string.button_click), "demo".toUpperCase());
                break;
            // Country selected is Argentina
            case R.id.layout_argentina:
                DealersApp.updateServerUrlsByProperties(getApplicationContext(), "autofoco.com");
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.country_selection), getString(R.string.button_click), "autofoco.com".toUpperCase());
                break;
            // Country selected is Bolivia
            case R.id.layout_bolivia:
                DealersApp.updateServerUrlsByProperties(getApplicationContext(), "bolivia.patiotuerca.com");
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.country_selection), getString(R.string.button_click), "bolivia.patiotuerca.com".toUpperCase());
                break;
            // Country selected is Ecuador
            case R.id.layout_ecuador:
                DealersApp.updateServerUrlsByProperties(getApplicationContext(), "ecuador.patiotuerca.com");
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.country_selection), getString(R.string.button_click), "ecuador.patiotuerca.com".toUpperCase());
                break;
            // Country selected is Mexico
            case R.id.layout_mexico:
                DealersApp.updateServerUrlsByProperties(getApplicationContext(), "seminuevos.com");
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.country_selection), getString(R.string.button_click), "seminuevos.com".toUpperCase());
                break;
            // Country selected is Panama
            case R.id.layout_panama:
                DealersApp.updateServerUrlsByProperties(getApplicationContext(), "panama.patiotuerca.com");
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.country_selection), getString(R.string.button_click), "panama.patiotuerca.com".toUpperCase());
                break;
            // Country selected is Peru
            case R.id.layout_peru:
                DealersApp.updateServerUrlsByProperties(getApplicationContext(), "peru.todoautos.com.pe");
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.country_selection), getString(R.string.button_click), "peru.todoautos.com.pe".toUpperCase());
                break;
            // Unknown views leave the server settings untouched and keep this screen open.
            default:
                return;
        }

        navigateToLogin();
    }

    /****** HELPERS ******/

    private void navigateToLogin() {
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(loginIntent);
        // Finishing removes the picker from the back stack, so Back from login does not return
        // here.
        finish();
    }

    /**
     * Builds a slide-up plus fade-in pair with one shared interpolator. The start offset is the
     * layout's current height plus the card height dimension.
     */
    private AnimationSet layoutAnimation(final RelativeLayout layout){

        AnimationSet set = new AnimationSet(true);

        // slide in vertically from below (layout height plus card height) up to its own position
        Animation anim = new TranslateAnimation(0, 0, layout.getHeight() + getResources().getDimensionPixelSize(R.dimen.height_countries_cards), 0);
        anim.setDuration(ANIMATION_DURATION);
        // Fill-after keeps the card at its final translated position once the slide ends.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The card turns visible only when its own slide starts, which keeps queued cards
                // hidden until their turn.
                setLayoutVisible(layout);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing
            }
        });
        set.addAnimation(anim);

        // The fade runs alongside the slide with the same duration. It ends at full opacity, so it
        // needs no fill-after.
        anim = new AlphaAnimation(0.0f,1.0f);
        anim.setDuration(ANIMATION_DURATION);
        set.addAnimation(anim);
        return set;
    }

    private void setLayoutInvisible(RelativeLayout layout) {
        layout.setVisibility(View.INVISIBLE);
    }

    private void setLayoutVisible(RelativeLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }
}
