/*
 * Part of the stand-in for the app's backend (see BackendStub): orders: lists, details, status changes, delivery times, notes, late-delivery notices.
 */
package com.evnorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order statuses as the app sends and reads them: "0" pending, "1" rejected by the store, "2"
 * confirmed, "3" delivering, "6" cancelled, "7" delivered. The flags is_confirm_show,
 * is_delivered_show and is_cancel (and the delivery times an order may still be moved to) follow
 * from the status and are recomputed on every change.
 */
public class OrdersApi {

    /** Manager tabs: "0" new, "1" confirmed, "2" delivering, delivered and closed. */
    static final Map<String, List<String>> MANAGER_TABS = new HashMap<>();
    /** Rider tabs: "1" confirmed and to deliver, "2" delivering and delivered. */
    static final Map<String, List<String>> RIDER_TABS = new HashMap<>();
    static final Map<String, String> STATUS_NAMES = new HashMap<>();
    /** Status sent -> statuses it may come from. */
    static final Map<String, List<String>> ALLOWED_FROM = new HashMap<>();
    static final List<String> TIMES = Arrays.asList("18:00", "18:15", "18:30", "18:45", "19:00", "19:15", "19:30",
            "19:45", "20:00", "20:15", "20:30", "20:45", "21:00", "21:15", "21:30");

    static {
        MANAGER_TABS.put("0", Collections.singletonList("0"));
        MANAGER_TABS.put("1", Collections.singletonList("2"));
        MANAGER_TABS.put("2", Arrays.asList("3", "7", "1", "6"));
        RIDER_TABS.put("1", Collections.singletonList("2"));
        RIDER_TABS.put("2", Arrays.asList("3", "7"));
        STATUS_NAMES.put("0", "In attesa");
        STATUS_NAMES.put("1", "Rifiutato");
        STATUS_NAMES.put("2", "Confermato");
        STATUS_NAMES.put("3", "In consegna");
        STATUS_NAMES.put("6", "Annullato");
        STATUS_NAMES.put("7", "Consegnato");
        ALLOWED_FROM.put("2", Collections.singletonList("0"));
        ALLOWED_FROM.put("1", Collections.singletonList("0"));
        ALLOWED_FROM.put("3", Collections.singletonList("2"));
        ALLOWED_FROM.put("7", Collections.singletonList("3"));
    }

    static void register(BackendStub stub) {
        for (JsonElement element : stub.state.getAsJsonArray("orders")) {
            refreshFlags(element.getAsJsonObject());
        }

        stub.route("getOrderList", form -> {
            List<String> statuses = MANAGER_TABS.get(form.getOrDefault("type", ""));
            if (statuses == null) {
                return BackendStub.fail("invalid_value");
            }
            return BackendStub.page(rows(stub, form.getOrDefault("manager_id", ""), null, statuses),
                    form.getOrDefault("start_limit", "0"));
        });

        stub.route("getRiderOrderList", form -> {
            List<String> statuses = RIDER_TABS.get(form.getOrDefault("type", ""));
            String riderId = form.getOrDefault("rider_id", "");
            if (statuses == null || riderId.isEmpty()) {
                return BackendStub.fail("invalid_value");
            }
            return BackendStub.page(rows(stub, form.getOrDefault("manager_id", ""), riderId, statuses),
                    form.getOrDefault("start_limit", "0"));
        });

        stub.route("getOrderDetailV2", form -> {
            JsonObject order = order(stub, form);
            if (order == null) {
                return BackendStub.fail("order_not_found");
            }
            JsonObject answer = BackendStub.ok(BackendStub.single(view(order)));
            JsonArray riders = new JsonArray();
            for (JsonElement element : stub.state.getAsJsonArray("riders")) {
                JsonObject rider = element.getAsJsonObject();
                if (rider.get("manager_id").getAsString().equals(order.get("manager_id").getAsString())) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("rider_id", rider.get("rider_id").getAsString());
                    entry.addProperty("name", rider.get("name").getAsString());
                    entry.addProperty("surname", rider.get("surname").getAsString());
                    riders.add(entry);
                }
            }
            answer.add("rider_list", riders);
            answer.addProperty("invoice_html", invoiceHtml(stub, order));
            return answer;
        });

        stub.route("postOrderStatus", form -> {
            JsonObject order = order(stub, form);
            if (order == null) {
                return BackendStub.fail("order_not_found");
            }
            String riderId = form.getOrDefault("rider_id", "");
            JsonObject rider = null;
            if (!riderId.isEmpty() && !riderId.equals("0")) {
                rider = stub.find("riders", "rider_id", riderId);
                if (rider == null || !rider.get("manager_id").getAsString().equals(order.get("manager_id").getAsString())) {
                    return BackendStub.fail("invalid_value");
                }
            }
            String status = form.getOrDefault("order_status", "");
            if (status.equals("7")) {
                // Only the rider marks an order delivered.
                return BackendStub.fail("status_not_allowed");
            }
            JsonObject refused = changeStatus(order, status);
            if (refused != null) {
                return refused;
            }
            if (rider != null) {
                order.addProperty("rider_id", riderId);
                order.addProperty("rider_first_name", rider.get("name").getAsString());
                order.addProperty("rider_last_name", rider.get("surname").getAsString());
            }
            return BackendStub.ok(BackendStub.single(view(order)));
        });

        stub.route("postOrderStatusByRider", form -> {
            JsonObject order = order(stub, form);
            if (order == null || !order.get("rider_id").getAsString().equals(form.getOrDefault("rider_id", ""))) {
                return BackendStub.fail("order_not_found");
            }
            JsonObject refused = changeStatus(order, form.getOrDefault("order_status", ""));
            if (refused != null) {
                return refused;
            }
            return BackendStub.ok(BackendStub.single(view(order)));
        });

        stub.route("DoChangeDeliveryTimeByManager", form -> {
            JsonObject order = order(stub, form);
            if (order == null || !order.get("user_id").getAsString().equals(form.getOrDefault("user_id", ""))) {
                return BackendStub.fail("order_not_found");
            }
            String time = form.getOrDefault("order_time", "").trim();
            JsonArray allowed = order.getAsJsonArray("is_delivered_time_show_array");
            if (allowed.size() == 0) {
                return BackendStub.fail("status_not_allowed");
            }
            if (!contains(allowed, time)) {
                return BackendStub.fail("invalid_value");
            }
            order.addProperty("delivery_time", time);
            int interval = BackendStub.parseInt(order.get("slot_time_interval").getAsString(), 0);
            if (interval > 0 && !order.get("delivery_time_range_to").getAsString().trim().isEmpty()) {
                order.addProperty("delivery_time_range_to", plusMinutes(time, interval));
            }
            return BackendStub.ok(BackendStub.single(view(order)));
        });

        stub.route("senddeliverylatenotification", form -> {
            JsonObject order = order(stub, form);
            if (order == null || !order.get("user_id").getAsString().equals(form.getOrDefault("user_id", ""))) {
                return BackendStub.fail("order_not_found");
            }
            if (!order.get("order_status").getAsString().equals("3")) {
                return BackendStub.fail("status_not_allowed");
            }
            order.addProperty("late_delivery_notified", "1");
            JsonObject notice = new JsonObject();
            notice.addProperty("order_id", order.get("order_id").getAsString());
            notice.addProperty("user_id", order.get("user_id").getAsString());
            return BackendStub.okObject(notice);
        });

        stub.route("postOrderNotesByManager", form -> {
            JsonObject order = order(stub, form);
            if (order == null) {
                return BackendStub.fail("order_not_found");
            }
            String note = form.getOrDefault("manager_order_notes", "").trim();
            if (note.isEmpty()) {
                return BackendStub.fail("invalid_value");
            }
            order.addProperty("manager_order_notes", note);
            return BackendStub.okObject(view(order));
        });
    }

    /** The stored order of the form's order_id, if it belongs to the form's manager_id. */
    static JsonObject order(BackendStub stub, Map<String, String> form) {
        JsonObject order = stub.find("orders", "order_id", form.getOrDefault("order_id", ""));
        if (order == null || !order.get("manager_id").getAsString().equals(form.getOrDefault("manager_id", ""))) {
            return null;
        }
        return order;
    }

    /** The manager's (and, when given, the rider's) orders in the given statuses, newest first. */
    static JsonArray rows(BackendStub stub, String managerId, String riderId, List<String> statuses) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : stub.state.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("manager_id").getAsString().equals(managerId)
                    && (riderId == null || order.get("rider_id").getAsString().equals(riderId))
                    && statuses.contains(order.get("order_status").getAsString())) {
                rows.add(view(order));
            }
        }
        List<JsonElement> sorted = new java.util.ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get("created_at").getAsString()
                .compareTo(a.getAsJsonObject().get("created_at").getAsString()));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    /** Moves the order to the status if the rules allow it; otherwise the refusal to send. */
    static JsonObject changeStatus(JsonObject order, String status) {
        List<String> from = ALLOWED_FROM.get(status);
        if (from == null) {
            return BackendStub.fail("invalid_value");
        }
        if (!from.contains(order.get("order_status").getAsString())) {
            return BackendStub.fail("status_not_allowed");
        }
        order.addProperty("order_status", status);
        refreshFlags(order);
        return null;
    }

    /** Flags, status name and movable delivery times as they follow from the status. */
    static void refreshFlags(JsonObject order) {
        String status = order.get("order_status").getAsString();
        order.addProperty("order_status_name", STATUS_NAMES.getOrDefault(status, status));
        order.addProperty("is_confirm_show", status.equals("0") ? "1" : "0");
        order.addProperty("is_delivered_show", status.equals("2") ? "1" : "0");
        order.addProperty("is_cancel", status.equals("0") ? "1" : "0");
        order.addProperty("is_order_completed", status.equals("7") ? "1" : "0");
        JsonArray times = new JsonArray();
        if (status.equals("0") || status.equals("2")) {
            TIMES.forEach(times::add);
        }
        order.add("is_delivered_time_show_array", times);
    }

    /** What is sent for an order: the stored row, with rider_id "0" when none is assigned. */
    static JsonObject view(JsonObject order) {
        JsonObject row = BackendStub.copy(order);
        if (row.get("rider_id").getAsString().isEmpty()) {
            row.addProperty("rider_id", "0");
        }
        return row;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String plusMinutes(String time, int minutes) {
        String[] parts = time.split(":");
        int total = (BackendStub.parseInt(parts[0], 0) * 60 + BackendStub.parseInt(parts.length > 1 ? parts[1] : "0", 0) + minutes) % (24 * 60);
        return String.format("%02d:%02d", total / 60, total % 60);
    }

    /** The printable invoice: store, order, customer, items and totals. */
    static String invoiceHtml(BackendStub stub, JsonObject order) {
        JsonObject manager = stub.find("managers", "manager_id", order.get("manager_id").getAsString());
        StringBuilder html = new StringBuilder("<html><body><h2>")
                .append(esc(manager == null ? "" : manager.get("store_name").getAsString()))
                .append("</h2><p>Ordine ").append(esc(text(order, "order_id"))).append(" - ")
                .append(esc(text(order, "book_date"))).append(' ').append(esc(text(order, "delivery_time")))
                .append("</p><p>").append(esc(text(order, "first_name"))).append(' ').append(esc(text(order, "last_name")))
                .append("<br>").append(esc(text(order, "location"))).append(' ').append(esc(text(order, "address1")))
                .append(' ').append(esc(text(order, "address2"))).append("<br>").append(esc(text(order, "phone")))
                .append("</p><table>");
        for (JsonElement element : order.getAsJsonArray("item_detail")) {
            JsonObject item = element.getAsJsonObject();
            html.append("<tr><td>").append(esc(text(item, "quantity"))).append("</td><td>")
                    .append(esc(text(item, "item_name"))).append("</td><td>").append(esc(text(item, "price")))
                    .append(" &euro;</td></tr>");
        }
        html.append("</table><p>Subtotale ").append(esc(text(order, "price")))
                .append(" &euro;<br>Consegna ").append(esc(text(order, "delivery_price")))
                .append(" &euro;<br>Sconto ").append(esc(text(order, "discount_price")))
                .append(" &euro;<br><b>Totale ").append(esc(text(order, "total_price")))
                .append(" &euro;</b></p></body></html>");
        return html.toString();
    }

    static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
