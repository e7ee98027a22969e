package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Money transfer: DMT and express senders (shared), their beneficiaries and transfers, and move to
 * bank. Senders and bank accounts are kept per member (by mcode). A transfer debits the agent's
 * balance and is recorded as service "dmt" or "express"; a sender may send MONTHLY_LIMIT a month.
 */
final class TransferOps {
    static final double MONTHLY_LIMIT = 25000;
    private final Backend b;
    /** Senders by mcode + "/" + mobile: mobile, name, zip, beneinfo. */
    private final Map<String, JsonObject> senders = new HashMap<>();
    /** Move-to-bank accounts by mcode. */
    private final Map<String, JsonObject> bankAccounts = new HashMap<>();

    TransferOps(Backend b) {
        this.b = b;
        for (JsonElement s : data().getAsJsonArray("senders")) {
            JsonObject o = s.getAsJsonObject().deepCopy();
            senders.put(o.get("mcode").getAsString() + "/" + o.get("mobile").getAsString(), o);
        }
        b.on("Exp_senderlogin", this::senderLogin);
        b.on("Exp_senderregistration", this::senderRegistration);
        b.onNotActive("Exp_senderlogin", c -> textReply(c.op, "remitterinfo", Backend.fail("Your account not active"), "beneinfo", new JsonArray()));
        b.onNotActive("Exp_senderregistration", c -> textReply(c.op, "Table", Backend.fail("Your account not active")));
        b.on("Exp_beneverify", this::beneVerify);
        b.on("Exp_addbene", this::addBene);
        b.on("Exp_transfer", c -> transfer(c, "express"));
        b.on("Idmr_transfer", c -> transfer(c, "dmt"));
        b.on("banklist", c -> Backend.reply(c.op, Backend.ok("Bank list", "Banks", data().getAsJsonArray("banks"))));
        b.on("movetobankcheck", this::moveToBankCheck);
        b.on("movetobankrequest", this::moveToBankRequest);
        b.on("movetobank", this::moveToBank);
    }

    private JsonObject data() {
        return b.seed.getAsJsonObject("transfer");
    }

    private JsonObject sender(Backend.Call c) {
        return senders.get(c.member.get("mcode").getAsString() + "/" + c.get("sendermobile"));
    }

    /** The sender login and registration answer JSON text inside the op's member. */
    private static String textReply(String op, String table, JsonObject status, Object... more) {
        JsonArray rows = new JsonArray();
        rows.add(status);
        JsonObject inner = Backend.row(more);
        inner.add(table, rows);
        JsonObject o = new JsonObject();
        o.addProperty(op, inner.toString());
        return o.toString();
    }

    static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private double used(Backend.Call c, String mobile) {
        double sum = 0;
        LocalDate today = LocalDate.now();
        for (String service : new String[]{"dmt", "express"})
            for (JsonObject t : b.history(c.member, service, today.withDayOfMonth(1), today))
                if (t.get("sendermobile").getAsString().equals(mobile)) sum += t.get("amount").getAsDouble();
        return sum;
    }

    private String senderLogin(Backend.Call c) {
        String mobile = c.get("sendermobile");
        JsonObject s = sender(c);
        if (!mobile.matches("\\d{10}"))
            return textReply(c.op, "remitterinfo", Backend.fail("Invalid mobile number"), "beneinfo", new JsonArray());
        if (s == null)
            return textReply(c.op, "remitterinfo", Backend.code("2", "Sender not registered, please register"), "beneinfo", new JsonArray());
        return textReply(c.op, "remitterinfo", Backend.ok("Sender found", "SenderName", s.get("name"), "SenderMobile", mobile,
                "TotalLimit", HomeOps.money(MONTHLY_LIMIT), "RemainLimit", HomeOps.money(MONTHLY_LIMIT - used(c, mobile))),
                "beneinfo", s.getAsJsonArray("beneinfo"));
    }

    private String senderRegistration(Backend.Call c) {
        String mobile = c.get("sendermobile");
        JsonObject status;
        if (!mobile.matches("\\d{10}")) status = Backend.fail("Invalid mobile number");
        else if (c.get("sendername").isEmpty()) status = Backend.fail("Sender name is required");
        else if (!c.get("senderzip").matches("\\d{6}")) status = Backend.fail("Invalid pin code");
        else if (sender(c) != null) status = Backend.fail("Sender already registered");
        else {
            JsonObject s = Backend.row("mcode", c.member.get("mcode").getAsString(), "mobile", mobile,
                    "name", c.get("sendername"), "zip", c.get("senderzip"), "beneinfo", new JsonArray());
            senders.put(s.get("mcode").getAsString() + "/" + mobile, s);
            status = Backend.ok("Sender registered successfully");
        }
        return textReply(c.op, "Table", status);
    }

    private String beneVerify(Backend.Call c) {
        for (JsonElement a : data().getAsJsonArray("accounts")) {
            JsonObject acc = a.getAsJsonObject();
            if (acc.get("accountno").getAsString().equals(c.get("accountno")) && acc.get("ifsc").getAsString().equalsIgnoreCase(c.get("ifsc")))
                return Backend.reply(c.op, Backend.ok("Account verified", "BeneName", acc.get("name")));
        }
        return Backend.reply(c.op, Backend.fail("No account with this number and IFSC"));
    }

    private String addBene(Backend.Call c) {
        JsonObject s = sender(c);
        if (s == null) return Backend.reply(c.op, Backend.fail("Sender not registered"));
        if (!c.get("accountno").matches("\\d{6,20}") || c.get("ifsc").length() != 11 || c.get("benename").isEmpty())
            return Backend.reply(c.op, Backend.fail("Invalid beneficiary details"));
        for (JsonElement e : s.getAsJsonArray("beneinfo"))
            if (e.getAsJsonObject().get("AccountNo").getAsString().equals(c.get("accountno")))
                return Backend.reply(c.op, Backend.fail("Beneficiary already added"));
        String id = b.newId("B");
        s.getAsJsonArray("beneinfo").add(Backend.row("BeneId", id, "BeneName", c.get("benename"), "AccountNo", c.get("accountno"),
                "IFSC", c.get("ifsc").toUpperCase(), "BankName", c.get("bankname")));
        return Backend.reply(c.op, Backend.ok("Beneficiary added successfully", "BeneId", id));
    }

    private String transfer(Backend.Call c, String service) {
        JsonObject s = sender(c);
        if (s == null) return Backend.reply(c.op, Backend.fail("Sender not registered"));
        JsonObject bene = null;
        for (JsonElement e : s.getAsJsonArray("beneinfo"))
            if (e.getAsJsonObject().get("BeneId").getAsString().equals(c.get("beneid"))) bene = e.getAsJsonObject();
        double amount = amount(c.get("amount"));
        if (bene == null) return Backend.reply(c.op, Backend.fail("Beneficiary not found"));
        if (amount <= 0) return Backend.reply(c.op, Backend.fail("Invalid amount"));
        if (amount > MONTHLY_LIMIT - used(c, c.get("sendermobile")))
            return Backend.reply(c.op, Backend.fail("Amount is more than the sender's remaining limit"));
        if (!Backend.debit(c.member, amount)) return Backend.reply(c.op, Backend.fail("Insufficient wallet balance"));
        String impsref = b.newId("IMPS");
        JsonObject t = b.record(c.member, service, amount, "Transaction Successful", "sendername", s.get("name"),
                "sendermobile", c.get("sendermobile"), "benename", bene.get("BeneName"), "accountno", bene.get("AccountNo"),
                "ifsc", bene.get("IFSC"), "serviceprovider", bene.get("BankName"), "impsref", impsref);
        return Backend.reply(c.op, Backend.ok("Transaction Successful", "txnid", t.get("txnid"), "impsref", impsref,
                "Balance", HomeOps.money(Backend.balance(c.member))));
    }

    private String moveToBankCheck(Backend.Call c) {
        JsonObject acc = bankAccounts.get(c.member.get("mcode").getAsString());
        if (acc == null) return Backend.reply(c.op, Backend.code("2", "No bank account registered, please register one"));
        JsonObject row = Backend.ok("Bank account registered", "Balance", HomeOps.money(Backend.balance(c.member)));
        for (Map.Entry<String, JsonElement> e : acc.entrySet()) row.add(e.getKey(), e.getValue());
        return Backend.reply(c.op, row);
    }

    private String moveToBankRequest(Backend.Call c) {
        if (c.get("accountname").isEmpty() || c.get("bankname").isEmpty() || c.get("ifsc").length() != 11
                || !c.get("accountno").matches("\\d{6,20}"))
            return Backend.reply(c.op, Backend.fail("Invalid bank account details"));
        bankAccounts.put(c.member.get("mcode").getAsString(), Backend.row("AccountType", c.get("accounttype"),
                "BankName", c.get("bankname"), "AccountNo", c.get("accountno"), "AccountHolderName", c.get("accountname"),
                "IFSC", c.get("ifsc").toUpperCase(), "DOB", c.get("dob"), "UpdateDate", LocalDate.now().toString()));
        return Backend.reply(c.op, Backend.ok("Bank account registered successfully"));
    }

    private String moveToBank(Backend.Call c) {
        JsonObject acc = bankAccounts.get(c.member.get("mcode").getAsString());
        double amount = amount(c.get("amount"));
        if (acc == null || !acc.get("AccountNo").getAsString().equals(c.get("accountno")))
            return Backend.reply(c.op, Backend.fail("No such bank account registered"));
        if (amount <= 0) return Backend.reply(c.op, Backend.fail("Invalid amount"));
        if (!Backend.debit(c.member, amount)) return Backend.reply(c.op, Backend.fail("Insufficient wallet balance"));
        b.record(c.member, "wallet", amount, "Success", "type", "Move to bank", "accountno", acc.get("AccountNo"),
                "bankname", acc.get("BankName"));
        return Backend.reply(c.op, Backend.ok(HomeOps.money(amount) + " moved to your bank account " + acc.get("AccountNo").getAsString(),
                "Balance", HomeOps.money(Backend.balance(c.member))));
    }
}
