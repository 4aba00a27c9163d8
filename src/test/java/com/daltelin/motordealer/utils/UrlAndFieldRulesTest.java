/*
 * Unit checks for the utility rules that requests and forms depend on: how tokens are appended to
 * URLs, that built request URLs parse with their query parameters, that upload progress reaches
 * 100, how required fields are validated, and how amounts are formatted. Each test stores the
 * preferences it reads and calls the utilities directly, with Robolectric supplying the
 * application context.
 */
package com.daltelin.motordealer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import com.daltelin.motordealer.application.DealersApp;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.services.UriService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that every request URL and every numeric form field rest on. */
@RunWith(RobolectricTestRunner.class)
public class UrlAndFieldRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tokensAreJoinedToTheUrlWithTheRightSeparator() {
        // With no query in the URL, the token opens one with ?; with a query, it follows &. The
        // tokenized request builds its URL the same way.
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "accessToken", "T1");
        assertEquals("http://h/a?access_token=T1",
                SharedPreferencesUtil.obtainUrlWithAccessTokenFromPreferences(context, "http://h/a"));
        assertEquals("http://h/a?x=1&access_token=T1",
                SharedPreferencesUtil.obtainUrlWithAccessTokenFromPreferences(context, "http://h/a?x=1"));
        assertEquals("http://h/a?access_token=T1",
                new JsonObjectPTTokenizedRequest("http://h/a", null, null, null, false, context).getUrl());

        // The OAuth variant reads loggedUserToken and loggedUserId and appends both, in that
        // order, as token and userId.
        SharedPreferencesUtil.saveStringInSharedPreferences(context, "loggedUserToken", "U");
        SharedPreferencesUtil.saveLongInSharedPreferences(context, "loggedUserId", 5L);
        assertEquals("http://h/a?x=1&token=U&userId=5",
                SharedPreferencesUtil.obtainUrlWithOauthTokenFromPreferences(context, "http://h/a?x=1"));
    }

    @Test
    public void requestUrlsOpenOneQuery() {
        // Server URLs are loaded from the demo properties before any URL is built.
        DealersApp.updateServerUrlsByProperties(context, "demo");
        // Reading parameters back with Uri shows they sit in the URL's query: the user token URL
        // carries date, and the vehicle detail for width 864 and height 648 carries image_width
        // 864 and image_crop true.
        assertNotNull(Uri.parse(new UriAndBodyUserImpl().getUserToken(null)).getQueryParameter("date"));
        Uri detail = Uri.parse(new UriService().getVehicleDetail(7, 864, 648));
        assertEquals("864", detail.getQueryParameter("image_width"));
        assertEquals("true", detail.getQueryParameter("image_crop"));
    }

    @Test
    public void uploadProgressEndsAtAHundredPercent() throws Exception {
        // An array, so the listener lambda can record the last percent reported for a 1000-byte
        // body.
        int[] percent = {0};
        new MultipartRequest("http://h/a", null, null, (sent, p) -> percent[0] = p, new byte[1000], context).getBody();
        assertEquals(100, percent[0]);
    }

    @Test
    public void requiredFieldsRefuseEmptyAndUnparsableText() {
        EditText field = new EditText(context);
        // An empty field fails and shows the given message as its error.
        assertFalse(ValidateEditText.isRequired(field, false, false, "obligatorio"));
        assertEquals("obligatorio", field.getError().toString());

        // The text 3.5 passes with the first flag set and fails with the second, so the two flags
        // select different checks.
        field.setText("3.5");
        assertTrue(ValidateEditText.isRequired(field, true, false, null));
        assertFalse(ValidateEditText.isRequired(field, false, true, null));
    }

    @Test
    public void currencyUsesDotsForThousandsAndCommaForDecimals() {
        // Thousands are grouped with dots and decimals are rounded to two after a comma, so
        // 1234567.891 becomes 1.234.567,89; null gives 0.
        assertEquals("1.234.567,89", Formatter.formatCurrency(1234567.891));
        assertEquals("0", Formatter.formatCurrency(null));
        // MD5 returns the digest as 32 lower-case hex characters.
        assertEquals("202cb962ac59075b964b07152d234b70", Formatter.MD5("123"));
        assertNotNull(context.getString(com.daltelin.motordealer.R.string.packageName));
        assertEquals("", SharedPreferencesUtil.obtainStringFromSharedPreferences(context, "nothing"));
    }
}
