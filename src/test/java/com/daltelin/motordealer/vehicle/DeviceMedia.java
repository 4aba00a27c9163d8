/*
 * A content provider registered under the media store's authority, so the app's picture queries
 * read pictures that a test chooses. Tests call install with picture byte arrays, often made by
 * picture. The list is static, so the test and the provider instance share it, and each install
 * replaces it and resets readable and reads. query lists every picture with ids counting down from
 * the newest, and openFile serves one picture's bytes by id, counting every attempt in reads.
 */
package com.daltelin.motordealer.vehicle;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for a test run: the pictures a test puts on the phone, newest first. */
public class DeviceMedia extends ContentProvider {
    /**
     * Index id - 1 holds the picture with that id, so the last one added has the highest id.
     */
    private static final List<byte[]> pictures = new ArrayList<>();
    /** False while the pictures can't be read (e.g. the card is busy); reads then fail. */
    static volatile boolean readable;
    /**
     * Number of openFile calls since install, failed ones included.
     */
    static volatile int reads;

    /** Installs the media store holding these pictures, the last one taken most recently. */
    public static void install(byte[]... taken) {
        pictures.clear();
        for (byte[] p : taken) pictures.add(p);
        readable = true;
        reads = 0;
        // Registers the provider under the media store authority, after the state it reads has
        // been reset.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** A picture's bytes: a PNG signature and then a mark that tells pictures apart. */
    public static byte[] picture(int mark) {
        byte[] b = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};
        // Fills bytes 8 to 11 with mark plus the index, so mark 1 gives 9, 10, 11, 12.
        for (int i = 8; i < b.length; i++) b[i] = (byte) (mark + i);
        return b;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
        // Projection, selection and order are ignored: every picture is listed, highest id first,
        // named IMG_ plus its id, with an added date that grows with the id.
        for (int id = pictures.size(); id >= 1; id--) rows.addRow(new Object[]{id, "IMG_" + id + ".png", 1700000000L + id});
        return rows;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The id is the URI's last path segment.
        int id = (int) ContentUris.parseId(uri);
        // Counted before the checks, so failed reads count too.
        reads++;
        // An unreadable store, or an id outside 1 to the picture count, fails as a missing file.
        if (!readable || id < 1 || id > pictures.size()) throw new FileNotFoundException(uri.toString());
        try {
            // Writes the bytes to a new temporary file and opens it read-only, because the
            // descriptor is opened on a file.
            File file = File.createTempFile("media", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(pictures.get(id - 1));
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            // Write failures surface as FileNotFoundException, the only checked exception openFile
            // may throw.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
