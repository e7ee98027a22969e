package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent's eKYC: Ekyc_GetData hands the member's details and an eKYC token to the dashboard's
 * banner; the eKYC JSON call ("reqtype" step2, the token as transactionid) checks the PID block and
 * records the member's eKYC as done, so that the next sign-in stores ipe "1".
 */
final class EkycOps {
    private final Backend b;
    private final Map<String, JsonObject> tokens = new HashMap<>();

    EkycOps(Backend b) {
        this.b = b;
        b.on("Ekyc_GetData", this::getData);
        b.on("step2", this::ekyc);
    }

    private String getData(Backend.Call c) {
        JsonObject m = c.member;
        if ("1".equals(m.get("ipe").getAsString())) return Backend.reply(c.op, Backend.fail("eKYC already completed"));
        String token = b.newId("EK");
        tokens.put(token, m);
        return Backend.reply(c.op, Backend.ok("eKYC details fetched", "aadhar", m.get("aadhar"), "pan", m.get("pan"),
                "state", m.get("state"), "Name", m.get("MemberName"), "Mobile", m.get("Mobile"), "Address", m.get("Address"),
                "zip", m.get("zip"), "District", m.get("District"), "Locak_Kyc", m.get("ipe"), "Token", token, "stateid", m.get("stateid")));
    }

    private String ekyc(Backend.Call c) {
        JsonObject m = tokens.get(c.get("transactionid"));
        String refused = m == null ? "Invalid or expired eKYC transaction" : AepsOps.pidError(c.get("piddata"));
        if (refused == null && (c.get("Lat").isEmpty() || c.get("Lon").isEmpty())) refused = "Location required for eKYC";
        if (refused != null) return Backend.fail(refused).toString();
        tokens.remove(c.get("transactionid"));
        m.addProperty("ipe", "1");
        return Backend.ok("eKYC completed", "MessageString", "eKYC Completed Successfully").toString();
    }
}
