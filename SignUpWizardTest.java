package com.daltelin.motordealer.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.SignUpCreateDealerActivity;
import com.daltelin.motordealer.activities.SignUpCreateUserActivity;
import com.daltelin.motordealer.activities.SignUpCustomPlanSelectedActivity;
import com.daltelin.motordealer.activities.SignUpPaymentTypeActivity;
import com.daltelin.motordealer.activities.SignUpSelectPlanActivity;
import com.daltelin.motordealer.activities.TabbedDashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignUpWizardTest extends SignUpTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void fillUser(SignUpCreateUserActivity form, String email, String password, String confirmation) {
        fill(form, R.id.firstNameTIL, "Ana");
        fill(form, R.id.lastNamesTIL, "Pérez");
        fill(form, R.id.emailTIL, email);
        fill(form, R.id.passwordTIL, password);
        fill(form, R.id.passwordConfirmTIL, confirmation);
    }

    private static SignUpCreateDealerActivity signUp(String email) {
        SignUpCreateUserActivity form = openSignUp();
        fillUser(form, email, "clave1", "clave1");
        click(form, R.id.singUpBT);
        return next(SignUpCreateDealerActivity.class);
    }

    @Test
    public void createUser() {
        SignUpCreateUserActivity form = openSignUp();
        click(form, R.id.singUpBT);
        assertEquals(app.getString(R.string.field_required), error(form, R.id.firstNameTIL));

        fillUser(form, "ana@standin.test", "abc", "abc");
        click(form, R.id.singUpBT);
        assertEquals("Mínimo 4 caracteres", error(form, R.id.passwordTIL));
        fillUser(form, "ana@standin.test", "clave1", "clave2");
        click(form, R.id.singUpBT);
        assertEquals(app.getString(R.string.passwords_do_not_match), error(form, R.id.passwordTIL));

        fillUser(form, "carla@standin.test", "clave1", "clave1");
        click(form, R.id.singUpBT);
        await(() -> form.getSupportFragmentManager().findFragmentByTag("userAlreadyExistsDialogFragment") != null);
        assertNull(nextStarted());

        fillUser(form, "ana@standin.test", "clave1", "clave1");
        click(form, R.id.singUpBT);
        next(SignUpCreateDealerActivity.class);
        assertEquals("ana@standin.test", pref("loggedUserEmail"));
        assertNotEquals(0L, prefLong("loggedUserId"));
        assertNotEquals("", pref("loggedUserToken"));
    }

    @Test
    public void createDealer() {
        SignUpCreateDealerActivity form = signUp("ana@standin.test");
        fill(form, R.id.rfcTIL, "PEAN90");
        click(form, R.id.singUpBT);
        assertEquals("Mínimo 10 caracteres", error(form, R.id.rfcTIL));

        fill(form, R.id.rfcTIL, "AMM010203AB1");
        fill(form, R.id.dealerNameTIL, "Autos Ana");
        fill(form, R.id.phoneTIL, "5511122233");
        fill(form, R.id.addressTIL, "Insurgentes 5");
        fill(form, R.id.postalCodeTIL, "44100");
        fill(form, R.id.placeTIL, "Coyoacán");
        click(form, R.id.singUpBT);
        assertEquals(app.getString(R.string.city_error_not_selected), error(form, R.id.placeTIL));

        pickPlace(form, "coyo");
        assertEquals("Ciudad de México - Coyoacán", text(form, R.id.placeTIL));
        click(form, R.id.singUpBT);
        await(() -> app.getString(R.string.postal_code_error).equals(ShadowToast.getTextOfLatestToast()));
        fill(form, R.id.postalCodeTIL, "04100");
        click(form, R.id.singUpBT);
        await(() -> app.getString(R.string.rfc_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        fill(form, R.id.rfcTIL, "PEAN900101XY1");
        click(form, R.id.singUpBT);
        next(SignUpSelectPlanActivity.class);
        assertTrue(form.isFinishing());
        assertEquals("DEALER_DATA", pref("sign_up_wizard_last_step"));
        assertNotEquals(0L, prefLong("loggedDealerId"));
        assertTrue(pref("sign_up_dealer").contains("\"ruc\":\"PEAN900101XY1\""));
    }

    @Test
    public void choosePlan() {
        SignUpSelectPlanActivity plans = (SignUpSelectPlanActivity) logIn("marta@standin.test", "Prueba123");
        assertEquals("Básico", rowName(plans, 0));
        assertEquals("Completo", rowName(plans, 1));
        assertEquals("Personalizado", rowName(plans, 2));
        row(plans, 0).findViewById(R.id.cardLL).performClick();
        click(plans, R.id.selectPlanBT);
        SignUpPaymentTypeActivity types = next(SignUpPaymentTypeActivity.class);
        assertEquals(22L, prefLong("dealer_plan_selected_id"));
        assertEquals("499.00", pref("dealer_plan_selected_price"));
        assertEquals("DEALER_PLAN", pref("sign_up_wizard_last_step"));

        types.onBackPressed();
        plans = next(SignUpSelectPlanActivity.class);
        row(plans, 2).findViewById(R.id.cardLL).performClick();
        click(plans, R.id.selectPlanBT);
        SignUpCustomPlanSelectedActivity custom = next(SignUpCustomPlanSelectedActivity.class);
        assertEquals(0L, prefLong("dealer_plan_selected_id"));
        click(custom, R.id.goHomeBT);
        next(TabbedDashboardActivity.class);
    }
}
