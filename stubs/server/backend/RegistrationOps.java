package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Member registration, IRCTC onboarding, bank account opening. */
final class RegistrationOps {
    private final Backend b;
    private final JsonObject reg;
    /** Registrations by mobile, kept through their steps. */
    private final Map<String, JsonObject> registrations = new HashMap<>();
    private final Set<String> usedCoupons = new HashSet<>();

    RegistrationOps(Backend b) {
        this.b = b;
        reg = b.seed.getAsJsonObject("registration");
        b.on("regcountry", c -> list(c, "countries", "country", null));
        b.on("regstate", c -> list(c, "states", "state", "country"));
        b.on("regcity", c -> list(c, "cities", "city", "state"));
        b.on("regtown", c -> list(c, "towns", "town", "city"));
        b.on("regmemtyp", c -> list(c, "membertypes", "membertype", null));
        b.on("reg_step1", this::step1);
        b.on("reg_step2", this::step2);
        b.on("reg_step3", this::step3);
        b.on("reg_step4", this::step4);
        b.on("reg_step5", this::step5);
        b.on("irctc_getdata", this::irctcGet);
        b.on("irctc_setdata", this::irctcSet);
        b.on("getaccountopen", this::accountOpen);
        b.on("payaccountopen", this::payAccountOpen);
    }

    /** Rows {field, fieldID} of a seed list; with parent, only those under the parent id asked. */
    private String list(Backend.Call c, String name, String field, String parent) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : reg.getAsJsonArray(name)) {
            JsonObject o = e.getAsJsonObject();
            if (parent == null || o.get(parent + "ID").getAsString().equals(c.get(parent + "id")))
                rows.add(Backend.row(field, o.get(field), field + "ID", o.get(field + "ID")));
        }
        return Backend.reply(c.op, rows);
    }

    private String step1(Backend.Call c) {
        String mobile = c.get("mobile");
        if (!mobile.matches("\\d{10}")) return Backend.reply(c.op, Backend.fail("Enter a valid 10 digit mobile number"));
        JsonObject r = registrations.get(mobile);
        if (b.member("Mobile", mobile) != null || r != null && r.has("memberid"))
            return Backend.reply(c.op, Backend.fail("Mobile number " + mobile + " is already registered"));
        if (r == null) registrations.put(mobile, r = Backend.row("mobile", mobile));
        r.addProperty("sponsor", c.member.get("mcode").getAsString());
        r.addProperty("req_no", b.newId("RQ"));
        r.remove("verified");
        return Backend.reply(c.op, Backend.ok("Enter your PIN to register " + mobile, "req_no", r.get("req_no")));
    }

    private String step2(Backend.Call c) {
        JsonObject r = registrations.get(c.get("reg_mobile"));
        if (r == null || !r.get("req_no").getAsString().equals(c.get("req_no"))
                || !r.get("sponsor").getAsString().equals(c.member.get("mcode").getAsString()))
            return Backend.reply(c.op, Backend.fail("Invalid registration request"));
        if (!c.get("otp").equals(reg.getAsJsonObject("pins").get(r.get("sponsor").getAsString()).getAsString()))
            return Backend.reply(c.op, Backend.fail("Invalid PIN"));
        r.addProperty("verified", true);
        JsonObject ok = Backend.ok("Mobile number verified");
        for (String k : new String[]{"firstname", "lastname", "address", "stateid", "cityid", "zip", "email", "membertype"})
            ok.addProperty(k, r.has(k) ? r.get(k).getAsString() : "");
        return Backend.reply(c.op, ok);
    }

    private String step3(Backend.Call c) {
        JsonObject r = registrations.get(c.get("reg_mobile"));
        if (r == null || !r.has("verified") || !r.get("req_no").getAsString().equals(c.get("req_no")))
            return Backend.reply(c.op, Backend.fail("Verify the mobile number first"));
        if (c.get("firstname").isEmpty() || c.get("stateid").equals("0") || c.get("cityid").equals("0") || type(c.get("membertype")) == null)
            return Backend.reply(c.op, Backend.fail("Fill in the name, state, city and member type"));
        for (String k : new String[]{"firstname", "lastname", "address", "countryid", "stateid", "cityid", "townid", "zip", "email",
                "contactno", "membertype"})
            r.addProperty(k, c.get(k));
        r.addProperty("txnid", b.newId("RG"));
        r.addProperty("msrno", b.newId(""));
        return Backend.reply(c.op, Backend.ok("Details saved", "txnid", r.get("txnid"), "msrno", r.get("msrno")));
    }

    private String step4(Backend.Call c) {
        JsonObject r = registrations.get(c.get("reg_mobile"));
        if (r == null || !r.has("txnid") || !r.get("txnid").getAsString().equals(c.get("txnid"))
                || !r.get("msrno").getAsString().equals(c.get("msrno")) || r.has("memberid"))
            return Backend.reply(c.op, Backend.fail("Invalid registration"));
        if (!c.get("pan").toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) return Backend.reply(c.op, Backend.fail("Invalid PAN"));
        if (!c.get("aadhar").matches("\\d{12}")) return Backend.reply(c.op, Backend.fail("Invalid Aadhaar number"));
        r.addProperty("pan", c.get("pan").toUpperCase());
        r.addProperty("aadhar", c.get("aadhar"));
        JsonObject type = type(r.get("membertype").getAsString());
        int fee = type.get("fee").getAsInt();
        if (fee == 0) return Backend.reply(c.op, Backend.ok(complete(r)));
        r.addProperty("order_id", b.newId("order_"));
        return Backend.reply(c.op, Backend.code("2", "Pay the registration fee", "keyid", reg.getAsJsonObject("razorpay").get("keyid"),
                "name", "Member Registration", "description", type.get("membertype").getAsString() + " registration fee",
                "image", "", "order_id", r.get("order_id"), "theme_color", "#3F51B5", "Amount", fee * 100,
                "prefill_email", r.get("email"), "prefill_contact", r.get("mobile")));
    }

    /** The payment is taken when its signature, HMAC-SHA256 of "order_id|payment_id", is right. */
    private String step5(Backend.Call c) throws Exception {
        for (JsonObject r : registrations.values()) {
            if (!r.has("order_id") || !r.get("order_id").getAsString().equals(c.get("razorpay_order_id")) || r.has("memberid"))
                continue;
            if (c.get("razorpay_payment_id").isEmpty() || !signature(c.get("razorpay_order_id") + "|" + c.get("razorpay_payment_id"))
                    .equals(c.get("razorpay_signature")))
                return Backend.reply(c.op, Backend.fail("Payment could not be verified"));
            r.addProperty("payment_id", c.get("razorpay_payment_id"));
            return Backend.reply(c.op, Backend.ok(complete(r)));
        }
        return Backend.reply(c.op, Backend.fail("Unknown order"));
    }

    private String signature(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(reg.getAsJsonObject("razorpay").get("secret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte x : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    private String complete(JsonObject r) {
        r.addProperty("memberid", type(r.get("membertype").getAsString()).get("code").getAsString() + r.get("msrno").getAsString());
        return "Registration successful. Member ID " + r.get("memberid").getAsString();
    }

    private JsonObject type(String id) {
        for (JsonElement e : reg.getAsJsonArray("membertypes"))
            if (e.getAsJsonObject().get("membertypeID").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** IRCTC: a member not yet activated is offered onboarding; an activated one the IRCTC web form. */
    private String irctcGet(Backend.Call c) {
        JsonObject m = c.member;
        if (m.has("irctc")) {
            JsonObject agent = Backend.row("memberid", m.get("Memberid"), "name", m.get("MemberName"), "mobile", m.get("Mobile"),
                    "email", m.get("Email"), "city", m.get("city"));
            String encData = Base64.getUrlEncoder().encodeToString(agent.toString().getBytes(StandardCharsets.UTF_8));
            return Backend.reply(c.op, Backend.code("4", "Complete your IRCTC onboarding form", "encData", encData));
        }
        return Backend.reply(c.op, Backend.ok("IRCTC service not active", "fee", b.seed.getAsJsonObject("irctc").get("fee"),
                "memberid", m.get("Memberid"), "name", m.get("MemberName"), "mobile", m.get("Mobile"), "email", m.get("Email"),
                "city", m.get("city")));
    }

    /** Activation against an unused coupon: "3" activated, "2" refused. */
    private String irctcSet(Backend.Call c) {
        String coupon = c.get("coupon").toUpperCase();
        if (c.member.has("irctc")) return Backend.reply(c.op, Backend.code("2", "IRCTC service is already active"));
        boolean known = false;
        for (JsonElement e : b.seed.getAsJsonObject("irctc").getAsJsonArray("coupons")) known |= e.getAsString().equals(coupon);
        if (!known || !usedCoupons.add(coupon)) return Backend.reply(c.op, Backend.code("2", "Invalid Coupon Code"));
        c.member.addProperty("irctc", coupon);
        b.record(c.member, "irctc", 0, "Success", "coupon", coupon);
        return Backend.reply(c.op, Backend.code("3", "IRCTC service activated"));
    }

    /** Account opening: a type with an unpaid fee answers "2" with the amount; otherwise the bank's page. */
    private String accountOpen(Backend.Call c) {
        String type = c.get("isca").equals("1") ? "current" : "saving";
        int fee = b.seed.getAsJsonObject("accountopen").getAsJsonObject("fees").get(type).getAsInt();
        c.member.addProperty("accountopen", type);
        if (fee > 0 && !c.member.has("accountopen_" + type))
            return Backend.reply(c.op, Backend.code("2", "Account opening charge", "amount", fee));
        return Backend.reply(c.op, Backend.ok("Continue to the bank", "ResponseURL", bankUrl(c.member, type)));
    }

    /** Takes the fee of the account type last asked for from the wallet. */
    private String payAccountOpen(Backend.Call c) {
        JsonObject m = c.member;
        if (!m.has("accountopen")) return Backend.reply(c.op, Backend.fail("Choose the account type first"));
        String type = m.get("accountopen").getAsString();
        int fee = b.seed.getAsJsonObject("accountopen").getAsJsonObject("fees").get(type).getAsInt();
        if (!m.has("accountopen_" + type)) {
            if (!Backend.debit(m, fee)) return Backend.reply(c.op, Backend.fail("Insufficient wallet balance"));
            m.addProperty("accountopen_" + type, b.record(m, "accountopen", fee, "Success", "account", type).get("txnid").getAsString());
        }
        return Backend.reply(c.op, Backend.ok("Account opening charge paid", "ResponseURL", bankUrl(m, type)));
    }

    private String bankUrl(JsonObject m, String type) {
        return b.seed.getAsJsonObject("accountopen").get("url").getAsString() + "/" + type + "?agent=" + m.get("Memberid").getAsString();
    }
}
