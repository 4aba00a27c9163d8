// Stand-in for the app's servers, for tests and local runs: the dealer API (session, dashboard, listing, vehicles, photos).
package com.daltelin.standin;

import com.daltelin.standin.StandInServer.Reply;
import com.daltelin.standin.StandInServer.Req;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.daltelin.standin.State.DEALER_KEYS;
import static com.daltelin.standin.State.find;
import static com.daltelin.standin.State.num;
import static com.daltelin.standin.State.obj;
import static com.daltelin.standin.State.pick;
import static com.daltelin.standin.State.str;

/** Paths are those of src/main/assets/serviceUrl.properties. */
@SuppressWarnings("unchecked")
final class DealerApi implements StandInServer.Api {

    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ssZ";
    /** Publications per page when the app sends no size (it never does); small so the seeded data has two pages. */
    private static final int PAGE_SIZE = 3;
    private static final String[] STATUS_NAMES = {"", "Publicados", "No publicados", "Pendientes"};
    private static final String[] DEALER_STATUS = {"", "Activo", "Por vencer", "Vencido", "Vencido", "Suspendido", "Cancelado", "En configuración"};
    /** Attribute type, label, key of the saved vehicle, and where its value names come from. */
    private static final String[][] ATTRIBUTES = {
            {"PROVINCE", "Provincia", "provinceId", "#province"}, {"CITY", "Ciudad", "cityId", "#city"},
            {"BRAND", "Marca", "brandId", "#brand"}, {"MODEL", "Modelo", "modelId", "#model"},
            {"SUBTYPE", "Subtipo", "subtypeId", "#subtype"}, {"YEAR", "Año", "builtYear", ""},
            {"PRICE", "Precio", "price", ""}, {"MILEAGE", "Recorrido", "mileage", ""}, {"CC", "Cilindraje", "cc", ""},
            {"CURRENCY", "Moneda", "currencyId", "CURRENCY"}, {"COLOR", "Color", "colorId", "COLOR"},
            {"TRANSMISSION", "Transmisión", "transmissionId", "TRANSMISSION"}, {"FUEL", "Combustible", "fuelId", "FUEL"},
            {"DRIVE", "Tracción", "driveId", "DRIVE"}, {"STEERING", "Dirección", "steeringId", "STEERING"},
            {"HEATING_SYSTEM", "Climatización", "heatingSystemId", "HEATING-SYSTEM"}, {"WINDOW", "Vidrios", "windowId", "WINDOW"},
            {"INTERIOR", "Tapicería", "interiorId", "INTERIOR"}, {"LAST_DIGIT", "Último dígito de placa", "numberPlateLastDigit", "LAST_DIGIT"},
            {"EQUIPMENT", "Equipamiento", "extras", "EXTRAS"}, {"EXTRA", "Extras especiales", "specialExtras", "SPECIAL-EXTRAS"},
            {"SPECIAL_TYPE", "Tipos especiales", "specialTypes", "SPECIAL-TYPES"}};

    private final State st;

    DealerApi(State st) {
        this.st = st;
    }

    @Override
    public Reply handle(Req r) {
        if (r.is("POST", "/oauth/token")) return token(r);
        if (r.is("GET", "/images/*")) return image(r.id(0));
        if (!r.path.startsWith("/api/")) return null;
        Long user = st.sessionUser(r);
        if (user == null && !st.appAuthorized(r)) return error(401, "Token inválido");

        if (r.is("GET", "/api/terms")) return Reply.ok(st.data.get("terms"));
        if (r.is("POST", "/api/users/sign-in")) return signIn(r.json());
        if (r.is("POST", "/api/users/recover-password")) return recover(r.json());
        if (r.is("GET", "/api/user-dealers/*")) {
            if (user == null || user != r.id(0)) return error(401, "Sesión inválida");
            List<Object> out = new ArrayList<>();
            for (Object id : (List<Object>) find(st.users, "user_id", user).get("dealers")) out.add(dealerJson(st.dealer((Long) id)));
            return Reply.ok(out);
        }
        if (r.is("GET", "/api/dashboard/*")) return st.dealer(r.id(0)) == null ? error(404, "Distribuidor no encontrado") : Reply.ok(dashboard(st.dealer(r.id(0))));
        if (r.is("GET", "/api/counters/*")) return counters(r.id(0));

        if (r.is("GET", "/api/vehicle-types")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : st.types) out.add(pick(t, "id", "name", "icon"));
            return Reply.ok(out);
        }
        if (r.is("GET", "/api/vehicle-types/*/brands-with-models")) return brandsWithModels(r.id(0), r.q("timestamp"));
        if (r.is("GET", "/api/catalogs/*")) return catalogs(r.id(0));
        if (r.is("GET", "/api/subtypes/*/*")) return subtypes(r.id(0), r.id(1));
        if (r.is("GET", "/api/states-with-cities")) {
            List<Object> out = new ArrayList<>();
            if (!upToDate(r.q("timestamp"))) for (Map<String, Object> p : st.provinces) out.add(pick(p, "id", "name", "cities"));
            return Reply.ok(obj("timestamp", st.catalogTimestamp, "provinces", out));
        }

        if (r.is("POST", "/api/vehicles")) return save(r.json());
        if (r.is("GET", "/api/vehicles/*")) {
            Map<String, Object> v = st.vehicle(r.id(0));
            return v == null ? error(404, "Vehículo no encontrado") : Reply.ok(detail(v, r.base));
        }
        if (r.is("PUT", "/api/verify/*")) return verify(user, r.id(0));
        if (r.is("POST", "/api/highlight/*/vehicle/*")) return highlight(user, r.id(0), r.id(1));
        if (r.is("POST", "/api/republish/*/vehicle/*")) return republish(user, r.id(0), r.id(1));
        if (r.is("PUT", "/api/unpublish/*")) return unpublish(user, r.id(0), r.json());
        if (r.is("POST", "/api/photos/*/*")) return upload(r, r.id(0), (int) r.id(1));
        if (r.is("POST", "/api/photos-remove/*/*")) {
            Map<String, Object> v = st.vehicle(r.id(0));
            if (v == null || !((List<Object>) v.get("photos")).remove((Object) r.id(1))) return error(404, "Foto no encontrada");
            st.photos.remove(r.id(1));
            return Reply.ok(true);
        }
        if (r.is("POST", "/api/photos-order/*")) return reorder(r.id(0), r.json());

        if (r.is("GET", "/api/types-by-status/*")) return typesByStatus(r.id(0), r.qs("status[]"));
        if (r.is("GET", "/api/publications/*/search")) return search(r);
        if (r.is("GET", "/api/autocomplete/*")) {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : st.vehiclesOf(r.id(0))) out.add(obj("id", v.get("id"), "brand", name(st.brand(v.get("brandId"))), "model", name(st.model(v)), "year", v.get("builtYear")));
            return Reply.ok(out);
        }
        if (r.is("GET", "/api/filters/types")) return filter(r, "typeId", null, null);
        if (r.is("GET", "/api/filters/brands/*")) return filter(r, "brandId", "typeId", r.id(0));
        if (r.is("GET", "/api/filters/models/*")) return filter(r, "modelId", "brandId", r.id(0));
        if (r.is("GET", "/api/filters/years")) return years(Long.parseLong(r.q("typeId")), Long.parseLong(r.q("status")));
        return null;
    }

    static Reply error(int status, String message) {
        return Reply.json(status, obj("data", null, "message", message));
    }

    private static String name(Map<String, Object> m) {
        return m == null ? null : str(m, "name");
    }

    // ---- session

    private Reply token(Req r) {
        // Only client_id is checked and only access_token comes back, while OAuth 2.0 client
        // credentials need client authentication and a token_type in the reply.
        if (!"client_credentials".equals(r.q("grant_type")) || !st.data.get("client_id").equals(r.q("client_id")))
            return Reply.json(401, obj("error", "invalid_client"));
        String token = st.newToken();
        st.appTokens.add(token);
        return Reply.json(200, obj("access_token", token));
    }

    private Reply signIn(Map<String, Object> body) {
        Map<String, Object> u = st.userByEmail(str(body, "email"));
        if (u == null || !u.get("password").equals(body.get("password"))) return error(401, "Usuario o contraseña incorrectos");
        String token = st.newToken();
        st.sessions.put(token, num(u, "user_id"));
        Map<String, Object> admin = pick(u, "user_id", "name", "email", "phone", "address", "created_at", "hash_query_string");
        admin.put("token", token);
        List<Object> dealers = new ArrayList<>();
        for (Object id : (List<Object>) u.get("dealers")) dealers.add(dealerJson(st.dealer((Long) id)));
        admin.put("dealers", dealers);
        return Reply.ok(admin);
    }

    private Reply recover(Map<String, Object> body) {
        return st.userByEmail(str(body, "email")) == null ? error(404, "Usuario no encontrado") : Reply.ok(true);
    }

    static Map<String, Object> dealerJson(Map<String, Object> d) {
        Map<String, Object> out = pick(d, DEALER_KEYS);
        out.put("plan_expiration_date", d.get("paid_plan_id") == null ? null : State.format(num(d, "due"), "dd/MM/yyyy"));
        return out;
    }

    // ---- dashboard and counters

    private Map<String, Object> dashboard(Map<String, Object> d) {
        Map<String, Object> plan = st.plan(d);
        int published = 0, highlighted = 0, verified = 0;
        for (Map<String, Object> v : st.vehiclesOf(num(d, "dealer_id"))) {
            if (num(v, "status") != 1) continue;
            published++;
            if ("GOLD".equals(v.get("plan"))) highlighted++;
            if (st.verifiedRecently(v)) verified++;
        }
        long maxCars = plan == null ? 0 : num(plan, "max_cars"), maxHighlights = plan == null ? 0 : num(plan, "max_highlighted_ads");
        int status = (int) num(d, "status_id");
        Map<String, Object> out = obj("id", d.get("dealer_id"), "name", d.get("name"),
                "available_highlight", Math.max(0, maxHighlights - highlighted), "max_publish_slots", maxCars,
                "max_highlight_slots", maxHighlights, "max_verify_slots", maxCars, "number_published", published,
                "number_highlighted", highlighted, "number_verified", verified, "auto_publish", d.get("auto_publish"),
                "owed_money", d.get("owed_money"), "status_id", status,
                "due_date", d.get("paid_plan_id") == null ? null : State.format(num(d, "due"), DATE),
                "status", DEALER_STATUS[status]);
        out.putAll(pick(dealerJson(d), "dealer_source", "motordealer_wizard_step", "plan_id", "plan_expiration_date", "payment_type_id"));
        out.put("subscription_status", d.get("subscription_status"));
        boolean owes = Double.parseDouble(str(d, "owed_money")) > 0;
        if (d.containsKey("status_msg")) {
            out.put("status_msg", d.get("status_msg"));
        } else if (status >= 2 && status <= 6) {
            out.put("status_msg", "2".equals(d.get("subscription_status"))
                    ? obj("message", "Tu plan está cancelado. Elige un plan para seguir publicando.", "action", "PLAN")
                    : obj("message", "Tienes un saldo pendiente de $" + d.get("owed_money") + ".", "action", "PAYMENT"));
        }
        if (owes) out.put("app_dealer_msg", obj("message", "Tienes un pago pendiente de $" + d.get("owed_money") + "."));
        return out;
    }

    private Reply counters(long dealerId) {
        if (st.dealer(dealerId) == null) return error(404, "Distribuidor no encontrado");
        Map<String, Integer> byType = new LinkedHashMap<>();
        int all = 0;
        for (Map<String, Object> l : st.leads) {
            if (num(l, "dealerId") != dealerId) continue;
            byType.merge(str(l, "leadType"), 1, Integer::sum);
            all++;
        }
        return Reply.ok(List.of(obj("dealer_id", dealerId, "messages_unique", String.valueOf(byType.getOrDefault("LEAD_FORM", 0)),
                "calltracking", String.valueOf(byType.getOrDefault("CALL", 0)),
                "view_seller_data", String.valueOf(byType.getOrDefault("WHATSAPP", 0)), "opportunities", String.valueOf(all))));
    }

    // ---- catalogues

    private Reply brandsWithModels(long typeId, String timestamp) {
        if (find(st.types, "id", typeId) == null) return error(404, "Tipo no encontrado");
        List<Object> out = new ArrayList<>();
        if (!upToDate(timestamp)) {
            for (Map<String, Object> b : st.brands) {
                if (num(b, "type_id") != typeId) continue;
                List<Object> models = new ArrayList<>();
                for (Map<String, Object> m : (List<Map<String, Object>>) b.get("models")) models.add(pick(m, "id", "name"));
                out.add(obj("id", b.get("id"), "name", b.get("name"), "models", models));
            }
        }
        return Reply.ok(obj("timestamp", st.catalogTimestamp, "brands", out));
    }

    private Reply catalogs(long typeId) {
        Map<String, Object> type = find(st.types, "id", typeId);
        if (type == null) return error(404, "Tipo no encontrado");
        List<Object> out = new ArrayList<>(st.catalogs);
        out.add(obj("catalog_name", "SUBTYPE", "values", type.get("subtypes")));
        List<Object> provinces = new ArrayList<>();
        for (Map<String, Object> p : st.provinces) provinces.add(obj("id", p.get("id"), "value", p.get("name")));
        out.add(obj("catalog_name", "PROVINCE", "values", provinces));
        return Reply.ok(out);
    }

    private Reply subtypes(long typeId, long modelId) {
        Map<String, Object> type = find(st.types, "id", typeId);
        Map<String, Object> model = null;
        for (Map<String, Object> b : st.brands)
            if (num(b, "type_id") == typeId && model == null) model = find((List<Map<String, Object>>) b.get("models"), "id", modelId);
        if (type == null || model == null) return error(404, "Modelo no encontrado");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : (List<Map<String, Object>>) type.get("subtypes"))
            if (((List<Object>) model.get("subtypes")).contains(s.get("id"))) out.add(s);
        return Reply.ok(out);
    }

    /** Catalogues never change here, so a client holding the server's timestamp has them all. */
    private boolean upToDate(String timestamp) {
        return timestamp != null && timestamp.matches("\\d+") && Long.parseLong(timestamp) >= Long.parseLong(st.catalogTimestamp);
    }

    // ---- vehicles

    private Reply save(Map<String, Object> body) {
        for (String k : new ArrayList<>(body.keySet())) {
            Object val = body.get(k);
            if (val instanceof String && k.endsWith("Id")) {
                if (((String) val).matches("-?\\d+")) body.put(k, Long.valueOf((String) val));
                else body.remove(k);
            }
        }
        if (body.get("typeId") == null || body.get("brandId") == null || body.get("modelId") == null) return error(400, "Faltan datos del vehículo");
        Map<String, Object> d = st.dealer(num(body, "dealerId"));
        if (d == null) return error(404, "Distribuidor no encontrado");
        Map<String, Object> city = st.city(body.get("cityId"));
        if (city != null) body.put("provinceId", ((Map<String, Object>) city.get("province")).get("id"));
        Map<String, Object> v = body.get("id") == null ? null : st.vehicle(num(body, "id"));
        if (v == null) {
            if (body.get("id") != null) return error(404, "Vehículo no encontrado");
            Map<String, Object> slots = dashboard(d);
            if (num(d, "status_id") > 2 || (int) slots.get("number_published") >= (long) slots.get("max_publish_slots"))
                return error(500, "La cuenta no puede crear publicaciones");
            v = obj("id", st.newId(), "status", 2L, "plan", "STANDAR", "photos", new ArrayList<>(), "published_at", null, "verified_at", null);
            st.vehicles.add(v);
        } else if (num(v, "dealerId") != num(d, "dealer_id")) {
            return error(403, "El vehículo es de otro distribuidor");
        }
        Object highlight = body.remove("highlight");
        if (highlight != null && ((Number) highlight).intValue() == 1 && !"GOLD".equals(v.get("plan"))) {
            if (num(v, "status") != 1 || !canHighlight(d)) return error(409, "No quedan destacados disponibles");
            v.put("plan", "GOLD");
        } else if (highlight != null && ((Number) highlight).intValue() == 0) {
            v.put("plan", "STANDAR");
        }
        body.remove("id");
        v.putAll(body);
        return Reply.ok(v.get("id"));
    }

    private Map<String, Object> detail(Map<String, Object> v, String base) {
        List<Object> attributes = new ArrayList<>();
        for (String[] a : ATTRIBUTES) {
            List<Object> values = new ArrayList<>();
            Object raw = v.get(a[2]);
            for (Object id : raw instanceof List ? (List<Object>) raw : raw == null ? List.of() : List.of(raw))
                values.add(obj("id", ((Number) id).longValue(), "value", attributeValue(a[3], v, id)));
            attributes.add(obj("attribute_type", a[0], "label", a[1], "value", values));
        }
        List<Object> images = new ArrayList<>(), photos = new ArrayList<>();
        for (Object id : (List<Object>) v.get("photos")) {
            images.add(st.photoUrl(base, id));
            photos.add(obj("id", id, "name", st.photoUrl(base, id)));
        }
        Map<String, Object> d = st.dealer(num(v, "dealerId")), u = find(st.users, "user_id", num(v, "dealerUserId"));
        String[] names = u == null ? new String[]{"", ""} : (str(u, "name") + " ").split(" ", 2);
        return obj("id", v.get("id"), "description", v.get("description"), "negotiable", st.catalogValue("TYPE-PLAN", v.get("negotiable")),
                "attributes", attributes, "images", images, "negotiable_id", v.get("negotiable"), "currency_id", v.get("currencyId"),
                "mileage_type_id", v.get("mileageTypeId"), "plan", v.get("plan"), "quota", v.get("quota"), "advance", v.get("advance"),
                "number_quota", v.get("numberQuota"), "is_verified", st.verifiedRecently(v),
                "dealer", obj("id", d.get("dealer_id"), "name", d.get("name")),
                "user", obj("id", num(v, "dealerUserId"), "gender", "", "first_name", names[0], "last_name", names[1].trim()),
                "type_id", v.get("typeId"), "status", v.get("status"), "image_objects", photos, "version", v.getOrDefault("version", ""),
                "number_plate", v.get("numberPlate"), "dealer_discount_activated", num(v, "priceOriginal") > 0,
                "price_original", num(v, "priceOriginal"), "ad_section", v.get("adSection"));
    }

    private String attributeValue(String source, Map<String, Object> v, Object id) {
        long n = ((Number) id).longValue();
        switch (source) {
            case "": return String.valueOf(n);
            case "#province": return name(find(st.provinces, "id", n));
            case "#city": return st.city(id) == null ? null : name((Map<String, Object>) st.city(id).get("city"));
            case "#brand": return name(st.brand(id));
            case "#model": return name(st.model(v));
            case "#subtype":
                Map<String, Object> type = find(st.types, "id", num(v, "typeId"));
                Map<String, Object> s = type == null ? null : find((List<Map<String, Object>>) type.get("subtypes"), "id", n);
                return s == null ? null : str(s, "value");
            default: return st.catalogValue(source, id);
        }
    }

    private Map<String, Object> row(Map<String, Object> v, String base) {
        List<Object> photos = (List<Object>) v.get("photos");
        boolean verified = st.verifiedRecently(v);
        return obj("id", v.get("id"), "price", v.get("price"), "brand", name(st.brand(v.get("brandId"))), "model", name(st.model(v)),
                "year", v.get("builtYear"), "color", st.catalogValue("COLOR", v.get("colorId")),
                "mileage", v.get("mileage"), "mileage_type", st.catalogValue("MILEAGE", v.get("mileageTypeId")),
                "currency_symbol", st.catalogValue("CURRENCY", v.get("currencyId")), "negotiable", st.catalogValue("TYPE-PLAN", v.get("negotiable")),
                "image_url", photos.isEmpty() ? null : st.photoUrl(base, photos.get(0)), "plan", v.get("plan"),
                "confirmed_at_string", verified ? "Verificado el " + State.format(num(v, "verified_at"), "dd/MM/yyyy") : "Sin verificar",
                "verifiable", num(v, "status") == 1 && !verified, "count_photos", photos.size());
    }

    /** Null when the session user may act on the dealer's vehicle, else the refusal. */
    private Reply refuse(Long user, Map<String, Object> dealer, Map<String, Object> v) {
        if (user == null) return error(401, "Sesión inválida");
        if (v == null || dealer == null || num(v, "dealerId") != num(dealer, "dealer_id")) return error(404, "Vehículo no encontrado");
        return st.owns(user, num(dealer, "dealer_id")) ? null : error(403, "El vehículo es de otro distribuidor");
    }

    private boolean canHighlight(Map<String, Object> d) {
        return (long) dashboard(d).get("available_highlight") > 0;
    }

    private Reply verify(Long user, long vehicleId) {
        Map<String, Object> v = st.vehicle(vehicleId);
        Reply refusal = refuse(user, v == null ? null : st.dealer(num(v, "dealerId")), v);
        if (refusal != null) return refusal;
        if (num(v, "status") != 1 || st.verifiedRecently(v)) return error(409, "El vehículo no se puede verificar");
        v.put("verified_at", st.now());
        return Reply.ok(true);
    }

    private Reply highlight(Long user, long dealerId, long vehicleId) {
        Map<String, Object> d = st.dealer(dealerId), v = st.vehicle(vehicleId);
        Reply refusal = refuse(user, d, v);
        if (refusal != null) return refusal;
        if ("GOLD".equals(v.get("plan"))) {
            v.put("plan", "STANDAR");
        } else {
            if (num(v, "status") != 1 || !canHighlight(d)) return error(409, "No quedan destacados disponibles");
            v.put("plan", "GOLD");
        }
        return Reply.ok(true);
    }

    private Reply republish(Long user, long dealerId, long vehicleId) {
        Map<String, Object> d = st.dealer(dealerId), v = st.vehicle(vehicleId);
        Reply refusal = refuse(user, d, v);
        if (refusal != null) return refusal;
        if (num(v, "status") == 1) return Reply.ok(true);
        if (num(d, "status_id") > 2) return error(403, "La cuenta no puede publicar");
        if ((int) dashboard(d).get("number_published") >= (long) dashboard(d).get("max_publish_slots")) return error(409, "No quedan espacios de publicación");
        v.put("status", Boolean.TRUE.equals(d.get("auto_publish")) ? 1L : 3L);
        v.put("published_at", st.now());
        return Reply.ok(true);
    }

    private Reply unpublish(Long user, long vehicleId, Map<String, Object> body) {
        Map<String, Object> v = st.vehicle(vehicleId);
        if (v == null) return error(404, "Vehículo no encontrado");
        if (user != null && !st.owns(user, num(v, "dealerId"))) return error(403, "El vehículo es de otro distribuidor");
        v.put("status", 2L);
        v.put("plan", "STANDAR");
        v.put("unpublish_reason", body.get("reason"));
        v.put("sold_price", body.get("price"));
        return Reply.ok(true);
    }

    private Reply upload(Req r, long vehicleId, int order) {
        Map<String, Object> v = st.vehicle(vehicleId);
        if (v == null) return error(404, "Vehículo no encontrado");
        List<Object> photos = (List<Object>) v.get("photos");
        Map<String, Object> plan = st.plan(st.dealer(num(v, "dealerId")));
        if (plan == null || photos.size() >= num(plan, "max_car_photos")) return error(409, "Se alcanzó el máximo de fotos");
        byte[] file = filePart(r);
        if (file == null || file.length == 0) return error(400, "Falta la foto");
        long id = st.newId();
        st.photos.put(id, file);
        photos.add(Math.max(0, Math.min(order - 1, photos.size())), id);
        return Reply.ok(id);
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(Req r) {
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        String sep = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(sep))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private Reply reorder(long vehicleId, Map<String, Object> body) {
        Map<String, Object> v = st.vehicle(vehicleId);
        if (v == null) return error(404, "Vehículo no encontrado");
        List<Object> photos = (List<Object>) v.get("photos"), ordered = new ArrayList<>();
        for (Object id : (List<Object>) body.get("imageIds")) {
            if (!photos.contains(id)) return error(400, "La foto " + id + " no es de este vehículo");
            ordered.add(id);
        }
        for (Object id : photos) if (!ordered.contains(id)) ordered.add(id);
        v.put("photos", ordered);
        return Reply.ok(true);
    }

    private Reply image(long id) {
        byte[] bytes = st.photos.get(id);
        if (bytes == null) return error(404, "Foto no encontrada");
        if (bytes.length == 0) {
            BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((id * 0.17f) % 1f, 0.5f, 0.8f));
            g.fillRect(0, 0, 320, 240);
            g.dispose();
            return new Reply(200, "image/png", LeadApi.png(img));
        }
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        return new Reply(200, png ? "image/png" : "image/jpeg", bytes);
    }

    // ---- listing

    private Reply typesByStatus(long dealerId, List<String> statuses) {
        if (st.dealer(dealerId) == null) return error(404, "Distribuidor no encontrado");
        List<Object> out = new ArrayList<>();
        for (String s : statuses) {
            int status = Integer.parseInt(s), total = 0;
            List<Object> typeList = new ArrayList<>();
            for (Map<String, Object> t : st.types) {
                int count = 0;
                for (Map<String, Object> v : st.vehiclesOf(dealerId))
                    if (num(v, "status") == status && num(v, "typeId") == num(t, "id")) count++;
                if (count > 0) typeList.add(obj("id", t.get("id"), "name", t.get("name"), "count", count));
                total += count;
            }
            out.add(obj("id", status, "name", STATUS_NAMES[status], "count", total, "types", typeList));
        }
        return Reply.ok(out);
    }

    private Reply search(Req r) {
        long dealerId = r.id(0);
        if (st.dealer(dealerId) == null) return error(404, "Distribuidor no encontrado");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> v : st.vehiclesOf(dealerId)) {
            if (r.q("status[]") != null && num(v, "status") != Long.parseLong(r.q("status[]"))) continue;
            Map<String, Object> type = find(st.types, "id", num(v, "typeId"));
            if (r.q("type[]") != null && (type == null || !r.q("type[]").equals(type.get("name")))) continue;
            if (r.q("BRAND[]") != null && !r.q("BRAND[]").equals(name(st.brand(v.get("brandId"))))) continue;
            if (r.q("MODEL[]") != null && !r.q("MODEL[]").equals(name(st.model(v)))) continue;
            boolean yearOk = true;
            List<String> years = r.qs("YEAR[]");
            if (!years.isEmpty()) {
                long year = num(v, "builtYear"), from = Long.parseLong(years.get(0)), to = Long.parseLong(years.get(years.size() - 1));
                yearOk = year >= Math.min(from, to) && year <= Math.max(from, to);
            }
            if (yearOk) found.add(v);
        }
        String order = r.q("order_by") == null ? "PUBLISHED" : r.q("order_by");
        Comparator<Map<String, Object>> byPublished = Comparator.comparingLong(v -> num(v, "published_at"));
        if ("HIGHLIGHTED".equals(order)) {
            found.sort(Comparator.comparing((Map<String, Object> v) -> !"GOLD".equals(v.get("plan"))).thenComparing(byPublished.reversed()));
        } else if ("CONFIRMED_AT".equals(order)) {
            long nulls = r.query.containsKey("null_first") ? Long.MIN_VALUE : Long.MAX_VALUE;
            found.sort(Comparator.comparingLong(v -> v.get("verified_at") == null ? nulls : num(v, "verified_at")));
        } else {
            found.sort(r.query.containsKey("desc") ? byPublished.reversed() : byPublished);
        }
        int size = r.q("size") == null ? PAGE_SIZE : Integer.parseInt(r.q("size"));
        int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) rows.add(row(found.get(i), r.base));
        return Reply.json(200, obj("data", obj("result_set", rows), "total_pages", (found.size() + size - 1) / size));
    }

    /** Distinct types, brands or models ("key") among the vehicles of the user's dealers in a status (0: any; the app sends it for the types). */
    private Reply filter(Req r, String key, String parentKey, Long parentId) {
        Map<String, Object> u = find(st.users, "user_id", Long.parseLong(r.q("userId")));
        if (u == null) return error(404, "Usuario no encontrado");
        long status = Long.parseLong(r.q("status"));
        Map<Object, Map<String, Object>> out = new LinkedHashMap<>();
        for (Object dealerId : (List<Object>) u.get("dealers")) {
            for (Map<String, Object> v : st.vehiclesOf((Long) dealerId)) {
                if ((status != 0 && num(v, "status") != status) || (parentKey != null && num(v, parentKey) != parentId)) continue;
                Map<String, Object> m = key.equals("typeId") ? find(st.types, "id", num(v, "typeId"))
                        : key.equals("brandId") ? st.brand(v.get("brandId")) : st.model(v);
                if (m != null) out.put(m.get("id"), pick(m, key.equals("typeId") ? new String[]{"id", "name", "icon"} : new String[]{"id", "name"}));
            }
        }
        return Reply.ok(new ArrayList<>(out.values()));
    }

    /** Years of the type's vehicles in a status (0: any, as the year picker sends). */
    private Reply years(long typeId, long status) {
        long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
        for (Map<String, Object> v : st.vehicles) {
            if (num(v, "typeId") != typeId || (status != 0 && num(v, "status") != status)) continue;
            min = Math.min(min, num(v, "builtYear"));
            max = Math.max(max, num(v, "builtYear"));
        }
        List<Object> out = new ArrayList<>();
        for (long y = max; y >= min && min != Long.MAX_VALUE; y--) out.add(y);
        return Reply.ok(out);
    }
}
