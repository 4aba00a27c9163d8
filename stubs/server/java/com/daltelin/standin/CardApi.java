// Stand-in for the app's servers, for tests and local runs: the card processor that turns a card into a payment token.
package com.daltelin.standin;

import com.daltelin.standin.StandInServer.Reply;
import com.daltelin.standin.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.daltelin.standin.State.obj;
import static com.daltelin.standin.State.str;

/**
 * POST /conekta/tokens, authenticated with the app's public key (HTTP Basic, key as user). It
 * declines every card (402) unless a test called StandInServer.setCardPaymentsAccepted(true).
 */
@SuppressWarnings("unchecked")
final class CardApi implements StandInServer.Api {

    private final State st;
    private int issued;

    CardApi(State st) {
        this.st = st;
    }

    @Override
    public Reply handle(Req r) {
        if (!r.is("POST", "/conekta/tokens")) return null;
        String auth = r.header("Authorization");
        String user = auth == null || !auth.startsWith("Basic ") ? ""
                : new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2)[0];
        if (!user.equals(st.data.get("card_public_key")))
            return error(401, "authentication_error", "Llave de acceso inválida.", "Unrecognized access key.", "invalid_key", null);
        if (!st.cardPaymentsAccepted)
            return error(402, "processing_error", "La tarjeta fue declinada.", "The card was declined.", "card_declined", "card");
        Map<String, Object> card = (Map<String, Object>) r.json().get("card");
        for (String key : new String[]{"number", "name", "exp_month", "exp_year", "cvc"})
            if (card == null || str(card, key) == null || str(card, key).isEmpty())
                return error(422, "parameter_validation_error", "Falta un dato de la tarjeta.", "Missing card." + key, "invalid_parameter", "card." + key);
        String number = str(card, "number").replaceAll("\\D", "");
        // Any non-empty number passes and the brand comes from its first digit alone, while
        // Conekta checks the card number itself.
        String brand = number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : number.startsWith("3") ? "AMEX" : "OTRA";
        String id = "tok_" + (++issued);
        st.cardTokens.put(id, obj("used", false, "card", obj("brand", brand, "last4", number.substring(Math.max(0, number.length() - 4)),
                "expMonth", str(card, "exp_month"), "expYear", str(card, "exp_year"))));
        return Reply.json(200, obj("id", id, "object", "token", "livemode", false, "used", false));
    }

    private static Reply error(int status, String type, String message, String debug, String code, String param) {
        return Reply.json(status, obj("object", "error", "type", type, "log_id", "log_" + System.nanoTime(),
                "details", List.of(obj("message", message, "debug_message", debug, "code", code, "param", param))));
    }
}
