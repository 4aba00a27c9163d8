/*
 * A Volley request that sends an optional JSON body and parses the reply into a JSONObject. The
 * constructor encodes the URL, passes it through SharedPreferencesUtil to attach the access token,
 * and sets a fixed retry policy. The cache flag later picks between a fixed client-side lifetime
 * and the server's cache headers. addAuthorizationHeader must be called before Volley sends the
 * request for getHeaders to add the token header. Priority can be changed to reorder the request
 * in Volley's queue.
 */
package com.daltelin.motordealer.utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.daltelin.motordealer.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectPTTokenizedRequest extends JsonRequest<JSONObject> {
    private Priority priority = Priority.NORMAL;

    private Context context;
    private boolean cache;
    private boolean addAuthorizationHeader;

    /**
     * Cambia los espacios y las vocales con tilde del url
     */
    private static String getEncodedUrl(String url){
        // Only spaces and lowercase accented vowels are encoded, so "ruta á" becomes
        // "ruta%20%C3%A1"; uppercase accents and other characters pass unchanged.
        url = url.replace(" ", "%20");
        url = url.replace("á", Uri.encode("á"));
        url = url.replace("é", Uri.encode("é"));
        url = url.replace("í", Uri.encode("í"));
        url = url.replace("ó", Uri.encode("ó"));
        url = url.replace("ú", Uri.encode("ú"));
        return url;
    }

    public JsonObjectPTTokenizedRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean cache, Context context) {
        super(method, SharedPreferencesUtil.obtainUrlWithAccessTokenFromPreferences(context, getEncodedUrl(url)), (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
        this.cache = cache;
        // The first attempt times out after 20 000 ms and there are two retries. With multiplier
        // 1.0, Volley doubles the timeout on each retry, giving 20, 40 and 80 s.
        setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1.0f));
        this.context = context;
    }

    public JsonObjectPTTokenizedRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean cache, Context context) {
        // No body means GET; a body means POST. The other constructor adds the access token.
        this((jsonRequest == null) ? Request.Method.GET : Request.Method.POST, url, jsonRequest, listener, errorListener, cache, context);
        this.context = context;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "UTF-8");
            // With cache set, the server's cache headers are ignored and the entry gets the fixed
            // lifetimes of parseIgnoreCacheHeaders. Otherwise the response's own headers decide.
            if (cache) {
                return Response.success(new JSONObject(jsonString), parseIgnoreCacheHeaders(response));
            } else {
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            // Bytes that cannot be decoded, or text that is not a JSON object, become a ParseError
            // delivered to the error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    public void addAuthorizationHeader() {
        addAuthorizationHeader = true;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("Content-Type", "application/json");

        // Added only after addAuthorizationHeader has been called. The header name comes from a
        // string resource, and the value is the stored accessToken preference.
        if (addAuthorizationHeader) {
            headers.put(context.getResources().getString(R.string.authorization),
                    SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "accessToken"));
        }

        return headers;
    }

    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        // Stays 0 when the response has no Date header.
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        serverEtag = headers.get("ETag");

        final long cacheHitButRefreshed = 20 * 60 * 1000; // in 20 minutes we re-get it
        final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours we consider it expired
        final long softExpire = now + cacheHitButRefreshed;
        // For example, with now = 1 000 000 ms, softTtl is 2 200 000 and ttl is 87 400 000. Before
        // softTtl the cached copy is used as is. After that it is served while a refresh runs, and
        // after ttl it is fetched again.
        final long ttl = now + cacheExpired;

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

}
