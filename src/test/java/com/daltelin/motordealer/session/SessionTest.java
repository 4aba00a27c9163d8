/*
 * Each link test opens the next screen from the login and waits for its asynchronous result: a
 * field error, a toast, or HTML loaded into a WebView. The session test first trims the stored
 * administrator and refreshes it through DealerHandler. It then plants an expired token to see the
 * refresh fail and wipe every stored session value.
 */
package com.daltelin.motordealer.session;

import static com.daltelin.motordealer.session.LogInTest.loginScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.daltelin.motordealer.AppTestBase;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.CountrySelectionActivity;
import com.daltelin.motordealer.activities.LoginActivity;
import com.daltelin.motordealer.activities.RecoverPasswordActivity;
import com.daltelin.motordealer.activities.TermsAndConditionsActivity;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.implementations.UriAndBodyUserImpl;
import com.daltelin.motordealer.interfaces.HandlerCallback;
import com.daltelin.motordealer.models.DealerAdministrator;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The login screen's links, and the session that DealerHandler refreshes and ends. */
public class SessionTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void recoverPasswordFlagsAnUnknownEmailAndSendsTheMailToAKnownOne() {
        click(loginScreen(), R.id.forgetPasswordTV);
        RecoverPasswordActivity recover = next(RecoverPasswordActivity.class);
        TextInputLayout field = recover.findViewById(R.id.usuarioRecuperarTIL);
        type(recover, R.id.usuarioRecuperarET, "nadie@standin.test");
        click(recover, R.id.btnRecoverPassword);
        // The unknown email is flagged on the field, with no toast.
        await(() -> field.getError() != null);
        assertEquals(recover.getString(R.string.user_not_found), field.getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(recover, R.id.usuarioRecuperarET, "carla@standin.test");
        click(recover, R.id.btnRecoverPassword);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(recover.getString(R.string.mail_send), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsShowTheServersHtmlOrTheAppsErrorWhenItCannotBeReached() {
        LoginActivity login = loginScreen();
        assertTrue(termsHtml(login).startsWith("<h2>Términos y condiciones</h2>"));
        // With the server stopped, the same route shows the app's own error HTML instead.
        server.stop();
        assertEquals(app.getString(R.string.getting_information_error_html), termsHtml(login));
    }

    /**
     * Opens the terms from the login and waits until the WebView has been given HTML through
     * loadDataWithBaseURL, then returns that HTML.
     */
    private String termsHtml(LoginActivity login) {
        click(login, R.id.termsAndConditionsLinkTV);
        WebView page = next(TermsAndConditionsActivity.class).findViewById(R.id.termsAndConditionsWV);
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theUsersDealersAreRefreshedAndAStaleSessionLogsOut() {
        logIn("carla@standin.test", "Prueba123");
        DealerHandler handler = new DealerHandler(app);
        DealerAdministrator stored = handler.getDealerAdministrator();
        // Keeps only the first stored dealer, so the refresh has one to restore.
        stored.setDealers(new ArrayList<>(stored.getDealers().subList(0, 1)));
        SharedPreferencesUtil.saveDealerInSharedPreferences(app, "loggedDealer", stored);
        assertEquals(HandlerCallback.OK, refreshAssociatedDealers(handler));
        assertEquals(2, handler.countDealersByDealerAdministrator());
        // The restored second dealer comes back from the server.
        assertEquals("Méndez Seminuevos", handler.getDealerAdministrator().getDealers().get(1).getName());

        while (nextStarted() != null) ;
        // The server does not accept this token, so the refresh fails.
        SharedPreferencesUtil.saveStringInSharedPreferences(app, "loggedUserToken", "caducado");
        assertEquals(HandlerCallback.FAIL, refreshAssociatedDealers(handler));
        // The failed refresh clears the stored administrator, token, ids and sign-up flag, and
        // opens the country screen.
        assertNull(handler.getDealerAdministrator());
        assertEquals("", pref("loggedUserToken"));
        assertEquals(0L, prefLong("loggedUserId"));
        assertEquals(0L, prefLong("loggedDealerId"));
        assertFalse(SharedPreferencesUtil.obtainBooleanFromSharedPreferences(app, "sign_up_wizard_is_incomplete"));
        next(CountrySelectionActivity.class);
    }

    /**
     * Runs getAssociatedDealers and returns the status its callback gives. await waits for a
     * nonzero value, so a callback status of 0 would never be seen.
     */
    private static int refreshAssociatedDealers(DealerHandler handler) {
        int[] status = new int[1];
        handler.getAssociatedDealers(result -> status[0] = result, new UriAndBodyUserImpl());
        await(() -> status[0] != 0);
        return status[0];
    }
}
