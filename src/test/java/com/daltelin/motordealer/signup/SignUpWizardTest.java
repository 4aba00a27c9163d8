/*
 * Walks the sign-up wizard screen by screen: creating the user, then the dealer, choosing a plan
 * and a payment type, paying by card and giving billing information. Each test either starts a
 * fresh sign-up or logs in with an account whose wizard stopped at a given step, so logIn lands on
 * that step's screen. Assertions check field errors, toasts, snackbars and dialogs, and the
 * preferences each step leaves, above all sign_up_wizard_last_step, which moves from DEALER_DATA
 * through DEALER_PLAN and DEALER_PAYMENT to DEALER_COMPLETE. Some tests change server's data or
 * overwrite the stored token to force failures.
 */
package com.daltelin.motordealer.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.adapters.PaymentTypesRecyclerViewAdapter;
import com.daltelin.motordealer.handler.DealerHandler;
import com.daltelin.motordealer.models.signUp.PaymentType;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;
import com.daltelin.motordealer.activities.CountrySelectionActivity;
import com.daltelin.motordealer.activities.LoginActivity;
import com.daltelin.motordealer.activities.SignUpBillingInfoActivity;
import com.daltelin.motordealer.activities.SignUpCreateDealerActivity;
import com.daltelin.motordealer.activities.SignUpConfigActivity;
import com.daltelin.motordealer.activities.SignUpCreateUserActivity;
import com.daltelin.motordealer.activities.SignUpCustomPlanSelectedActivity;
import com.daltelin.motordealer.activities.SignUpPaymentActivity;
import com.daltelin.motordealer.activities.SignUpPaymentTypeActivity;
import com.daltelin.motordealer.activities.SignUpSelectPlanActivity;
import com.daltelin.motordealer.activities.TabbedDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class SignUpWizardTest extends SignUpTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fills the five user fields; the names are fixed, and only the email and the two passwords
     * vary.
     */
    private static void fillUser(SignUpCreateUserActivity form, String email, String password, String confirmation) {
        fill(form, R.id.firstNameTIL, "Ana");
        fill(form, R.id.lastNamesTIL, "Pérez");
        fill(form, R.id.emailTIL, email);
        fill(form, R.id.passwordTIL, password);
        fill(form, R.id.passwordConfirmTIL, confirmation);
    }

    /**
     * Submits a valid user form with matching passwords and returns the dealer form it opens.
     */
    private static SignUpCreateDealerActivity signUp(String email) {
        SignUpCreateUserActivity form = openSignUp();
        fillUser(form, email, "clave1", "clave1");
        click(form, R.id.singUpBT);
        return next(SignUpCreateDealerActivity.class);
    }

    /** Picks the custom plan, the list's third, and opens what choosing it opens. */
    private static SignUpCustomPlanSelectedActivity chooseCustomPlan(SignUpSelectPlanActivity plans) {
        // The tap goes to the card inside the row, which is where the selection is made.
        row(plans, 2).findViewById(R.id.cardLL).performClick();
        click(plans, R.id.selectPlanBT);
        return next(SignUpCustomPlanSelectedActivity.class);
    }

    @Test
    public void createUser() {
        SignUpCreateUserActivity form = openSignUp();
        // An empty form stops at the first name, which shows the required-field error.
        click(form, R.id.singUpBT);
        assertEquals(app.getString(R.string.field_required), error(form, R.id.firstNameTIL));

        // A three-character password is refused as shorter than four.
        fillUser(form, "ana@standin.test", "abc", "abc");
        click(form, R.id.singUpBT);
        assertEquals("Mínimo 4 caracteres", error(form, R.id.passwordTIL));
        // A confirmation that differs is reported on the password field, not on the confirmation
        // field.
        fillUser(form, "ana@standin.test", "clave1", "clave2");
        click(form, R.id.singUpBT);
        assertEquals(app.getString(R.string.passwords_do_not_match), error(form, R.id.passwordTIL));

        // An email that already has an account shows the already-exists dialog fragment, found by
        // its tag, and starts no screen.
        fillUser(form, "carla@standin.test", "clave1", "clave1");
        click(form, R.id.singUpBT);
        await(() -> form.getSupportFragmentManager().findFragmentByTag("userAlreadyExistsDialogFragment") != null);
        assertNull(nextStarted());

        // The valid form opens the dealer form and stores the email, a non-zero id and a non-empty
        // token, while loggedUserP stays empty.
        fillUser(form, "ana@standin.test", "clave1", "clave1");
        click(form, R.id.singUpBT);
        next(SignUpCreateDealerActivity.class);
        assertEquals("ana@standin.test", pref("loggedUserEmail"));
        assertNotEquals(0L, prefLong("loggedUserId"));
        assertNotEquals("", pref("loggedUserToken"));
        assertEquals("", pref("loggedUserP"));
    }

    @Test
    public void createDealer() {
        SignUpCreateDealerActivity form = signUp("ana@standin.test");
        // Six characters fall below the ten-character minimum.
        fill(form, R.id.rfcTIL, "PEAN90");
        click(form, R.id.singUpBT);
        assertEquals("Mínimo 10 caracteres", error(form, R.id.rfcTIL));

        fill(form, R.id.rfcTIL, "AMM010203AB1");
        fill(form, R.id.dealerNameTIL, "Autos Ana");
        fill(form, R.id.phoneTIL, "5511122233");
        fill(form, R.id.addressTIL, "Insurgentes 5");
        fill(form, R.id.postalCodeTIL, "44100");
        // Typing a place without choosing a suggestion is refused as no city selected.
        fill(form, R.id.placeTIL, "Coyoacán");
        click(form, R.id.singUpBT);
        assertEquals(app.getString(R.string.city_error_not_selected), error(form, R.id.placeTIL));

        // Choosing the suggestion fills the field with the state and the municipality joined by a
        // dash.
        pickPlace(form, "coyo");
        assertEquals("Ciudad de México - Coyoacán", fieldText(form, R.id.placeTIL));
        // This postal code passes the form checks but is refused in a toast once the request
        // returns, so the toast is awaited.
        click(form, R.id.singUpBT);
        await(() -> app.getString(R.string.postal_code_error).equals(ShadowToast.getTextOfLatestToast()));
        fill(form, R.id.postalCodeTIL, "04100");
        // With the new postal code, the first RFC is refused the same way, and no screen opens.
        click(form, R.id.singUpBT);
        await(() -> app.getString(R.string.rfc_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        // An accepted RFC closes the dealer form, opens the plan list and stores the dealer as
        // JSON in sign_up_dealer, with the RFC under the key ruc.
        fill(form, R.id.rfcTIL, "PEAN900101XY1");
        click(form, R.id.singUpBT);
        SignUpSelectPlanActivity plans = next(SignUpSelectPlanActivity.class);
        assertTrue(form.isFinishing());
        assertEquals("DEALER_DATA", pref("sign_up_wizard_last_step"));
        assertNotEquals(0L, prefLong("loggedDealerId"));
        assertTrue(pref("sign_up_dealer").contains("\"ruc\":\"PEAN900101XY1\""));

        // The new user was never logged in: ending the wizard logs in with the password typed at sign-up.
        click(chooseCustomPlan(plans), R.id.goHomeBT);
        next(TabbedDashboardActivity.class);
        assertEquals("ana@standin.test", pref("loggedUserEmail"));
    }

    @Test
    public void choosePlan() {
        // This account's wizard stopped before the plan, so logging in opens the plan list,
        // ordered basic, complete, custom.
        SignUpSelectPlanActivity plans = (SignUpSelectPlanActivity) logIn("marta@standin.test", "Prueba123");
        assertEquals("Básico", rowName(plans, 0));
        assertEquals("Completo", rowName(plans, 1));
        assertEquals("Personalizado", rowName(plans, 2));
        // The complete plan includes WhatsApp and says so; the basic one doesn't.
        TextView whatsapp = row(plans, 1).findViewById(R.id.whatsappTV);
        assertTrue(whatsapp.isShown());
        assertEquals(app.getString(R.string.nitros), whatsapp.getText().toString());
        assertFalse(row(plans, 0).findViewById(R.id.whatsappTV).isShown());
        // Choosing the basic plan opens payment types and stores plan id 22, the price as the text
        // 499.00, and the step DEALER_PLAN.
        row(plans, 0).findViewById(R.id.cardLL).performClick();
        click(plans, R.id.selectPlanBT);
        SignUpPaymentTypeActivity types = next(SignUpPaymentTypeActivity.class);
        assertEquals(22L, prefLong("dealer_plan_selected_id"));
        assertEquals("499.00", pref("dealer_plan_selected_price"));
        assertEquals("DEALER_PLAN", pref("sign_up_wizard_last_step"));

        // Back from payment types opens a new plan list.
        types.onBackPressed();
        plans = next(SignUpSelectPlanActivity.class);
        SignUpCustomPlanSelectedActivity custom = chooseCustomPlan(plans);
        // The custom plan stores 0 as the selected plan id.
        assertEquals(0L, prefLong("dealer_plan_selected_id"));
        click(custom, R.id.goHomeBT);
        next(TabbedDashboardActivity.class);

        // The custom plan ended the wizard: logging in again opens the dashboard.
        new DealerHandler(app).logOut();
        // Logging out returns to country selection, and choosing the country again leads to the
        // login form.
        click(next(CountrySelectionActivity.class), R.id.layout_mexico);
        assertEquals(TabbedDashboardActivity.class, logIn(next(LoginActivity.class), "marta@standin.test", "Prueba123").getClass());
    }

    @Test
    public void resumeAtLogin() {
        // Back from the plan list reopens the dealer form, filled from the stored dealer with the
        // RFC locked.
        SignUpSelectPlanActivity plans = (SignUpSelectPlanActivity) logIn("marta@standin.test", "Prueba123");
        plans.onBackPressed();
        SignUpCreateDealerActivity dealer = next(SignUpCreateDealerActivity.class);
        assertEquals("GAU100203GH4", fieldText(dealer, R.id.rfcTIL));
        assertFalse(dealer.findViewById(R.id.rfcTIL).isEnabled());
        // Back from the dealer form asks whether to leave the wizard, and confirming goes to
        // country selection.
        dealer.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sign_up_exit), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(next(CountrySelectionActivity.class), R.id.layout_mexico);
        LoginActivity login = next(LoginActivity.class);
        // Another account whose wizard stopped after the plan resumes at payment types, with the
        // plan's price restored.
        type(login, R.id.emailET, "luis@standin.test");
        type(login, R.id.passwordET, "Prueba123");
        click(login, R.id.singInBT);
        next(SignUpPaymentTypeActivity.class);
        assertEquals("499.00", pref("dealer_plan_selected_price"));
        assertEquals("DEALER_PLAN", pref("sign_up_wizard_last_step"));
    }

    @Test
    public void aFailedReloadOfTheDealersLogsOutAndFreesTheScreen() {
        SignUpSelectPlanActivity plans = (SignUpSelectPlanActivity) logIn("marta@standin.test", "Prueba123");
        SignUpCustomPlanSelectedActivity custom = chooseCustomPlan(plans);
        // Overwriting the token makes the reload after go-home fail: the app logs out to country
        // selection and its progress overlay is gone.
        SharedPreferencesUtil.saveStringInSharedPreferences(app, "loggedUserToken", "caducado");
        click(custom, R.id.goHomeBT);
        CountrySelectionActivity country = next(CountrySelectionActivity.class);
        assertEquals(View.GONE, custom.findViewById(R.id.progressBarRL).getVisibility());

        // Back from the dealer form of a user with several dealers.
        server.setDealerField(10, "motordealer_wizard_step", "1_DEALER_DATA");
        click(country, R.id.layout_mexico);
        // With dealer 10's wizard step set on server, this account logs in to the plan list, and
        // back from it opens the dealer form.
        plans = (SignUpSelectPlanActivity) logIn(next(LoginActivity.class), "carla@standin.test", "Prueba123");
        plans.onBackPressed();
        SignUpCreateDealerActivity dealer = next(SignUpCreateDealerActivity.class);
        // The token is spoiled again, so the reload on back fails in the same way.
        SharedPreferencesUtil.saveStringInSharedPreferences(app, "loggedUserToken", "caducado");
        dealer.onBackPressed();
        next(CountrySelectionActivity.class);
        assertEquals(View.GONE, dealer.findViewById(R.id.progressBarRL).getVisibility());
    }

    @Test
    public void choosePaymentType() {
        SignUpPaymentTypeActivity types = (SignUpPaymentTypeActivity) logIn("luis@standin.test", "Prueba123");
        // The second row is the single yearly card payment.
        assertEquals("Tarjeta de crédito, un solo pago anual", rowName(types, 1));
        // Pressing select with no row chosen shows an error toast, and the screen stays.
        click(types, R.id.selectPaymentTypeBT);
        assertEquals(app.getString(R.string.sign_up_select_payment_type_error), ShadowToast.getTextOfLatestToast());
        // Choosing that row opens the card form and stores payment type id 2.
        row(types, 1).findViewById(R.id.cardLL).performClick();
        click(types, R.id.selectPaymentTypeBT);
        next(SignUpPaymentActivity.class);
        assertEquals(2L, prefLong("dealer_payment_type_selected_id"));

        // An adapter given one payment type, built from JSON holding only an id, reports position
        // 0 as selected, whereas the screen's list of several had none until a tap.
        PaymentType only = new Gson().fromJson("{\"id\": 1}", PaymentType.class);
        assertEquals(0, new PaymentTypesRecyclerViewAdapter(app, Collections.singletonList(only)).getSelectedPaymentTypePosition());
    }

    @Test
    public void payByCard() {
        SignUpPaymentTypeActivity types = (SignUpPaymentTypeActivity) logIn("luis@standin.test", "Prueba123");
        row(types, 0).findViewById(R.id.cardLL).performClick();
        click(types, R.id.selectPaymentTypeBT);
        SignUpPaymentActivity pay = next(SignUpPaymentActivity.class);
        // The card form's heading carries the plan price, $499.00.
        assertTrue(((TextView) pay.findViewById(R.id.formTitleTV)).getText().toString().contains("$499.00"));

        click(pay, R.id.saveBT);
        assertEquals(app.getString(R.string.field_required), error(pay, R.id.cardNumberTIL));
        // Nine characters, space included, fall short of fifteen.
        fill(pay, R.id.cardNumberTIL, "4242 4242");
        click(pay, R.id.saveBT);
        assertEquals("Mínimo 15 caracteres", error(pay, R.id.cardNumberTIL));
        fill(pay, R.id.cardNumberTIL, "4242424242424242");
        click(pay, R.id.saveBT);
        assertEquals(app.getString(R.string.field_required), error(pay, R.id.cardHolderNameTIL));
        fill(pay, R.id.cardHolderNameTIL, "Luis Ramos");
        // A month of 13, a year of 20 and a one-digit month are each refused with the same
        // expiration error; 12/30 is then accepted.
        for (String expiration : new String[]{"13/30", "01/20", "1/30"}) {
            fill(pay, R.id.cardExpirationDateTIL, expiration);
            click(pay, R.id.saveBT);
            assertEquals(app.getString(R.string.sign_up_card_expiration_error), error(pay, R.id.cardExpirationDateTIL));
        }
        fill(pay, R.id.cardExpirationDateTIL, "12/30");
        // A two-digit security code is below the three-digit minimum.
        fill(pay, R.id.cardSecurityCodeTIL, "12");
        click(pay, R.id.saveBT);
        assertEquals("Mínimo 3 caracteres", error(pay, R.id.cardSecurityCodeTIL));

        fill(pay, R.id.cardSecurityCodeTIL, "123");
        click(pay, R.id.saveBT);
        // The first payment is declined: the decline text appears in a snackbar, and no screen
        // opens.
        await(() -> snackbar(pay) != null);
        assertEquals("La tarjeta fue declinada.", snackbar(pay));
        assertNull(nextStarted());

        // Once card payments are accepted, the same form goes through to billing information and
        // stores DEALER_PAYMENT.
        server.setCardPaymentsAccepted(true);
        click(pay, R.id.saveBT);
        next(SignUpBillingInfoActivity.class);
        assertEquals("DEALER_PAYMENT", pref("sign_up_wizard_last_step"));
    }

    @Test
    public void billingInformation() {
        // This account resumes at billing information, which fills place, invoice switch, RFC and
        // email from stored data; the place arrives later, so it is awaited.
        SignUpBillingInfoActivity billing = (SignUpBillingInfoActivity) logIn("jorge@standin.test", "Prueba123");
        await(() -> "Jalisco - Zapopan".equals(fieldText(billing, R.id.placeTIL)));
        assertTrue(((Switch) billing.findViewById(R.id.invoiceSW)).isChecked());
        assertEquals("RCA110304IJ5", fieldText(billing, R.id.rfcTIL));
        assertEquals("jorge@standin.test", fieldText(billing, R.id.emailTIL));
        // A cleared business name is refused as required.
        fill(billing, R.id.businessNameTIL, "");
        click(billing, R.id.saveBT);
        assertEquals(app.getString(R.string.field_required), error(billing, R.id.businessNameTIL));
        fill(billing, R.id.businessNameTIL, "Ruiz Camionetas SA de CV");
        // Five digits fall short of the ten-digit phone minimum.
        fill(billing, R.id.phoneTIL, "33112");
        click(billing, R.id.saveBT);
        assertEquals("Mínimo 10 caracteres", error(billing, R.id.phoneTIL));
        fill(billing, R.id.phoneTIL, "3311223344");
        // A valid save ends the wizard on the dashboard with DEALER_COMPLETE.
        click(billing, R.id.saveBT);
        TabbedDashboardActivity dashboard = next(TabbedDashboardActivity.class);
        assertEquals("DEALER_COMPLETE", pref("sign_up_wizard_last_step"));

        // Opened from configuration, the billing form reloads what was just saved.
        click(dashboard, R.id.btnCamera);
        SignUpConfigActivity config = next(SignUpConfigActivity.class);
        await(() -> config.getSupportActionBar() != null);
        click(config, R.id.billingInfoRL);
        SignUpBillingInfoActivity stored = next(SignUpBillingInfoActivity.class);
        await(() -> "Ruiz Camionetas SA de CV".equals(fieldText(stored, R.id.businessNameTIL)));
        assertEquals("Jalisco - Zapopan", fieldText(stored, R.id.placeTIL));
        ((Switch) stored.findViewById(R.id.invoiceSW)).setChecked(false);
        // Unchecking the invoice switch empties and disables the RFC; the form then saves without
        // one and closes with the saved toast.
        assertEquals("", fieldText(stored, R.id.rfcTIL));
        assertFalse(stored.findViewById(R.id.rfcTIL).isEnabled());
        click(stored, R.id.saveBT);
        await(stored::isFinishing);
        assertEquals(app.getString(R.string.data_saved_ok), ShadowToast.getTextOfLatestToast());
    }
}
