// Stand-in for the app's servers, for tests and local runs: the data they hold, seeded from data.json.
package com.daltelin.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.UUID;

/**
 * Entities are JSON maps keyed by the wire names the app reads; dealers and vehicles carry a few
 * more keys only the server uses (e.g. "due", "status", "photos"). Dates are epoch millis.
 */
@SuppressWarnings("unchecked")
final class State {

    static final long DAY = 24L * 60 * 60 * 1000;
    static final String[] DEALER_KEYS = {"dealer_id", "name", "email", "phone", "address", "city_id",
            "province_id", "postal_code", "ruc", "status_id", "dealer_source", "motordealer_wizard_step",
            "plan_id", "payment_type_id", "dealer_type"};

    final long now = System.currentTimeMillis();
    final String catalogTimestamp = String.valueOf(now);
    final Map<String, Object> data;
    final List<Map<String, Object>> users, dealers, vehicles, leads, plans, paymentTypes, types, brands, provinces, catalogs;
    /** Photo bytes by photo id; an empty array stands for a seeded photo drawn on request. */
    final Map<Long, byte[]> photos = new HashMap<>();
    final Set<String> appTokens = new HashSet<>();
    final Map<String, Long> sessions = new HashMap<>();
    /** Card tokens the card processor issued, with the card they stand for. */
    final Map<String, Map<String, Object>> cardTokens = new HashMap<>();
    final List<Map<String, Object>> leadViews = new ArrayList<>(), sentZips = new ArrayList<>();
    boolean cardPaymentsAccepted;
    private long nextId = 1000;

    State(String json) {
        data = (Map<String, Object>) Json.parse(json);
        users = list("users");
        dealers = list("dealers");
        vehicles = list("vehicles");
        leads = list("leads");
        plans = list("plans");
        paymentTypes = list("payment_types");
        types = list("vehicle_types");
        brands = list("brands");
        provinces = list("states");
        catalogs = list("catalogs");
        for (Map<String, Object> d : dealers) d.put("due", daysAgo(-num(d, "due_in_days")));
        for (Map<String, Object> l : leads) l.put("created", daysAgo(num(l, "days_ago")));
        for (Map<String, Object> v : vehicles) {
            v.put("published_at", v.get("published_days_ago") == null ? null : daysAgo(num(v, "published_days_ago")));
            v.put("verified_at", v.get("verified_days_ago") == null ? null : daysAgo(num(v, "verified_days_ago")));
            List<Object> ids = new ArrayList<>();
            for (int i = 0; i < num(v, "photo_count"); i++) {
                long id = newId();
                photos.put(id, new byte[0]);
                ids.add(id);
            }
            v.put("photos", ids);
        }
    }

    private List<Map<String, Object>> list(String key) {
        Object o = data.get(key);
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    private long daysAgo(long days) {
        return now - days * DAY;
    }

    long newId() {
        return nextId++;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- credentials

    /** True when the request carries an access token issued by the token endpoint. */
    boolean appAuthorized(StandInServer.Req r) {
        for (String t : r.qs("access_token")) if (appTokens.contains(t)) return true;
        return appTokens.contains(r.header("Authorization"));
    }

    /** The user of the session token in "token" (which must match "userId" when sent), or null. */
    Long sessionUser(StandInServer.Req r) {
        Long user = r.q("token") == null ? null : sessions.get(r.q("token"));
        if (user == null) return null;
        for (String id : r.qs("userId")) if (!id.equals(String.valueOf(user))) return null;
        return user;
    }

    boolean owns(long userId, long dealerId) {
        Map<String, Object> u = find(users, "user_id", userId);
        return u != null && ((List<Object>) u.get("dealers")).contains(dealerId);
    }

    // ---- lookups

    Map<String, Object> userByEmail(String email) {
        for (Map<String, Object> u : users) if (str(u, "email").equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    Map<String, Object> dealer(long id) {
        return find(dealers, "dealer_id", id);
    }

    Map<String, Object> vehicle(long id) {
        return find(vehicles, "id", id);
    }

    /** The plan the dealer has paid for; the chosen "plan_id" counts only once paid. */
    Map<String, Object> plan(Map<String, Object> dealer) {
        return dealer.get("paid_plan_id") == null ? null : find(plans, "id", num(dealer, "paid_plan_id"));
    }

    List<Map<String, Object>> vehiclesOf(long dealerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : vehicles) if (num(v, "dealerId") == dealerId) out.add(v);
        return out;
    }

    Map<String, Object> catalog(String name) {
        for (Map<String, Object> c : catalogs) if (name.equals(c.get("catalog_name"))) return c;
        return null;
    }

    String catalogValue(String name, Object id) {
        Map<String, Object> c = catalog(name);
        Map<String, Object> e = c == null || id == null ? null : find((List<Map<String, Object>>) c.get("values"), "id", ((Number) id).longValue());
        return e == null ? null : str(e, "value");
    }

    Map<String, Object> brand(Object id) {
        return id == null ? null : find(brands, "id", ((Number) id).longValue());
    }

    Map<String, Object> model(Map<String, Object> vehicle) {
        Map<String, Object> b = brand(vehicle.get("brandId"));
        return b == null || vehicle.get("modelId") == null ? null : find((List<Map<String, Object>>) b.get("models"), "id", num(vehicle, "modelId"));
    }

    Map<String, Object> city(Object id) {
        for (Map<String, Object> p : provinces) {
            Map<String, Object> c = id == null ? null : find((List<Map<String, Object>>) p.get("cities"), "id", ((Number) id).longValue());
            if (c != null) return obj("province", p, "city", c);
        }
        return null;
    }

    /** A postal code is valid when it has five digits within the range of the given state. */
    boolean postalCodeValid(String code, Object provinceId) {
        Map<String, Object> p = provinceId == null || !provinceId.toString().matches("\\d+") ? null : find(provinces, "id", Long.parseLong(provinceId.toString()));
        if (code == null || !code.matches("\\d{5}") || p == null) return false;
        List<Object> range = (List<Object>) p.get("postal_codes");
        return code.compareTo((String) range.get(0)) >= 0 && code.compareTo((String) range.get(1)) <= 0;
    }

    boolean verifiedRecently(Map<String, Object> v) {
        return v.get("verified_at") != null && now() - num(v, "verified_at") < 15 * DAY;
    }

    long now() {
        return System.currentTimeMillis();
    }

    String photoUrl(String base, Object photoId) {
        return base + "/images/" + photoId;
    }

    // ---- helpers shared by the APIs

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) if (src.containsKey(k)) m.put(k, src.get(k));
        return m;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, long id) {
        for (Map<String, Object> m : list) if (m.get(key) instanceof Number && ((Number) m.get(key)).longValue() == id) return m;
        return null;
    }

    static long num(Map<String, Object> m, String key) {
        Object o = m.get(key);
        if (o instanceof String) return ((String) o).isEmpty() ? 0 : Long.parseLong((String) o);
        return o == null ? 0 : ((Number) o).longValue();
    }

    static String str(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o == null ? null : o.toString();
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
