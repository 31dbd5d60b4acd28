/*
 * Part of the stand-in for the app's backend (see BackendStub): messages, statistics, settings, bookings and booking hours.
 */
package com.evnorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ManagerApi {

    static final String PENDING = "pending";
    static final String COMPLETE = "complete";
    static final String REJECT = "reject";

    /** Order statuses that count as sold: confirmed, in delivery, delivered. */
    static final List<String> SOLD_ORDER_STATUSES = List.of("2", "3", "7");

    static void register(BackendStub stub) {
        // ---- messages ----
        stub.route("getMessageList", form -> {
            List<JsonObject> rows = rowsOf(stub, "messages", form.get("manager_id"));
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "created_at")).reversed());
            return BackendStub.page(toArray(rows), form.get("start_limit"));
        });

        // ---- statistics: counted from the manager's orders, last calendar month and this one ----
        stub.route("getManagerStatistics", form -> {
            YearMonth current = YearMonth.from(LocalDate.now());
            YearMonth last = current.minusMonths(1);
            double lastTotal = 0, currentTotal = 0;
            int lastCount = 0, currentCount = 0;
            for (JsonObject order : rowsOf(stub, "orders", form.get("manager_id"))) {
                if (!SOLD_ORDER_STATUSES.contains(str(order, "order_status"))) {
                    continue;
                }
                String createdAt = str(order, "created_at");
                if (createdAt.length() < 7) {
                    continue;
                }
                YearMonth month = YearMonth.parse(createdAt.substring(0, 7));
                double price = parseDouble(str(order, "total_price"));
                if (month.equals(current)) {
                    currentTotal += price;
                    currentCount++;
                } else if (month.equals(last)) {
                    lastTotal += price;
                    lastCount++;
                }
            }
            JsonObject lastMonth = new JsonObject();
            lastMonth.addProperty("totalLastMonthOrderAmt", amount(lastTotal));
            lastMonth.addProperty("noOfOrderLastMonth", String.valueOf(lastCount));
            lastMonth.addProperty("AvgLastMonthOrderAmt", amount(lastCount == 0 ? 0 : lastTotal / lastCount));
            JsonObject currentMonth = new JsonObject();
            currentMonth.addProperty("totalCurMonthOrderAmt", amount(currentTotal));
            currentMonth.addProperty("noOfOrderCurMonth", String.valueOf(currentCount));
            JsonObject statistics = new JsonObject();
            statistics.add("lastMonthStatistics", BackendStub.single(lastMonth));
            statistics.add("currentMonthStatistics", BackendStub.single(currentMonth));
            return BackendStub.okObject(statistics);
        });

        // ---- settings ----
        stub.route("getManagerSetting", form -> {
            JsonObject setting = stub.find("settings", "manager_id", form.getOrDefault("manager_id", ""));
            return setting == null ? BackendStub.fail("no_record_found") : BackendStub.ok(BackendStub.single(BackendStub.copy(setting)));
        });
        stub.route("doEnableDisableTimeSlot", form -> {
            JsonObject setting = stub.find("settings", "manager_id", form.getOrDefault("manager_id", ""));
            String status = form.getOrDefault("time_slot_status", "");
            if (setting == null) {
                return BackendStub.fail("no_record_found");
            }
            if (!status.equals("0") && !status.equals("1")) {
                return BackendStub.fail("invalid_value");
            }
            setting.addProperty("is_timeslot_disabled", status);
            return BackendStub.ok(BackendStub.single(BackendStub.copy(setting)));
        });

        // ---- bookings ----
        stub.route("getBookingList", form -> {
            String type = form.getOrDefault("type", "");
            if (!type.equals("1") && !type.equals("2")) {
                return BackendStub.fail("invalid_value");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject booking : rowsOf(stub, "bookings", form.get("manager_id"))) {
                boolean pending = str(booking, "booking_status").equals(PENDING);
                if (pending == type.equals("1")) {
                    rows.add(booking);
                }
            }
            // Pending: the next booking first; completed or rejected: the latest first.
            Comparator<JsonObject> byWhen = Comparator.comparing((JsonObject r) -> str(r, "book_date") + " " + str(r, "book_time"));
            rows.sort(type.equals("1") ? byWhen : byWhen.reversed());
            return BackendStub.page(toArray(rows), form.get("start_limit"));
        });
        stub.route("getBookingDetail", form -> {
            JsonObject booking = booking(stub, form);
            return booking == null ? BackendStub.fail("booking_not_found") : BackendStub.okObject(withTimeSlots(stub, booking));
        });
        stub.route("postBookingStatus", form -> {
            JsonObject booking = booking(stub, form);
            String status = form.getOrDefault("booking_status", "");
            if (booking == null) {
                return BackendStub.fail("booking_not_found");
            }
            if (!status.equals(COMPLETE) && !status.equals(REJECT)) {
                return BackendStub.fail("invalid_value");
            }
            if (!str(booking, "booking_status").equals(PENDING)) {
                return BackendStub.fail("status_not_allowed");
            }
            booking.addProperty("booking_status", status);
            return BackendStub.okObject(withTimeSlots(stub, booking));
        });
        stub.route("DoChangeBookingTimeByManager", form -> {
            JsonObject booking = booking(stub, form);
            String time = form.getOrDefault("book_time", "");
            if (booking == null || !str(booking, "user_id").equals(form.getOrDefault("user_id", ""))) {
                return BackendStub.fail("booking_not_found");
            }
            if (!str(booking, "booking_status").equals(PENDING)) {
                return BackendStub.fail("status_not_allowed");
            }
            if (!openSlots(stub, str(booking, "manager_id")).contains(time)) {
                return BackendStub.fail("invalid_value");
            }
            booking.addProperty("book_time", time);
            return BackendStub.okObject(withTimeSlots(stub, booking));
        });

        // ---- booking hours ----
        stub.route("getBookingHours", form -> {
            List<JsonObject> rows = rowsOf(stub, "booking_hours", form.get("manager_id"));
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "book_time")));
            return rows.isEmpty() ? BackendStub.fail("no_record_found") : BackendStub.ok(toArray(rows));
        });
        stub.route("doUpdateNumberOfSeat", form -> {
            JsonObject slot = bookingHour(stub, form);
            if (slot == null) {
                return BackendStub.fail("no_record_found");
            }
            int seats = BackendStub.parseInt(str(slot, "number_of_seat"), 0);
            String action = form.getOrDefault("action", "");
            if (action.equals("plus")) {
                seats++;
            } else if (action.equals("minus") && seats > 0) {
                seats--;
            } else {
                return BackendStub.fail("invalid_value");
            }
            slot.addProperty("number_of_seat", String.valueOf(seats));
            return BackendStub.ok(BackendStub.single(BackendStub.copy(slot)));
        });
        stub.route("doAvailOrFullBookingSeat", form -> {
            JsonObject slot = bookingHour(stub, form);
            if (slot == null) {
                return BackendStub.fail("no_record_found");
            }
            // "0" seats: the slot is full; a positive number: available again with that many seats.
            int seats = BackendStub.parseInt(form.getOrDefault("number_of_seat", ""), -1);
            if (seats < 0) {
                return BackendStub.fail("invalid_value");
            }
            if (seats == 0) {
                slot.addProperty("is_full", "1");
            } else {
                slot.addProperty("is_full", "0");
                slot.addProperty("number_of_seat", String.valueOf(seats));
            }
            return BackendStub.ok(BackendStub.single(BackendStub.copy(slot)));
        });
    }

    // ---- helpers ----

    static List<JsonObject> rowsOf(BackendStub stub, String listKey, String managerId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : stub.state.getAsJsonArray(listKey)) {
            JsonObject row = element.getAsJsonObject();
            if (str(row, "manager_id").equals(managerId == null ? "" : managerId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(BackendStub.copy(row));
        }
        return array;
    }

    static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String amount(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /** The booking of form's booking_id, if it belongs to form's manager_id. */
    static JsonObject booking(BackendStub stub, Map<String, String> form) {
        JsonObject booking = stub.find("bookings", "booking_id", form.getOrDefault("booking_id", ""));
        if (booking == null || !str(booking, "manager_id").equals(form.getOrDefault("manager_id", ""))) {
            return null;
        }
        return booking;
    }

    static JsonObject bookingHour(BackendStub stub, Map<String, String> form) {
        JsonObject slot = stub.find("booking_hours", "booking_hour_setting_id", form.getOrDefault("booking_hour_setting_id", ""));
        if (slot == null || !str(slot, "manager_id").equals(form.getOrDefault("manager_id", ""))) {
            return null;
        }
        return slot;
    }

    /** The manager's booking times that still take bookings, in time order. */
    static List<String> openSlots(BackendStub stub, String managerId) {
        List<String> times = new ArrayList<>();
        for (JsonObject slot : rowsOf(stub, "booking_hours", managerId)) {
            if (!str(slot, "is_full").equals("1")) {
                times.add(str(slot, "book_time"));
            }
        }
        times.sort(Comparator.naturalOrder());
        return times;
    }

    /** A copy of the booking with the times it can be moved to (derived, never stored). */
    static JsonObject withTimeSlots(BackendStub stub, JsonObject booking) {
        JsonObject answer = BackendStub.copy(booking);
        JsonArray slots = new JsonArray();
        for (String time : openSlots(stub, str(booking, "manager_id"))) {
            slots.add(time);
        }
        answer.add("booking_time_slots", slots);
        return answer;
    }
}
