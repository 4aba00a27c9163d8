/*
 * Shows a dealer's leads for a chosen date range and prospect type, and lets the user narrow both
 * or open the download and info dialogs. onCreate reads the dealer id, email and hash query string
 * from shared preferences, logs out when the hash is empty, wires the views, then calls getData.
 * getData sends the current filter fields to MotorLeadService and passes the result to
 * setComponentsVisibility, which picks one of three screen states and rebuilds the list adapter.
 * Each filter change, from either date picker or the spinner, updates its field and calls getData
 * again, so the start date, end date, prospect type and archived flag are the state that all
 * requests share.
 */
package com.daltelin.motordealer.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.FilterLeadArrayAdapter;
import com.daltelin.motordealer.adapters.LeadProspectsRecyclerViewAdapter;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.enums.ProspectTypeEnum;
import com.daltelin.motordealer.fragments.LeadDownloadDialogFragment;
import com.daltelin.motordealer.fragments.LeadInfoTypesDialogFragment;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.models.Lead;
import com.daltelin.motordealer.models.motorlead.LeadsGrouped;
import com.daltelin.motordealer.services.MotorLeadService;
import com.daltelin.motordealer.utils.DateUtil;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class LeadProspectsActivity extends BaseActivity{

    private final static String TAG = "LeadProspectsActivity";

    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    @BindView(R.id.btnCamera)
    protected ImageView toolbarRightBtn;

    @BindView(R.id.emptyLL)
    protected RelativeLayout emptyLL;

    @BindView(R.id.emptyDescriptionTV)
    protected TextView emptyDescriptionTV;

    @BindView(R.id.listLL)
    protected LinearLayout listLL;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.startDateRL)
    protected RelativeLayout startDateRL;
    @BindView(R.id.startDateTV)
    protected TextView startDateTV;

    @BindView(R.id.endDateRL)
    protected RelativeLayout endDateRL;
    @BindView(R.id.endDateTV)
    protected TextView endDateTV;

    @BindView(R.id.prospectTypefilterSpinner)
    protected Spinner prospectTypefilterSpinner;

    @BindView(R.id.filteredCountRL)
    protected RelativeLayout filteredCountRL;
    @BindView(R.id.filteredCountTV)
    protected TextView filteredCountTV;

    @BindView(R.id.downloadTV)
    protected TextView downloadTV;

    /**
     * The request window; both are set in initializeComponents and must be non-null before getData
     * runs, because getData calls getTime on them.
     */
    private Date startDateSelected;
    private Date endDateSelected;
    /**
     * Stays false in this activity; it is sent with each request and given to the list adapter.
     */
    private boolean isArchived = false;
    private ProspectTypeEnum prospectTypeEnumSelected = ProspectTypeEnum.ALL;

    /**
     * Used both to display the chosen dates and to parse the strings the picker listeners build,
     * so its pattern must match the day/month/year order they assemble.
     */
    public static final DateFormat DATE_FORMAT =
            new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Assigned in initializeComponents after the click listeners that pass them to the dialogs;
     * the click handlers read these fields only when clicked, so by then they are set.
     */
    private DatePickerDialog.OnDateSetListener startDateSetListener;
    private DatePickerDialog.OnDateSetListener endDateSetListener;

    private MotorLeadService motorLeadService;

    private Long dealerId;
    private String dealerEmail;
    private String leadHashQueryString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_prospects);
        ButterKnife.bind(this);

        motorLeadService = new MotorLeadService();

        // The hash read here is only checked for emptiness; getData reads the same preference
        // again for each request rather than using this field.
        dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(this, "loggedDealerId");
        dealerEmail = SharedPreferencesUtil.obtainStringFromSharedPreferences(this, "loggedUserEmail");
        leadHashQueryString = SharedPreferencesUtil.obtainStringFromSharedPreferences(this, "hash_query_string");

        // When the hash is empty this logs out, but onCreate still goes on to build the screen and
        // request data.
        validateIfLeadHashQueryStringIsSet();

        initializeToolbar();
        // Must run before getData: it sets startDateSelected and endDateSelected, which getData
        // dereferences.
        initializeComponents();

        getData();

        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Opens the dashboard instead of calling super, so back does not take the default
        // finishing path.
        startActivity(new Intent(getApplicationContext(), TabbedDashboardActivity.class));
    }

    private void getData(){
        // The result arrives in this listener; a null result is treated like an account with no
        // leads, with a toast and the no-leads state.
        motorLeadService.getLeadsBy(new Response.Listener<LeadsGrouped>() {
            @Override
            public void onResponse(LeadsGrouped leadsGrouped) {
               if (leadsGrouped != null){
                   // count is the number matching the current filters and totalCount the number
                   // overall; both go through intValue before being widened to long for the
                   // parameters.
                   setComponentsVisibility(leadsGrouped.getLeadsGrouped(), leadsGrouped.getCount().intValue(), leadsGrouped.getTotalCount().intValue());
               } else {
                   Toast.makeText(getApplicationContext(), getString(R.string.lead_error_getting_data), Toast.LENGTH_SHORT).show();
                   setComponentsVisibility(new ArrayList<Lead>(), 0L, 0L);
               }
            }

        }, dealerId, isArchived, prospectTypeEnumSelected, startDateSelected.getTime(), endDateSelected.getTime(), SharedPreferencesUtil.obtainStringFromSharedPreferences(this, "hash_query_string"));

    }

    /**
     * Chooses the screen state from the counts. No leads and a total of 0 shows the no-leads
     * message and hides the spinner and count, since there is nothing to filter. No leads with a
     * filtered count of 0 shows the filtered-empty message, hides download and leaves the spinner
     * so the user can change the filter. Anything else shows the list, spinner, count and
     * download. The progress bar is hidden and the count label updated in every case.
     */
    private void setComponentsVisibility(List<Lead> leads, long filteredLeadsCount, long totalLeadsCount) {
        progressBar.setVisibility(View.GONE);
        filteredCountTV.setText(getString(R.string.total)+ filteredLeadsCount);

        if (leads.isEmpty() && totalLeadsCount == 0){
            emptyDescriptionTV.setText(getString(R.string.leads_empty_description));
            emptyLL.setVisibility(View.VISIBLE);
            listLL.setVisibility(View.GONE);
            prospectTypefilterSpinner.setVisibility(View.GONE);
            filteredCountRL.setVisibility(View.GONE);
        } else if (leads.isEmpty() && filteredLeadsCount == 0) {
            // The adapter is replaced with the empty list so rows from the previous filter do not
            // stay behind the empty view.
            initRecyclerView(leads);

            emptyLL.setVisibility(View.VISIBLE);
            emptyDescriptionTV.setText(getString(R.string.leads_filtered_empty_description));
            emptyLL.setVisibility(View.VISIBLE);
            listLL.setVisibility(View.GONE);
            downloadTV.setVisibility(View.GONE);
        } else {
            initRecyclerView(leads);

            emptyLL.setVisibility(View.GONE);
            listLL.setVisibility(View.VISIBLE);
            downloadTV.setVisibility(View.VISIBLE);
            prospectTypefilterSpinner.setVisibility(View.VISIBLE);
            listLL.setVisibility(View.VISIBLE);
            filteredCountRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter and layout manager are made on every response rather than updating the
     * existing adapter.
     */
    private void initRecyclerView(List<Lead> leads) {
        LeadProspectsRecyclerViewAdapter leadsRecyclerViewAdapter = new LeadProspectsRecyclerViewAdapter(this, leads, isArchived);

        recyclerView.setClickable(true);
        recyclerView.setAdapter(leadsRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initializeComponents() {
        // The toolbar button bound to the camera id is used here as an info button that opens the
        // lead info types dialog.
        toolbarRightBtn.setVisibility(View.VISIBLE);
        toolbarRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.lead_info_icon_wraped));


        toolbarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeadInfoTypesDialogFragment leadsInfoTypesDialogFragment = new LeadInfoTypesDialogFragment();
                leadsInfoTypesDialogFragment.show(getSupportFragmentManager(), "leadInfoTypesDialogFragment");
            }
        });



        //DATE PICKERS
        endDateSelected = DateUtil.atEndOfDay(new Date());
        // Together with the end date set just above, the default window runs from the start of the
        // day 42 days (six weeks) earlier through the end of today, so today's leads are included.
        startDateSelected = DateUtil.atStartOfDay(DateUtil.addDays(endDateSelected, -42));

        startDateTV.setText(DATE_FORMAT.format(startDateSelected));
        endDateTV.setText(DATE_FORMAT.format(endDateSelected));


        startDateRL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The picker opens on the currently chosen start date.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDateSelected);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        LeadProspectsActivity.this,
                        android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                        startDateSetListener,
                        year, month, day);

                // The earliest selectable day is a millisecond timestamp stored as a string
                // resource; Long.parseLong throws NumberFormatException if it is not a plain
                // number.
                long minDate = Long.parseLong(getString(R.string.leads_release_date));
                dialog.getDatePicker().setMinDate(minDate);

                // Capping the start picker at the current end date keeps the start no later than
                // the end.
                dialog.getDatePicker().setMaxDate(endDateSelected.getTime());
                dialog.show();
            }
        });

        endDateRL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDateSelected);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        LeadProspectsActivity.this,
                        android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK,
                        endDateSetListener,
                        year, month, day);
                // Bounded below by the start date and above by now, so the end cannot precede the
                // start or lie in the future.
                dialog.getDatePicker().setMinDate(startDateSelected.getTime());
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });

        startDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {

                try {
                    // DatePicker months are zero-based, hence month+1; day 5 and month 0 give
                    // 05/01 followed by the year, which parses to midnight of that day, already
                    // the start of the day. On a ParseException the old date stays and no reload
                    // happens.
                    startDateSelected = DATE_FORMAT.parse(String.format("%02d", day)+"/"+String.format("%02d", month+1)+"/"+year);
                    startDateTV.setText(DATE_FORMAT.format(startDateSelected));

                    Log.d(TAG, "startDate: onDateSet: startDateSelected "+String.valueOf(startDateSelected) + " (timestamp: "+startDateSelected.getTime()+")");
                    getData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };

        endDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {

                try {
                    endDateSelected = DATE_FORMAT.parse(String.format("%02d", day)+"/"+String.format("%02d", month+1)+"/"+year);
                    // Moved to the end of the chosen day so leads from that whole day fall inside
                    // the range.
                    endDateSelected = DateUtil.atEndOfDay(endDateSelected);

                    endDateTV.setText(DATE_FORMAT.format(endDateSelected));

                    Log.d(TAG, "startDate: onDateSet: endDateSelected "+String.valueOf(endDateSelected) + " (timestamp: "+endDateSelected.getTime()+")");
                    getData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };

        ArrayAdapter<ProspectTypeEnum> prospectTypeAdapter;
        // By default every prospect type except FACEBOOK is offered, in enum declaration order;
        // when the stored userSelectedCountry equals the value checked below, the full list
        // including FACEBOOK is used instead.
        List<ProspectTypeEnum> prospectTypeFilters = new ArrayList<>(EnumSet.complementOf(EnumSet.of(ProspectTypeEnum.FACEBOOK)));
        if ("seminuevos.com".equals(SharedPreferencesUtil.obtainStringFromSharedPreferences(this, "userSelectedCountry"))){
            prospectTypeFilters = Arrays.asList(ProspectTypeEnum.values());
        }
        prospectTypeAdapter = new FilterLeadArrayAdapter(
                this, prospectTypeFilters);
        prospectTypefilterSpinner.setAdapter(prospectTypeAdapter);

        // The selection is set without animation before the listener is attached.
        prospectTypefilterSpinner.setSelection(0, false);
        prospectTypefilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is told the new selection as well, and each pick triggers a fresh
                // request with the updated type.
                prospectTypeEnumSelected = (ProspectTypeEnum) parent.getItemAtPosition(position);
                Log.d(TAG, "prospectTypefilterSpinner: onItemSelected: "+String.valueOf(prospectTypeEnumSelected));
                ((FilterLeadArrayAdapter) prospectTypeAdapter).setSelected(prospectTypeEnumSelected);
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        downloadTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current range and type, so the download covers the same
                // filters the list shows.
                LeadDownloadDialogFragment leadDownloadDialogFragment = LeadDownloadDialogFragment.newInstance(dealerId, dealerEmail, startDateSelected, endDateSelected, prospectTypeEnumSelected);
                leadDownloadDialogFragment.show(getSupportFragmentManager(), "LeadDownloadDialogFragment");
            }
        });
    }

    private void validateIfLeadHashQueryStringIsSet() {
        // An empty stored hash query string logs the dealer out through DealerHandler.
        if (leadHashQueryString.length() == 0){
            DealerHandler dealerHandler = new DealerHandler(this);
            dealerHandler.logOut();
        }
    }
}
