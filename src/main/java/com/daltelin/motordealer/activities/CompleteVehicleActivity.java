/*
 * Loads one vehicle through VehicleHandler, fills the form from it, and only then fetches the
 * brand and model list and the catalogues for the vehicle's type, which build the spinner rows and
 * bubble sections when they arrive. The handler's VehicleDetail is the one shared state. Spinners
 * and pickers write into it as soon as something is chosen, and readForm copies the text fields
 * into it before a save or a back check. savedCopy is the snapshot that hasChanges compares
 * against. Verify, republish and highlight call the handler directly and update status, verified
 * and mustReload, which leave turns into the result sent back. Every network failure goes through
 * one indefinite retry snackbar.
 */
package com.daltelin.motordealer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteAdapter;
import com.daltelin.motordealer.adapters.ContainerAutoCompleteTextView;
import com.daltelin.motordealer.adapters.SpinnerCatalogAdapter;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.handler.CatalogHandler;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.handler.VehicleHandler;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.Attribute;
import com.daltelin.motordealer.models.Catalog;
import com.daltelin.motordealer.models.GenericObjectModelWithName;
import com.daltelin.motordealer.models.GenericObjectWithValue;
import com.daltelin.motordealer.models.Photo;
import com.daltelin.motordealer.models.VehicleDetail;
import com.daltelin.motordealer.models.VehicleType;
import com.daltelin.motordealer.services.UriService;
import com.daltelin.motordealer.services.VehicleService;
import com.daltelin.motordealer.utils.BubbleView;
import com.daltelin.motordealer.utils.Constants;
import com.daltelin.motordealer.utils.FlowLayoutPT;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.motordealer.utils.ValidateEditText;
import com.daltelin.motordealer.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Edit screen of one published, unpublished or pending vehicle ("vehicle_id"). It shows and edits
 * the wizard's fields plus the type's catalogues, photos and description, saves with
 * VehicleHandler.push, and offers verify, unpublish, republish and highlight by status. A caller
 * that asked for a result gets Constants.MUST_RELOAD when something changed on the server.
 */
public class CompleteVehicleActivity extends BaseActivity {

    /**
     * Request code for PhotoGalleryActivity. onActivityResult uses it to tell the gallery's answer
     * apart from the bubble picker's.
     */
    private static final int REQUEST_PHOTOS = 1;
    /**
     * Request code for BubbleActivity. Its answer carries a whole Attribute that replaces the
     * handler's one.
     */
    private static final int REQUEST_BUBBLES = 2;

    /**
     * Catalogues shown as spinners in containerTL, with the vehicle attribute type that
     * VehicleHandler.push reads for each.
     */
    private static final String[] ROW_CATALOGS = {CatalogHandler.FUEL, CatalogHandler.TRANSMISSION,
            CatalogHandler.STEERING, CatalogHandler.DRIVE, CatalogHandler.COLOR, CatalogHandler.INTERIOR,
            CatalogHandler.WINDOW, CatalogHandler.HEATING, CatalogHandler.LAST_DIGIT, CatalogHandler.PROVINCE};
    /**
     * Read by index together with ROW_CATALOGS and ROW_LABELS. Entry i of all three arrays
     * describes the same row: index 8, for example, pairs the LAST_DIGIT catalogue with the
     * LAST_DIGIT attribute and its label. Adding a row therefore needs an entry at the same
     * position in all three arrays.
     */
    private static final String[] ROW_ATTRIBUTES = {VehicleHandler.FUEL, VehicleHandler.TRANSMISSION,
            VehicleHandler.STEERING, VehicleHandler.DRIVE, VehicleHandler.COLOR, VehicleHandler.INTERIOR,
            VehicleHandler.WINDOW, VehicleHandler.HEATING_SYSTEM, VehicleHandler.LAST_DIGIT, VehicleHandler.PROVINCE};
    /**
     * String resources for the row labels, in the same order as ROW_CATALOGS.
     */
    private static final int[] ROW_LABELS = {R.string.complete_vehicle_fuel, R.string.complete_vehicle_transmission,
            R.string.complete_vehicle_steering, R.string.complete_vehicle_drive, R.string.complete_vehicle_color,
            R.string.complete_vehicle_interior, R.string.complete_vehicle_window, R.string.complete_vehicle_heating,
            R.string.complete_vehicle_last_digit, R.string.complete_vehicle_province};

    /**
     * Attribute types picked in BubbleActivity, each with its catalogue, in the order of the
     * equipment, extras and special types sections.
     */
    private static final String[] BUBBLE_ATTRIBUTES = {VehicleHandler.EQUIPMENT, VehicleHandler.EXTRA, VehicleHandler.SPECIAL_TYPES};
    /**
     * Same order as BUBBLE_ATTRIBUTES, and as the LinearLayout and FlowLayoutPT arrays that
     * showCatalogs and showBubbles build. Index 0 is equipment, 1 is extras and 2 is special types
     * in all four.
     */
    private static final String[] BUBBLE_CATALOGS = {CatalogHandler.EXTRAS, CatalogHandler.SPECIAL_EXTRAS, CatalogHandler.SPECIAL_TYPES};

    @BindView(R.id.verifyCV)
    CardView verifyCV;
    @BindView(R.id.unpublishCV)
    CardView unpublishCV;
    @BindView(R.id.publishCV)
    CardView publishCV;
    @BindView(R.id.outstandSW)
    Switch outstandSW;
    @BindView(R.id.brandModelACTV)
    ContainerAutoCompleteTextView brandModelACTV;
    @BindView(R.id.brandModelCV)
    CardView brandModelCV;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.brandModelPB)
    ProgressBar brandModelPB;
    @BindView(R.id.payPlanPB)
    ProgressBar payPlanPB;
    @BindView(R.id.milleageTypePB)
    ProgressBar milleageTypePB;
    @BindView(R.id.contentPB)
    ProgressBar contentPB;
    @BindView(R.id.brandModelIconIV)
    ImageView brandModelIconIV;
    @BindView(R.id.backIconIV)
    ImageView backIconIV;
    @BindView(R.id.brandModelOptionRL)
    RelativeLayout brandModelOptionRL;
    @BindView(R.id.payPlanSP)
    Spinner payPlanSP;
    @BindView(R.id.milleageTypeSP)
    Spinner milleageTypeSP;
    @BindView(R.id.secondExtraRowPayTR)
    TableRow secondExtraRowPayTR;
    @BindView(R.id.firstExtraRowPayTR)
    TableRow firstExtraRowPayTR;
    @BindView(R.id.yearET)
    EditText yearET;
    @BindView(R.id.mileageET)
    EditText mileageET;
    @BindView(R.id.numberPlateTR)
    TableRow numberPlateTR;
    @BindView(R.id.numberPlateET)
    EditText numberPlateET;
    @BindView(R.id.priceET)
    EditText priceET;
    @BindView(R.id.discountCV)
    CardView discountCV;
    @BindView(R.id.discountSW)
    Switch discountSW;
    @BindView(R.id.discountLL)
    LinearLayout discountLL;
    @BindView(R.id.priceWithDiscountET)
    EditText priceWithDiscountET;
    @BindView(R.id.percentageOfDiscountTV)
    TextView percentageOfDiscountTV;
    @BindView(R.id.minFirstPayET)
    EditText minFirstPayET;
    @BindView(R.id.minPayET)
    EditText minPayET;
    @BindView(R.id.payCounts)
    EditText payCounts;
    @BindView(R.id.cylET)
    EditText cylET;
    @BindView(R.id.descriptionET)
    EditText descriptionET;
    @BindView(R.id.currencySP)
    Spinner currencySP;
    @BindView(R.id.dealerTypeSP)
    Spinner dealerTypeSP;
    @BindView(R.id.equipmentFL)
    FlowLayoutPT equipmentFL;
    @BindView(R.id.extrasFL)
    FlowLayoutPT extrasFL;
    @BindView(R.id.specialTypesFL)
    FlowLayoutPT specialTypesFL;
    @BindView(R.id.equipmentLL)
    LinearLayout equipmentLL;
    @BindView(R.id.extrasLL)
    LinearLayout extrasLL;
    @BindView(R.id.specialTypesLL)
    LinearLayout specialTypesLL;
    @BindView(R.id.remenberCTV)
    AppCompatCheckedTextView remenberCTV;
    @BindView(R.id.remenberBT)
    Button remenberBT;
    @BindView(R.id.remenberCL)
    LinearLayout remenberCL;
    @BindView(R.id.photoIV)
    SimpleDraweeView photoIV;
    @BindView(R.id.content)
    View contentV;
    @BindView(R.id.minFirstPayTIL)
    View minFirstPayTIL;
    @BindView(R.id.verifyTV)
    TextView verifyTV;
    @BindView(R.id.verifyIV)
    ImageView verifyIV;
    @BindView(R.id.unpublishIV)
    ImageView unpublishIV;
    @BindView(R.id.unpublishTV)
    TextView unpublishTV;
    @BindView(R.id.publishIV)
    ImageView publishIV;
    @BindView(R.id.publishTV)
    TextView publishTV;
    @BindView(R.id.saveFAB)
    FloatingActionButton saveFAB;
    @BindView(R.id.mainCL)
    CoordinatorLayout mainCL;
    @BindView(R.id.containerTL)
    TableLayout containerTL;
    @BindView(R.id.ccTR)
    TableRow ccTR;
    @BindView(R.id.outstandTV)
    TextView outstandTV;
    @BindView(com.google.android.material.R.id.container)
    LinearLayout mFabExpandLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.versionET)
    EditText versionET;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.equipmentTV)
    TextView equipmentTV;
    @BindView(R.id.specialTypesTV)
    TextView specialTypesTV;
    @BindView(R.id.extrasTV)
    TextView extrasTV;
    @BindView(R.id.subtypePB)
    ProgressBar subtypePB;
    @BindView(R.id.subtypeSP)
    Spinner subtypeSP;

    /**
     * Owns the VehicleDetail being edited. Every read and write of attributes in this screen goes
     * through it.
     */
    private VehicleHandler vehicleHandler;
    private CatalogHandler catalogHandler;
    private VehicleService vehicleService;
    private UriService uriService;
    /**
     * Starts empty. The brand list with models from requestData fills it.
     */
    private ContainerAutoCompleteAdapter brandModelAdapter;
    /**
     * Built without a catalogue. loadSubtypes fills it again for each model.
     */
    private SpinnerCatalogAdapter subtypeAdapter;
    /**
     * Read from the "vehicle_id" extra, or 0 when the extra is missing. It is sent on to the
     * gallery and to the unpublish screen.
     */
    private long vehicleId;
    /**
     * The vehicle as loaded or last saved; back compares the form against it.
     */
    private VehicleDetail savedCopy;
    /**
     * In gallery order, and entry 0 is the photo shown on this screen. A non-empty list returned
     * by the gallery replaces it as a whole.
     */
    private ArrayList<Photo> photos;
    /**
     * Taken from the loaded vehicle, then changed by republish or by a status that the gallery
     * returns. It decides which status controls are visible.
     */
    private int status;
    /**
     * Once true, tapping verify does nothing.
     */
    private boolean verified;
    /**
     * Set by every change the server took (save, photos, verify, republish, highlight).
     */
    private boolean mustReload;
    /**
     * Set when the brands arrive, so that a retry of requestData does not ask for them again.
     */
    private boolean isDownloadBrand;
    /**
     * Set when the catalogues arrive. Besides sparing retries, it keeps showCatalogs from running
     * twice, which would add every catalogue row to containerTL a second time.
     */
    private boolean isDownloadCatalog;
    /**
     * True while the retry snackbar is on screen. It makes showRetry show only one at a time.
     */
    private boolean snackBarVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_vehicle);
        // Binding has to come before any use of the annotated view fields below.
        ButterKnife.bind(this);
        initializeToolbar();
        setTitle(R.string.complete_vehicle_title);

        GoogleAnalyticsPusher.trackerPageView(handler, getClass().getSimpleName());

        // The same id is used for the load and for every later server call.
        vehicleId = getIntent().getLongExtra("vehicle_id", 0L);
        vehicleHandler = new VehicleHandler(this);
        catalogHandler = new CatalogHandler(getApplicationContext());
        vehicleService = new VehicleService();
        uriService = new UriService();

        // Adapters and listeners have to exist before loadVehicle's callback fills them;
        // showVehicle, for example, calls loadSubtypes, which uses subtypeAdapter.
        initializeComponents();
        loadVehicle();
    }

    /**
     * Unsaved edits are confirmed before leaving.
     */
    @Override
    public void onBackPressed() {
        // A null savedCopy means the vehicle never loaded, so there is nothing to lose. hasChanges
        // runs readForm, which writes the form into the vehicle even if the user then chooses to
        // stay.
        if (savedCopy == null || !hasChanges()) {
            leave();
            return;
        }
        // "No" only closes the dialog, so the user stays on the form with the edits kept.
        new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(R.string.complete_vehicle_unsaved_changes)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        leave();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Opened at the end of the wizard, whose task was cleared, back opens the listing instead.
     */
    private void leave() {
        // Both extras are read with false as default. The listing opens only when "dont_return" is
        // true and "finish" is false; in every other case the activity just reports its result and
        // closes.
        if (getIntent().getBooleanExtra("dont_return", false) && !getIntent().getBooleanExtra("finish", false)) {
            startActivity(new Intent(getApplicationContext(), ListingActivity.class));
        } else if (getCallingActivity() != null) {
            Intent result = new Intent();
            // Status and type id travel only when something changed on the server, so the caller
            // knows what to reload.
            if (mustReload) {
                result.putExtra("status", status);
                result.putExtra("type_id_long", vehicleHandler.getVehicle().getType_id());
            }
            setResult(mustReload ? Constants.MUST_RELOAD : Constants.DONT_RELOAD, result);
        }
        // Reached on every path, so leaving always closes this screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty answer leaves photos, status and attributes as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PHOTOS) {
            ArrayList<Photo> newPhotos = data.getParcelableArrayListExtra("new_profile_image");
            // An empty list means the gallery had nothing uploaded to report.
            if (newPhotos != null && !newPhotos.isEmpty()) {
                photos = newPhotos;
                // The current status is the default, so a missing extra keeps it.
                status = data.getIntExtra("status", status);
                mustReload = true;
                showMainPhoto();
            }
        } else if (requestCode == REQUEST_BUBBLES) {
            // The picker sends back the whole attribute. It replaces the handler's one, and the
            // bubbles are then drawn again from it.
            Attribute attribute = data.getParcelableExtra("Attribute_type");
            if (attribute != null) {
                vehicleHandler.setAttribute(attribute);
                showBubbles();
            }
        }
    }

    private void initializeComponents() {
        // Stays hidden until showVehicle has filled the fields.
        contentV.setVisibility(View.GONE);
        // The currency follows the catalogue, as in the wizard, but is not edited here.
        currencySP.setEnabled(false);

        // The list is empty until requestData delivers the brands.
        brandModelAdapter = new ContainerAutoCompleteAdapter(getApplicationContext(), R.layout.activity_complete_vehicle, R.layout.row_autocomplete, new ArrayList<GenericObjectModelWithName>());
        brandModelAdapter.setFailFindExtraText(getString(R.string.model));
        brandModelAdapter.setFailFindArticle("el");
        brandModelAdapter.setMailToSugestion(false);
        brandModelAdapter.setHasRightIcon(true);
        brandModelACTV.setAdapter(brandModelAdapter);
        brandModelACTV.setClearImageVIew(brandModelIconIV);
        brandModelACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each entry is a brand whose child list holds the model that was picked.
                GenericObjectModelWithName brand = (GenericObjectModelWithName) parent.getItemAtPosition(position);
                // Negative ids are the "not found" entries.
                if (brand.getId() < 0 || brand.getChildList() == null || brand.getChildList().isEmpty()) {
                    return;
                }
                // Only the first child is taken as the model.
                GenericObjectModelWithName model = brand.getChildList().get(0);
                // The labels are taken from the vehicle's existing attributes, so only the values
                // change.
                vehicleHandler.setAttribute(new Attribute(VehicleHandler.BRAND, vehicleHandler.getAttributeByName(VehicleHandler.BRAND).getLabel(), new GenericObjectWithValue(brand.getId(), brand.getName())));
                vehicleHandler.setAttribute(new Attribute(VehicleHandler.MODEL, vehicleHandler.getAttributeByName(VehicleHandler.MODEL).getLabel(), new GenericObjectWithValue(model.getId(), model.getName())));
                // The subtypes belong to the model, so the old one is dropped and the list reloaded.
                vehicleHandler.setAttribute(new Attribute(VehicleHandler.SUBTYPE, vehicleHandler.getAttributeByName(VehicleHandler.SUBTYPE).getLabel(), (GenericObjectWithValue) null));
                // Clearing the adapter before the reload keeps subtypes of the previous model from
                // being picked while the new list loads.
                subtypeAdapter.cleanData();
                subtypeAdapter.notifyDataSetChanged();
                loadSubtypes();
                // Moving focus away makes the focus listener below reset the text to the brand and
                // model just stored, for example "A - B".
                yearET.requestFocus();
            }
        });
        brandModelACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The back icon shows only while the field is being typed in.
                backIconIV.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                // Text not picked from the list goes back to the vehicle's brand and model.
                if (!hasFocus) {
                    brandModelACTV.setText(getBrandModelText());
                    brandModelACTV.setError(null);
                }
            }
        });
        backIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking focus to the year fires the focus listener, which puts the stored brand
                // and model back in the field.
                yearET.requestFocus();
                hideKeyboard(CompleteVehicleActivity.this);
            }
        });

        subtypeAdapter = new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, null);
        subtypeSP.setAdapter(subtypeAdapter);
        subtypeSP.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Goes through setAttributeValue, so picking the empty entry clears the subtype.
                setAttributeValue(VehicleHandler.SUBTYPE, subtypeAdapter.getItem(position));
            }
        });

        // The switch only shows or hides the discount fields. readForm and validate read the
        // switch state to decide which price field counts.
        discountSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewUtils.setVisibility(discountLL, isChecked);
            }
        });
        // One watcher serves both price fields, so a change in either one recomputes the
        // percentage.
        TextWatcher discountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDiscountPercentage();
            }
        };
        priceET.addTextChangedListener(discountWatcher);
        priceWithDiscountET.addTextChangedListener(discountWatcher);

        // The reminder is hidden once the "remember_complete" preference is true.
        remenberCL.setVisibility(SharedPreferencesUtil.obtainBooleanFromSharedPreferences(this, "remember_complete") ? View.GONE : View.VISIBLE);
        remenberCTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remenberCTV.toggle();
            }
        });
        remenberBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means "don't remind me again".
                if (remenberCTV.isChecked()) {
                    // Unchecked, the reminder is only hidden for this visit and comes back next
                    // time.
                    SharedPreferencesUtil.saveBooleanInSharedPreferences(getApplicationContext(), "remember_complete", true);
                }
                remenberCL.setVisibility(View.GONE);
            }
        });

        photoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery gets the id, the status and the current photos. Its answer comes
                // back under REQUEST_PHOTOS.
                Intent intent = new Intent(getApplicationContext(), PhotoGalleryActivity.class);
                intent.putExtra("previous_page", Constants.COMPLETE_ACTIVITY);
                intent.putExtra("vehicle_id", vehicleId);
                intent.putExtra("status", status);
                intent.putParcelableArrayListExtra("uri_photo", photos);
                startActivityForResult(intent, REQUEST_PHOTOS);
            }
        });

        verifyCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already verified vehicle makes no request.
                if (!verified) {
                    vehicleHandler.verified(new HandlerCallback.listener() {
                        @Override
                        public void onResponse(int result) {
                            if (result == HandlerCallback.OK) {
                                verified = true;
                                mustReload = true;
                                showStatusControls();
                                Toast.makeText(getApplicationContext(), R.string.verified_successfully, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        unpublishCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result, so unpublishing there changes neither status nor
                // mustReload here.
                Intent intent = new Intent(getApplicationContext(), UnpublishOptionsActivity.class);
                intent.putExtra("vehicle_id", vehicleId);
                // The PRICE attribute keeps the number as its id. With a discount that number is
                // the discounted price. A missing price is sent as 0.
                Long price = getAttributeId(VehicleHandler.PRICE);
                intent.putExtra("price", price == null ? 0L : price);
                startActivity(intent);
            }
        });
        publishCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the status becomes PUBLISHED, so showStatusControls swaps the publish
                // card for the verify and unpublish cards and the highlight switch.
                vehicleHandler.republished(new HandlerCallback.listener() {
                    @Override
                    public void onResponse(int result) {
                        if (result == HandlerCallback.OK) {
                            status = VehicleDetail.PUBLISHED;
                            mustReload = true;
                            showStatusControls();
                            Toast.makeText(getApplicationContext(), R.string.complete_vehicle_republished, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.republish_error_text, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        saveFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the vehicle has loaded, or with an invalid form, sends nothing.
                if (savedCopy != null && validate()) {
                    save();
                }
            }
        });
    }

    private void loadVehicle() {
        contentPB.setVisibility(View.VISIBLE);
        // On OK the handler holds the vehicle. showVehicle runs first, then requestData, which
        // needs the vehicle's type.
        vehicleHandler.getVehicle(vehicleId, new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                if (result == HandlerCallback.OK) {
                    showVehicle();
                    requestData();
                } else {
                    contentPB.setVisibility(View.GONE);
                    // The retry loads the whole vehicle again, not just the lists.
                    showRetry(new Runnable() {
                        @Override
                        public void run() {
                            loadVehicle();
                        }
                    });
                }
            }
        });
    }

    /**
     * Brands and catalogues of the vehicle's type; a retry asks only for what has not arrived.
     */
    private void requestData() {
        // Only the type id is filled in; getType is turned into a Long, and the other two fields
        // are null.
        VehicleType type = new VehicleType(Long.valueOf(vehicleHandler.getVehicle().getType()), null, null);
        if (!isDownloadBrand) {
            brandModelPB.setVisibility(View.VISIBLE);
            brandModelIconIV.setVisibility(View.GONE);
            // A null list is the failure case. It shows the retry and leaves isDownloadBrand
            // false, so the retry asks again.
            vehicleService.getBrandWithModel(new Response.Listener<ArrayList<GenericObjectModelWithName>>() {
                @Override
                public void onResponse(ArrayList<GenericObjectModelWithName> brands) {
                    brandModelPB.setVisibility(View.GONE);
                    brandModelIconIV.setVisibility(View.VISIBLE);
                    if (brands == null) {
                        showRetry(retryRequestData());
                    } else {
                        isDownloadBrand = true;
                        brandModelAdapter.setDataList(brands);
                    }
                }
            }, uriService, getApplicationContext(), type);
        }
        if (!isDownloadCatalog) {
            payPlanPB.setVisibility(View.VISIBLE);
            milleageTypePB.setVisibility(View.VISIBLE);
            // A result that is neither FAIL nor OK changes nothing on screen.
            catalogHandler.pullCatalog(new HandlerCallback.listener() {
                @Override
                public void onResponse(int result) {
                    if (result == HandlerCallback.FAIL) {
                        showRetry(retryRequestData());
                    } else if (result == HandlerCallback.OK && !isDownloadCatalog) {
                        isDownloadCatalog = true;
                        showCatalogs();
                    }
                }
            }, type);
        }
    }

    private Runnable retryRequestData() {
        return new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        };
    }

    private void showRetry(final Runnable retry) {
        // While a snackbar is shown, a later failure shows nothing, and its retry is not kept.
        // Only the first failure's runnable runs from the action.
        if (snackBarVisible) {
            return;
        }
        snackBarVisible = true;
        Snackbar.make(mainCL, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        retry.run();
                    }
                }).addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Runs on every dismissal, including after the action was tapped, so the next
                // failure can show again.
                snackBarVisible = false;
            }
        }).show();
    }

    private void showVehicle() {
        VehicleDetail vehicle = vehicleHandler.getVehicle();
        // The snapshot is taken before the form is filled and before any listener writes into the
        // vehicle.
        keepSavedCopy();
        status = vehicle.getStatus();
        verified = vehicle.isVerified();
        // With no photo objects the list is empty. Otherwise it is a new list built from
        // getPhotosToRenderInGallery.
        photos = vehicle.getPhotoObjects() == null ? new ArrayList<Photo>() : new ArrayList<>(vehicle.getPhotosToRenderInGallery());

        brandModelACTV.setText(getBrandModelText());
        yearET.setText(getAttributeText(VehicleHandler.YEAR));
        mileageET.setText(getAttributeText(VehicleHandler.MILEAGE));
        cylET.setText(getAttributeText(VehicleHandler.CC));
        versionET.setText(vehicle.getVersion());
        descriptionET.setText(vehicle.getDescription());
        // The plate is edited only where the vehicle has one.
        boolean hasPlate = vehicle.getNumber_plate() != null && !vehicle.getNumber_plate().isEmpty();
        ViewUtils.setVisibility(numberPlateTR, hasPlate);
        // The text is set even when the row is hidden. readForm writes it back only for a visible
        // row.
        numberPlateET.setText(vehicle.getNumber_plate());
        // With a discount the PRICE attribute holds the discounted price and priceOriginal the
        // price before it.
        discountSW.setChecked(vehicle.isDealerDiscountActivated());
        ViewUtils.setVisibility(discountLL, vehicle.isDealerDiscountActivated());
        if (vehicle.isDealerDiscountActivated()) {
            priceET.setText(String.valueOf(vehicle.getPriceOriginal()));
            priceWithDiscountET.setText(getAttributeText(VehicleHandler.PRICE));
        } else {
            priceET.setText(getAttributeText(VehicleHandler.PRICE));
        }
        // The payment fields always show a number, for example "0.0" for an advance of zero.
        minFirstPayET.setText(String.valueOf(vehicle.getAdvance()));
        minPayET.setText(String.valueOf(vehicle.getQuota()));
        payCounts.setText(String.valueOf(vehicle.getNumber_quota()));

        // These steps read the vehicle and status that were just set, and loadSubtypes needs the
        // model attribute to be filled.
        showMainPhoto();
        showStatusControls();
        showHighlight();
        loadDealerType();
        loadSubtypes();

        contentPB.setVisibility(View.GONE);
        contentV.setVisibility(View.VISIBLE);
    }

    /**
     * getCopy leaves the version out, but equals compares it.
     */
    private void keepSavedCopy() {
        savedCopy = vehicleHandler.getVehicle().getCopy();
        savedCopy.setVersion(vehicleHandler.getVehicle().getVersion());
    }

    private void showMainPhoto() {
        // With no photos the view keeps whatever image it had.
        if (!photos.isEmpty()) {
            Photo main = photos.get(0);
            // The photo's name is used when present, otherwise its uri path.
            photoIV.setImageURI(Uri.parse(main.getName() != null ? main.getName() : main.getUriPath()));
        }
    }

    /**
     * Published vehicles can be verified, unpublished and highlighted; unpublished ones can be
     * published again; pending ones wait for review.
     */
    private void showStatusControls() {
        // Only PUBLISHED and UNPUBLISHED show anything; any other status hides all three cards and
        // the highlight switch.
        boolean published = status == VehicleDetail.PUBLISHED;
        ViewUtils.setVisibility(verifyCV, published);
        ViewUtils.setVisibility(unpublishCV, published);
        ViewUtils.setVisibility(publishCV, status == VehicleDetail.UNPUBLISHED);
        ViewUtils.setVisibility(outstandSW, published);
        ViewUtils.setVisibility(outstandTV, published);
        verifyIV.setImageResource(verified ? R.drawable.verify_green : R.drawable.verify_gray);
        verifyTV.setText(verified ? R.string.default_verified_state : R.string.verify);
    }

    /**
     * Sets the switch from the plan without running its listener, which would send a toggle.
     */
    private void showHighlight() {
        outstandSW.setOnCheckedChangeListener(null);
        // The switch is on exactly when the vehicle's plan is GOLD.
        outstandSW.setChecked(VehicleDetail.GOLD.equals(vehicleHandler.getVehicle().getPlan()));
        outstandSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleHighlight();
            }
        });
    }

    private void toggleHighlight() {
        // Disabled until the answer arrives, so a second toggle cannot be sent meanwhile.
        outstandSW.setEnabled(false);
        vehicleHandler.togglehighlighted(new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                outstandSW.setEnabled(true);
                if (result == HandlerCallback.OK) {
                    mustReload = true;
                    // The remaining count is read from preferences after the toggle succeeds. It
                    // decides between a snackbar with the number and a toast saying none are left.
                    long remaining = SharedPreferencesUtil.obtainLongFromSharedPreferences(getApplicationContext(), "loggedDealerHighlightsRemaining");
                    if (remaining > 0) {
                        // For example, a stored count of 3 is put into the "remaining" message as
                        // 3.
                        Snackbar.make(mainCL, String.format(getString(R.string.highlighted_msg_remaining_multiple), remaining), Snackbar.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.highlighted_msg_remaining_none, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The handler switched the plan before asking; a refusal or a failure switches it back.
                VehicleDetail vehicle = vehicleHandler.getVehicle();
                // GOLD becomes STANDARD and any other plan becomes GOLD. showHighlight then shows
                // it without running the listener again.
                vehicle.setPlan(VehicleDetail.GOLD.equals(vehicle.getPlan()) ? VehicleDetail.STANDARD : VehicleDetail.GOLD);
                showHighlight();
                // EMPTY shows the "none remaining" message; any other failure shows the generic
                // retry message.
                Toast.makeText(getApplicationContext(), result == HandlerCallback.EMPTY ? R.string.highlighted_msg_remaining_none : R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * New and used as the wizard offers them; a new vehicle has no mileage.
     */
    private void loadDealerType() {
        // The options are display strings, so the current section is found by comparing text, not
        // by id.
        final String[] options = new DealerHandler(getApplicationContext()).getDealerTypeOptions();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dealerTypeSP.setAdapter(adapter);
        Long adSection = vehicleHandler.getAdSection();
        // A null section counts as used.
        String current = getString(adSection != null && adSection == Constants.AD_SECTION_NEW ? R.string.new_type : R.string.used_type);
        // There is no break, so if two options had the same text the last one would be selected.
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(current)) {
                dealerTypeSP.setSelection(i);
            }
        }
        // Android reports the initial selection once the spinner is laid out, so this listener
        // also runs for the loaded section. For a new vehicle it sets mileage to 0 and locks the
        // field.
        dealerTypeSP.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean isNew = options[position].equals(getString(R.string.new_type));
                if (isNew) {
                    // Validate accepts a mileage below 1 only in the new section, which is what
                    // this forced 0 relies on.
                    mileageET.setText("0");
                }
                mileageET.setEnabled(!isNew);
                mileageET.setInputType(isNew ? InputType.TYPE_NULL : InputType.TYPE_CLASS_NUMBER);
                // The section is stored in the handler right away, not in readForm.
                vehicleHandler.setAdSection(isNew ? Constants.AD_SECTION_NEW : Constants.AD_SECTION_USED);
            }
        });
    }

    private void loadSubtypes() {
        Long modelId = getAttributeId(VehicleHandler.MODEL);
        // With no model there is nothing to ask for, and the subtype spinner stays as it is.
        if (modelId == null) {
            return;
        }
        subtypePB.setVisibility(View.VISIBLE);
        // Subtypes are asked for by model id and vehicle type. A null list means failure and shows
        // a retry of this request only.
        vehicleService.getSubtypeByModel(new Response.Listener<ArrayList<GenericObjectWithValue>>() {
            @Override
            public void onResponse(ArrayList<GenericObjectWithValue> subtypes) {
                subtypePB.setVisibility(View.GONE);
                if (subtypes == null) {
                    showRetry(new Runnable() {
                        @Override
                        public void run() {
                            loadSubtypes();
                        }
                    });
                    return;
                }
                subtypeAdapter.updateCtalog(new Catalog(CatalogHandler.SUBTYPE, subtypes));
                subtypeAdapter.notifyDataSetChanged();
                // The stored subtype is picked again by id. If it is not in the new list, the
                // spinner keeps its current position and its listener stores that entry instead.
                selectById(subtypeSP, getAttributeId(VehicleHandler.SUBTYPE));
            }
        }, uriService, getApplicationContext(), modelId, vehicleHandler.getVehicle().getType());
    }

    private void showCatalogs() {
        final VehicleDetail vehicle = vehicleHandler.getVehicle();
        payPlanPB.setVisibility(View.GONE);
        milleageTypePB.setVisibility(View.GONE);

        // Each spinner gets its adapter and preselected value before its listener, and the
        // listeners write the vehicle's fields directly.
        setCatalog(milleageTypeSP, catalogHandler.getCatalogByName(CatalogHandler.MILEAGE), vehicle.getMileage_type_id());
        milleageTypeSP.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vehicle.setMileage_type_id(((GenericObjectWithValue) parent.getItemAtPosition(position)).getId());
            }
        });
        setCatalog(currencySP, catalogHandler.getCatalogByName(CatalogHandler.CURRENCY), vehicle.getCurrency_id());
        currencySP.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vehicle.setCurrency_id(((GenericObjectWithValue) parent.getItemAtPosition(position)).getId());
            }
        });
        // The payment plan is the vehicle's "negotiable"; saving and finance plans add the payment fields.
        setCatalog(payPlanSP, catalogHandler.getCatalogByName(CatalogHandler.PLAN), (long) vehicle.getNegotiable_id());
        payPlanSP.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GenericObjectWithValue plan = (GenericObjectWithValue) parent.getItemAtPosition(position);
                // Stored at once. The payment fields follow the plan's name through
                // isPlanWithPayments.
                vehicleHandler.setNegotiable(plan.getId());
                boolean withPayments = isPlanWithPayments(plan);
                // INVISIBLE keeps the first-pay field's space in its row, while the second payment
                // row is removed entirely.
                minFirstPayTIL.setVisibility(withPayments ? View.VISIBLE : View.INVISIBLE);
                ViewUtils.setVisibility(secondExtraRowPayTR, withPayments);
            }
        });

        // Catalogues the type does not have get no row, so the rows match the vehicle's type.
        for (int i = 0; i < ROW_CATALOGS.length; i++) {
            if (catalogHandler.hasThisCatalog(ROW_CATALOGS[i])) {
                addCatalogRow(ROW_CATALOGS[i], ROW_ATTRIBUTES[i], ROW_LABELS[i]);
            }
        }

        // The order matches BUBBLE_ATTRIBUTES and BUBBLE_CATALOGS.
        LinearLayout[] sections = {equipmentLL, extrasLL, specialTypesLL};
        for (int i = 0; i < sections.length; i++) {
            final String attributeType = BUBBLE_ATTRIBUTES[i];
            final Catalog catalog = catalogHandler.getCatalogByName(BUBBLE_CATALOGS[i]);
            // A section whose catalogue the type lacks is hidden, but it still gets its click
            // listener.
            ViewUtils.setVisibility(sections[i], catalogHandler.hasThisCatalog(BUBBLE_CATALOGS[i]));
            sections[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBubbles(catalog, attributeType);
                }
            });
        }
        // Draws the stored values now that the catalogues are known.
        showBubbles();
    }

    /**
     * A spinner row whose first, empty entry leaves the attribute without a value.
     */
    private void addCatalogRow(String name, final String attributeType, int labelId) {
        Catalog catalog = catalogHandler.getCatalogByName(name);
        catalog.addEmptyRow();
        TableRow row = new TableRow(this);
        TextView label = new TextView(this);
        label.setText(labelId);
        label.setTextColor(getResources().getColor(R.color.gray_66));
        Spinner spinner = new Spinner(this);
        row.addView(label);
        row.addView(spinner);
        containerTL.addView(row);
        // Stretching column 1 lets each spinner fill the width the label leaves.
        containerTL.setColumnStretchable(1, true);
        // Preselects the vehicle's current value. A null id matches no entry.
        setCatalog(spinner, catalog, getAttributeId(attributeType));
        spinner.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Goes through setAttributeValue, so the empty entry clears the attribute.
                setAttributeValue(attributeType, (GenericObjectWithValue) parent.getItemAtPosition(position));
            }
        });
    }

    private void openBubbles(Catalog catalog, String attributeType) {
        Intent intent = new Intent(getApplicationContext(), BubbleActivity.class);
        // The picker gets the catalogue and the current attribute. Its answer comes back in
        // onActivityResult under REQUEST_BUBBLES.
        intent.putExtra("catalogData", catalog);
        intent.putExtra("Attribute_type", vehicleHandler.getAttributeByName(attributeType));
        startActivityForResult(intent, REQUEST_BUBBLES);
    }

    private void showBubbles() {
        FlowLayoutPT[] flows = {equipmentFL, extrasFL, specialTypesFL};
        for (int i = 0; i < flows.length; i++) {
            final Catalog catalog = catalogHandler.getCatalogByName(BUBBLE_CATALOGS[i]);
            final String attributeType = BUBBLE_ATTRIBUTES[i];
            // Each flow is emptied and rebuilt, so values removed in the picker disappear.
            flows[i].removeAllViews();
            Attribute attribute = vehicleHandler.getAttributeByName(attributeType);
            // An attribute without values leaves its flow empty.
            if (attribute.getValue() == null) {
                continue;
            }
            for (GenericObjectWithValue value : attribute.getValue()) {
                // Each bubble is one stored value. Tapping any of them opens the picker for the
                // whole section.
                flows[i].addView(BubbleView.getbubble(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBubbles(catalog, attributeType);
                    }
                }, getApplicationContext(), value, R.drawable.turquoise_button, Color.WHITE));
            }
        }
    }

    private void setCatalog(Spinner spinner, Catalog catalog, Long selectedId) {
        // A new adapter is made on every call, so the spinner always reflects the catalogue as it
        // is now.
        spinner.setAdapter(new SpinnerCatalogAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, catalog));
        selectById(spinner, selectedId);
    }

    private void selectById(Spinner spinner, Long id) {
        // Linear search from the top; the first entry whose id equals the given one is selected. A
        // null id matches nothing, which leaves the spinner where it was.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (((GenericObjectWithValue) spinner.getItemAtPosition(i)).getId().equals(id)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private boolean isPlanWithPayments(GenericObjectWithValue plan) {
        // Only the plan's value is lowercased and trimmed, and the resource strings are compared
        // as they are. So " Finance plan " becomes "finance plan" and matches when
        // R.string.finance holds "finance".
        String name = plan.getValue().toLowerCase().trim();
        return name.contains(getString(R.string.saving_plan)) || name.contains(getString(R.string.finance));
    }

    private void showDiscountPercentage() {
        Long price = parseLong(priceET);
        Long discounted = parseLong(priceWithDiscountET);
        // The percentage is 100 minus the discounted share, rounded. Price 20000 and discounted
        // price 15000 give 100 − 75 = 25. Empty or non-numeric fields, a zero price, or a
        // discounted price not below the price give an empty label.
        if (price != null && discounted != null && price > 0 && discounted < price) {
            percentageOfDiscountTV.setText(getString(R.string.complete_vehicle_discount_percentage, Math.round(100 - discounted * 100.0 / price)));
        } else {
            percentageOfDiscountTV.setText("");
        }
    }

    private String getBrandModelText() {
        Attribute brand = vehicleHandler.getAttributeByName(VehicleHandler.BRAND);
        Attribute model = vehicleHandler.getAttributeByName(VehicleHandler.MODEL);
        // If either brand or model has no value, the field shows empty text.
        if (brand.getValue() == null || brand.getValue().isEmpty() || model.getValue() == null || model.getValue().isEmpty()) {
            return "";
        }
        // Uses the first value of each, joined by " - ". A brand "A" and a model "B" give "A - B".
        return brand.getValue().get(0).getValue().concat(" - ").concat(model.getValue().get(0).getValue());
    }

    private Long getAttributeId(String type) {
        Attribute attribute = vehicleHandler.getAttributeByName(type);
        // Only the first value counts. A missing or empty list gives null rather than 0.
        return attribute.getValue() == null || attribute.getValue().isEmpty() ? null : attribute.getValue().get(0).getId();
    }

    private String getAttributeText(String type) {
        Long id = getAttributeId(type);
        // A year stored with id 2015 gives "2015"; a missing value gives "".
        return id == null ? "" : String.valueOf(id);
    }

    /**
     * A null value or the empty entry (id -1) leaves the attribute without a value.
     */
    private void setAttributeValue(String type, GenericObjectWithValue value) {
        GenericObjectWithValue kept = value == null || value.getId() == null || value.getId() == -1L ? null : value;
        // The existing label is kept; only the value is replaced, or set to null.
        vehicleHandler.setAttribute(new Attribute(type, vehicleHandler.getAttributeByName(type).getLabel(), kept));
    }

    /**
     * Numeric attributes keep the number as their id, which is what push sends.
     */
    private void setNumberAttribute(String type, EditText editText) {
        Long number = parseLong(editText);
        // "15000" becomes id 15000 with value "15000". A blank or non-numeric field clears the
        // attribute.
        setAttributeValue(type, number == null ? null : new GenericObjectWithValue(number, String.valueOf(number)));
    }

    private Long parseLong(EditText editText) {
        try {
            // Surrounding spaces are trimmed. Text that is not a plain integer, such as "1,500" or
            // "", gives null.
            return Long.valueOf(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Float parseFloat(EditText editText) {
        // Same rule as parseLong, for decimals: "0.5" parses and "" gives null.
        try {
            return Float.valueOf(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Writes the text fields into the vehicle; the spinners and pickers write theirs when chosen.
     */
    private void readForm() {
        VehicleDetail vehicle = vehicleHandler.getVehicle();
        // These three go through setNumberAttribute, so an empty field clears the attribute.
        setNumberAttribute(VehicleHandler.YEAR, yearET);
        setNumberAttribute(VehicleHandler.MILEAGE, mileageET);
        setNumberAttribute(VehicleHandler.CC, cylET);
        vehicle.setDealerDiscountActivated(discountSW.isChecked());
        if (discountSW.isChecked()) {
            // With a discount, the plain price field goes to priceOriginal and the discounted
            // field becomes the PRICE attribute. An empty price field gives priceOriginal null.
            vehicle.setPriceOriginal(parseLong(priceET));
            setNumberAttribute(VehicleHandler.PRICE, priceWithDiscountET);
        } else {
            setNumberAttribute(VehicleHandler.PRICE, priceET);
        }
        vehicle.setVersion(versionET.getText().toString());
        vehicleHandler.setDescription(descriptionET.getText().toString());
        // A hidden plate row leaves the stored plate unchanged.
        if (numberPlateTR.getVisibility() == View.VISIBLE) {
            vehicle.setNumber_plate(numberPlateET.getText().toString());
        }
        // An empty or non-numeric payment field keeps the vehicle's previous value instead of
        // clearing it.
        Float advance = parseFloat(minFirstPayET);
        if (advance != null) {
            vehicle.setAdvance(advance);
        }
        Float quota = parseFloat(minPayET);
        if (quota != null) {
            vehicle.setQuota(quota);
        }
        Long count = parseLong(payCounts);
        if (count != null) {
            vehicle.setNumber_quota(count.intValue());
        }
    }

    private boolean hasChanges() {
        // readForm writes into the live vehicle, so the check is not read-only.
        readForm();
        // The result depends on VehicleDetail.equals, which includes the version. keepSavedCopy
        // sets it for that reason.
        return !vehicleHandler.getVehicle().equals(savedCopy);
    }

    /**
     * The wizard's rules: brand and model, year after 1900, mileage (0 only when new), price,
     * subtype and, for saving and finance plans, the payments.
     */
    private boolean validate() {
        // Brand and model are checked through the model attribute, which the brand pick always
        // sets along with the brand.
        if (getAttributeId(VehicleHandler.MODEL) == null) {
            brandModelACTV.setError(getString(R.string.choose_model));
            return fail(brandModelACTV);
        }
        if (!ValidateEditText.isRequired(yearET, false, true, getString(R.string.choose_year))) {
            return fail(yearET);
        }
        // Runs only after the required check passed. 1900 is rejected and 1901 accepted.
        if (parseLong(yearET) <= 1900) {
            yearET.setError(getString(R.string.complete_vehicle_year_error));
            return fail(yearET);
        }
        if (!ValidateEditText.isRequired(mileageET, false, true, getString(R.string.choose_mileage))) {
            return fail(mileageET);
        }
        Long adSection = vehicleHandler.getAdSection();
        // Mileage 0 in the used section, or with no section, is rejected; in the new section 0
        // passes.
        if (parseLong(mileageET) < 1 && (adSection == null || adSection != Constants.AD_SECTION_NEW)) {
            mileageET.setError(getString(R.string.complete_vehicle_mileage_error));
            return fail(mileageET);
        }
        if (!ValidateEditText.isRequired(priceET, false, true, getString(R.string.choose_price))) {
            return fail(priceET);
        }
        if (discountSW.isChecked()) {
            if (!ValidateEditText.isRequired(priceWithDiscountET, false, true, getString(R.string.choose_price))) {
                return fail(priceWithDiscountET);
            }
            // A discounted price equal to the price is rejected too, which matches
            // showDiscountPercentage only showing a percentage below the price.
            if (parseLong(priceWithDiscountET) >= parseLong(priceET)) {
                priceWithDiscountET.setError(getString(R.string.complete_vehicle_discount_error));
                return fail(priceWithDiscountET);
            }
        }
        // The selection is null when the subtype list is empty or not loaded yet.
        if (subtypeSP.getSelectedItem() == null) {
            Toast.makeText(getApplicationContext(), R.string.choose_subtype, Toast.LENGTH_SHORT).show();
            return false;
        }
        GenericObjectWithValue plan = (GenericObjectWithValue) payPlanSP.getSelectedItem();
        // Payment fields are checked only for saving and finance plans. Other plans skip all of
        // them.
        if (plan != null && isPlanWithPayments(plan)) {
            if (!ValidateEditText.isRequired(minFirstPayET, true, false, getString(R.string.choose_min_first_pay))) {
                return fail(minFirstPayET);
            }
            if (!ValidateEditText.isRequired(minPayET, true, false, getString(R.string.choose_min_pay))) {
                return fail(minPayET);
            }
            // The monthly payment has to be at least 1.
            if (parseFloat(minPayET) < 1) {
                minPayET.setError(getString(R.string.min_pay_value_needed));
                return fail(minPayET);
            }
            if (!ValidateEditText.isRequired(payCounts, false, true, getString(R.string.choose_pay_counts))) {
                return fail(payCounts);
            }
            // At least one payment is needed.
            if (parseLong(payCounts) < 1) {
                payCounts.setError(getString(R.string.pay_count_value_needed));
                return fail(payCounts);
            }
        }
        // Checks stop at the first failure, so each tap shows at most one error, and focus moves
        // to that field.
        return true;
    }

    private boolean fail(View field) {
        // Moves focus to the failing field and returns false, so each check can end in a single
        // return.
        field.requestFocus();
        return false;
    }

    private void save() {
        // Text fields reach the vehicle only here and in hasChanges, so this has to come before
        // push.
        readForm();
        // Disabled until the answer arrives, so one tap sends one push.
        saveFAB.setEnabled(false);
        contentPB.setVisibility(View.VISIBLE);
        vehicleHandler.push(new HandlerCallback.listener() {
            @Override
            public void onResponse(int result) {
                saveFAB.setEnabled(true);
                contentPB.setVisibility(View.GONE);
                if (result == HandlerCallback.OK) {
                    // A new snapshot after success makes a following back leave without asking. A
                    // failure keeps the old snapshot, so back still warns.
                    keepSavedCopy();
                    mustReload = true;
                    Snackbar.make(mainCL, R.string.data_saved_ok, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(mainCL, R.string.please_retry, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Only the selection matters to the spinners here.
     */
    private abstract static class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * An empty selection changes no attribute; an attribute is cleared only by picking the
         * empty entry.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
