/*
 * Stand-in for the company invoice details of part customer-ui (BeGeneralApiFactory's
 * create_invoice and edit_invoice): the body's "invoice" object carries the company name, address,
 * tax number and receiver email. create_invoice gives the invoice a new id and answers it under
 * "invoice"; edit_invoice replaces the fields of the invoice with that id and answers the user's
 * whole list under "invoices". Invoices are kept per user (the login answer lists them); 101 without
 * a session, 103 for a missing company name or tax number or an unknown id.
 */
package xyz.be.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import static xyz.be.backend.Backend.ACTION_COMPLETE;
import static xyz.be.backend.Backend.SHOW_ERROR_MESSAGE;
import static xyz.be.backend.Backend.envelope;
import static xyz.be.backend.Backend.error;
import static xyz.be.backend.Backend.invalidToken;
import static xyz.be.backend.Backend.obj;

final class Invoice {

    private final Backend backend;
    private long nextId = 1;

    Invoice(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.route("api/v1/be-autos/customer/create_invoice", r -> save(r, true));
        backend.route("api/v1/be-autos/customer/edit_invoice", r -> save(r, false));
    }

    private synchronized Object save(Backend.Request request, boolean create) {
        Backend.User user = backend.userOf(request);
        if (user == null) return invalidToken();
        String text = request.get("invoice");
        JsonObject invoice = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String name = field(invoice, "company_name");
        String taxNo = field(invoice, "company_tax_no");
        if (name.isEmpty() || taxNo.isEmpty()) {
            return error(SHOW_ERROR_MESSAGE, "Company name and tax number are required");
        }
        List<Map<String, Object>> invoices = user.invoices;
        Map<String, Object> saved;
        if (create) {
            saved = obj("id", String.valueOf(nextId++));
            invoices.add(saved);
        } else {
            String id = field(invoice, "id");
            saved = invoices.stream().filter(i -> id.equals(i.get("id"))).findFirst().orElse(null);
            if (saved == null) return error(SHOW_ERROR_MESSAGE, "No invoice " + id);
        }
        saved.put("company_name", name);
        saved.put("company_address", field(invoice, "company_address"));
        saved.put("company_tax_no", taxNo);
        saved.put("email_receiver", field(invoice, "email_receiver"));
        Map<String, Object> answer = envelope(ACTION_COMPLETE, "Saved");
        if (create) answer.put("invoice", saved);
        else answer.put("invoices", invoices);
        return answer;
    }

    private static String field(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString().trim() : "";
    }
}
