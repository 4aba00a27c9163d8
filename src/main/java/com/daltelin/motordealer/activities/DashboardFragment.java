/*
 * Shows a dealer's dashboard as three arc gauges for published, verified and highlighted listings:
 * the arcs are built empty when the view is created, then animated to the percentages in the
 * dashboard reply fetched through UserService. That reply picks the path. A null reply offers a
 * retry snackbar. An unfinished sign-up wizard sends the user to the matching sign-up screen,
 * fetching plans first for the plan step. Otherwise the counts are shown, highlight and
 * autopublish values are saved to shared preferences, a status dialog may open and the app's
 * publish flag is set. The series indices saved while building the gauges are what the later
 * animation events target, so the gauges are built before the request starts.
 */
package com.daltelin.motordealer.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.enums.DealerStatusMessageEnum;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.models.Dashboard;
import com.daltelin.motordealer.models.signUp.DealerPlan;
import com.daltelin.motordealer.services.SignUpService;
import com.daltelin.motordealer.services.UserService;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.motordealer.utils.SignUpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DashboardFragment extends Fragment {
    @BindView(R.id.progressBar) protected ProgressBar progressBar;
    @BindView(R.id.linearLayout) protected LinearLayout linearLayout;
    @BindView(R.id.publishedArcView) protected DecoView publishedArcView;
    @BindView(R.id.verifiedArcView) protected DecoView verifiedArcView;
    @BindView(R.id.highlightedArcView) protected DecoView highlightedArcView;
    @BindView(R.id.publishedPercentage) protected TextView publishedPercentage;
    @BindView(R.id.verifiedPercentage) protected TextView verifiedPercentage;
    @BindView(R.id.highlightedPercentage) protected TextView highlightedPercentage;
    @BindView(R.id.publishedText) protected TextView publishedText;
    @BindView(R.id.verifiedText) protected TextView verifiedText;
    @BindView(R.id.highlightedText) protected TextView highlightedText;
    @BindView(R.id.publishedFooter) protected LinearLayout publishedFooter;
    @BindView(R.id.verifiedFooter) protected LinearLayout verifiedFooter;
    @BindView(R.id.highlightedFooter) protected LinearLayout highlightedFooter;
    /**
     * Anchor for the error snackbars, looked up in the host activity's layout rather than this
     * fragment's view.
     */
    CoordinatorLayout  snackbarPosition;
    /**
     * Set in onCreateView from getContext; the methods here mostly use its application context.
     */
    private Context mcontext;
    /**
     * Index returned by addSeries for the coloured arc in each DecoView; the move events in
     * loadDashboardData pass it to setIndex so they animate that arc and not the gray track added
     * before it.
     */
    private int publishedSeriesIndex;
    private int verifiedSeriesIndex;
    private int highlightedSeriesIndex;
    /**
     * Milliseconds each gauge takes to move to its value, after a 500 ms delay set with each
     * event.
     */
    public static final int TOTAL_SPIN_DURATION = 1000;

    /**
     * Application object whose publish flag is set from the dashboard status.
     */
    DealersApp dealersApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Fills the @BindView fields from rootView; every later step reads those views, so this
        // must come first.
        ButterKnife.bind(this,rootView);
        mcontext = this.getContext();
        dealersApp = (DealersApp) mcontext.getApplicationContext();
        snackbarPosition = (CoordinatorLayout) getActivity().findViewById(R.id.main_content);
        // Hides the content and shows the progress bar until the dashboard reply calls
        // loading(false).
        loading(true);
        // Builds the gauges before the request starts, so the series indices exist when the
        // reply's events use them.
        this.setComponentsActions();
        this.loadDashboardData();

        return rootView;
    }

    private void setComponentsActions() {

        // A gray series covering the whole 0–100 range, with initial value 100, is the empty track
        // behind each coloured arc; it starts hidden and appears with the show event below.
        // build() is called once per view from the same builder.
        SeriesItem.Builder seriesItem =  new SeriesItem.Builder(ContextCompat.getColor(mcontext.getApplicationContext(), R.color.gray_cc))
                .setRange(0f, 100f, 100f)
                .setInitialVisibility(false)
                .setLineWidth(11f);
        publishedArcView.addSeries(seriesItem.build());
        verifiedArcView.addSeries(seriesItem.build());
        highlightedArcView.addSeries(seriesItem.build());

        // Coloured arcs start at 0 and rise only when the dashboard reply arrives.
        SeriesItem publishedArcSeries = this.createSeriesItem(R.color.tomato);
        SeriesItem verifiedArcSeries = this.createSeriesItem(R.color.green_blue);
        SeriesItem highlightedArcSeries = this.createSeriesItem(R.color.teal_blue);

        // Ties each arc's animation to its own percentage label.
        publishedArcSeries.addArcSeriesItemListener(this.setArcSeriesItemListener(publishedArcSeries,publishedPercentage));
        verifiedArcSeries.addArcSeriesItemListener(this.setArcSeriesItemListener(verifiedArcSeries,verifiedPercentage));
        highlightedArcSeries.addArcSeriesItemListener(this.setArcSeriesItemListener(highlightedArcSeries,highlightedPercentage));

        publishedSeriesIndex = publishedArcView.addSeries(publishedArcSeries);
        verifiedSeriesIndex = verifiedArcView.addSeries(verifiedArcSeries);
        highlightedSeriesIndex = highlightedArcView.addSeries(highlightedArcSeries);

        // One show event of 100 ms per view reveals the hidden gray track.
        DecoEvent.Builder event = new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
                .setDuration(100);
        publishedArcView.addEvent(event.build());
        verifiedArcView.addEvent(event.build());
        highlightedArcView.addEvent(event.build());

        // Each footer opens ListingActivity with an order_required extra holding query parameters
        // that sort the listing by the matching field: published descending, confirmation date
        // with nulls first, or highlighted.
        publishedFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext.getApplicationContext(), ListingActivity.class);
                intent.putExtra("order_required", "&order_by=PUBLISHED&" + "desc");
                startActivity(intent);
            }
        });

        verifiedFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext.getApplicationContext(), ListingActivity.class);
                intent.putExtra("order_required", "&order_by=CONFIRMED_AT&null_first");
                startActivity(intent);
            }
        });

        highlightedFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext.getApplicationContext(), ListingActivity.class);
                intent.putExtra("order_required", "&order_by=HIGHLIGHTED");
                startActivity(intent);
            }
        });
    }

    /**
     * Coloured arc on the same 0–100 range as the track, starting at 0, with square ends and no
     * point drawn while empty; the 11 line width matches the track so the arc covers it exactly.
     */
    private SeriesItem createSeriesItem(int colorResource){
        return new SeriesItem.Builder(ContextCompat.getColor(mcontext.getApplicationContext(), colorResource))
                .setRange(0f, 100f, 0f)
                .setShowPointWhenEmpty(false)
                .setCapRounded(false)
                .setLineWidth(11f)
                .build();
    }

    /**
     * Returns a listener that writes the arc's animated position into its label as a whole
     * percentage, so the text counts up with the arc.
     */
    private SeriesItem.SeriesItemListener setArcSeriesItemListener(final SeriesItem item, final TextView percentage){
        return new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                // Scales the position to 0–1 over the item's range: with range 0–100 and position
                // 37.2, (37.2 − 0) / (100 − 0) = 0.372, shown as "37%".
                float percentFilled = ((currentPosition - item.getMinValue()) / (item.getMaxValue() - item.getMinValue()));
                percentage.setText(String.format("%.0f%%", percentFilled * 100f));
            }

            @Override
            public void onSeriesItemDisplayProgress(float percentComplete) {
            }
        };
    }

    /**
     * Requests the dashboard; everything the user sees after the spinner is driven by the reply.
     */
    private void loadDashboardData(){
        UserService userService = new UserService(mcontext.getApplicationContext());
        UriAndBodyUserImpl uriAndBodyUser = new UriAndBodyUserImpl();
        userService.getDashboardInfo(new Response.Listener<Dashboard>() {
            @Override
            public void onResponse(final Dashboard dashboard) {
                // The reply can arrive after the fragment has left its activity, when
                // getResources, getString and startActivity can't be used, so it is ignored.
                if(!isAdded()) {
                    return;
                }

                // The spinner is hidden before branching, so the retry and navigation paths also
                // show the content.
                loading(false);

                // A null reply is treated as a network error and offers a retry.
                if(dashboard == null){
                    retry();
                } else if(SignUpUtils.isMotordealerSourceAndWizardIncomplete(dashboard.getDealerSource(),dashboard.getMotordealerWizardStep(),getContext())) {
                    // With an unfinished wizard the active dealer is stored for the sign-up
                    // screens, then the step picks where to resume: DEALER_DATA opens plan
                    // selection, DEALER_PLAN fetches plans first so the chosen plan's price is
                    // known, and DEALER_PAYMENT opens billing info. A step matching no case leaves
                    // the user on the dashboard.
                    SignUpUtils.setSignUpDealerInSharedPreferences(new DealerHandler(mcontext.getApplicationContext()).getActiveDealer(), mcontext.getApplicationContext());
                    switch (dashboard.getMotordealerWizardStep()) {
                        case DEALER_DATA:
                            navigateToNextActivity(SignUpSelectPlanActivity.class, false);
                            break;

                        case DEALER_PLAN:
                            getDealerPlans(dashboard);
                            break;

                        case DEALER_PAYMENT:
                            navigateToNextActivity(SignUpBillingInfoActivity.class, false);
                            break;
                    }


                } else {

                    // Highlights remaining and the autopublish flag are saved for other screens;
                    // autopublish is stored as the true_val or false_val string resource.
                    SharedPreferencesUtil.saveLongInSharedPreferences(mcontext.getApplicationContext(), "loggedDealerHighlightsRemaining", dashboard.getAvailableHighlight());

                    SharedPreferencesUtil.saveStringInSharedPreferences(mcontext.getApplicationContext(), "autopublish",
                            dashboard.isAutoPublish() ? getResources().getString(R.string.true_val) : getString(R.string.false_val));

                    // Each label reads count over slots, so 4 published of 10 slots shows "4/10".
                    publishedText.setText(dashboard.getNumberPublished()  + "/" +  dashboard.getMaxPublishSlots());
                    verifiedText.setText(dashboard.getNumberVerified() + "/" +  dashboard.getMaxVerifySlots());
                    highlightedText.setText(dashboard.getNumberHighlighted() + "/" + dashboard.getMaxHighlightSlots());

                    // Each move event animates the coloured arc chosen by its saved index from 0
                    // to the reply's percentage over TOTAL_SPIN_DURATION after 500 ms, and the
                    // listener updates the label as it goes.
                    publishedArcView.addEvent(new DecoEvent.Builder(dashboard.getPublishedPercentage())
                            .setIndex(publishedSeriesIndex)
                            .setDuration(TOTAL_SPIN_DURATION)
                            .setDelay(500)
                            .build());
                    verifiedArcView.addEvent(new DecoEvent.Builder(dashboard.getVerifiedPercentage())
                            .setIndex(verifiedSeriesIndex)
                            .setDuration(TOTAL_SPIN_DURATION)
                            .setDelay(500)
                            .build());
                    highlightedArcView.addEvent(new DecoEvent.Builder(dashboard.getHighlightedPercentage())
                            .setIndex(highlightedSeriesIndex)
                            .setDuration(TOTAL_SPIN_DURATION)
                            .setDelay(500)
                            .build());

                    // Status 1 shows no dialog; any other status shows one with getMessage's text,
                    // which a server message may replace below.
                    if (dashboard.getStatusId() != 1) {
                        // Defaults give a single Accept button that only closes the dialog,
                        // because the intent stays null.
                        Intent intent = null;
                        boolean showNegativeOption = false;
                        int positiveText = R.string.accept;
                        String message = getMessage(dashboard);

                        // For dealers who completed the wizard, a server status message replaces
                        // the local text. Its "action" picks the button: PAYMENT opens payment,
                        // and PLAN asks yes/no before plan selection; with no action only the
                        // text changes.
                        if(SignUpUtils.isMotordealerSourceAndWizardCompleted(dashboard.getDealerSource(),dashboard.getMotordealerWizardStep(),getContext())) {
                            if(dashboard.getStatusMsg() != null && dashboard.getStatusMsg().get("message") != null) {
                                message = dashboard.getStatusMsg().get("message");
                                if(DealerStatusMessageEnum.PAYMENT.name().equals(dashboard.getStatusMsg().get("action"))){
                                    positiveText = R.string.sign_up_payment_action;
                                    intent = new Intent(getContext(), SignUpPaymentActivity.class);
                                    intent.putExtra("started_in_config_page", true);
                                } else if (DealerStatusMessageEnum.PLAN.name().equals(dashboard.getStatusMsg().get("action"))){
                                    positiveText = R.string.yes;
                                    showNegativeOption = true;
                                    intent = new Intent(getContext(), SignUpSelectPlanActivity.class);
                                    // The flag is saved while the dialog is being built, before
                                    // the user answers.
                                    SharedPreferencesUtil.saveBooleanInSharedPreferences(mcontext, "dealer_plan_subscription_canceled", true);
                                }
                            }
                        }

                        // The dialog is created first so its buttons can be added with setButton;
                        // the negative button exists only for the PLAN action.
                        AlertDialog dialog = new AlertDialog.Builder(mcontext, R.style.AlertDialogStyle)
                                .setMessage(message)
                                .setOnDismissListener(
                                        new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                            }
                                        })
                                .create();

                            if(showNegativeOption) {
                                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // do nothing
                                            }
                                        });
                            }

                        // Copied to a final local so the click listener can capture it.
                        final Intent finalIntent = intent;
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(positiveText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // With no action set, the button just closes the dialog.
                                        if (finalIntent != null) {
                                            startActivity(finalIntent);
                                        }
                                    }
                        });

                        dialog.show();
                    }

                    // Statuses above 2 turn publishing off and lower ones turn it on; status 2,
                    // where getMessage warns of coming expiry, still allows publishing, and status
                    // 3, expired, does not.
                    if (dashboard.getStatusId() > 2) {
                        dealersApp.setCanPublish(false);
                    } else {
                        dealersApp.setCanPublish(true);
                    }

                }
            }
        }, uriAndBodyUser);
    }

    /**
     * Builds the Spanish status text for the dialog from the status id, days to the due date, the
     * due date and the owed amount.
     */
    private String getMessage(Dashboard dashboard) {
        StringBuilder message = new StringBuilder();

        // Without a due date the text uses 15 days and today's date.
        int numberOfDays = 15;
        String nextDueDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

        if(dashboard.getDueDate() != null) {
            // Whole days from today to the due date: a due date 10 days ahead gives 10, and a past
            // one gives a negative number.
            numberOfDays = Days.daysBetween(new LocalDate(new Date()), new LocalDate(dashboard.getDueDate())).getDays();
            nextDueDate = new SimpleDateFormat("dd-MM-yyyy").format(dashboard.getDueDate());
        }

        // Owed amount prefixed by the app currency; a null amount prints 0.
        String currency = DealersApp.getCurrency() + " "  + (dashboard.getOwedMoney() != null ? dashboard.getOwedMoney() : 0);
        String phone = DealersApp.getPhone();

        // 2 warns the account expires in numberOfDays, 3 says it expired and can't publish, 4
        // reminds the dealer to pay, 5 says it was suspended and its listings unpublished, 6 says
        // it was cancelled; any other id says the account is being set up.
        switch (dashboard.getStatusId()) {
            case 2:
                message.append("Tu cuenta caducará en " + numberOfDays  +
                        " días. Para seguir utilizando tu servicio debes realizar el pago antes de " +
                        "tu fecha de vencimiento el día " + nextDueDate + "." +
                        " El saldo pendiente es de " + currency);

                break;

            case 3:
                message.append("Sentimos informarte que tu cuenta ha caducado por falta de pago, en este " +
                        "momento no puedes crear nuevas publicaciones, aunque aún recibirás contactos de " +
                        "tus vehículos publicados. Para evitar la suspensión definitiva de tu cuenta " +
                        "debes realizar el pago antes de los próximos " + numberOfDays  + " días." +
                        " El saldo pendiente es de " + currency);

                break;

            case 4:
                message.append("Te recordamos que para evitar la suspensión definitiva de tu cuenta " +
                        "debes realizar el pago lo antes posible. " +
                        "El saldo pendiente es de " + currency);

                break;

            case 5:
                message.append("Sentimos informarte que tu cuenta ha sido suspendida por falta de pago, " +
                        "en este momento todas tus publicaciones han sido despublicadas. El saldo " +
                        "pendiente es de " + currency +". " +
                        "Para reactivarla comunícate con nosotros al teléfono " + phone);

                break;

            case 6:
                message.append("Sentimos informarte que tu cuenta ha sido cancelada por falta de pago." +
                        " Para mayor información comunícate con nosotros al teléfono " + phone);
                break;

            default:
                message.append("Tu cuenta está en proceso de configuración." +
                        " Para mayor información comunícate con nosotros al teléfono " + phone);
        }

        return message.toString();
    }

    /**
     * With isLogin the new activity starts a fresh task and this activity finishes, so back can't
     * return here; every call in this class passes false, which is a plain start.
     */
    private void navigateToNextActivity(Class nextActivity, boolean isLogin) {
        Intent intent = new Intent(mcontext.getApplicationContext(),nextActivity);
        if (isLogin) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Swaps content and progress bar so that exactly one of them is visible.
     */
    private void loading(boolean loading) {
        linearLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * The snackbar stays until Retry is tapped, which requests the data again and shows the
     * spinner until the reply.
     */
    private void retry(){
        Snackbar.make(
                snackbarPosition,
                R.string.network_error,
                Snackbar.LENGTH_INDEFINITE
        )
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDashboardData();
                        loading(true);
                    }
                })
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }
                })
                .show();
    }

    /**
     * Fetches the plan list; for the plan whose id equals the dashboard's plan id, it saves the
     * price and opens the payment type screen. The spinner shows during the request and hides
     * after any reply that isn't ignored.
     */
    private void getDealerPlans(final Dashboard dashboard) {
        loading(true);
        SignUpService signUpService = new SignUpService();
        signUpService.getDealerPlans(new Response.Listener<List<DealerPlan>>() {
            @Override
            public void onResponse(List<DealerPlan> dealerPlans) {
                // As for the dashboard's reply, a fragment that has left its activity can't
                // navigate, so the reply is ignored.
                if(!isAdded()) {
                    return;
                }
                // A null list offers an indefinite retry that calls this method again.
                if(dealerPlans == null) {
                    Snackbar.make(
                            snackbarPosition,
                            R.string.error_getting_data,
                            Snackbar.LENGTH_INDEFINITE
                    )
                            .setAction(R.string.retry, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDealerPlans(dashboard);
                                }
                            })
                            .show();
                } else {
                    // With no plan id or no matching plan, nothing is saved and no screen opens.
                    for (DealerPlan plan : dealerPlans) {
                        if(dashboard.getPlanId() != null  && dashboard.getPlanId().equals(plan.getId())) {
                            SharedPreferencesUtil.saveStringInSharedPreferences(mcontext.getApplicationContext(), "dealer_plan_selected_price", plan.getPrice());
                            navigateToNextActivity(SignUpPaymentTypeActivity.class, false);
                        }
                    }
                }

                loading(false);
            }
        }, mcontext.getApplicationContext());
    }
}
