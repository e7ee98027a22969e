package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/** Sign-in, the dashboard's banners and the balance. */
final class HomeOps {
    private final Backend b;

    HomeOps(Backend b) {
        this.b = b;
        b.on("login", this::login);
        b.on("banner", this::banner);
        b.on("balance", this::balance);
        b.on("fundrequest", this::fundRequest);
        b.on("bankdetails", this::bankDetails);
    }

    private String login(Backend.Call c) {
        JsonObject m = b.member("login", c.get("userid"));
        if (m == null || !m.get("password").getAsString().equals(c.get("password")))
            return Backend.reply("login", Backend.fail("Invalid user id or password"));
        JsonArray lastseen = new JsonArray();
        lastseen.add(Backend.row("LastLogin", m.has("lastlogin") ? m.get("lastlogin").getAsString() : "", "LoginIp", c.get("loginip")));
        m.addProperty("lastlogin", LocalDateTime.now().withNano(0).toString());
        JsonObject row = Backend.ok("Login successful");
        for (String k : new String[]{"mcode", "Memberid", "MemberName", "MemberImage", "Email", "Msrno", "membertype", "Mobile",
                "dmr", "rc", "tr", "ap", "ipe", "ipe_kyc"})
            row.add(k, m.get(k));
        row.addProperty("Balance", money(Backend.balance(m)));
        row.add("news", m.get("news"));
        row.add("lastseen", lastseen);
        return Backend.reply("login", row);
    }

    private String banner(Backend.Call c) {
        JsonObject[] rows = new JsonObject[b.seed.getAsJsonArray("banners").size()];
        int i = 0;
        for (JsonElement url : b.seed.getAsJsonArray("banners")) rows[i++] = Backend.row("SliderImageNew", url.getAsString());
        return Backend.reply("banner", rows);
    }

    private String balance(Backend.Call c) {
        return Backend.reply("balance", Backend.ok("Balance", "Balance", money(Backend.balance(c.member))));
    }

    /** A fund request waits for the company to approve it: recorded as a pending wallet transaction. */
    private String fundRequest(Backend.Call c) {
        double amount;
        try {
            amount = Double.parseDouble(c.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return Backend.reply("fundrequest", Backend.fail("Enter a valid amount"));
        JsonObject t = b.record(c.member, "wallet", amount, "Pending", "type", "Fund Request", "remark", c.get("remark"));
        return Backend.reply("fundrequest", Backend.ok("Fund request of " + money(amount) + " submitted",
                "history_id", t.get("txnid").getAsString()));
    }

    /** The company's bank accounts that agents deposit into. */
    private String bankDetails(Backend.Call c) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement bank : b.seed.getAsJsonArray("depositbanks")) {
            JsonObject row = Backend.ok("Success");
            for (java.util.Map.Entry<String, JsonElement> e : bank.getAsJsonObject().entrySet()) row.add(e.getKey(), e.getValue());
            rows.add(row);
        }
        return Backend.reply("bankdetails", rows);
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
