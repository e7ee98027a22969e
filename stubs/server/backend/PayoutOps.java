package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * UPI payout (Razorpayx). Each member's payout state sits on the member as "payout": its contact id,
 * the OTPs sent to beneficiaries' mobiles ("otp", mobile to code) and its beneficiaries ("benes").
 * Payments are recorded as service "payout".
 */
final class PayoutOps {
    private final Backend b;
    private final Random random = new Random();

    PayoutOps(Backend b) {
        this.b = b;
        JsonObject seeded = b.seed.getAsJsonObject("payout");
        for (JsonObject m : b.members) {
            JsonObject p = seeded.has(m.get("mcode").getAsString()) ? seeded.getAsJsonObject(m.get("mcode").getAsString()).deepCopy()
                    : Backend.row("benes", new JsonArray());
            p.add("otp", new JsonObject());
            m.add("payout", p);
        }
        b.on("Razorpayx_registration", this::registration);
        b.on("Razorpayx_getotp", this::getotp);
        b.on("Razorpayx_addbene", this::addbene);
        b.on("Razorpayx_benelist", this::benelist);
        b.on("Razorpayx_pay", this::pay);
    }

    /** The member's payout state when the call names its contact id, else null. */
    private static JsonObject contact(Backend.Call c) {
        JsonObject p = c.member.getAsJsonObject("payout");
        return p.has("contactid") && p.get("contactid").getAsString().equals(c.get("contactid")) ? p : null;
    }

    private String registration(Backend.Call c) {
        JsonObject p = c.member.getAsJsonObject("payout");
        if (!p.has("contactid")) p.addProperty("contactid", b.newId("cont_"));
        return Backend.reply(c.op, Backend.code("2", "Payout contact ready", "contactID", p.get("contactid")));
    }

    private String getotp(Backend.Call c) {
        JsonObject p = contact(c);
        if (p == null) return Backend.reply(c.op, Backend.fail("Invalid contact id"));
        if (!c.get("benmobile").matches("[0-9]{10}")) return Backend.reply(c.op, Backend.fail("Invalid mobile number"));
        int otp;
        do otp = 100000 + random.nextInt(900000); while (otp == 123456);
        p.getAsJsonObject("otp").addProperty(c.get("benmobile"), String.valueOf(otp));
        return Backend.reply(c.op, Backend.ok("OTP sent to " + c.get("benmobile"), "otp", otp));
    }

    private String addbene(Backend.Call c) {
        JsonObject p = contact(c);
        if (p == null) return Backend.reply(c.op, Backend.fail("Invalid contact id"));
        JsonElement otp = p.getAsJsonObject("otp").remove(c.get("benmobile"));
        if (otp == null) return Backend.reply(c.op, Backend.fail("Verify the mobile number with an OTP first"));
        if (!otp.getAsString().equals(c.get("otp"))) return Backend.reply(c.op, Backend.fail("Invalid OTP"));
        if (!c.get("upiaddress").matches("[\\w.\\-]+@[\\w]+") || c.get("accountname").isEmpty())
            return Backend.reply(c.op, Backend.fail("Invalid UPI address or name"));
        String id = b.newId("bene_");
        p.getAsJsonArray("benes").add(Backend.row("beneid", id, "accountname", c.get("accountname"), "accounttype", c.get("accounttype"),
                "accountno", c.get("accountno"), "ifsc", c.get("ifsc"), "upiaddress", c.get("upiaddress"), "benmobile", c.get("benmobile")));
        return Backend.reply(c.op, Backend.code("2", "Beneficiary added", "beneid", id));
    }

    private String benelist(Backend.Call c) {
        JsonObject p = contact(c);
        if (p == null) return Backend.reply(c.op, Backend.fail("Invalid contact id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement bene : p.getAsJsonArray("benes")) {
            JsonObject row = Backend.ok("Beneficiary");
            for (String k : bene.getAsJsonObject().keySet()) row.add(k, bene.getAsJsonObject().get(k));
            rows.add(row);
        }
        return rows.isEmpty() ? Backend.reply(c.op, Backend.fail("No beneficiary added")) : Backend.reply(c.op, rows);
    }

    private String pay(Backend.Call c) {
        JsonObject p = contact(c), bene = null;
        if (p == null) return Backend.reply(c.op, Backend.fail("Invalid contact id"));
        for (JsonElement e : p.getAsJsonArray("benes")) if (e.getAsJsonObject().get("beneid").getAsString().equals(c.get("beneid"))) bene = e.getAsJsonObject();
        if (bene == null) return Backend.reply(c.op, Backend.fail("Unknown beneficiary"));
        double amount;
        try {
            amount = Double.parseDouble(c.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!Backend.debit(c.member, amount)) return Backend.reply(c.op, Backend.fail(amount <= 0 ? "Invalid amount" : "Insufficient balance"));
        String name = bene.get("accountname").getAsString();
        b.record(c.member, "payout", amount, "Success", "accountinfo", name + " (" + bene.get("upiaddress").getAsString() + ")",
                "bankname", "UPI", "mobileno", bene.get("benmobile"), "rrnno", b.newId("RRN"), "beneid", c.get("beneid"));
        return Backend.reply(c.op, Backend.ok("Rs " + HomeOps.money(amount) + " paid to " + name));
    }
}
