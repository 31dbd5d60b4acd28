/*
 * Part of the stand-in for the app's backend (see BackendStub): categories, products, daily-menu orders, companies and working hours.
 */
package com.evnorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class CatalogApi {

    static final String STATUS_ACTIVE = "Active";
    static final String STATUS_INACTIVE = "Inactive";

    /** Daily-menu order statuses: pending, cancelled, confirmed, in delivery. */
    static final String DAILY_PENDING = "0";
    static final String DAILY_CANCELLED = "1";
    static final String DAILY_CONFIRMED = "2";
    static final String DAILY_IN_DELIVERY = "3";

    static void register(BackendStub stub) {
        // ---- products ----
        stub.route("getCategoryList", form -> {
            JsonArray rows = copiesOf(stub, "categories", form);
            return rows.size() == 0 ? BackendStub.fail("no_record_found") : BackendStub.ok(rows);
        });
        stub.route("getProductList", form -> {
            String categoryId = form.getOrDefault("category_id", "");
            String subCategoryId = form.getOrDefault("sub_category_id", "");
            JsonArray rows = new JsonArray();
            for (JsonElement element : copiesOf(stub, "products", form)) {
                JsonObject row = element.getAsJsonObject();
                if ((categoryId.isEmpty() || text(row, "category_id").equals(categoryId))
                        && (subCategoryId.isEmpty() || text(row, "sub_category_id").equals(subCategoryId))) {
                    rows.add(row);
                }
            }
            return BackendStub.page(rows, form.getOrDefault("start_limit", "0"));
        });
        stub.route("getProductDetail", form -> {
            JsonObject product = rowOf(stub, "products", "product_id", form.getOrDefault("product_id", ""), form);
            return product == null ? BackendStub.fail("product_not_found") : BackendStub.ok(BackendStub.single(BackendStub.copy(product)));
        });
        stub.route("updateProduct", form -> updateProduct(stub, form));

        // ---- daily-menu orders ----
        stub.route("getDailyMenuOrdersList", form -> {
            // type "0" (or none) lists every order of the store; another value lists that status only.
            String type = form.getOrDefault("type", "");
            JsonArray rows = new JsonArray();
            for (JsonElement element : copiesOf(stub, "daily_menu_orders", form)) {
                JsonObject row = element.getAsJsonObject();
                if (type.isEmpty() || type.equals("0") || text(row, "order_status").equals(type)) {
                    rows.add(row);
                }
            }
            return BackendStub.page(rows, form.getOrDefault("start_limit", "0"));
        });
        stub.route("getDailyOrderDetail", form -> {
            JsonObject order = rowOf(stub, "daily_menu_orders", "daily_menu_order_id", form.getOrDefault("order_id", ""), form);
            return order == null ? BackendStub.fail("order_not_found") : BackendStub.ok(BackendStub.single(BackendStub.copy(order)));
        });
        stub.route("postDailyOrderStatus", form -> postDailyOrderStatus(stub, form));

        // ---- companies ----
        stub.route("getCompanyListOrderConfirmed", form -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : rowsOf(stub, "companies", form)) {
                JsonObject company = element.getAsJsonObject();
                int confirmed = confirmedOrders(stub, company).size();
                if (confirmed > 0) {
                    JsonObject row = BackendStub.copy(company);
                    row.addProperty("total_orders", String.valueOf(confirmed));
                    rows.add(row);
                }
            }
            return BackendStub.page(rows, form.getOrDefault("start_limit", "0"));
        });
        stub.route("sendPushOrderInDeliveryByCompanyName", form -> sendPushOrderInDelivery(stub, form));

        // ---- working hours ----
        stub.route("getworkinghours", form -> {
            JsonArray rows = copiesOf(stub, "working_hours", form);
            return rows.size() == 0 ? BackendStub.fail("no_record_found") : BackendStub.ok(rows);
        });
        stub.route("udpatecounterworkinghours", form -> {
            JsonObject slot = rowOf(stub, "working_hours", "id", form.getOrDefault("id", ""), form);
            if (slot == null) {
                return BackendStub.fail("no_record_found");
            }
            if (text(slot, "is_completed").equals("1")) {
                return BackendStub.fail("status_not_allowed");
            }
            int counter = BackendStub.parseInt(text(slot, "counter"), 0);
            String type = form.getOrDefault("type", "");
            if (type.equals("plus")) {
                counter++;
            } else if (type.equals("minus") && counter > 0) {
                counter--;
            } else {
                return BackendStub.fail("invalid_value");
            }
            slot.addProperty("counter", String.valueOf(counter));
            return BackendStub.okObject(BackendStub.copy(slot));
        });
        stub.route("updatecountertocomplete", form -> {
            JsonObject slot = rowOf(stub, "working_hours", "id", form.getOrDefault("id", ""), form);
            if (slot == null) {
                return BackendStub.fail("no_record_found");
            }
            if (text(slot, "is_completed").equals("1")) {
                return BackendStub.fail("status_not_allowed");
            }
            int remain = BackendStub.parseInt(form.getOrDefault("remain_item", ""), -1);
            if (remain < 0) {
                return BackendStub.fail("invalid_value");
            }
            slot.addProperty("remain_item", String.valueOf(remain));
            slot.addProperty("is_completed", "1");
            return BackendStub.okObject(BackendStub.copy(slot));
        });
    }

    // ---- products ------------------------------------------------------------------------------

    /** Price, status and each format's price, all checked before anything is stored. */
    private static JsonObject updateProduct(BackendStub stub, Map<String, String> form) {
        JsonObject product = rowOf(stub, "products", "product_id", form.getOrDefault("product_id", ""), form);
        if (product == null) {
            return BackendStub.fail("product_not_found");
        }
        String price = price(form.getOrDefault("price", ""));
        String status = form.getOrDefault("status", "");
        if (price == null || !(status.equals(STATUS_ACTIVE) || status.equals(STATUS_INACTIVE))) {
            return BackendStub.fail("invalid_value");
        }
        JsonArray formats = product.has("format_detail") ? product.getAsJsonArray("format_detail").deepCopy() : new JsonArray();
        String formatDetail = form.getOrDefault("format_detail", "").trim();
        if (!formatDetail.isEmpty()) {
            JsonArray sent;
            try {
                sent = JsonParser.parseString(formatDetail).getAsJsonArray();
            } catch (RuntimeException e) {
                return BackendStub.fail("invalid_value");
            }
            for (JsonElement element : sent) {
                JsonObject change = element.getAsJsonObject();
                JsonObject format = null;
                for (JsonElement existing : formats) {
                    if (text(existing.getAsJsonObject(), "format_id").equals(text(change, "format_id"))) {
                        format = existing.getAsJsonObject();
                    }
                }
                String formatPrice = price(text(change, "price"));
                if (format == null || formatPrice == null) {
                    return BackendStub.fail("invalid_value");
                }
                format.addProperty("price", formatPrice);
            }
        }
        product.addProperty("price", price);
        product.addProperty("status", status);
        product.add("format_detail", formats);
        return BackendStub.ok(BackendStub.single(BackendStub.copy(product)));
    }

    /** A non-negative amount with two decimals ("7,5" reads as 7.50), or null. */
    private static String price(String value) {
        try {
            BigDecimal amount = new BigDecimal(value.trim().replace(',', '.'));
            return amount.signum() < 0 ? null : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- daily-menu orders ---------------------------------------------------------------------

    /** Confirm from pending, deliver from confirmed, cancel from either; the flags follow the new status. */
    private static JsonObject postDailyOrderStatus(BackendStub stub, Map<String, String> form) {
        JsonObject order = rowOf(stub, "daily_menu_orders", "daily_menu_order_id", form.getOrDefault("order_id", ""), form);
        if (order == null) {
            return BackendStub.fail("order_not_found");
        }
        String current = text(order, "order_status");
        String next = form.getOrDefault("order_status", "");
        boolean allowed;
        switch (next) {
            case DAILY_CONFIRMED:
                allowed = current.equals(DAILY_PENDING);
                break;
            case DAILY_IN_DELIVERY:
                allowed = current.equals(DAILY_CONFIRMED);
                break;
            case DAILY_CANCELLED:
                allowed = current.equals(DAILY_PENDING) || current.equals(DAILY_CONFIRMED);
                break;
            default:
                allowed = false;
        }
        if (!allowed) {
            return BackendStub.fail("status_not_allowed");
        }
        setDailyStatus(order, next);
        return BackendStub.ok(BackendStub.single(BackendStub.copy(order)));
    }

    static void setDailyStatus(JsonObject order, String status) {
        order.addProperty("order_status", status);
        order.addProperty("is_confirm_show", status.equals(DAILY_PENDING) ? "1" : "0");
        order.addProperty("is_delivered_show", status.equals(DAILY_CONFIRMED) ? "1" : "0");
        order.addProperty("is_cancel", status.equals(DAILY_PENDING) || status.equals(DAILY_CONFIRMED) ? "1" : "0");
    }

    // ---- companies -----------------------------------------------------------------------------

    /** The company's confirmed daily-menu orders of the same store. */
    private static JsonArray confirmedOrders(BackendStub stub, JsonObject company) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : stub.state.getAsJsonArray("daily_menu_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (text(order, "manager_id").equals(text(company, "manager_id"))
                    && text(order, "company_name").equalsIgnoreCase(text(company, "company_name"))
                    && text(order, "order_status").equals(DAILY_CONFIRMED)) {
                rows.add(order);
            }
        }
        return rows;
    }

    /**
     * The "order in delivery" notice: the company's confirmed orders go out for delivery, and the
     * company's row keeps count of the notices sent.
     */
    private static JsonObject sendPushOrderInDelivery(BackendStub stub, Map<String, String> form) {
        JsonObject company = rowOf(stub, "companies", "company_name", form.getOrDefault("company_name", "").trim(), form);
        if (company == null) {
            return BackendStub.fail("no_record_found");
        }
        JsonArray orders = confirmedOrders(stub, company);
        if (orders.size() == 0) {
            return BackendStub.fail("status_not_allowed");
        }
        JsonArray orderIds = new JsonArray();
        for (JsonElement element : orders) {
            setDailyStatus(element.getAsJsonObject(), DAILY_IN_DELIVERY);
            orderIds.add(text(element.getAsJsonObject(), "daily_menu_order_id"));
        }
        company.addProperty("push_sent_count", String.valueOf(BackendStub.parseInt(text(company, "push_sent_count"), 0) + 1));
        company.add("last_push_order_ids", orderIds);
        JsonObject row = BackendStub.copy(company);
        row.addProperty("total_orders", String.valueOf(orders.size()));
        return BackendStub.ok(BackendStub.single(row));
    }

    // ---- rows ----------------------------------------------------------------------------------

    /** Copies of the manager's rows, to be sent. */
    private static JsonArray copiesOf(BackendStub stub, String listKey, Map<String, String> form) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : rowsOf(stub, listKey, form)) {
            rows.add(BackendStub.copy(element.getAsJsonObject()));
        }
        return rows;
    }

    /** The rows of state[listKey] of the manager the form names. */
    private static JsonArray rowsOf(BackendStub stub, String listKey, Map<String, String> form) {
        String managerId = form.getOrDefault("manager_id", "");
        JsonArray rows = new JsonArray();
        for (JsonElement element : stub.state.getAsJsonArray(listKey)) {
            if (text(element.getAsJsonObject(), "manager_id").equals(managerId)) {
                rows.add(element);
            }
        }
        return rows;
    }

    /** The manager's row whose field equals value (case-insensitive), or null. */
    private static JsonObject rowOf(BackendStub stub, String listKey, String field, String value, Map<String, String> form) {
        for (JsonElement element : rowsOf(stub, listKey, form)) {
            if (!value.isEmpty() && text(element.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
