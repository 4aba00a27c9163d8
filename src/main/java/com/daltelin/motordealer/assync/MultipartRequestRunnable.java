/*
 * Holds everything one upload needs and does the work when run on a worker thread. It reads the
 * whole content URI into memory, builds a MultipartRequest from the bytes and adds it to the given
 * queue. The listeners are handed to that request, so success, progress and request errors reach
 * the caller through them; only a failed read is reported here.
 */
package com.daltelin.motordealer.assync;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltelin.motordealer.utils.MultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one image off the main thread and queues its multipart upload under the given tag, so the
 * caller can cancel pending uploads by that tag.
 */
public class MultipartRequestRunnable implements Runnable {

    private String tag;
    private String url;
    private Response.Listener<String> listener;
    private Response.ErrorListener errorListener;
    private MultipartRequest.MultipartProgressListener progressListener;
    private Uri file;
    private Context context;
    private RequestQueue queue;

    public MultipartRequestRunnable(String tag, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                    MultipartRequest.MultipartProgressListener progressListener, Uri file, Context context, RequestQueue queue) {
        this.tag = tag;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
        this.progressListener = progressListener;
        this.file = file;
        this.context = context;
        this.queue = queue;
    }

    @Override
    public void run() {
        final byte[] bytes;
        // try-with-resources closes the stream whether the read succeeds or fails.
        try (InputStream inputStream = context.getContentResolver().openInputStream(file)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The data is read 8 KB at a time, but it all ends up in one array, so memory use
            // grows with the file's size.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // bytes is assigned only here, so the request below is built only after a complete
            // read.
            bytes = outputStream.toByteArray();
        } catch (IOException | SecurityException e) {
            // An unreadable file fails like a failed upload, on the main thread as Volley would.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The read failure is wrapped in a VolleyError so the caller handles it with
                    // the same ErrorListener as a failed upload.
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            });
            // Nothing is queued after a failed read.
            return;
        }
        // The error listener comes before the success listener here, the reverse of this class's
        // constructor.
        MultipartRequest request = new MultipartRequest(url, errorListener, listener, progressListener, bytes, context);
        // With the tag set, queue.cancelAll(tag) can drop the upload while it is still pending.
        request.setTag(tag);
        queue.add(request);
    }
}
