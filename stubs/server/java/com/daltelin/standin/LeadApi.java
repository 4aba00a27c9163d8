// Stand-in for the app's servers, for tests and local runs: the lead API, with its charts drawn as PNG.
package com.daltelin.standin;

import com.daltelin.standin.StandInServer.Reply;
import com.daltelin.standin.StandInServer.Req;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.daltelin.standin.State.DAY;
import static com.daltelin.standin.State.num;
import static com.daltelin.standin.State.obj;
import static com.daltelin.standin.State.str;

/** Served under the prefix of server.motorlead.prefix in server.properties. */
@SuppressWarnings("unchecked")
final class LeadApi implements StandInServer.Api {

    static final String PREFIX = "/leads-api/";
    private static final Map<String, String> COLORS = Map.of("ALL", "#4a90e2", "WHATSAPP", "#81de53", "CALL", "#7557f3",
            "LEAD_FORM", "#f3691d", "FACEBOOK", "#3fd2ff");

    private final State st;

    LeadApi(State st) {
        this.st = st;
    }

    @Override
    public Reply handle(Req r) throws IOException {
        if (!r.path.startsWith(PREFIX)) return null;
        if (r.is("GET", PREFIX + "leads/count-leads-visualizer")) {
            int count = 0;
            for (Map<String, Object> l : st.leads)
                if (matches(l, r.q("dealerId"), false, r.q("leadType")) && l.get("ownerType").equals(r.q("ownerType"))
                        && l.get("groupedType").equals(r.q("groupedType"))) count++;
            return ok(count);
        }
        if (r.is("GET", PREFIX + "leads")) return leads(r);
        if (r.is("GET", PREFIX + "leads/send-leads-zip")) return sendZip(r);
        if (r.is("GET", PREFIX + "leads/visualizeDataLeadsInRange")) {
            List<Long> dates = new ArrayList<>();
            for (Map<String, Object> l : st.leads) if (matches(l, r.q("dealerId"), false, r.q("leadType"))) dates.add(num(l, "created"));
            return new Reply(200, "image/png", chart(dates, COLORS.getOrDefault(r.q("leadType"), COLORS.get("ALL"))));
        }
        if (r.is("GET", PREFIX + "dealers/publications-chart")) {
            List<Long> dates = new ArrayList<>();
            for (Map<String, Object> v : st.vehiclesOf(Long.parseLong(r.q("dealerId"))))
                if (v.get("published_at") != null) dates.add(num(v, "published_at"));
            return new Reply(200, "image/png", chart(dates, "#e53935"));
        }
        if (r.is("GET", PREFIX + "leads/*")) {
            Map<String, Object> l = lead(r.arg(0));
            return l == null ? error(404, "Prospecto no encontrado") : ok(json(l, r.base));
        }
        if (r.is("POST", PREFIX + "leadViews")) {
            Map<String, Object> body = r.json();
            List<Object> saved = new ArrayList<>();
            for (Object id : (List<Object>) body.getOrDefault("leadIds", List.of())) if (lead(String.valueOf(id)) != null) saved.add(id);
            if (saved.isEmpty()) return error(404, "Prospectos no encontrados");
            st.leadViews.add(obj("viewer", body.get("viewer"), "source", body.get("source"), "leadIds", saved, "at", st.now()));
            return ok(saved);
        }
        return null;
    }

    private static Reply ok(Object data) {
        return Reply.json(200, obj("data", data, "notifications", List.of()));
    }

    private static Reply error(int status, String message) {
        return Reply.json(status, obj("data", null, "notifications", List.of(message)));
    }

    private Map<String, Object> lead(String id) {
        for (Map<String, Object> l : st.leads) if (l.get("idLead").equals(id)) return l;
        return null;
    }

    private static boolean matches(Map<String, Object> l, String dealerId, boolean archived, String type) {
        return String.valueOf(l.get("dealerId")).equals(dealerId) && Boolean.TRUE.equals(l.get("archived")) == archived
                && (type == null || type.equals("ALL") || type.equals(l.get("leadType")));
    }

    /** The hash_query_string the lead requests carry in "l" must be that of a user owning the dealer. */
    private boolean allowed(Req r) {
        for (Map<String, Object> u : st.users)
            if (u.get("hash_query_string").equals(r.q("l")) && st.owns(num(u, "user_id"), Long.parseLong(r.q("dealerId")))) return true;
        return false;
    }

    private List<Map<String, Object>> inRange(Req r, boolean archived) {
        long from = r.q("startDate") == null ? Long.MIN_VALUE : Long.parseLong(r.q("startDate"));
        long to = r.q("finalDate") == null ? Long.MAX_VALUE : Long.parseLong(r.q("finalDate"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : st.leads)
            if (matches(l, r.q("dealerId"), archived, r.q("leadType")) && num(l, "created") >= from && num(l, "created") <= to) out.add(l);
        return out;
    }

    private Reply leads(Req r) {
        if (!allowed(r)) return error(401, "Acceso no autorizado");
        boolean archived = Boolean.parseBoolean(r.q("archived"));
        List<Map<String, Object>> found = inRange(r, archived);
        Comparator<Map<String, Object>> byDate = Comparator.comparingLong(l -> num(l, "created"));
        found.sort(r.q("sort") != null && r.q("sort").endsWith(",desc") ? byDate.reversed() : byDate);
        int total = 0;
        for (Map<String, Object> l : st.leads) if (matches(l, r.q("dealerId"), archived, null)) total++;
        long size = r.q("size") == null ? found.size() : Long.parseLong(r.q("size"));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < Math.min(size, found.size()); i++) rows.add(json(found.get(i), r.base));
        return ok(obj("leadsGrouped", rows, "count", found.size(), "totalCount", total));
    }

    private Reply sendZip(Req r) {
        if (!allowed(r)) return error(401, "Acceso no autorizado");
        if (r.q("dealerEmail") == null || r.q("dealerEmail").isEmpty()) return error(400, "Falta el correo");
        List<Map<String, Object>> found = inRange(r, false);
        if (found.isEmpty()) return error(404, "No hay prospectos en ese periodo");
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> l : found) ids.add(l.get("idLead"));
        st.sentZips.add(obj("dealerId", r.q("dealerId"), "email", r.q("dealerEmail"), "leadIds", ids));
        return ok("Se enviaron " + ids.size() + " prospectos a " + r.q("dealerEmail"));
    }

    private Map<String, Object> json(Map<String, Object> l, String base) {
        Map<String, Object> v = st.vehicle(num(l, "idVehicle"));
        List<Object> photos = v == null ? List.of() : (List<Object>) v.get("photos");
        return obj("idLead", l.get("idLead"), "date", State.format(num(l, "created"), "dd/MM/yyyy HH:mm"),
                "contactName", l.get("contactName"), "contactEmail", l.get("contactEmail"), "contactPhone", l.get("contactPhone"),
                "vehicleBrand", v == null ? null : str(st.brand(v.get("brandId")), "name"),
                "vehicleModel", v == null || st.model(v) == null ? null : str(st.model(v), "name"),
                "vehicleYear", v == null ? null : str(v, "builtYear"),
                "vehiclePhoto", photos.isEmpty() ? null : st.photoUrl(base, photos.get(0)),
                "message", l.get("message"), "groupedType", l.get("groupedType"), "leadType", l.get("leadType"),
                "idVehicle", str(l, "idVehicle"), "isArchived", Boolean.TRUE.equals(l.get("archived")));
    }

    /** A bar per day of the last 30 days, as high as the number of dates that fall on that day. */
    private byte[] chart(List<Long> dates, String color) throws IOException {
        int days = 30, w = 600, h = 300;
        int[] perDay = new int[days];
        long start = st.now() - days * DAY;
        for (long d : dates) if (d >= start && d < start + days * DAY) perDay[(int) ((d - start) / DAY)]++;
        int max = 1;
        for (int n : perDay) max = Math.max(max, n);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.GRAY);
        g.drawLine(20, h - 20, w - 10, h - 20);
        g.setColor(Color.decode(color));
        int bar = (w - 30) / days;
        for (int i = 0; i < days; i++) {
            int bh = perDay[i] * (h - 40) / max;
            g.fillRect(20 + i * bar + 2, h - 20 - bh, bar - 4, bh);
        }
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
