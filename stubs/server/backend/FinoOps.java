package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Fino AePS operations: the session token the dashboard tile asks for (fino_getdata), then the
 * library's action calls at fino_domain_library and fino_merchantverify_domain_library. The agent's
 * Fino registration and 2FA state and the customers' bank accounts (found by Aadhaar number and bank
 * IIN) come from seed "finoaeps"; a withdrawal or Aadhaar Pay moves money from the customer's account
 * to the agent's wallet. Every bank_txn is recorded under service "finoaeps".
 */
final class FinoOps {
    private static final Map<String, String> TYPES = Map.of("CW", "Cash Withdrawal", "BE", "Balance Enquiry",
            "MT", "Aadhaar Pay", "MS", "Mini Statement");
    private final Backend b;
    private final JsonObject fino;
    private final Map<String, JsonObject> tokens = new HashMap<>();

    FinoOps(Backend b) {
        this.b = b;
        fino = b.seed.getAsJsonObject("finoaeps").deepCopy();
        b.on("fino_getdata", this::token);
        for (String path : new String[]{"/fino", "/finoverify"}) {
            b.on(path + " bank_list_2023", this::bankList);
            b.on(path + " bank_txn", this::bankTxn);
            b.on(path + " 2FA_2023", c -> authenticate(c, "fino_2fa", "Two Factor Authentication Successful"));
            b.on(path + " 2FA_reg_2023", c -> authenticate(c, "fino_reg", "Agent Registered Successfully"));
        }
    }

    private JsonObject state(JsonObject member) {
        return fino.getAsJsonObject("agents").getAsJsonObject(member.get("mcode").getAsString());
    }

    private String token(Backend.Call c) {
        if (state(c.member) == null) return Backend.reply(c.op, Backend.fail("Fino AePS is not activated for your account"));
        String token = b.newId("FT");
        tokens.put(token, c.member);
        return Backend.reply(c.op, Backend.ok("Fino AePS session started", "Token", token, "MT", state(c.member).get("MT")));
    }

    /** The agent a call's token ("token" or "Token") names, or null. */
    private JsonObject agent(Backend.Call c) {
        return tokens.get(c.get("Token").isEmpty() ? c.get("token") : c.get("Token"));
    }

    private String bankList(Backend.Call c) {
        JsonObject agent = agent(c);
        JsonArray reply = new JsonArray();
        if (agent == null) {
            reply.add(Backend.fail("Invalid or expired token"));
        } else {
            JsonObject row = Backend.ok("Bank list", "fino_reg", state(agent).get("fino_reg"), "fino_2fa", state(agent).get("fino_2fa"),
                    "aadhar", agent.get("aadhar"), "ResponseData", fino.getAsJsonArray("banks"));
            reply.add(row);
        }
        return reply.toString();
    }

    /** 2FA_2023 and 2FA_reg_2023: a good PID block sets the agent's flag; registering leaves 2FA to do. */
    private String authenticate(Backend.Call c, String flag, String done) {
        JsonObject agent = agent(c);
        String refused = agent == null ? "Invalid or expired token" : AepsOps.pidError(c.get("pidData"));
        if (refused != null) return Backend.fail(refused).toString();
        state(agent).addProperty(flag, "1");
        if (flag.equals("fino_reg")) state(agent).addProperty("fino_2fa", "0");
        return Backend.ok(done).toString();
    }

    private JsonObject account(String aadhar, String bankiin) {
        for (JsonElement e : fino.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("aadhar").getAsString().equals(aadhar) && a.get("bank_iin").getAsString().equals(bankiin)) return a;
        }
        return null;
    }

    private String bankTxn(Backend.Call c) {
        JsonObject agent = agent(c);
        String refused = agent == null ? "Invalid or expired token" : AepsOps.pidError(c.get("pidData"));
        String type = c.get("servicetype");
        if (refused == null && !TYPES.containsKey(type)) refused = "Unknown service type " + type;
        if (refused == null && !("1".equals(state(agent).get("fino_reg").getAsString()) && "1".equals(state(agent).get("fino_2fa").getAsString())))
            refused = "Agent registration or 2FA pending";
        if (refused != null) return Backend.fail(refused).toString();
        double amount = type.equals("CW") || type.equals("MT") ? parse(c.get("amount")) : 0;
        JsonObject acct = account(c.get("aadhar"), c.get("bankiin"));
        String decline = acct == null ? "No account linked to this Aadhaar at " + c.get("bankname")
                : amount < 0 || (amount == 0 && (type.equals("CW") || type.equals("MT"))) ? "Invalid amount"
                : acct.get("balance").getAsDouble() < amount ? "Insufficient balance in customer account" : null;
        String txnid = b.newId("FN");
        String rrn = String.valueOf(600000000000L + Long.parseLong(txnid.substring(2)));
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        if (decline == null && amount > 0) {
            acct.addProperty("balance", acct.get("balance").getAsDouble() - amount);
            Backend.credit(agent, amount);
            acct.getAsJsonArray("statement").add(Backend.row("date", date.substring(0, 10), "txntype", "Dr",
                    "amount", HomeOps.money(amount), "narration", "AEPS " + TYPES.get(type).toUpperCase()));
        }
        String aadhar = c.get("aadhar").length() > 4 ? "XXXXXXXX" + c.get("aadhar").substring(c.get("aadhar").length() - 4) : "";
        String balance = acct == null ? "" : HomeOps.money(acct.get("balance").getAsDouble());
        b.record(agent, "finoaeps", amount, decline == null ? "Success" : "Failed", "txnid", txnid, "type", TYPES.get(type),
                "aadhar", aadhar, "bank", c.get("bankname"), "rrn", rrn, "fino_authid", c.get("fino_authid"));
        JsonObject reply = Backend.ok(decline == null ? TYPES.get(type) + " Successful" : decline,
                "Status", decline == null ? "Success" : "Failed", "Amount", HomeOps.money(amount), "Aadhar", aadhar,
                "Bank", c.get("bankname"), "BankName", c.get("bankname"), "account_no", acct == null ? "" : acct.get("account_no"),
                "TxType", TYPES.get(type), "RRN", rrn, "Balance", balance, "TxnDate", date, "TransactionID", txnid, "transactionid", txnid);
        if (decline == null && type.equals("MS")) reply.add("ResponseStatus", acct.getAsJsonArray("statement"));
        return reply.toString();
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
