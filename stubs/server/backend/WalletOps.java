/*
 * Registers two wallet handlers: trf debits the caller, credits the member found by mobile and
 * records a wallet entry for each side under one txnid, and downlinemembers lists members by the
 * seeded downline ids.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Wallet: fund requests and wallet-to-mobile transfers; the agent's downline members. */
final class WalletOps {
    private final Backend b;

    WalletOps(Backend b) {
        this.b = b;
        b.on("trf", this::transferToMobile);
        b.on("downlinemembers", this::downline);
    }

    /** Moves the amount from the caller's balance to the member whose mobile is "tonumber". */
    private String transferToMobile(Backend.Call c) {
        JsonObject to = b.member("Mobile", c.get("tonumber"));
        double amount = TransferOps.amount(c.get("amount"));
        if (to == null) return Backend.reply(c.op, Backend.fail("No member is registered with mobile " + c.get("tonumber")));
        if (to == c.member) return Backend.reply(c.op, Backend.fail("You cannot send money to your own number"));
        if (amount <= 0) return Backend.reply(c.op, Backend.fail("Invalid amount"));
        if (!Backend.debit(c.member, amount)) return Backend.reply(c.op, Backend.fail("Insufficient wallet balance"));
        Backend.credit(to, amount);
        String toName = to.get("MemberName").getAsString();
        JsonObject t = b.record(c.member, "wallet", amount, "Success", "type", "Debit", "tonumber", c.get("tonumber"), "membername", toName);
        b.record(to, "wallet", amount, "Success", "type", "Credit", "fromnumber", c.member.get("Mobile"),
                "membername", c.member.get("MemberName"), "txnid", t.get("txnid"));
        return Backend.reply(c.op, Backend.ok(HomeOps.money(amount) + " sent to " + toName + " (" + c.get("tonumber") + ")",
                "txnid", t.get("txnid")));
    }

    private String downline(Backend.Call c) {
        JsonElement ids = b.seed.getAsJsonObject("transfer").getAsJsonObject("downline").get(c.member.get("Memberid").getAsString());
        JsonArray rows = new JsonArray();
        for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
            JsonObject m = b.member("Memberid", id.getAsString());
            rows.add(Backend.row("Memberid", m.get("Memberid"), "MemberName", m.get("MemberName"), "Mobile", m.get("Mobile")));
        }
        if (rows.size() == 0) return Backend.reply(c.op, Backend.fail("No downline members"));
        return Backend.reply(c.op, Backend.ok("Downline members", "Members", rows));
    }
}
