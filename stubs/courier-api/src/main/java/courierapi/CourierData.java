/*
 * Builds the whole state once in the constructor: it turns the configured order offsets into epoch
 * seconds counted from start-up, adds generated archive orders and fills the unassigned pool. The
 * flow object maps each status code to a step whose confirm or decline action gives the next
 * status and a field to stamp, and whose "where" value ("pool" or "archive") decides whether
 * processAction puts an order back in the pool or archives its task. Most calls take the Courier
 * found by requireCourier for a token from signIn, and answer Gson objects built with obj.
 */
package courierapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Stands in for the courier platform's back end: the in-memory state of one server instance
 * (couriers, orders, tasks, the unassigned pool, sessions), loaded from courier-api.json, and the
 * operations behind the REST endpoints. Not thread-safe: the server calls it under a lock.
 */
final class CourierData {

    /** An answer other than 200: the HTTP code and a message for the error JSON. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Courier {
        final JsonObject conf;
        final JsonObject info;
        final Set<Integer> companyIds;
        /** Tasks as lists of order ids. */
        final List<List<Integer>> active = new ArrayList<>(), archived = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
        String lang;

        Courier(JsonObject conf) {
            this.conf = conf;
            this.info = conf.getAsJsonObject("info");
            this.lang = conf.get("lang").getAsString();
            this.companyIds = ints(conf.getAsJsonArray("companyAddresses")).stream().collect(Collectors.toSet());
        }

        String name() {
            return conf.get("username").getAsString();
        }

        ZoneId zone() {
            JsonElement tz = info.get("timezone");
            return tz == null || tz.isJsonNull() ? ZoneId.of("UTC") : ZoneId.of(tz.getAsString());
        }
    }

    static final String CALL = "call-to-client";
    /** Order report ids are the order id plus this. */
    static final int REPORT_ID_BASE = 100000;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final long startTime = Instant.now().getEpochSecond();
    private final JsonObject flow, popups;
    /** The status of unassigned orders (the flow step whose place is the pool) and the action that takes one. */
    private final String poolStatus, assignType;
    private final JsonArray languages;
    private final String orderUrl;
    private final Map<Integer, JsonObject> companies = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> orders = new HashMap<>();
    private final List<Courier> couriers = new ArrayList<>();
    /** Unassigned orders in list order; the value names a courier who already took it (still listed). */
    private final Map<Integer, String> pool = new LinkedHashMap<>();
    private final Map<String, Courier> sessions = new HashMap<>();
    private final Map<String, JsonObject> apps = new HashMap<>();
    private String guestLang;

    CourierData(JsonObject data) {
        flow = data.getAsJsonObject("flow");
        popups = data.getAsJsonObject("popups");
        poolStatus = flow.keySet().stream().filter(k -> "pool".equals(str(flow.get(k), "where"))).findFirst().orElseThrow();
        assignType = str(step(poolStatus).get("confirm"), "type");
        languages = data.getAsJsonArray("languages");
        orderUrl = data.get("orderUrl").getAsString();
        for (JsonElement e : data.getAsJsonArray("companyAddresses")) {
            companies.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("pickupTime", startTime + 60L * o.get("pickupIn").getAsLong());
            o.addProperty("deliveryTime", startTime + 60L * o.get("deliveryIn").getAsLong());
            orders.put(o.get("id").getAsInt(), o);
        }
        for (JsonElement e : data.getAsJsonArray("couriers")) {
            Courier c = new Courier(e.getAsJsonObject().deepCopy());
            JsonElement current = c.info.get("currentCompanyAddress");
            if (current != null && current.isJsonPrimitive()) c.info.add("currentCompanyAddress", companyAddress(current.getAsInt()));
            for (JsonElement t : c.conf.getAsJsonArray("active")) c.active.add(ints(t.getAsJsonArray()));
            for (JsonElement t : c.conf.getAsJsonArray("archived")) c.archived.add(ints(t.getAsJsonArray()));
            for (JsonElement g : c.conf.getAsJsonArray("archiveGenerators")) generateArchive(c, g.getAsJsonObject());
            for (JsonElement n : c.conf.getAsJsonArray("notifications")) {
                JsonObject note = n.getAsJsonObject();
                note.addProperty("datetime", startTime - 60L * note.remove("ago").getAsLong());
                c.notifications.add(note);
            }
            couriers.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("unassigned")) {
            JsonObject u = e.getAsJsonObject();
            pool.put(u.get("order").getAsInt(), u.has("takenBy") ? u.get("takenBy").getAsString() : null);
        }
    }

    /** Archived orders copied round-robin from "like" orders, spread over one month in the courier's time zone. */
    private void generateArchive(Courier c, JsonObject g) {
        YearMonth month = g.has("monthsAgo")
                ? YearMonth.now(c.zone()).minusMonths(g.get("monthsAgo").getAsInt())
                : YearMonth.of(g.get("year").getAsInt(), g.get("month").getAsInt());
        int count = g.get("count").getAsInt(), failEvery = g.has("failEvery") ? g.get("failEvery").getAsInt() : 0;
        List<Integer> like = ints(g.getAsJsonArray("like"));
        for (int i = 0; i < count; i++) {
            JsonObject o = orders.get(like.get(i % like.size())).deepCopy();
            int id = g.get("firstId").getAsInt() + i;
            o.addProperty("id", id);
            o.addProperty("number", g.get("numberPrefix").getAsString() + id);
            boolean failed = failEvery > 0 && (i + 1) % failEvery == 0;
            o.addProperty("status", failed ? "8" : "7");
            o.remove("note");
            if (failed) o.addProperty("note", "The client did not answer");
            for (JsonElement dish : o.getAsJsonArray("dishes")) {
                JsonArray d = dish.getAsJsonArray();
                d.set(1, new JsonPrimitive(d.get(1).getAsInt() + i % 3));
            }
            long pickup = month.atDay(1 + i * (month.lengthOfMonth() - 1) / count)
                    .atTime(10 + i * 5 % 11, i * 17 % 60).atZone(c.zone()).toEpochSecond();
            o.addProperty("pickupTime", pickup);
            o.addProperty("deliveryTime", pickup + 60L * (25 + i % 4 * 5));
            orders.put(id, o);
            c.archived.add(new ArrayList<>(List.of(id)));
        }
    }

    // ---- sessions, app, languages

    JsonObject signIn(String username, String password, String account) {
        for (Courier c : couriers) {
            if (c.name().equals(username) && c.conf.get("password").getAsString().equals(password)
                    && c.conf.get("account").getAsString().equals(account)) {
                String auth = token();
                sessions.put(auth, c);
                return obj("authToken", auth, "accountToken", token());
            }
        }
        throw new ApiError(401, "Wrong username, password or account");
    }

    /** The signed-in courier of a token, or null. */
    Courier courier(String authToken) {
        return authToken == null ? null : sessions.get(authToken);
    }

    Courier requireCourier(String authToken) {
        Courier c = courier(authToken);
        if (c == null) throw new ApiError(401, "Not signed in");
        return c;
    }

    JsonObject signOut(String authToken) {
        sessions.remove(authToken);
        return new JsonObject();
    }

    JsonObject registerApp(JsonObject body) {
        String token = token();
        apps.put(token, body);
        return obj("token", token);
    }

    /** The languages, marking the courier's, else the one chosen signed out, else the device locale's, else the first. */
    JsonArray langs(Courier c, String deviceLocale) {
        String current = c != null ? c.lang : guestLang;
        for (JsonElement l : languages) {
            if (current == null && deviceLocale != null && (deviceLocale.equalsIgnoreCase(str(l, "locale"))
                    || deviceLocale.equalsIgnoreCase(str(l, "code")))) {
                current = str(l, "code");
            }
        }
        if (current == null) current = str(languages.get(0), "code");
        JsonArray r = new JsonArray();
        for (JsonElement l : languages) {
            JsonObject lang = l.getAsJsonObject().deepCopy();
            lang.addProperty("isCurrent", current.equals(str(l, "code")));
            r.add(lang);
        }
        return r;
    }

    JsonArray updateLang(Courier c, String code) {
        boolean known = false;
        for (JsonElement l : languages) known |= str(l, "code").equals(code);
        if (!known) throw new ApiError(400, "Unknown language " + code);
        if (c != null) c.lang = code;
        else guestLang = code;
        return langs(c, null);
    }

    // ---- account

    JsonObject accountInfo(Courier c) {
        return c.info;
    }

    JsonArray companyAddresses(Courier c) {
        JsonArray r = new JsonArray();
        for (int id : companies.keySet()) if (c.companyIds.contains(id)) r.add(companyAddress(id));
        return r;
    }

    JsonObject position(Courier c, JsonObject body) {
        c.info.add("position", obj("latitude", body.get("latitude").getAsString(), "longitude", body.get("longitude").getAsString()));
        return new JsonObject();
    }

    // ---- tasks

    JsonArray activeTasks(Courier c) {
        JsonArray r = new JsonArray();
        for (List<Integer> t : c.active) r.add(task(t, true));
        return r;
    }

    /** Pool orders of the courier's company addresses (all of them, or those asked for); none without ether. */
    JsonArray unassignedTasks(Courier c, List<Integer> companyFilter) {
        JsonArray r = new JsonArray();
        for (int id : pool.keySet()) {
            JsonObject o = orders.get(id);
            if (!inPoolFor(c, id) || !companyFilter.isEmpty() && !companyFilter.contains(o.get("company").getAsInt())) continue;
            JsonObject company = place(o, true);
            long minutes = (o.get("pickupTime").getAsLong() - now()) / 60;
            r.add(obj("task", task(List.of(id), false), "taskMap", obj("action", action(o, poolStatus, "confirm"),
                    "latitude", company.get("lat"), "longitude", company.get("lon"),
                    "markerStatus", minutes <= 15 ? 10 : minutes <= 40 ? 20 : 30)));
        }
        return r;
    }

    /** Archived tasks whose first order's pickup time falls in the month in the courier's time zone, newest first. */
    JsonArray archivedTasks(Courier c, int year, int month, int limit, int offset) {
        YearMonth ym = YearMonth.of(year, month);
        List<List<Integer>> tasks = c.archived.stream()
                .filter(t -> YearMonth.from(Instant.ofEpochSecond(time(t.get(0), "pickupTime")).atZone(c.zone())).equals(ym))
                .sorted(Comparator.comparingLong((List<Integer> t) -> time(t.get(0), "pickupTime")).reversed())
                .collect(Collectors.toList());
        JsonArray r = new JsonArray();
        for (int i = Math.max(offset, 0); i < tasks.size() && i < offset + limit; i++) r.add(task(tasks.get(i), true));
        return r;
    }

    // ---- orders

    JsonObject orderInfo(Courier c, int id) {
        JsonObject o = orders.get(id);
        if (o == null || taskOf(c.active, id) == null && taskOf(c.archived, id) == null && !inPoolFor(c, id)) {
            throw new ApiError(404, "No order " + id);
        }
        return info(o, !inPoolFor(c, id));
    }

    /**
     * Takes an unassigned order, moves an order of the courier's along its flow or asks for the
     * call to the client. Answers the order's new info.
     */
    JsonObject processAction(Courier c, int id, String type, Integer value) {
        JsonObject o = orders.get(id);
        if (o == null) throw new ApiError(404, "No order " + id);
        List<Integer> task = taskOf(c.active, id);
        if (task == null) {
            boolean listed = inPoolFor(c, id);
            if (listed && pool.get(id) == null) {
                apply(o, matching(o, poolStatus, type), value);
                pool.remove(id);
                c.active.add(new ArrayList<>(List.of(id)));
                return info(o, true);
            }
            if (assignType.equals(type) && (listed || !pool.containsKey(id))) {
                throw new ApiError(409, "Order " + id + " was already taken by another courier");
            }
            throw new ApiError(taskOf(c.archived, id) != null ? 400 : 404, "Order " + id + " is not among your active tasks");
        }
        if (CALL.equals(type)) {
            if (!o.has("callStatus")) throw new ApiError(400, "Order " + id + " has no call to the client");
            o.addProperty("callStatus", "10");
            return info(o, true);
        }
        apply(o, matching(o, str(o, "status"), type), value);
        String where = str(step(o), "where");
        if ("pool".equals(where)) {
            task.remove((Integer) id);
            if (task.isEmpty()) c.active.remove(task);
            pool.put(id, null);
            return info(o, false);
        }
        pool.remove(id);
        if (task.stream().allMatch(i -> "archive".equals(str(step(orders.get(i)), "where")))) {
            c.active.remove(task);
            c.archived.add(task);
        }
        return info(o, true);
    }

    private JsonObject matching(JsonObject o, String status, String type) {
        for (String kind : new String[]{"confirm", "decline"}) {
            JsonObject a = step(status).getAsJsonObject(kind);
            if (a != null && a.get("type").getAsString().equals(type)) return a;
        }
        throw new ApiError(400, "Action " + type + " does not apply to order " + o.get("id") + " in status " + status);
    }

    /**
     * Moves the order to the action's next status and stamps the time the action names with now; a
     * delay value (minutes) is stored and sets the time its popup names to that many minutes from now.
     */
    private void apply(JsonObject o, JsonObject action, Integer value) {
        o.addProperty("status", action.get("next").getAsString());
        if (action.has("stamp")) o.addProperty(str(action, "stamp"), now());
        if (value == null) return;
        o.addProperty("value", value);
        if (action.has("popup")) o.addProperty(str(popups.get(str(action, "popup")), "sets"), now() + 60L * value);
    }

    // ---- reports and notifications

    JsonObject stats(Courier c, long from, long to) {
        List<JsonObject> reports = new ArrayList<>();
        int success = 0, door = 0, trips = 0;
        double salary = 0, onlineDelivery = 0, onlineOther = 0, cashback = 0, deliveryTime = 0, workTime = 0;
        for (List<Integer> t : c.archived) {
            long start = Long.MAX_VALUE, end = Long.MIN_VALUE;
            boolean delivered = false;
            for (int id : t) {
                JsonObject o = orders.get(id), r = report(o);
                if (r.get("date").getAsLong() < from || r.get("date").getAsLong() > to) continue;
                reports.add(r);
                start = Math.min(start, time(id, "pickupTime"));
                end = Math.max(end, time(id, "deliveryTime"));
                if (r.get("orderStatus").getAsInt() == 20) continue;
                success++;
                delivered = true;
                if (o.getAsJsonArray("tags").contains(new JsonPrimitive("deliveryToDoor"))) door++;
                salary += num(r, "orderDeliveryPrice") + num(r, "orderOnlineOther");
                onlineDelivery += num(r, "orderOnlineDeliveryPrice");
                onlineOther += num(r, "orderOnlineOther");
                cashback += num(r, "orderPaidByCashbackAmount");
                deliveryTime += time(id, "deliveryTime") - time(id, "pickupTime");
            }
            if (delivered) trips++;
            if (start != Long.MAX_VALUE) workTime += (end - start) / 3600.0;
        }
        reports.sort(Comparator.comparingLong((JsonObject r) -> r.get("date").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        reports.forEach(list::add);
        return obj("averageOrderCourierDensity", round(trips == 0 ? 0 : (double) success / trips),
                "avgOrderSalary", round(success == 0 ? 0 : salary / success), "courierOrderReports", list,
                "deliveryToDoorOrdersCount", door, "deliveryToHouseOrdersCount", success - door,
                "orderAvgDeliveryTime", round(success == 0 ? 0 : deliveryTime / success), "successOrdersCount", success,
                "totalCouriersOnlineSalary", round(onlineDelivery + onlineOther), "totalCouriersSalary", round(salary),
                "totalCouriersWorktime", round(workTime), "totalOrderOnlineDeliveryPrice", round(onlineDelivery),
                "totalOrderOnlineOtherPrice", round(onlineOther), "totalOrderPaidByCashbackAmount", round(cashback));
    }

    JsonObject orderReport(Courier c, int reportId) {
        int id = reportId - REPORT_ID_BASE;
        if (taskOf(c.archived, id) == null) throw new ApiError(404, "No order report " + reportId);
        return report(orders.get(id));
    }

    private JsonObject report(JsonObject o) {
        double[] p = prices(o);
        boolean online = o.get("online").getAsBoolean();
        return obj("id", REPORT_ID_BASE + o.get("id").getAsInt(), "orderId", o.get("id"), "orderNumber", o.get("number"),
                "date", o.get("deliveryTime"), "orderStatus", "8".equals(str(o, "status")) ? 20 : 10,
                "orderDeliveryPrice", p[1], "orderOnlineDeliveryPrice", online ? p[1] : 0.0, "orderPaidByCashbackAmount", p[3],
                "orderOnlinePrepay", online ? p[0] : 0.0, "orderChangeCourier", num(o, "change"), "orderOnlineOther", num(o, "tip"),
                "totalAmount", round(p[2] - p[3]), "note", o.get("note"));
    }

    List<JsonObject> notifications(Courier c) {
        return c.notifications;
    }

    JsonObject acceptNotification(Courier c, String id) {
        if (!c.notifications.removeIf(n -> str(n, "id").equals(id))) throw new ApiError(404, "No notification " + id);
        return new JsonObject();
    }

    // ---- JSON built from the orders

    /** A task of the given orders: the company legs, then the client legs, and the action of its least advanced order. */
    private JsonObject task(List<Integer> ids, boolean assigned) {
        JsonArray legs = new JsonArray(), positions = new JsonArray();
        double distance = 0, lat = Double.NaN, lon = Double.NaN;
        JsonObject next = null;
        for (boolean company : new boolean[]{true, false}) {
            for (int id : ids) {
                JsonObject o = orders.get(id), place = place(o, company);
                legs.add(leg(o, company, status(o, assigned)));
                positions.add(obj("latitude", place.get("lat"), "longitude", place.get("lon")));
                double la = place.get("lat").getAsDouble(), lo = place.get("lon").getAsDouble();
                if (!Double.isNaN(lat)) distance += metres(lat, lon, la, lo);
                lat = la;
                lon = lo;
                if (company && step(status(o, assigned)).has("confirm")
                        && (next == null || status(o, assigned).compareTo(status(next, assigned)) < 0)) next = o;
            }
        }
        return obj("route", obj("distance", Math.round(distance * 1.3), "duration", Math.round(distance * 1.3 / 6), "positions", positions),
                "orders", legs, "action", next == null ? null : action(next, status(next, assigned), "confirm"),
                "callToClientPhoneCallAction", assigned ? callAction(orders.get(ids.get(0))) : null, "orderId", ids.get(0));
    }

    /** The company address of the order (pickup) or its client's ("to"). */
    private JsonObject place(JsonObject o, boolean company) {
        return company ? companies.get(o.get("company").getAsInt()) : o.getAsJsonObject("to");
    }

    private JsonObject leg(JsonObject o, boolean company, String status) {
        JsonObject place = place(o, company);
        return obj("id", o.get("id"), "number", o.get("number"), "type", company ? "company" : "user",
                "isActive", company ? "234".contains(status) : "5".equals(status),
                "time", o.get(company ? "pickupTime" : "deliveryTime"),
                "address", obj("title", place.get(company ? "name" : "address"), "description", place.get(company ? "address" : "details")),
                "amount", priceData(o).getAsJsonObject(company ? "companyPriceData" : "userPriceData").get("fullPrice"),
                "tags", o.get(company ? "companyTags" : "tags"));
    }

    private JsonObject info(JsonObject o, boolean assigned) {
        JsonObject company = place(o, true);
        JsonArray dishes = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("dishes")) {
            JsonArray d = e.getAsJsonArray();
            dishes.add(obj("name", d.get(0), "count", d.get(1), "price", d.get(2), "packagePrice", d.get(3)));
        }
        String code = status(o, assigned);
        return obj("id", o.get("id"), "callToClientPhoneCallAction", assigned ? callAction(o) : null, "number", o.get("number"),
                "orderUrl", String.format(orderUrl, str(o, "number")),
                "receiveAddressPlace", obj("type", "company", "time", o.get("pickupTime"),
                        "addressName", str(company, "name") + ", " + str(company, "address"), "tags", o.get("companyTags")),
                "deliveryAddressPlace", obj("type", "user", "time", o.get("deliveryTime"),
                        "addressName", place(o, false).get("address"), "tags", o.get("tags")),
                "dishes", obj("dishes", dishes, "orderPackagePrice", o.get("packagePrice")),
                "statusData", obj("status", code, "label", step(code).get("label"),
                        "confirmAction", action(o, code, "confirm"), "declineAction", action(o, code, "decline")),
                "user", o.get("client"), "paymentsInfo", o.get("payments"), "priceData", priceData(o),
                "operatorName", company.get("operator"));
    }

    /** The status an order shows: its own to the courier who has it, the pool's to others (also when already taken). */
    private String status(JsonObject o, boolean assigned) {
        return assigned ? str(o, "status") : poolStatus;
    }

    /** The order's action of that kind in that status (popup resolved), or JSON null. */
    private JsonElement action(JsonObject o, String status, String kind) {
        JsonObject a = step(status).getAsJsonObject(kind);
        if (a == null) return JsonNull.INSTANCE;
        JsonObject r = obj("orderId", o.get("id"), "type", a.get("type"), "title", a.get("title"));
        if (a.has("popup")) {
            JsonObject popup = popups.getAsJsonObject(str(a, "popup")).deepCopy();
            popup.remove("sets");
            r.add("popupData", popup);
        }
        return r;
    }

    private JsonElement callAction(JsonObject o) {
        if (!o.has("callStatus")) return JsonNull.INSTANCE;
        return obj("orderId", o.get("id"), "type", CALL, "title", "Call the client",
                "disabled", "archive".equals(str(step(o), "where")),
                "expiredIn", Math.max(0, o.get("deliveryTime").getAsLong() - now()), "status", o.get("callStatus"));
    }

    /** Order price (dishes and packaging), delivery price, full price, cashback. */
    private static double[] prices(JsonObject o) {
        double price = num(o, "packagePrice");
        for (JsonElement e : o.getAsJsonArray("dishes")) {
            JsonArray d = e.getAsJsonArray();
            price += d.get(1).getAsInt() * (d.get(2).getAsDouble() + d.get(3).getAsDouble());
        }
        double delivery = num(o, "deliveryPrice");
        return new double[]{round(price), delivery, round(price + delivery), num(o, "cashback")};
    }

    /** summary; company (paid by the courier at pickup); user (collected from the client); online (paid in advance). */
    private static JsonObject priceData(JsonObject o) {
        double[] p = prices(o);
        boolean online = o.get("online").getAsBoolean();
        return obj("summaryPriceData", price(p[0], p[1], p[2]),
                "companyPriceData", online ? price(0, 0, 0) : price(p[0], 0, p[0]),
                "userPriceData", online ? price(0, 0, 0) : price(round(p[0] - p[3]), p[1], round(p[2] - p[3])),
                "onlinePriceData", online ? price(p[0], p[1], p[2]) : price(0, 0, 0));
    }

    private static JsonObject price(double price, double delivery, double full) {
        return obj("price", price, "deliveryPrice", delivery, "fullPrice", full);
    }

    // ---- helpers

    private JsonObject companyAddress(int id) {
        return obj("id", id, "name", companies.get(id).get("name"));
    }

    /** A JSON object of key, value pairs; values are JSON elements, strings, numbers, booleans or null. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private boolean inPoolFor(Courier c, int id) {
        return pool.containsKey(id) && c.info.get("isEtherAvailable").getAsBoolean()
                && c.companyIds.contains(orders.get(id).get("company").getAsInt());
    }

    private static List<Integer> taskOf(List<List<Integer>> tasks, int id) {
        for (List<Integer> t : tasks) if (t.contains(id)) return t;
        return null;
    }

    private JsonObject step(JsonObject o) {
        return step(str(o, "status"));
    }

    private JsonObject step(String status) {
        JsonObject s = flow.getAsJsonObject(status);
        return s != null ? s : new JsonObject();
    }

    private long time(int id, String key) {
        return orders.get(id).get(key).getAsLong();
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static String token() {
        return new BigInteger(192, RANDOM).toString(16);
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static List<Integer> ints(JsonArray a) {
        List<Integer> r = new ArrayList<>();
        for (JsonElement e : a) r.add(e.getAsInt());
        return r;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
