// Stand-in for the app's servers, for tests and local runs: the sign-up API (users, dealers, plans, payments, billing).
package com.daltelin.standin;

import com.daltelin.standin.StandInServer.Reply;
import com.daltelin.standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.daltelin.standin.State.DAY;
import static com.daltelin.standin.State.find;
import static com.daltelin.standin.State.num;
import static com.daltelin.standin.State.obj;
import static com.daltelin.standin.State.pick;
import static com.daltelin.standin.State.str;

/**
 * Replies are {data, messages}. Plan payments are refused (402) unless a test switched the card
 * processor to accept; the plan a dealer chose counts for its slots only once it is paid.
 */
@SuppressWarnings("unchecked")
final class SignUpApi implements StandInServer.Api {

    private static final String SECURE = "/ptx/api/secure/";
    private static final List<String> STEPS = List.of("1_DEALER_DATA", "2_DEALER_PLAN", "3_DEALER_PAYMENT", "5_DEALER_COMPLETE");

    private final State st;

    SignUpApi(State st) {
        this.st = st;
    }

    @Override
    public Reply handle(Req r) {
        if (r.is("GET", "/ptx/api/v2/user/exists-user/*")) return ok(st.userByEmail(r.arg(0)) != null);
        if (r.is("POST", "/ptx/api/v2/user/signUp")) return createUser(r.json());
        if (!r.path.startsWith(SECURE)) return null;
        if (!st.appTokens.contains(r.header("Authorization"))) return error(401, "Token inválido");

        if (r.is("POST", SECURE + "dealer")) return createDealer(r.json());
        if (r.is("GET", SECURE + "dealer-plans/DEALER_PERSONAL")) return ok(st.plans);
        if (r.is("GET", SECURE + "payment-types/DEALER_PERSONAL")) return ok(st.paymentTypes);
        if (r.is("POST", SECURE + "dealer-plan")) return choosePlan(r.json());
        if (r.is("POST", SECURE + "dealer-billing")) return saveBilling(r.json());
        if (r.is("POST", SECURE + "dealer-payment")) return pay(r.json());

        if (!r.path.matches(SECURE + "(dealer-billing|dealer-payment)/\\d+(/current-card)?")) return null;
        Map<String, Object> d = st.dealer(Long.parseLong(r.path.split("/")[5]));
        if (d == null) return error(404, "Distribuidor no encontrado");
        if (r.is("GET", SECURE + "dealer-billing/*"))
            return d.get("billing") == null ? error(404, "Sin datos de facturación") : ok(d.get("billing"));
        if (r.is("GET", SECURE + "dealer-payment/*/current-card"))
            return d.get("card") == null ? error(404, "Sin tarjeta registrada") : ok(d.get("card"));
        if (r.is("PUT", SECURE + "dealer-payment/*")) {
            Map<String, Object> card = takeCard(str(r.json(), "tokenCard"));
            if (card == null) return error(402, "Pago rechazado: la tarjeta fue declinada");
            d.put("card", card);
            return ok(true);
        }
        if (r.is("DELETE", SECURE + "dealer-payment/*")) {
            if (!"1".equals(d.get("subscription_status"))) return error(409, "No hay una suscripción activa");
            d.put("subscription_status", "2");
            return ok(true);
        }
        return null;
    }

    private static Reply ok(Object data) {
        return Reply.json(200, obj("data", data, "messages", List.of()));
    }

    private static Reply error(int status, String text) {
        return Reply.json(status, obj("data", null, "messages", List.of(obj("text", text))));
    }

    private static void advance(Map<String, Object> dealer, String step) {
        if (STEPS.indexOf(step) > STEPS.indexOf(str(dealer, "motordealer_wizard_step"))) dealer.put("motordealer_wizard_step", step);
    }

    private Reply createUser(Map<String, Object> body) {
        String email = str(body, "email");
        if (email == null || email.isEmpty() || str(body, "password") == null || str(body, "password").isEmpty()) return error(400, "Faltan datos del usuario");
        if (st.userByEmail(email) != null) return error(409, "Ya existe una cuenta con ese correo");
        long id = st.newId();
        String token = st.newToken();
        st.users.add(obj("user_id", id, "name", (str(body, "firstName") + " " + str(body, "lastName")).trim(), "email", email.trim(),
                "password", body.get("password"), "phone", "", "address", "", "created_at", State.format(st.now(), "yyyy-MM-dd'T'HH:mm:ssZ"),
                "hash_query_string", "h=" + st.newToken().substring(0, 12), "dealers", new ArrayList<>()));
        st.sessions.put(token, id);
        return ok(obj("userId", id, "token", token, "email", email.trim()));
    }

    private Reply createDealer(Map<String, Object> body) {
        Map<String, Object> u = find(st.users, "user_id", num(body, "userId"));
        if (u == null) return error(404, "Usuario no encontrado");
        Map<String, Object> d = body.get("id") == null ? null : st.dealer(num(body, "id"));
        if (body.get("id") != null && (d == null || !st.owns(num(u, "user_id"), num(d, "dealer_id")))) return error(404, "Distribuidor no encontrado");
        if (!st.postalCodeValid(str(body, "postalCode"), body.get("provinceId"))) return error(400, "El código postal no corresponde al estado");
        for (Map<String, Object> other : st.dealers)
            if (other != d && str(body, "ruc") != null && str(body, "ruc").equalsIgnoreCase(str(other, "ruc"))) return error(409, "El RFC ya está registrado");
        if (d == null) {
            d = obj("dealer_id", st.newId(), "email", u.get("email"), "status_id", 7L, "dealer_source", "MOTORDEALER",
                    "motordealer_wizard_step", "1_DEALER_DATA", "plan_id", null, "payment_type_id", null, "dealer_type", "USADOS",
                    "auto_publish", false, "owed_money", "0", "due", st.now(), "subscription_status", null);
            st.dealers.add(d);
            ((List<Object>) u.get("dealers")).add(d.get("dealer_id"));
        }
        d.putAll(obj("name", body.get("name"), "phone", body.get("cellPhone"), "address", body.get("address"), "postal_code", body.get("postalCode"),
                "ruc", body.get("ruc"), "province_id", num(body, "provinceId"), "city_id", num(body, "cityId")));
        return ok(obj("dealerId", d.get("dealer_id"), "dealerUserId", u.get("user_id")));
    }

    private Reply choosePlan(Map<String, Object> body) {
        Map<String, Object> d = st.dealer(num(body, "dealerId"));
        long planId = num(body, "dealerPlanId");
        if (d == null) return error(404, "Distribuidor no encontrado");
        if (planId != 0 && find(st.plans, "id", planId) == null) return error(404, "Plan no encontrado");
        d.put("plan_id", planId);
        // The custom plan (0) is arranged apart from the app, so it ends the wizard.
        advance(d, planId == 0 ? "5_DEALER_COMPLETE" : "2_DEALER_PLAN");
        return ok(obj("overrideDealerPlanId", st.newId()));
    }

    private Reply saveBilling(Map<String, Object> body) {
        Map<String, Object> d = st.dealer(num(body, "dealerId"));
        if (d == null) return error(404, "Distribuidor no encontrado");
        if (num(body, "required") == 1 && !st.postalCodeValid(str(body, "postalCode"), body.get("provinceId"))) return error(400, "El código postal no corresponde al estado");
        d.put("billing", pick(body, "dealerId", "rfc", "businessName", "address", "postalCode", "email", "phone", "provinceId", "cityId", "required"));
        if ("3_DEALER_PAYMENT".equals(d.get("motordealer_wizard_step"))) advance(d, "5_DEALER_COMPLETE");
        return ok(obj("invoiceContactId", st.newId()));
    }

    private Reply pay(Map<String, Object> body) {
        Map<String, Object> d = st.dealer(num(body, "dealerId"));
        Map<String, Object> plan = find(st.plans, "id", num(body, "planId"));
        if (d == null || plan == null || find(st.paymentTypes, "id", num(body, "paymentTypeId")) == null) return error(404, "Distribuidor, plan o forma de pago no encontrado");
        Map<String, Object> card = takeCard(str(body, "tokenCard"));
        if (card == null) return error(402, "Pago rechazado: la tarjeta fue declinada");
        d.putAll(obj("card", card, "plan_id", plan.get("id"), "paid_plan_id", plan.get("id"), "payment_type_id", num(body, "paymentTypeId"),
                "subscription_status", "1", "status_id", 1L, "owed_money", "0", "due", st.now() + 30 * DAY));
        advance(d, "3_DEALER_PAYMENT");
        return ok(true);
    }

    /** The card of an unused token from the card processor, or null; always null while payments are refused. */
    private Map<String, Object> takeCard(String token) {
        Map<String, Object> t = token == null ? null : st.cardTokens.get(token);
        if (!st.cardPaymentsAccepted || t == null || Boolean.TRUE.equals(t.get("used"))) return null;
        t.put("used", true);
        return (Map<String, Object>) t.get("card");
    }
}
