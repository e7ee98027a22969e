package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The AePS library (ICICI AePS) operations: the token the dashboard tile asks for (ipe_GetData), then
 * the library's action-based calls at domain_second_library. Customers' bank accounts (seed "aeps")
 * are found by Aadhaar number and bank IIN; a withdrawal or Aadhaar Pay moves money from the
 * customer's account to the agent's wallet. Every bank_txn is recorded under service "iciciaeps".
 * The mATM screens send what the card reader answered (op = service: finomatm, fingpaymatm); a
 * withdrawal the reader paid out is credited to the agent's wallet.
 */
final class AepsOps {
    /** How long an agent's biometric authentication (txnfa_2023) lets customer transactions run. */
    static final long SESSION_MS = 3 * 60 * 1000;
    private static final Pattern ERR = Pattern.compile("errCode\\s*=\\s*\"([^\"]*)\"");
    private final Backend b;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final JsonObject aeps;

    AepsOps(Backend b) {
        this.b = b;
        aeps = b.seed.getAsJsonObject("aeps");
        b.on("ipe_GetData", this::token);
        b.on("bank_list_2023", this::bankList);
        b.on("iname", this::iname);
        b.on("bank_txn", this::bankTxn);
        b.on("txnfa_2023", this::agentAuth);
        b.on("2FA_2023", this::twoFactor);
        b.on("finomatm", this::matm);
        b.on("fingpaymatm", this::matm);
    }

    private String token(Backend.Call c) {
        if ("0".equals(c.member.get("ipe").getAsString())) return Backend.reply(c.op, Backend.fail("Please Complete eKYC First"));
        String token = b.newId("IPT");
        tokens.put(token, c.member);
        return Backend.reply(c.op, Backend.ok("AePS session started", "Token", token));
    }

    /** The agent a library call's token names ("token" or "Token"), or null. */
    private JsonObject agent(Backend.Call c) {
        return tokens.get(c.get("Token").isEmpty() ? c.get("token") : c.get("Token"));
    }

    /** The agent's daily 2FA state for a service ("aeps" or "ap"): "1" done, "0" still to do. */
    private JsonObject twoFa(JsonObject agent) {
        return aeps.getAsJsonObject("twofa").getAsJsonObject(agent.get("mcode").getAsString());
    }

    private boolean done(JsonObject agent, String service) {
        JsonElement flag = twoFa(agent).get(service);
        return flag != null && "1".equals(flag.getAsString());
    }

    private String bankList(Backend.Call c) {
        JsonObject agent = agent(c);
        JsonArray reply = new JsonArray();
        if (agent == null) {
            reply.add(Backend.fail("Invalid or expired token"));
            return reply.toString();
        }
        JsonObject state = twoFa(agent);
        boolean done = done(agent, "aeps") && done(agent, "ap");
        JsonObject row = Backend.code(done ? "1" : "2", done ? "Bank list" : "Daily authentication pending",
                "ResponseData", aeps.getAsJsonArray("banks"));
        if (!done) {
            row.add("aeps_2fa", state.get("aeps"));
            row.add("ap_2fa", state.get("ap"));
            row.add("aadhar", agent.get("aadhar"));
        }
        reply.add(row);
        return reply.toString();
    }

    private JsonObject customer(String aadhar, String bankiin) {
        for (JsonElement e : aeps.getAsJsonArray("customers")) {
            JsonObject cu = e.getAsJsonObject();
            if (cu.get("aadhar").getAsString().equals(aadhar) && (bankiin == null || cu.get("bank_iin").getAsString().equals(bankiin)))
                return cu;
        }
        return null;
    }

    private String iname(Backend.Call c) {
        JsonObject cu = agent(c) == null ? null : customer(c.get("aadhar"), null);
        return Backend.reply(c.op, cu == null ? Backend.fail("Name not found") : Backend.ok("Name found", "membername", cu.get("name")));
    }

    /** Why a PID block is refused: absent, or a device errCode other than 0; null when it is good. */
    static String pidError(String pid) {
        Matcher m = ERR.matcher(pid);
        if (!m.find()) return "Biometric data missing";
        return "0".equals(m.group(1)) ? null : "Biometric capture failed (errCode " + m.group(1) + ")";
    }

    private static String now(long plusMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMs));
    }

    private String agentAuth(Backend.Call c) {
        JsonObject agent = agent(c);
        String refused = agent == null ? "Invalid or expired token" : pidError(c.get("pidData"));
        if (refused == null && !done(agent, c.get("service"))) refused = "Daily authentication pending";
        if (refused != null) return Backend.fail(refused, "status", "failed").toString();
        return Backend.ok("Agent authenticated", "status", "success", "expirytime", now(SESSION_MS)).toString();
    }

    private String twoFactor(Backend.Call c) {
        JsonObject agent = agent(c);
        String refused = agent == null ? "Invalid or expired token" : pidError(c.get("pidData"));
        if (refused == null && !twoFa(agent).has(c.get("service"))) refused = "Unknown service " + c.get("service");
        if (refused != null) return Backend.fail(refused).toString();
        twoFa(agent).addProperty(c.get("service"), "1");
        return Backend.ok("Daily authentication completed").toString();
    }

    private String bankTxn(Backend.Call c) {
        JsonObject agent = agent(c);
        String refused = agent == null ? "Invalid or expired token" : pidError(c.get("pidData"));
        String type = c.get("servicetype");
        if (refused == null && !done(agent, "MT".equals(type) ? "ap" : "aeps"))
            refused = "Daily authentication pending";
        if (refused != null) return Backend.fail(refused).toString();
        double amount = "CW".equals(type) || "MT".equals(type) ? parse(c.get("amount")) : 0;
        JsonObject cu = customer(c.get("aadhar"), c.get("bankiin"));
        String decline = !Arrays.asList("CW", "BE", "MS", "MT").contains(type) ? "Unknown service type " + type
                : cu == null ? "No account linked to this Aadhaar at " + c.get("bankname")
                : amount < 0 ? "Invalid amount" : cu.get("balance").getAsDouble() < amount ? "Insufficient balance in customer account" : null;
        String txnid = b.newId("AE");
        String rrn = String.valueOf(500000000000L + Long.parseLong(txnid.substring(2)));
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        String status = decline == null ? "Success" : "failed";
        if (decline == null && amount > 0) {
            cu.addProperty("balance", cu.get("balance").getAsDouble() - amount);
            Backend.credit(agent, amount);
            cu.getAsJsonArray("statement").add(Backend.row("date", date.substring(0, 10), "txntype", "Dr", "amount", HomeOps.money(amount),
                    "narration", "CW".equals(type) ? "AEPS CASH WDL " + rrn : "AADHAAR PAY " + rrn));
        }
        b.record(agent, "iciciaeps", amount, status, "txnid", txnid, "servicetype", type, "aadhar", c.get("aadhar"),
                "bankname", c.get("bankname"), "rrn", rrn, "mobile", c.get("mobile"));
        JsonObject reply = Backend.ok(decline == null ? "Transaction Successful" : decline, "Status", status,
                "Amount", HomeOps.money(amount), "Aadhar", mask(c.get("aadhar")), "Bank", c.get("bankname"), "TxType", type,
                "RRN", rrn, "TxnDate", date, "TransactionID", txnid,
                "account_no", cu == null ? "" : cu.get("account_no"), "Balance", cu == null ? "" : HomeOps.money(cu.get("balance").getAsDouble()));
        if (decline == null && "MS".equals(type)) reply.add("ResponseStatus", cu.getAsJsonArray("statement"));
        return new Gson().toJson(reply);
    }

    private String matm(Backend.Call c) {
        String type = c.get("type");
        double amount = "CW".equals(type) ? parse(c.get("amount")) : 0;
        boolean paid = "Success".equals(c.get("status"));
        if (c.member == null || !Arrays.asList("CW", "BE").contains(type) || amount < 0 || (paid && c.get("rrn").isEmpty()))
            return Backend.reply(c.op, Backend.fail("Invalid mATM transaction"));
        if (paid && amount > 0) Backend.credit(c.member, amount);
        String txnid = b.newId("MA");
        b.record(c.member, c.op, amount, paid ? "Success" : "Failed", "txnid", txnid, "servicetype", type, "rrn", c.get("rrn"),
                "cardno", c.get("cardno"), "bankname", c.get("bankname"));
        return Backend.reply(c.op, Backend.ok(paid ? "Transaction Successful" : c.get("message"), "Status", paid ? "Success" : "Failed",
                "Amount", HomeOps.money(amount), "Balance", c.get("balance"), "BankName", c.get("bankname"), "CardNo", c.get("cardno"),
                "RRN", c.get("rrn"), "TxnDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()), "TransactionID", txnid));
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String mask(String aadhar) {
        return aadhar.length() < 4 ? aadhar : "XXXXXXXX" + aadhar.substring(aadhar.length() - 4);
    }
}
