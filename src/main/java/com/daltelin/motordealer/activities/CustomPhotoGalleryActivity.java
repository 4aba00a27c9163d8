package com.daltelin.motordealer.activities;

import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.ImageRecyclerAdapter;
import com.daltelin.motordealer.adapters.SpacesItemDecoration;
import com.daltelin.motordealer.base.BaseActivity;
import com.daltelin.motordealer.models.PhotoLocal;
import com.daltelin.motordealer.utils.Constants;
import com.daltelin.motordealer.utils.GoogleAnalyticsPusher;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Picker that lists device images in a three-column grid. The user either selects several through
 * a contextual action mode or takes a new photo with the camera. The result goes back to the
 * caller through setResult.
 */
public class CustomPhotoGalleryActivity extends BaseActivity {

    /**
     * Passed to requestPermission and matched in onRequestPermissionsResult. It must stay distinct
     * from the camera request code, Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CAMERA = 1; // request code to read external storage and camera of user
    private ImageRecyclerAdapter imageAdapter;
    private List<PhotoLocal> localPhotos = new ArrayList<PhotoLocal>();
    /**
     * Adapter positions of the selected photos, in tap order. The same list instance is handed to
     * ImageRecyclerAdapter.
     */
    List<Integer> selectedItems;
    private ActionMode actionMode;
    private TextView CABTitle;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    private int MAX_NUMBER_OF_SELECTED_PHOTOS = 9; // limit number of selected photos
    private Uri takenPhotoUri;
    private static final String TAKEN_PHOTO_URI = "taken_photo_uri";

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.imageRV)
    protected RecyclerView recyclerView;
    @BindView(R.id.btnCamera)
    protected ImageView btnCamera;

    /****** EVENTS ******/

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so it is already in place when the base class's onCreate runs.
        animateActivityVertical = true; // enable vertical animation
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_photo_gallery);
        ButterKnife.bind(this);
        // A process ended while the camera was in front keeps where the photo goes.
        if (savedInstanceState != null)
            takenPhotoUri = savedInstanceState.getParcelable(TAKEN_PHOTO_URI);

        initializeToolbar();

        // Push google tracker
        GoogleAnalyticsPusher.trackerPageView(handler, this.getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart. The selection is reset and the gallery re-queried, so images
        // added while the activity was stopped appear.
        selectedItems = new ArrayList<>();

        getDeviceGalleryImages();
        // Needs localPhotos and selectedItems filled first, because the adapter is built from both
        // lists.
        initializeGallery();
        setComponentsActions();
    }

    // fetch images from devices external storage
    private void getDeviceGalleryImages() {
        // Which image properties are we querying
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
        };

        // Content resolver query
        Cursor cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // external device storage
                projection, // Which columns to return
                null,       // Which rows to return (all rows)
                null,       // Selection arguments (none)
                // Put the most recent ones on top
                MediaStore.Images.Media.DATE_ADDED + " DESC"
        );

        try {
            // Throws IllegalArgumentException if a projected column is missing from the cursor.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

            System.out.println("Found " + cursor.getCount() + " images");
            // this is to filter duplicate image results
            Set uniquePhotos = new LinkedHashSet<>();

            // LinkedHashSet keeps the DATE_ADDED DESC order while dropping entries that PhotoLocal
            // equality treats as duplicates.
            while (cursor.moveToNext()) {
                // Get values of columns for a given image.
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                // Convert SECONDS to MILLISECONDS
                long date = cursor.getLong(dateAddedColumn);
                // DATE_ADDED is in seconds since the epoch; e.g. 90 becomes 90,000 ms.
                Date modifiedDate = new Date(TimeUnit.SECONDS.toMillis(date));

                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                PhotoLocal photoLocal = new PhotoLocal(id, name, modifiedDate, contentUri);
                uniquePhotos.add(photoLocal);

            }
            // Replaces the list instance; initializeGallery, which runs next, hands this new list
            // to the adapter.
            localPhotos =  new ArrayList(uniquePhotos);
        } finally {
            // The cursor is closed even when a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setComponentsActions() {

        // Show and set camera button
        btnCamera.setVisibility(View.VISIBLE);
        // Without storage permission the camera is launched later from onRequestPermissionsResult,
        // once the user grants it.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics
                GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3), getString(R.string.toolbar_button_click), getString(R.string.launch_camera));

                // Launch device camera
                if (haveStoragePermission())
                    onLaunchCamera();
                else
                    requestPermission(REQUEST_EXTERNAL_STORAGE_CAMERA);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_CAMERA:
                // An empty grantResults means the request was interrupted, and it is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    onLaunchCamera();
                } else {
                    // permission denied, display denied message
                    Toast.makeText(getApplicationContext(), R.string.permission_denied_message, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void initializeToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.select_images);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.close_icon_wraped);

    }

    /****** HELPERS ******/

    private void initializeGallery() {
        // Click listener for photo selection
        imageAdapter = new ImageRecyclerAdapter(localPhotos, CustomPhotoGalleryActivity.this, selectedItems);
        imageAdapter.setClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The first tap opens the action mode. Later taps reuse it until it is destroyed.
                if (actionMode == null) {
                    actionMode = startSupportActionMode(actionModeCallback);
                }

                // The clicked view's tag is expected to be a List whose first element is the
                // adapter position.
                int position = (Integer) ((List)v.getTag()).get(0);

                if (selectedItems.contains(position)) {
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3), getString(R.string.image_click), getString(R.string.deselect_image));
                    // indexOf turns the position value into a list index. Passing position
                    // directly would pick the remove(int index) overload and delete the wrong
                    // entry.
                    selectedItems.remove(selectedItems.indexOf(position));
                }
                else{

                    // A tap that fails this check only shows a toast and leaves the selection
                    // unchanged.
                    if (selectedItems.size() < MAX_NUMBER_OF_SELECTED_PHOTOS) {
                        GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3), getString(R.string.image_click), getString(R.string.select_image));
                        selectedItems.add(position);
                    }
                    else
                        Toast.makeText(getApplicationContext(), R.string.selected_photos_limit_excedeed , Toast.LENGTH_LONG).show();
                }

                // Rebinds only the tapped cell so its selected state is redrawn.
                imageAdapter.notifyItemChanged(position);
                // May end the action mode when the last photo was deselected.
                checkSelectedItemsNumber();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Built on every onStart: the spacing is added once only.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setAdapter(imageAdapter);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TAKEN_PHOTO_URI, takenPhotoUri);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The adapter and layout manager are detached while stopped. onStart then builds a new
        // adapter from a fresh query.
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
    }

    /**
     * Contextual action bar shown while photos are selected. Its custom view carries the count and
     * the OK button.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        // Called when the action mode is created. startActionMode() for this mode is called
        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {

            // Hide the activity's action bar while the CAB is shown
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();

            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.contextual_gallery_menu, menu);

            // OK button view
            View mCustomOKbtnView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.contextual_gallery_selected_item_menu, null);
            mode.setCustomView(mCustomOKbtnView);
            mode.getCustomView().findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsPusher.trackerSendEvent(handler, getString(R.string.publish_step_3), getString(R.string.toolbar_button_click), getString(R.string.return_images_selected));
                    // Publish images and close action mode CAB
                    returnSelectedImages();
                    // returnSelectedImages must run before mode.finish(). Finishing calls
                    // onDestroyActionMode, which clears selectedItems.
                    mode.finish();
                    executeActivityAnimation();
                }
            });


            // Found the textView of selected items number
            CABTitle = (TextView) mCustomOKbtnView.findViewById(R.id.selectedItemsTV);

            // true so the action mode is shown.
            return true;
        }

        // called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            return false; // Return false if nothing is done
        }

        // called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            return true; // return true to indicate the message was handled
        }

        // called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Clearing actionMode lets the next tap start a new mode.
            actionMode = null;
            // Every way out of the mode clears the selection: OK, back, or deselecting the last
            // photo.
            selectedItems.clear();
            imageAdapter.notifyDataSetChanged();

            // The action bar reappears 350 ms after the mode ends, not immediately.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Show back the title of activity when CAB is finished
                    if (getSupportActionBar() != null)
                        getSupportActionBar().show();
                }
            }, 350);

        }
    }

    // create an image file and return it
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile inserts a generated number between prefix and suffix, so two shots in the
        // same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    public void onLaunchCamera() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_saving_photo), Toast.LENGTH_LONG).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, otherwise
                // getUriForFile throws IllegalArgumentException.
                takenPhotoUri = FileProvider.getUriForFile(this,
                        "com.daltelin.motordealer.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, takenPhotoUri);
                // On Lollipop and older, the URI grant is not passed on from EXTRA_OUTPUT. The URI
                // is therefore put in ClipData with read and write flags so the camera app can
                // write to it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.setClipData(ClipData.newRawUri("", takenPhotoUri));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(takePictureIntent, Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The camera writes the image to takenPhotoUri itself, so data is not read.
            if (resultCode == RESULT_OK) {
                // return image taken
                returnTakenPhoto(takenPhotoUri);
            } else {
                // failed to take image
                Toast.makeText(this, R.string.error_taking_photo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                executeActivityAnimation();
                return true;
            default:
                // false leaves other menu items to default handling.
                return false;
        }
    }

    /****** HELPERS ******/

    // save selected images and return them
    private void returnSelectedImages() {

        Intent intent = new Intent();

        ArrayList<PhotoLocal> imagesSelected = new ArrayList<PhotoLocal>();

        // Positions index into localPhotos, and the result follows tap order.
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int selectedItem : selectedItems) {
                imagesSelected.add(localPhotos.get(selectedItem));
            }
        }
        // The caller tells the two results apart by extra key: "selected_images" here, "uri_photo"
        // for a camera photo.
        intent.putParcelableArrayListExtra("selected_images", imagesSelected);
        setResult(RESULT_OK, intent);
        finish();

    }

    private void returnTakenPhoto(Uri image) {

        Intent intent = new Intent();
        intent.putExtra("uri_photo", image);
        setResult(RESULT_OK, intent);
        finish();
    }

    // change selected items global title depending on number of selected items
    private void checkSelectedItemsNumber() {

        int numSelectedItems = selectedItems.size();

        // With nothing selected the mode ends, and onDestroyActionMode resets the rest.
        if (numSelectedItems == 0)
            actionMode.finish();
        else {
            // CABTitle is set only once onCreateActionMode has run. A count of 1 uses the singular
            // string; 3 gives "3 " plus the plural string.
            if (CABTitle != null)
                CABTitle.setText(String.valueOf(numSelectedItems) + " " + (numSelectedItems == 1?
                        getResources().getString(R.string.selected): getResources().getString(R.string.selected_plural)));
            // invalidate makes the action mode call onPrepareActionMode again.
            actionMode.invalidate();
        }
    }
}
