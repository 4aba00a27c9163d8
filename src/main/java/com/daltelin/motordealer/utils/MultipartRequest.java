/*
 * Volley POST request that uploads one byte array as a single multipart form part and returns the
 * reply as a String. The constructor builds the entity once, and getBodyContentType and getBody
 * both read it, so the boundary in the header matches the body. getBody streams the entity through
 * CountingOutputStream, which reports progress to the optional listener. Each request sends an
 * authorization header read from the stored accessToken.
 */
package com.daltelin.motordealer.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.daltelin.motordealer.R;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.util.CharsetUtils;

public class MultipartRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private Context context;
    HttpEntity httpentity;
    /**
     * Created at field initialization, before the constructor body runs. build() must come after
     * buildBody, because parts added later would not be in httpentity.
     */
    MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
    private String filePartName;
    private final MultipartProgressListener multipartProgressListener;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, MultipartProgressListener multipartProgressListener, byte[] filePart, Context context) {
        super(Request.Method.POST, url, errorListener);
        this.mListener = listener;
        this.context = context;
        this.multipartProgressListener = multipartProgressListener;
        filePartName = context.getString(R.string.file_part_name);
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // If the charset name is unsupported, the stack trace is printed and the builder keeps
            // its default charset.
            entityBuilder.setCharset(CharsetUtils.get((context.getResources().getString(R.string.utf_8))));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buildBody(filePart);
        httpentity = entityBuilder.build();
    }

    private void buildBody(byte[] filePart){

        // Part name, MIME type and file name all come from string resources, so every upload uses
        // the same file name.
        entityBuilder.addPart(filePartName, new ByteArrayBody(filePart, ContentType.create(context.getString(R.string.image_extension)), context.getString(R.string.file_name_with_extension)));

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // The header name is a resource string, and the value is whatever is stored under
        // accessToken, or empty when nothing was saved.
        headers.put(context.getString(R.string.authorization), SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken"));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return httpentity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The built entity's content length is the total used for percent. An IOException is
            // only logged, and whatever reached the array is still returned.
            httpentity.writeTo(new CountingOutputStream(bos, httpentity.getContentLength(), multipartProgressListener));
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Every reply becomes a success. Decoding uses the charset named by the resource, and
            // on any failure falls back to the platform default charset.
            return Response.success(
                    new String(response.data, context.getString(R.string.utf_8)),
                    getCacheEntry()
            );
        }
        catch (Exception e) {
            e.printStackTrace();
            return Response.success(
                    new String(response.data),
                    getCacheEntry()
            );
        }
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        System.out.println("-------------Entrega el error ");
        if(error!=null &&  error.networkResponse != null) {
            System.out.println(new String(error.networkResponse.data));
        }
        else if (error != null) {
            System.out.println(error.getMessage());
        }
        System.out.println("---------Esto fue el error");

        // The output above is diagnostic only, and super still forwards the error to the error
        // listener.
        super.deliverError(error);

    }

    /**
     * FilterOutputStream's block write would pass bytes one at a time to write(int). Overriding
     * both variants writes blocks straight through and counts each byte once.
     */
    public static class CountingOutputStream extends FilterOutputStream {

        private final MultipartProgressListener progListener;
        private long transferred;
        private long fileLength;

        public CountingOutputStream(final OutputStream out, long fileLength,
                                    final MultipartProgressListener listener) {
            super(out);
            this.fileLength = fileLength;
            this.progListener = listener;
            transferred = 0;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            if (progListener != null) {
                transferred += length;
                // Percent is computed in long arithmetic before the cast. For example, 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                progListener.transferred(transferred, (int) ((transferred * 100) / fileLength));
            }
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            if (progListener != null) {
                transferred++;
                progListener.transferred(transferred, (int) ((transferred * 100) / fileLength));
            }
        }

    }

    public interface MultipartProgressListener{
        /**
         * num is the running byte total, and percent is that total as a whole-number share of the
         * length given to the stream.
         */
        void transferred(long num,int percent);
    }
}
