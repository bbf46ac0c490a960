/*
 * Stand-in for the address book of part customer-ui (BeGeneralApiFactory's
 * v2/add_home_and_work_address and fetch_user_address). add_home_and_work_address saves an address
 * (address, latitude, longitude, google_place_id, type as its name) under a new id, or in place of
 * the address of its address_id; with delete_flag 1 and an address_id it removes that address
 * instead. Both answer the new id (0 for a removal) and the user's list under "addresses";
 * fetch_user_address answers the list. Kept per session token; 101 without a token, 103 for an
 * empty address or an unknown address_id.
 */
package xyz.be.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;

final class Address {

    private final Backend backend;
    private final Map<String, List<Map<String, Object>>> addressesByToken = new HashMap<>();
    private int nextId = 1;

    Address(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("api/v1/be-autos/v2/add_home_and_work_address", this::save);
        backend.route("api/v1/be-autos/customer/fetch_user_address", this::fetch);
    }

    private synchronized Object fetch(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        return list(request, 0);
    }

    private synchronized Object save(Backend.Request request) {
        if (request.token().isEmpty()) return invalidToken();
        List<Map<String, Object>> addresses = addressesByToken.computeIfAbsent(request.token(), k -> new ArrayList<>());
        if ("1".equals(request.get("delete_flag")) && !request.get("address_id").isEmpty()) {
            int id = request.getInt("address_id", -1);
            if (!addresses.removeIf(a -> a.get("id").equals(id))) {
                return error(SHOW_ERROR_MESSAGE, "No address " + request.get("address_id"));
            }
            return list(request, 0);
        }
        String address = request.get("address").trim();
        if (address.isEmpty()) return error(SHOW_ERROR_MESSAGE, "The address is empty");
        // An address_id without delete_flag edits that address in place (it keeps its id).
        boolean edit = !request.get("address_id").isEmpty();
        int id = edit ? request.getInt("address_id", -1) : nextId++;
        if (edit && !addresses.removeIf(a -> a.get("id").equals(id))) {
            return error(SHOW_ERROR_MESSAGE, "No address " + id);
        }
        addresses.add(obj("id", id, "addr", address, "name", request.get("type"),
                "lat", request.getDouble("latitude"), "lng", request.getDouble("longitude"),
                "place_id", request.get("google_place_id")));
        return list(request, id);
    }

    private Object list(Backend.Request request, int id) {
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "OK");
        answer.put("id", id);
        answer.put("addresses", addressesByToken.getOrDefault(request.token(), new ArrayList<>()));
        return answer;
    }
}
