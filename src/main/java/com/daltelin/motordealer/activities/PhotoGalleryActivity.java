/*
 * Runs the photo step of the vehicle wizard, and also serves as a photo editor when opened with a
 * "previous_page" extra. Photos come from the camera or from CustomPhotoGalleryActivity. Each one
 * is appended to wizardVehicleHandler's list with id 0, and that id marks it as still pending
 * until an upload gives it a server id. A contextual action mode lets the user select photos to
 * delete or to move to the front as the main photo. Uploads, reordering and deletions go through
 * wizardVehicleHandler, whose callbacks update the grid. The flags isWaiting, isWaitingBack and
 * pendingPhotos are shared between the navigation handlers and the upload callback, so a step-4
 * move or a result return that asked to wait completes once the last pending photo is uploaded.
 */
package com.daltelin.motordealer.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ImageRecyclerAdapter;
import com.daltelin.motordealer.adapters.SpacesItemDecoration;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.handler.WizardVehicleHandler;
import com.daltelin.motordealer.handlers.SimpleItemTouchHelperCallback;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.interfaces.OnStartDragListener;
import com.daltelin.motordealer.models.Photo;
import com.daltelin.motordealer.models.PhotoLocal;
import com.daltelin.motordealer.models.VehicleDetail;
import com.daltelin.motordealer.utils.Constants;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;
import com.daltelin.motordealer.utils.ProgressDot;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class PhotoGalleryActivity extends BaseActivity implements OnStartDragListener {

    /**
     * Request codes passed to requestPermission. onRequestPermissionsResult uses them to decide
     * whether to open the camera or the gallery once access is granted.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CAMERA = 1;
    private static final int REQUEST_EXTERNAL_STORAGE_GALLERY = 2;
    /**
     * Counts finished show animations: while it is 0 the FAB offsets are measured, and afterwards
     * the cached initialGalleryHeight and initialCameraHeight are reused.
     */
    private int iterationNumber = 0;
    /**
     * Pixel offset between a button row's resting place and the base FAB. It is the start Y of the
     * show slide and the end Y of the hide slide. It is cached here after the first measurement.
     */
    private int initialGalleryHeight;
    private int initialCameraHeight;
    /**
     * One callback instance, reused each time a selection starts a new action mode.
     */
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Content URI of the file the camera app writes into. It is set in onLaunchCamera and read
     * when the camera request returns in onActivityResult.
     */
    private Uri takenPhotoUri;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.imageRV)
    protected RecyclerView recyclerView;
    @BindView(R.id.cameraIV)
    protected ImageView cameraIV;
    @BindView(R.id.baseFAB)
    protected FloatingActionButton baseFAB;
    @BindView(R.id.galleryFAB)
    protected FloatingActionButton galleryFAB;
    @BindView(R.id.cameraFAB)
    protected FloatingActionButton cameraFAB;
    @BindView(R.id.layoutCamera)
    protected LinearLayout layoutCamera;
    @BindView(R.id.layoutGallery)
    protected LinearLayout layoutGallery;
    @BindView(R.id.progressPD)
    ProgressDot progressPD;
    @BindView(R.id.snackbarPosition)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.remainingPhotos)
    protected TextView remainingPhotosTV;
    @BindView(R.id.navigationProgress)
    protected RelativeLayout navigationProgress;
    @BindView(R.id.waitBT)
    protected Button waitBT;
    @BindView(R.id.btnCancelUploading)
    protected Button btnCancelUploading;
    /**
     * Null while no contextual bar is shown. The item click listener starts a mode only when it is
     * null, and onDestroyActionMode resets it.
     */
    private ActionMode actionMode;
    private ImageRecyclerAdapter imageAdapter;
    /**
     * Adapter positions of the selected photos, in the order they were tapped. The list instance
     * is also given to the adapter, so clearing it here affects what the adapter draws.
     */
    private ArrayList<Integer> selectedItems;
    private ImageView mainBtn;
    private TextView CABTitle;
    /**
     * Position captured when exactly one item is selected. changeMainItem moves the photo at this
     * position to the front.
     */
    private int selectedMainItem;
    /**
     * These two flags gate the FAB toggle. areButtonsVisible changes only when a show or hide
     * animation ends, while isAnimationRunning is true between start and end.
     */
    private boolean areButtonsVisible;
    private boolean isAnimationRunning;
    private WizardVehicleHandler wizardVehicleHandler;
    private long vehicleId;
    /**
     * isVehiclePublished tracks the PUBLISHED state, set from the intent or after a successful
     * republish. isVehiclePublishedPending means the vehicle exists on the server, and
     * uploadPhotos does nothing until it is true.
     */
    private boolean isVehiclePublished;
    /**
     * Status from the "status" extra, or 0 when absent. It decides which return path
     * finalizeActivityWithResult takes and whether deleting every photo is refused.
     */
    private int recoveredStatus;
    private boolean isVehiclePublishedPending;
    /**
     * retryPublishVehicle and retryRePublishVehicle show their snackbar only while this is false.
     * Every dismiss callback sets it back to false.
     */
    private boolean snackBarVisible;
    /**
     * Rebuilt on each deletion, mapping each removed photo's former position to the photo. The
     * TreeMap keeps it sorted by position.
     */
    private SortedMap<Integer, Photo> deletedElements;
    /**
     * Count of photos whose id is still 0, recomputed before each navigation decision and after
     * each successful upload.
     */
    private int pendingPhotos;
    /**
     * isWaiting is set when the user asks to move on, so a later upload callback may navigate.
     * isWaitingBack is set only by finalizeActivityWithResult, which makes that callback return a
     * result instead of opening step 4.
     */
    private boolean isWaiting;
    private boolean isWaitingBack;
    private ItemTouchHelper mItemTouchHelper;


    /**
     * The item click listener refuses a selection beyond this count and shows a toast instead.
     */
    private int MAX_NUMBER_OF_SELECTED_PHOTOS = 9;


    private int MAX_NUMBER_OF_PHOTOS = 15;
    /**
     * Delay in milliseconds before uploadPhotos is called again after a failed upload response.
     */
    private static final int UPLOAD_RETRY_DELAY = 3000;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The layout is chosen before super.onCreate, so BaseActivity's onCreate runs with this
        // screen's views already set. ButterKnife.bind must come after setContentView.
        if (!isComingFromCompleteActivity())
            setContentView(R.layout.activity_photo_gallery);
        else {
            setContentView(R.layout.content_photo_gallery);
        }
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // In editor mode the wizard progress dots are hidden; leaving goes through
        // finalizeActivityWithResult instead.
        if (isComingFromCompleteActivity())
            progressPD.setVisibility(View.GONE);
        selectedItems = new ArrayList<>();
        wizardVehicleHandler = new WizardVehicleHandler(this);
        initializeToolbar();
        // initializeComponents runs before initializeGallery, which builds the adapter from
        // wizardVehicleHandler.getPhotos().
        initializeComponents();
        initializeGallery();


        GoogleAnalyticsPusher.trackerPageView(handler, this.getClass().getSimpleName());
    }


    /**
     * Any non-null "previous_page" extra counts, whatever its value. This switches the layout, the
     * toolbar icon, and the back and home behaviour.
     */
    private boolean isComingFromCompleteActivity() {
        return getIntent().getStringExtra("previous_page") != null;
    }

    @Override
    public void initializeToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.images);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Editor mode shows a back arrow. The wizard shows the bars icon used for the drawer.
        if (isComingFromCompleteActivity()) {
            toolbar.setNavigationIcon(R.drawable.left_arrow_icon_wraped);
        } else {
            toolbar.setNavigationIcon(R.drawable.bars_icon_wraped);
        }
    }

    /**
     * Builds a three-column grid with 10 of spacing and an ItemTouchHelper driven by
     * SimpleItemTouchHelperCallback. The cast needs getPhotos() to return an ArrayList at runtime.
     * An empty list hides the RecyclerView and leaves the cameraIV placeholder showing.
     */
    private void initializeGallery() {
        imageAdapter = new ImageRecyclerAdapter(
                (ArrayList<Photo>) wizardVehicleHandler.getPhotos(), this, selectedItems, this);
        imageAdapter.setClickListener(getClickListener());
        GridLayoutManager gridLayout = new GridLayoutManager(getApplicationContext(), 3);
        gridLayout.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayout);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setAdapter(imageAdapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(imageAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        if (imageAdapter.getItemCount() > 0) {
            cameraIV.setVisibility(View.GONE);
            // Both hint views are hidden only when takePhotosText exists in the inflated layout.
            if (findViewById(R.id.takePhotosText) != null && findViewById(R.id.takePhotosText) != null) {
                findViewById(R.id.takePhotosText).setVisibility(View.GONE);
                findViewById(R.id.warningAboutPhotos).setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each tap toggles one position; the item view's tag must be a List whose first element is the
     * adapter position. For example, tapping positions 2 and 5 leaves two selected and mainBtn
     * invisible. Tapping 5 again leaves [2], so selectedMainItem becomes 2 and mainBtn shows. A
     * tenth distinct tap only shows a toast.
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionMode == null) {
                    actionMode = startSupportActionMode(actionModeCallback);
                }
                Integer position = ((List<Integer>) v.getTag()).get(0);
                // indexOf turns the position into a list index. remove(int) then drops that entry
                // rather than the entry at index position.
                if (selectedItems.contains(position))
                    selectedItems.remove(selectedItems.indexOf(position));
                else {
                    if (selectedItems.size() < MAX_NUMBER_OF_SELECTED_PHOTOS) {
                        selectedItems.add(position);
                    } else {
                        Toast.makeText(getApplicationContext(),R.string.selected_photos_limit_excedeed,Toast.LENGTH_LONG).show();
                    }
                }

                if (selectedItems.size() == 1) {
                    selectedMainItem = selectedItems.get(0);
                    if (mainBtn != null) mainBtn.setVisibility(View.VISIBLE);
                } else if (mainBtn != null) {
                    mainBtn.setVisibility(View.INVISIBLE);
                }
                imageAdapter.notifyItemChanged(position);
                // When the last selection is removed, this ends the action mode.
                checkSelectedItemsNumber();
            }
        };
    }

    private void initializeComponents() {
        // A missing "vehicle_id" extra (read as 0) means the wizard flow. If the handler's vehicle
        // has no id yet it is published first, and saveVehicle starts the uploads on success.
        // Otherwise the vehicle already exists and uploads may run at once.
        if (getIntent().getLongExtra("vehicle_id", 0) == 0) {
            if (wizardVehicleHandler.getVehicle().getId() == 0) {
                wizardVehicleHandler.publishVehicle(saveVehicle());
            } else {
                isVehiclePublishedPending = true;
            }
        } else {
            // Editing an existing vehicle: PUBLISHED marks it published, and the vehicle id and
            // photo list come from the intent.
            findViewById(R.id.viewMarginBottom).setVisibility(View.GONE);
            isVehiclePublishedPending = true;
            recoveredStatus = getIntent().getIntExtra("status", 0);
            if (recoveredStatus == VehicleDetail.PUBLISHED) {
                isVehiclePublished = true;
            }
            vehicleId = getIntent().getLongExtra("vehicle_id", 0);
            wizardVehicleHandler.getVehicle().setId(vehicleId);
            wizardVehicleHandler.getVehicle().setPhotos(getIntent().getParcelableArrayListExtra("uri_photo"));
        }

        // Cases: visible and idle hides the buttons. Hidden, whether idle or mid-animation, shows
        // them, so a tap during a show restarts it. Visible while animating does nothing, so a
        // running hide is never interrupted.
        baseFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areButtonsVisible && !isAnimationRunning) {
                    hideButtonsAnimated();
                } else if ((!isAnimationRunning) || (isAnimationRunning && !areButtonsVisible))
                    showButtonsAnimated();
            }
        });
        // The empty-state camera image toggles the same buttons as baseFAB, with the same state
        // checks.
        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areButtonsVisible && !isAnimationRunning) {
                    hideButtonsAnimated();
                } else if ((!isAnimationRunning) || (isAnimationRunning && !areButtonsVisible))
                    showButtonsAnimated();
            }
        });
        // Without permission the gallery is not opened here. onRequestPermissionsResult opens it
        // after the user grants access.
        galleryFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3),
                        getString(R.string.button_click), getString(R.string.launch_gallery));
                if (haveStoragePermission()) {
                    onPickPhoto();
                    hideButtonsAnimated();
                } else {
                    requestPermission(REQUEST_EXTERNAL_STORAGE_GALLERY);
                }

            }
        });
        // Same flow as the gallery button, but with the camera request code and onLaunchCamera.
        cameraFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3),
                        getString(R.string.button_click), getString(R.string.launch_camera));
                if (haveStoragePermission()) {
                    onLaunchCamera();
                    hideButtonsAnimated();
                } else {
                    requestPermission(REQUEST_EXTERNAL_STORAGE_CAMERA);
                }
            }
        });

        // Dismisses the overlay and unlocks the buttons but leaves isWaiting set. A later
        // successful upload can still open step 4 on its own.
        waitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationProgress.setVisibility(View.GONE);
                handleButtonAvailability(true);
            }
        });

        // Clearing isWaiting first stops upload callbacks from navigating. The list is redrawn in
        // full after the handler drops the pending uploads.
        btnCancelUploading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isWaiting = false;
                wizardVehicleHandler.deletePendingUploads();
                imageAdapter.notifyDataSetChanged();
                handleButtonAvailability(true);
                navigationProgress.setVisibility(View.GONE);
            }
        });

        // Forward navigation is checked by validatePhotos and backward navigation by
        // cancelPendingUploads.
        progressPD.setProgress(2, 4,this, WizardStep2Activity.class, WizardStep4Activity.class);
        progressPD.setForwardListener(validatePhotos());
        progressPD.setFinishThisActivity(true);
        progressPD.setBackListener(cancelPendingUploads());
    }

    /**
     * Counts the pending photos and shows uploaded/total. For example, 5 photos with 2 at id 0
     * give "3/5". This is the only path that returns true to the ProgressDot. In every other case
     * it returns false and either opens step 4 itself or locks the screen behind the wait overlay.
     * In editor mode it returns false without doing anything.
     */
    private ProgressDot.ListenerValid validatePhotos() {
        return new ProgressDot.ListenerValid() {
            @Override
            public boolean isValid() {
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3),
                        getString(R.string.button_click_next), getString(R.string.go_to_publish_step_4));

                isWaiting = true;
                pendingPhotos = 0;
                for (Photo photo : wizardVehicleHandler.getPhotos()) {
                    if (photo.getId() == 0L) {
                        pendingPhotos++;
                    }
                }
                remainingPhotosTV.setText(getString(R.string.remainingPhotosText).concat(" " + (wizardVehicleHandler.getPhotos().size() -
                        pendingPhotos) + "/" + wizardVehicleHandler.getPhotos().size()));

                if (pendingPhotos == 0 && !canAutoPublish()) {
                    wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages());
                    return true;
                }
                if (!isComingFromCompleteActivity()) {
                    // With no photos at all, step 4 opens directly, without waiting or reordering.
                    if (wizardVehicleHandler.getPhotos().size() == 0) {
                        navigateToWizardStep4();
                    } else {
                        if (isVehiclePublished && pendingPhotos == 0) {
                            wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages());
                            navigateToWizardStep4();
                            return false;
                        }

                        // Unless the vehicle is published and every photo has an id, the wait
                        // overlay is shown and the buttons are locked. isWaiting, set above, lets
                        // uploadImages open step 4 once the last upload succeeds; an unpublished
                        // auto-publishing vehicle opens it at once instead.
                        boolean cantMove = !isVehiclePublished || pendingPhotos != 0;
                        if (cantMove) {
                            navigationProgress.setVisibility(View.VISIBLE);
                            if (canAutoPublish() && !isVehiclePublished) {
                                navigateToWizardStep4();
                            }
                            handleButtonAvailability(false);
                        }
                    }
                }
                return false;
            }
        };
    }

    /**
     * Uses the application context and leaves this activity running beneath step 4.
     */
    private void navigateToWizardStep4() {
        startActivity(new Intent(getApplicationContext(),WizardStep4Activity.class));
    }

    /**
     * Both backBT and nextBT must be found. Otherwise nothing changes, including baseFAB and the
     * item listener. Passing false removes the item click listener so no selection can start
     * during a wait, and true installs a new one.
     */
    private void handleButtonAvailability(boolean availability) {
        View backBTView = findViewById(R.id.backBT);
        View nextBTView = findViewById(R.id.nextBT);
        if (backBTView != null && nextBTView != null) {
            backBTView.setEnabled(availability);
            backBTView.setClickable(availability);
            nextBTView.setEnabled(availability);
            nextBTView.setClickable(availability);
            baseFAB.setEnabled(availability);
            baseFAB.setClickable(availability);

            if (availability) {
                imageAdapter.setClickListener(getClickListener());
            } else {
                imageAdapter.setClickListener(null);
            }
        }
    }

    /**
     * Backward navigation is allowed exactly when the handler reports that pending uploads were
     * dropped.
     */
    private ProgressDot.ListenerValid cancelPendingUploads() {
        return new ProgressDot.ListenerValid() {
            @Override
            public boolean isValid() {
                return wizardVehicleHandler.deletePendingUploads();
            }
        };
    }

    /**
     * Only the camera animation has a listener, so its start and end drive the flags, the
     * visibility of both rows and the transparent backdrop.
     */
    private void showButtonsAnimated() {
        setAnimationToShowBaseButton();

        Animation animationForGallery = getShowAnimationForGallery();
        layoutGallery.startAnimation(animationForGallery);

        Animation animationForCamera = getShowAnimationForCamera();
        layoutCamera.startAnimation(animationForCamera);
    }

    /**
     * Expanding tints the base FAB with gray_99 and collapsing tints it with red_e6. From API 23
     * on, the theme-aware overload is used.
     */
    private void setAnimationToShowBaseButton() {
        rotateAnimationExpanded();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            baseFAB.setBackgroundTintList(getResources().getColorStateList(R.color.gray_99, getTheme()));
        } else {
            baseFAB.setBackgroundTintList(getResources().getColorStateList(R.color.gray_99));
        }
    }

    /**
     * Slides from the measured offset up to the resting place in 300 ms. fillAfter keeps the final
     * position after the animation ends.
     */
    private Animation getShowAnimationForCamera() {
        Animation animationForCamera = new TranslateAnimation(0,
                0, getHeightToCameraTransition(), 0);
        animationForCamera.setDuration(300);
        animationForCamera.setFillAfter(true);
        animationForCamera.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layoutCamera.setVisibility(View.VISIBLE);
                layoutGallery.setVisibility(View.VISIBLE);
                isAnimationRunning = true;
                findViewById(R.id.viewTransparent).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                areButtonsVisible = true;
                isAnimationRunning = false;
                // The first completed show makes later offsets come from the cached fields instead
                // of fresh measurements.
                iterationNumber++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animationForCamera;
    }

    private Animation getShowAnimationForGallery() {
        Animation animationForGallery = new TranslateAnimation(0, 0,
                getHeightToGalleryTransition(), 0);
        animationForGallery.setDuration(300);
        animationForGallery.setFillAfter(true);
        return animationForGallery;
    }

    /**
     * The hide takes 500 ms, and each row slides down and fades out together through an
     * AnimationSet. It is also called after every permission result, even when the buttons were
     * already hidden.
     */
    private void hideButtonsAnimated() {
        setAnimationToHideBaseButton();
        AnimationSet animationSetForCamera = getAnimationSetForCamera();
        AnimationSet animationSetForGallery = getAnimationSetForGallery();

        startAnimationForTransparentView();

        layoutGallery.startAnimation(animationSetForGallery);
        layoutCamera.startAnimation(animationSetForCamera);
    }

    private void startAnimationForTransparentView() {
        View view = findViewById(R.id.viewTransparent);
        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(500);
        view.startAnimation(animation1);
        view.setVisibility(View.GONE);
    }

    private void setAnimationToHideBaseButton() {
        rotateAnimationCollapsed();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            baseFAB.setBackgroundTintList(getResources().getColorStateList(R.color.red_e6, getTheme()));
        } else {
            baseFAB.setBackgroundTintList(getResources().getColorStateList(R.color.red_e6));
        }
    }

    /**
     * The camera slide's end listener sets both rows to GONE and clears both flags, which allows
     * the next toggle to show the buttons again.
     */
    private AnimationSet getAnimationSetForCamera() {
        AnimationSet set = new AnimationSet(true);
        Animation animationForCamera = new TranslateAnimation(0, 0, 0,
                getHeightToCameraTransition());
        animationForCamera.setDuration(500);
        animationForCamera.setFillAfter(true);
        animationForCamera.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutCamera.setVisibility(View.GONE);
                layoutGallery.setVisibility(View.GONE);
                areButtonsVisible = false;
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        set.addAnimation(animationForCamera);

        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(500);
        set.addAnimation(animation1);
        return set;
    }

    private AnimationSet getAnimationSetForGallery() {
        AnimationSet set = new AnimationSet(true);
        Animation animationForGallery = new TranslateAnimation(0, 0, 0,
                getHeightToGalleryTransition());
        animationForGallery.setDuration(500);
        animationForGallery.setFillAfter(true);
        set.addAnimation(animationForGallery);

        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(500);
        set.addAnimation(animation1);
        return set;
    }

    /**
     * Offset = fabY - baseFAB height - buttonsLayout top + half the galleryFAB height. For
     * example, FAB top 1600, height 150, buttonsLayout top 1300 and galleryFAB height 120 give
     * 1600 - 150 - 1300 + 60 = 210 px. Until the first show ends, each call measures again and
     * overwrites the cache.
     */
    private int getHeightToGalleryTransition() {
        final int[] galleryCoordinates = new int[2];
        findViewById(R.id.buttonsLayout).getLocationInWindow(galleryCoordinates);
        final int[] fabCoordinates = new int[2];
        baseFAB.getLocationInWindow(fabCoordinates);
        final int fabY = fabCoordinates[1];
        if (iterationNumber == 0) {
            initialGalleryHeight = fabY - baseFAB.getHeight()
                    - galleryCoordinates[1] + (galleryFAB.getHeight() / 2);
            return fabY - baseFAB.getHeight()
                    - galleryCoordinates[1] + (galleryFAB.getHeight() / 2);
        } else {
            return initialGalleryHeight;
        }

    }

    /**
     * It is called at the start of both show and hide. With layoutCamera's top at 1400 and the
     * same FAB values as above, the offset is 1600 - 150 - 1400 + 60 = 110 px.
     */
    private int getHeightToCameraTransition() {
        final int[] cameraCoordinates = new int[2];
        findViewById(R.id.layoutCamera).getLocationInWindow(cameraCoordinates);
        final int[] fabCoordinates = new int[2];
        baseFAB.getLocationInWindow(fabCoordinates);
        final int fabY = fabCoordinates[1];
        // Same formula as the gallery offset, but measured from layoutCamera instead of
        // buttonsLayout. It is kept in a field after this screen's first measurement.
        if (iterationNumber == 0) {
            initialCameraHeight = fabY - baseFAB.getHeight()
                    - cameraCoordinates[1] + (cameraFAB.getHeight() / 2);
            return fabY - baseFAB.getHeight()
                    - cameraCoordinates[1] + (cameraFAB.getHeight() / 2);
        } else {
            return initialCameraHeight;
        }
    }

    /**
     * Swaps in the animated icon and starts it when it is Animatable. The return value is always
     * null and no caller uses it.
     */
    public RotateAnimation rotateAnimationExpanded() {
        baseFAB.setImageDrawable(getResources().getDrawable(R.drawable.add_animated_left));
        Drawable drawable = baseFAB.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        return null;
    }

    public RotateAnimation rotateAnimationCollapsed() {
        baseFAB.setImageDrawable(getResources().getDrawable(R.drawable.add_animated_right));
        Drawable drawable = baseFAB.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        return null;
    }

    /**
     * The picker's answer comes back in onActivityResult under PICK_IMAGE.
     */
    public void onPickPhoto() {
        Intent intent = new Intent(this, CustomPhotoGalleryActivity.class);
        startActivityForResult(intent, Constants.PICK_IMAGE);
    }

    /**
     * File.createTempFile adds a generated part between the prefix and ".jpg". Two shots taken in
     * the same second therefore still get distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Nothing happens when no activity can handle the capture intent. If the file cannot be
     * created, a toast is shown and the camera is not launched.
     */
    public void onLaunchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(getApplicationContext(), getResources().getString(
                        R.string.error_saving_photo), Toast.LENGTH_LONG).show();
            }
            if (photoFile != null) {
                // The authority must match the FileProvider declared for the app. takenPhotoUri is
                // kept for onActivityResult, which adds it when the camera request returns.
                takenPhotoUri = FileProvider.getUriForFile(this,
                        "com.daltelin.motordealer.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, takenPhotoUri);
                // On API 21 and lower the URI is also placed in ClipData with read and write grant
                // flags, so the camera app gets access to it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.setClipData(ClipData.newRawUri("", takenPhotoUri));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(takePictureIntent, Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // An empty grantResults array counts as a denial. In both outcomes the FAB rows are
        // collapsed afterwards.
        switch (requestCode) {

            case REQUEST_EXTERNAL_STORAGE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLaunchCamera();
                } else {
                    retryGrantPermissions(REQUEST_EXTERNAL_STORAGE_CAMERA);
                }
                hideButtonsAnimated();
                break;

            case REQUEST_EXTERNAL_STORAGE_GALLERY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPickPhoto();
                } else {
                    retryGrantPermissions(REQUEST_EXTERNAL_STORAGE_GALLERY);
                }
                hideButtonsAnimated();
                break;
        }
    }

    /**
     * When a rationale should be shown, the action is Retry, which requests again only if access
     * is still missing. Otherwise the action opens the app settings. The rationale check is made
     * for READ_EXTERNAL_STORAGE whichever request was denied.
     */
    private void retryGrantPermissions(final int request) {
        final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(PhotoGalleryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.permission_denied_message,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(showRationale ? R.string.retry : R.string.go_to_app_settings,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (showRationale) {
                                    if (!haveStoragePermission()) {
                                        requestPermission(request);
                                    }
                                } else {
                                    goToSettings();
                                }
                            }
                        }).setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        snackBarVisible = false;
                        super.onDismissed(snackbar, event);
                    }
                });

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(2);
        snackbar.show();
    }

    private void deleteSelectedItems() {
        // When the vehicle was opened PUBLISHED or UNPUBLISHED, removing every photo is refused.
        // The items are redrawn, and the caller then finishes the action mode, which clears the
        // selection.
        if (wizardVehicleHandler.getPhotos().size() <= selectedItems.size() &&
                (recoveredStatus == VehicleDetail.PUBLISHED || recoveredStatus == VehicleDetail.UNPUBLISHED)) {
            Toast.makeText(this, R.string.cannot_delete_all_photos, Toast.LENGTH_LONG).show();
            imageAdapter.notifyItemRangeChanged(0, selectedItems.size());
            return;
        }
        // Positions are removed highest first, so earlier removals do not shift the indexes still
        // to come. For example, selection [1, 4] removes 4 and then 1. Ascending order would
        // remove 1 first, and index 4 would then hold the photo that was at 5.
        ArrayList<Integer> positions = new ArrayList<Integer>(selectedItems);
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        deletedElements = new TreeMap<>();

        for (int pos : positions) {
            // Positions no longer in range are skipped.
            if (wizardVehicleHandler.getPhotos().size() > pos) {
                // A photo with a server id is marked ASK_DELETING, and deletePhotos is invoked
                // while the photo is still in the list. A photo with id 0 is only dropped locally.
                if (wizardVehicleHandler.getPhotos().get(pos).getId() != 0) {
                    wizardVehicleHandler.getPhotos().get(pos).setState(Photo.ASK_DELETING);
                    wizardVehicleHandler.deletePhotos(reOrderAndDeleteImages());
                }
                deletedElements.put(pos, wizardVehicleHandler.getPhotos().get(pos));
                wizardVehicleHandler.getPhotos().remove(pos);
                imageAdapter.notifyItemRemoved(pos);
            }
        }
        // Every remaining item is rebound, since the positions after each removal have shifted.
        imageAdapter.notifyItemRangeChanged(0, wizardVehicleHandler.getPhotos().size());
        refreshGalleryBackground();
        actionMode.finish();
    }

    /**
     * A count of zero ends the mode, and onDestroyActionMode then clears the selection. Otherwise
     * the title reads, for example, "3" followed by the plural label, and the mode is invalidated.
     */
    private void checkSelectedItemsNumber() {
        int selectedCount = selectedItems.size();
        if (selectedCount == 0) {
            actionMode.finish();
        } else {
            if (CABTitle != null) {
                CABTitle.setText(String.valueOf(selectedCount) + " " + (selectedCount == 1 ? getResources().getString(R.string.selected) :
                        getResources().getString(R.string.selected_plural)));
            }
            actionMode.invalidate();
        }
    }

    /**
     * Every accepted photo is appended with id 0, the new range is announced to the adapter, and
     * uploadPhotos is asked to send it. Any camera result other than OK, including a cancel, shows
     * an error toast. A cancelled picker shows nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && takenPhotoUri != null) {
                wizardVehicleHandler.getPhotos().add(new Photo(0L, takenPhotoUri));
                imageAdapter.notifyItemRangeInserted(wizardVehicleHandler.getPhotos().size() - 1, 1);
                uploadPhotos();
                refreshGalleryBackground();
            } else {
                Toast.makeText(this, R.string.error_taking_photo, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == Constants.PICK_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getParcelableArrayListExtra("selected_images") != null) {
                    // For example, 3 existing photos and 2 picked ones give
                    // notifyItemRangeInserted(3, 2).
                    int position = wizardVehicleHandler.getPhotos().size();
                    for (PhotoLocal photoLocal : data.<PhotoLocal>getParcelableArrayListExtra("selected_images")) {
                        wizardVehicleHandler.getPhotos().add(new Photo(0L, photoLocal.getContentUri()));
                    }
                    imageAdapter.notifyItemRangeInserted(position, wizardVehicleHandler.getPhotos().size() - position);
                    uploadPhotos();
                } else {
                    // When there is no list extra, a single "uri_photo" extra is accepted. Its
                    // string form must not contain "null".
                    if (data.getParcelableExtra("uri_photo") != null
                            && !data.getParcelableExtra("uri_photo").toString().contains("null")) {
                        Uri photoTakenUri = data.getParcelableExtra("uri_photo");
                        wizardVehicleHandler.getPhotos().add(new Photo(0L, photoTakenUri));
                        imageAdapter.notifyItemRangeInserted(wizardVehicleHandler.getPhotos().size() - 1, 1);
                        uploadPhotos();
                    } else {
                        Toast.makeText(this, R.string.error_taking_photo, Toast.LENGTH_SHORT).show();
                    }
                }
                refreshGalleryBackground();
            }
        }
    }

    /**
     * Only the non-empty case switches from the placeholder to the grid. An emptied list keeps the
     * grid shown.
     */
    private void refreshGalleryBackground() {
        if (wizardVehicleHandler.getPhotos().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            cameraIV.setVisibility(View.GONE);
            if (findViewById(R.id.takePhotosText) != null && findViewById(R.id.takePhotosText) != null) {
                findViewById(R.id.takePhotosText).setVisibility(View.GONE);
                findViewById(R.id.warningAboutPhotos).setVisibility(View.GONE);
            }
        }
    }

    /**
     * For example, [A, B, C, D] with selectedMainItem 2 becomes [C, A, B, D]. After the move,
     * every item is rebound because positions shifted. The new order reaches the server later
     * through reOrderPhotos, for example in onStop once every photo has an id.
     */
    private void changeMainItem() {
        Photo photo = wizardVehicleHandler.getPhotos().get(selectedMainItem);
        wizardVehicleHandler.getPhotos().remove(selectedMainItem);
        wizardVehicleHandler.getPhotos().add(0, photo);
        imageAdapter.notifyItemMoved(selectedMainItem, 0);
        imageAdapter.notifyItemRangeChanged(0, wizardVehicleHandler.getPhotos().size());
    }

    /**
     * Empty, so drag-start requests that reach this listener do nothing.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }

    private HandlerCallback.photoListener uploadImages() {
        return new HandlerCallback.photoListener() {
            @Override
            public void onResponse(int response, Photo photo) {
                // Only OK refreshes the item and checks whether a wait can end. Any other
                // response calls uploadPhotos again after UPLOAD_RETRY_DELAY, so a failing upload
                // is requested again without flooding the server.
                if (response == HandlerCallback.OK) {
                    // Looks the photo up with indexOf. The result is -1 when the photo was removed
                    // from the list while its upload ran, and then no item is refreshed.
                    int position = wizardVehicleHandler.getPhotos().indexOf(photo);
                    if (position > -1) {
                        imageAdapter.notifyItemChanged(position);
                    }
                    pendingPhotos = 0;
                    for (Photo intPhoto : wizardVehicleHandler.getPhotos()) {
                        if (intPhoto.getId() == 0L) {
                            pendingPhotos++;
                        }
                    }
                    remainingPhotosTV.setText(getString(R.string.remainingPhotosText).concat(" " + (wizardVehicleHandler.getPhotos().size() -
                            pendingPhotos) + "/" + wizardVehicleHandler.getPhotos().size()));
                    // The first branch completes a forward wait from validatePhotos. The second
                    // completes a return started by finalizeActivityWithResult. Neither fires
                    // while uploads remain or, under isVehiclePublished(), while the vehicle is
                    // not yet treated as published.
                    if (isWaiting && pendingPhotos == 0 && isVehiclePublished() && !isWaitingBack) {
                        wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages());
                        isWaiting = false;
                        navigateToWizardStep4();
                    } else if (isWaitingBack && pendingPhotos == 0 && isVehiclePublished()) {
                        finishAndSendData();
                        if (!canAutoPublish()) {
                            Toast.makeText(getApplicationContext(), R.string.vehicle_pending_of_revision, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadPhotos();
                        }
                    }, UPLOAD_RETRY_DELAY);
                }
            }
        };
    }

    /**
     * The list and status go back only when the first photo already has a server id. Otherwise an
     * empty list is returned and no "status" extra is added.
     */
    private void finishAndSendData() {
        Intent intent = new Intent();
        if (wizardVehicleHandler.getPhotos() != null && wizardVehicleHandler.getPhotos().size() > 0 && wizardVehicleHandler.getPhotos().get(0).getId() != 0) {
            intent.putParcelableArrayListExtra("new_profile_image", (ArrayList<Photo>) wizardVehicleHandler.getPhotos());
            intent.putExtra("status", recoveredStatus);
        } else {
            intent.putParcelableArrayListExtra("new_profile_image", new ArrayList<Photo>());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * With auto-publish this is the isVehiclePublished field. Without it, it is
     * isVehiclePublishedPending.
     */
    private boolean isVehiclePublished() {
        if (canAutoPublish() && isVehiclePublished) {
            return true;
        } else if (canAutoPublish() && !isVehiclePublished) {
            return false;
        } else return (!canAutoPublish() && isVehiclePublishedPending);
    }

    /**
     * Responses to reorder and delete requests are ignored.
     */
    private HandlerCallback.listener reOrderAndDeleteImages() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int response) {
            }
        };
    }

    private HandlerCallback.listener saveVehicle() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int response) {
                // OK means the vehicle is saved, so photos added meanwhile are uploaded
                // now. EMPTY shows a dialog whose only button opens the dashboard as a new
                // task and closes this screen. Any other response offers a retry.
                if (response == HandlerCallback.OK) {
                    isVehiclePublishedPending = true;
                    uploadPhotos();
                } else if (response == HandlerCallback.EMPTY) {
                    new AlertDialog.Builder(PhotoGalleryActivity.this,R.style.AlertDialogStyle)
                            .setTitle(getString(R.string.advice)).setMessage(getString(R.string.cant_publish_message))
                            .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(getApplicationContext(),
                                            TabbedDashboardActivity.class);
                                    // NEW_TASK together with CLEAR_TASK removes the activities
                                    // already in the task, so the dashboard becomes the only one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                } else {
                    retryPublishVehicle();
                }
            }
        };
    }

    /**
     * OK completes any pending wait through ReturnToPreviousActivity. Any other response offers a
     * retry snackbar.
     */
    private HandlerCallback.listener republishVehicle() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int response) {
                if (response == HandlerCallback.OK)
                    ReturnToPreviousActivity();
                else {
                    retryRePublishVehicle();
                }
            }
        };
    }

    private void ReturnToPreviousActivity() {
        // After a successful publish the vehicle counts as PUBLISHED. Then the
        // pending next step or the pending return is completed if no uploads remain.
        isVehiclePublished = true;
        recoveredStatus = VehicleDetail.PUBLISHED;
        if (isComingFromCompleteActivity() && !canAutoPublish()) {
            Toast.makeText(getApplicationContext(), R.string.vehicle_pending_of_revision, Toast.LENGTH_LONG).show();
        }
        // The first branch does not consult isVehiclePublished(), because the field was just set
        // to true above.
        if (isWaiting && pendingPhotos == 0 && !isWaitingBack) {
            wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages());
            isWaiting = false;
            navigateToWizardStep4();
        } else if (isWaitingBack && pendingPhotos == 0 && isVehiclePublished()) {
            finishAndSendData();
        }
    }


    /**
     * Does nothing until the vehicle exists on the server. Photos added before then are sent from
     * saveVehicle's OK callback. Each call also asks the handler to delete photos marked
     * ASK_DELETING.
     */
    public void uploadPhotos() {
        if (isVehiclePublishedPending) {
            wizardVehicleHandler.uploadPhotos(uploadImages());
            wizardVehicleHandler.deletePhotos(reOrderAndDeleteImages());
        }
    }

    @Override
    protected void onStop() {
        // Runs on every stop, before super.onStop, so the order is sent whenever all photos are
        // uploaded.
        checkUploadedPhotosToReorder();
        super.onStop();
    }

    /**
     * For example, photos with ids 11, 12 and 0 give false, and no reorder is sent. An empty list
     * gives true but sends nothing. onStop ignores the returned value.
     */
    private boolean checkUploadedPhotosToReorder() {
        boolean canBeReordered = true;
        for (Photo photo : wizardVehicleHandler.getPhotos()) {
            if (photo.getId() == 0) {
                canBeReordered = false;
            }
        }
        if (canBeReordered && wizardVehicleHandler.getPhotos().size() > 0) {
            wizardVehicleHandler.reOrderPhotos(reOrderAndDeleteImages());
        }
        return canBeReordered;
    }

    @Override
    public void onBackPressed() {
        // The drawer field comes from BaseActivity. An open drawer is closed before any other back
        // handling.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (isComingFromCompleteActivity()) {
                finalizeActivityWithResult();
            } else {
                progressPD.backAction();
            }
        }
    }

    /**
     * The snackbar stays until the user acts. Retry publishes again with a new saveVehicle
     * listener, whose failure path comes back here.
     */
    private void retryPublishVehicle() {
        if (!snackBarVisible) {
            snackBarVisible = true;
            Snackbar.make(coordinatorLayout, R.string.network_error,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wizardVehicleHandler.publishVehicle(saveVehicle());
                }
            }).setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    snackBarVisible = false;
                    super.onDismissed(snackbar, event);
                }
            }).show();
        }
    }

    /**
     * Same guard and retry loop as retryPublishVehicle, but Retry calls republishVehicle.
     */
    private void retryRePublishVehicle() {
        if (!snackBarVisible) {
            snackBarVisible = true;
            Snackbar.make(coordinatorLayout, R.string.republish_error,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wizardVehicleHandler.republishVehicle(republishVehicle());
                }
            }).setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    snackBarVisible = false;
                    super.onDismissed(snackbar, event);
                }
            }).show();
        }
    }

    /**
     * Home acts only in editor mode. True is returned for every item, so super is never consulted.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isComingFromCompleteActivity()) {
            finalizeActivityWithResult();
        }
        return true;
    }

    private void finalizeActivityWithResult() {
        pendingPhotos = 0;
        for (Photo intPhoto : wizardVehicleHandler.getPhotos()) {
            if (intPhoto.getId() == 0L) {
                pendingPhotos++;
            }
        }
        // PENDING with a saved vehicle and at least one photo. With auto-publish, the vehicle is
        // treated as published now. Without it, the result is returned once nothing is pending;
        // otherwise the pending photos are uploaded first.
        if (recoveredStatus == VehicleDetail.PENDING && isVehiclePublishedPending && wizardVehicleHandler.getPhotos().size() > 0 && canAutoPublish()) {
            ReturnToPreviousActivity();
        } else if (recoveredStatus == VehicleDetail.PENDING && isVehiclePublishedPending && wizardVehicleHandler.getPhotos().size() > 0) {
            if (pendingPhotos == 0) {
                finishAndSendData();
                Toast.makeText(getApplicationContext(), R.string.vehicle_pending_of_revision, Toast.LENGTH_LONG).show();
            } else {
                uploadPhotos();
            }
        } else if (wizardVehicleHandler.getPhotos().size() == 0 && (recoveredStatus == VehicleDetail.PUBLISHED || recoveredStatus == VehicleDetail.PENDING)) {
            finishAndSendData();
        } else if (recoveredStatus == VehicleDetail.UNPUBLISHED) {
            finishAndSendData();
        }
        // Both flags are set after the branches, so an upload that succeeds later still finishes
        // this screen through uploadImages.
        isWaiting = true;
        isWaitingBack = true;
        if (recoveredStatus == VehicleDetail.PUBLISHED && pendingPhotos == 0) {
            finishAndSendData();
        }
        remainingPhotosTV.setText(getString(R.string.remainingPhotosText).concat(" " + (wizardVehicleHandler.getPhotos().size() -
                pendingPhotos) + "/" + wizardVehicleHandler.getPhotos().size()));
        // For example, PUBLISHED with 2 pending photos shows the overlay and locks the buttons.
        // The upload callback later calls finishAndSendData when the count reaches 0.
        boolean cantMove = !isVehiclePublished || pendingPhotos != 0;
        if (cantMove) {
            navigationProgress.setVisibility(View.VISIBLE);
            handleButtonAvailability(false);
        }
    }

    /**
     * While the contextual bar is open the support action bar is hidden. The bar's custom view
     * holds the main-photo button, the delete button and the count title. Its buttons, not menu
     * items, carry the actions.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            mode.getMenuInflater().inflate(R.menu.contextual_gallery_menu, menu);

            View v = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.contextual_photo_gallery_selected_item_menu, null);
            mode.setCustomView(v);
            // mainBtn is kept in a field so the item click listener can show it only while exactly
            // one photo is selected.
            mainBtn = (ImageView) mode.getCustomView().findViewById(R.id.mainBtn);
            mainBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3),
                            getString(R.string.toolbar_button_click), getString(R.string.set_main_picture));
                    changeMainItem();
                    mode.finish();
                }
            });

            mode.getCustomView().findViewById(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3),
                            getString(R.string.toolbar_button_click), getString(R.string.delete_selected_pictures));
                    deleteSelectedItems();
                    mode.finish();
                }
            });
            CABTitle = (TextView) v.findViewById(R.id.selectedItemsTV);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed by invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // The action bar comes back through the handler 350 ms after the mode ends, with the
            // show animation enabled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setShowHideAnimationEnabled(true);
                        getSupportActionBar().show();
                    }
                }
            }, 350);

            // Resetting the field lets the next item tap start a fresh mode. The selection is
            // cleared, and the list is redrawn without selection marks.
            actionMode = null;
            selectedItems.clear();
            imageAdapter.notifyDataSetChanged();
        }
    }

}
