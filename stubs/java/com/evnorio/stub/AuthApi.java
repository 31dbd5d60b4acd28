/*
 * Part of the stand-in for the app's backend (see BackendStub): sign-in (doLogin) and device tokens
 * (doUpdateDeviceToken).
 */
package com.evnorio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class AuthApi {

    static void register(BackendStub stub) {
        stub.route("doLogin", form -> login(stub, form));
        stub.route("doUpdateDeviceToken", form -> {
            String managerId = form.getOrDefault("manager_id", "");
            if (stub.find("managers", "manager_id", managerId) == null) {
                return BackendStub.fail("invalid_value");
            }
            stub.state.getAsJsonObject("device_tokens").addProperty(managerId, form.getOrDefault("device_token", ""));
            return BackendStub.ok(new JsonArray());
        });
    }

    /**
     * Checks email, password and user type; answers the account's fields without its password. A
     * rider's answer carries its store's settings and topics, a manager's its parent manager id beside.
     */
    private static JsonObject login(BackendStub stub, Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        String userType = form.getOrDefault("user_type", "");
        boolean manager = "Manager".equalsIgnoreCase(userType);
        if (!manager && !"Rider".equalsIgnoreCase(userType)) {
            return BackendStub.fail("invalid_login");
        }
        JsonObject account = null;
        for (JsonElement element : stub.state.getAsJsonArray(manager ? "managers" : "riders")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("email").getAsString().equalsIgnoreCase(email) && row.get("password").getAsString().equals(password)) {
                account = row;
            }
        }
        if (account == null) {
            return BackendStub.fail("invalid_login");
        }
        JsonObject user = BackendStub.copy(account);
        user.remove("password");
        if (!manager) {
            JsonObject store = stub.find("managers", "manager_id", account.get("manager_id").getAsString());
            for (String key : new String[]{"store_name", "topic_title_1", "topic_title_2", "has_print_order",
                    "has_double_print_enabled", "is_bluetooth_printer_enabled", "has_reprint_option"}) {
                if (!user.has(key)) {
                    user.add(key, store.get(key));
                }
            }
        }
        JsonObject answer = BackendStub.ok(BackendStub.single(user));
        if (manager) {
            answer.add("parent_manager_id", account.get("parent_manager_id"));
        }
        return answer;
    }
}
