/*
 * Serves the UTI PAN coupon, PSA and device-booking operations by registering one handler per
 * operation name with Backend, plus one for each key of the seeded devices object. The constructor
 * copies each seeded PSA record into an in-memory map keyed by mcode and fills fields the record
 * lacks from the member's own record. The handlers look up the caller's record in that map:
 * psaregistration replaces it and updatepsa changes it in place. buycoupon and book debit the
 * member and record a history entry, which checkagent and purchasereport read back.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UTI PAN coupons, PSA registration and mATM device booking. A member's PSA record has a state in
 * ResponseCode: "1" active, "99" under review (details to correct), "2" submitted, awaiting approval.
 * Coupon purchases are recorded as service "utipan", device bookings as "<op>hist".
 */
final class UtiOps {
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("M/d/yyyy");
    private final Backend b;
    private final JsonObject uti;
    private final Map<String, JsonObject> psa = new HashMap<>();

    UtiOps(Backend b) {
        this.b = b;
        uti = b.seed.getAsJsonObject("uti");
        for (JsonElement e : uti.getAsJsonArray("psa")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject m = b.member("mcode", p.get("mcode").getAsString());
            String[][] from = {{"PersonName", "MemberName"}, {"Address", "Address"}, {"State", "state"}, {"District", "District"},
                    {"Town", "city"}, {"ZipCode", "zip"}, {"EmailID", "Email"}, {"Mobile", "Mobile"}, {"PANNo", "pan"}};
            for (String[] f : from) if (!p.has(f[0])) p.add(f[0], m.get(f[1]));
            psa.put(p.get("mcode").getAsString(), p);
        }
        b.on("checkagent", this::checkagent);
        b.on("buycoupon", this::buycoupon);
        b.on("purchasereport", this::purchasereport);
        b.on("updatepsa", this::updatepsa);
        b.on("psacheck", this::psacheck);
        b.on("psaregistration", this::psaregistration);
        b.on("service_getprice", this::price);
        for (String device : b.seed.getAsJsonObject("devices").keySet()) b.on(device, this::book);
    }

    private JsonObject psaOf(Backend.Call c) {
        return psa.get(c.member.get("mcode").getAsString());
    }

    private static String stateText(String code) {
        return code.equals("1") ? "PSA Active" : code.equals("99") ? "PSA registration under review" : "PSA registration awaiting approval";
    }

    private String checkagent(Backend.Call c) {
        JsonObject p = psaOf(c);
        JsonObject info = p == null ? Backend.fail("Not registered as PSA") : p.deepCopy();
        if (p != null) info.addProperty("ResponseStatus", stateText(p.get("ResponseCode").getAsString()));
        JsonArray psainfo = new JsonArray(), charge = new JsonArray(), recent = new JsonArray();
        psainfo.add(info);
        charge.add(Backend.row("Physical_Rate", uti.get("Physical_Rate").getAsString(), "Digital_Rate", uti.get("Digital_Rate").getAsString()));
        List<JsonObject> bought = b.history(c.member, "utipan", LocalDate.MIN, LocalDate.MAX);
        JsonObject last = bought.isEmpty() ? null : bought.get(bought.size() - 1);
        recent.add(Backend.row("Date", last == null ? "" : last.get("date").getAsString(), "CouponCount", last == null ? "0" : last.get("couponcount").getAsString()));
        return Backend.reply("checkagent", Backend.ok("PSA details", "psainfo", psainfo, "chargeinfo", charge, "recenttxn", recent));
    }

    private String buycoupon(Backend.Call c) {
        JsonObject p = psaOf(c);
        if (p == null || !p.get("ResponseCode").getAsString().equals("1")) return Backend.reply("buycoupon", Backend.fail("PSA is not active"));
        if (!c.get("psaid").isEmpty() && !c.get("psaid").equals(p.get("psaid").getAsString()))
            return Backend.reply("buycoupon", Backend.fail("Invalid PSA ID"));
        int count;
        try {
            count = Integer.parseInt(c.get("couponcount"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        String type = c.get("coupontype");
        if (count <= 0) return Backend.reply("buycoupon", Backend.fail("Invalid coupon count"));
        if (!type.equals("physical") && !type.equals("digital")) return Backend.reply("buycoupon", Backend.fail("Invalid coupon type"));
        double amount = count * uti.get(type.equals("physical") ? "Physical_Rate" : "Digital_Rate").getAsDouble();
        boolean paid = Backend.debit(c.member, amount);
        b.record(c.member, "utipan", amount, paid ? "Success" : "Failed", "psaid", p.get("psaid").getAsString(), "coupontype", type, "couponcount", count);
        if (!paid) return Backend.reply("buycoupon", Backend.fail("Insufficient balance"));
        return Backend.reply("buycoupon", Backend.ok(count + " " + type + " coupon(s) purchased for Rs " + HomeOps.money(amount)));
    }

    private String purchasereport(Backend.Call c) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(c.get("datefrom"), MDY);
            to = LocalDate.parse(c.get("dateto"), MDY);
        } catch (RuntimeException e) {
            return Backend.reply("purchasereport", Backend.fail("Invalid date"));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject t : b.history(c.member, "utipan", from, to)) {
            if (!c.get("status").isEmpty() && !t.get("status").getAsString().equalsIgnoreCase(c.get("status"))) continue;
            rows.add(Backend.row("Sno", rows.size() + 1, "PSAID", t.get("psaid"), "CouponType", t.get("coupontype"),
                    "PaidAmount", HomeOps.money(t.get("amount").getAsDouble()), "Status", t.get("status"), "TransactionID", t.get("txnid"),
                    "ReqDate", t.get("date"), "CouponCount", t.get("couponcount")));
        }
        if (rows.size() == 0) return Backend.reply("purchasereport", Backend.fail("No Record Found"));
        JsonObject o = new JsonObject();
        o.add("purchasereport", rows);
        return o.toString();
    }

    private String updatepsa(Backend.Call c) {
        JsonObject p = psaOf(c);
        if (p == null || !p.get("ResponseCode").getAsString().equals("99") || !c.get("psaid").equals(p.get("psaid").getAsString()))
            return Backend.reply("updatepsa", Backend.fail("PSA details cannot be changed now"));
        String[][] to = {{"PersonName", "fullname"}, {"ShopName", "shopname"}, {"Address", "address"}, {"Mobile", "mobile"}, {"EmailID", "email"},
                {"Town", "town"}, {"State", "state"}, {"District", "district"}, {"ZipCode", "zipcode"}, {"PANNo", "pannumber"}};
        for (String[] f : to) p.addProperty(f[0], c.get(f[1]));
        p.addProperty("ResponseCode", "2");
        p.addProperty("Status", "Awaiting Approval");
        p.addProperty("Remark", "");
        return Backend.reply("updatepsa", Backend.ok("PSA details updated and sent for approval, Ref " + p.get("RefIdno").getAsString()));
    }

    private String psacheck(Backend.Call c) {
        JsonObject p = psaOf(c), m = c.member;
        String code = p == null ? "99" : p.get("ResponseCode").getAsString();
        if (code.equals("1"))
            return Backend.reply("psacheck", Backend.ok("PSA Active", "PSAName", p.get("psaid"), "mobile1", p.get("Mobile"), "email", p.get("EmailID"),
                    "pan", p.get("PANNo"), "aadhar", m.get("aadhar"), "msg", p.get("Status"), "PersonName", p.get("PersonName")));
        if (code.equals("2")) return Backend.reply("psacheck", Backend.fail(stateText(code)));
        return Backend.reply("psacheck", Backend.code("2", "Please complete your PSA registration", "Mobile", m.get("Mobile"), "Email", m.get("Email"),
                "StateName", m.get("state"), "CityName", m.get("city"), "ZIP", m.get("zip"), "MemberName", m.get("MemberName")));
    }

    private String psaregistration(Backend.Call c) {
        JsonObject p = psaOf(c);
        if (p != null && !p.get("ResponseCode").getAsString().equals("99")) return Backend.reply("psaregistration", Backend.fail("PSA already registered"));
        for (String f : new String[]{"psaname", "name", "mobile1", "email", "dob", "zip", "idproof", "panproof"})
            if (c.get(f).isEmpty()) return Backend.reply("psaregistration", Backend.fail("Missing " + f));
        if (!c.get("pan").matches("[A-Z]{5}[0-9]{4}[A-Z]") || !c.get("aadhar").matches("[0-9]{12}"))
            return Backend.reply("psaregistration", Backend.fail("Invalid PAN or Aadhaar number"));
        String ref = b.newId("REF");
        psa.put(c.member.get("mcode").getAsString(), Backend.row("ResponseCode", "2", "psaid", p == null ? b.newId("PSA") : p.get("psaid"),
                "ShopName", c.get("psaname"), "PersonName", c.get("name"), "Mobile", c.get("mobile1"), "EmailID", c.get("email"),
                "PANNo", c.get("pan"), "State", c.get("state"), "Town", c.get("city"), "ZipCode", c.get("zip"), "Address", "",
                "District", "", "Status", "Awaiting Approval", "Remark", "", "ApproveDate", "", "RefIdno", ref));
        return Backend.reply("psaregistration", Backend.ok("PSA registration submitted, Ref " + ref));
    }

    private String price(Backend.Call c) {
        JsonElement price = b.seed.getAsJsonObject("devices").get(c.get("reqtype"));
        if (price == null) return Backend.reply("service_getprice", Backend.fail("Unknown device"));
        return Backend.reply("service_getprice", Backend.ok("Price", "price", price.getAsString()));
    }

    private String book(Backend.Call c) {
        int price = b.seed.getAsJsonObject("devices").get(c.op).getAsInt(), quantity;
        try {
            quantity = Integer.parseInt(c.get("quantity"));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (price == 0) return Backend.reply(c.op, Backend.fail("Out of stock"));
        if (quantity <= 0) return Backend.reply(c.op, Backend.fail("Invalid quantity"));
        if (c.get("reqmobile").length() < 10 || c.get("reqname").isEmpty() || c.get("address").isEmpty() || c.get("zip").isEmpty())
            return Backend.reply(c.op, Backend.fail("Please fill the booking details"));
        double total = price * quantity + 100;
        if (!Backend.debit(c.member, total)) return Backend.reply(c.op, Backend.fail("Insufficient balance"));
        JsonObject t = b.record(c.member, c.op + "hist", total, "Success", "quantity", quantity, "reqname", c.get("reqname"),
                "reqmobile", c.get("reqmobile"), "address", c.get("address"), "zip", c.get("zip"),
                "salesperson", c.get("salesperson"), "remark", c.get("remark"));
        return Backend.reply(c.op, Backend.ok("Booking " + t.get("txnid").getAsString() + " placed for " + quantity
                + " device(s), Rs " + HomeOps.money(total) + " debited"));
    }
}
