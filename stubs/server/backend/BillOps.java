package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Recharges (op recharge, recorded as service "recharge") and bill payments (BBPS: the billers of a
 * category, the bill of a consumer number and its payment, recorded as service "bbps"). Billers and
 * bills come from seed.json ("billers", "bills"); a bill's "status" is the biller's answer to its
 * payment (Success unless the seed says Pending or Failed).
 */
final class BillOps {
    private final Backend b;

    BillOps(Backend b) {
        this.b = b;
        b.on("recharge", this::recharge);
        b.on("bbpsbiller", this::billers);
        b.on("bbpsfetch", this::fetch);
        b.on("bbpspay", this::pay);
    }

    private String recharge(Backend.Call c) {
        double amount = amount(c.get("amount"));
        if (c.get("number").isEmpty() || amount <= 0) return Backend.reply(c.op, Backend.fail("Enter a valid number and amount"));
        if (!Backend.debit(c.member, amount)) return Backend.reply(c.op, Backend.fail("Insufficient balance"));
        String id = b.newId("RC");
        b.record(c.member, "recharge", amount, "Success", "txnid", id, "type", c.get("type"), "operator", c.get("operator"),
                "number", c.get("number"));
        return Backend.reply(c.op, Backend.ok("Recharge of Rs " + HomeOps.money(amount) + " to " + c.get("number") + " (" + c.get("operator")
                + ") successful, Txn Id " + id, "TransactionId", id, "Balance", HomeOps.money(Backend.balance(c.member))));
    }

    private String billers(Backend.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray("billers")) {
            JsonObject biller = e.getAsJsonObject();
            if (biller.get("category").getAsString().equalsIgnoreCase(c.get("category")))
                rows.add(Backend.ok("Biller", "BillerId", biller.get("id").getAsString(), "BillerName", biller.get("name").getAsString()));
        }
        return rows.isEmpty() ? Backend.reply(c.op, Backend.fail("No biller found for " + c.get("category"))) : Backend.reply(c.op, rows);
    }

    private String fetch(Backend.Call c) {
        JsonObject bill = bill(c);
        if (refused(c, bill) != null) return refused(c, bill);
        return Backend.reply(c.op, Backend.ok("Bill fetched", "ConsumerName", s(bill, "name"), "BillNumber", s(bill, "billno"),
                "DueDate", s(bill, "due"), "BillAmount", s(bill, "amount")));
    }

    private String pay(Backend.Call c) {
        JsonObject bill = bill(c);
        if (refused(c, bill) != null) return refused(c, bill);
        JsonObject biller = biller(s(bill, "biller"));
        String status = bill.has("status") ? s(bill, "status") : "Success";
        double amount = amount(s(bill, "amount")), fee = biller.has("fee") ? amount(s(biller, "fee")) : 0;
        if (!status.equals("Failed") && !Backend.debit(c.member, amount + fee))
            return Backend.reply(c.op, Backend.fail("Insufficient balance"));
        if (!status.equals("Failed")) bill.addProperty("paid", true);
        String id = b.newId("BP");
        String response = status.equals("Success") ? "Bill paid successfully"
                : status.equals("Pending") ? "Bill payment pending with the biller" : "Bill payment declined by the biller";
        Object[] receipt = {"txnid", id, "TransactionId", id, "OperatorResponse", response,
                "TransactionDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")),
                "OperatorName", s(biller, "name"), "BillNumber", s(bill, "billno"), "TransactionAmount", HomeOps.money(amount),
                "conveniencefees", HomeOps.money(fee), "totalAmount", HomeOps.money(amount + fee), "ConsumerName", s(bill, "name"),
                "CustomerNumber", s(bill, "mobile"), "Consumernumber", s(bill, "number")};
        b.record(c.member, "bbps", amount + fee, status, receipt);
        JsonObject row = Backend.ok(response, receipt);
        row.addProperty("Status", status);
        return Backend.reply(c.op, row);
    }

    private static String refused(Backend.Call c, JsonObject bill) {
        if (bill == null) return Backend.reply(c.op, Backend.fail("Invalid consumer number " + c.get("consumerno")));
        if (bill.has("paid")) return Backend.reply(c.op, Backend.fail("No bill due for consumer number " + c.get("consumerno")));
        return null;
    }

    private JsonObject bill(Backend.Call c) {
        for (JsonElement e : b.seed.getAsJsonArray("bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (s(bill, "biller").equals(c.get("billerid")) && s(bill, "number").equals(c.get("consumerno"))) return bill;
        }
        return null;
    }

    private JsonObject biller(String id) {
        for (JsonElement e : b.seed.getAsJsonArray("billers"))
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String s(JsonObject o, String name) {
        return o.get(name).getAsString();
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
