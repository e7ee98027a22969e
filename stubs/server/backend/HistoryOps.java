package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Transaction histories (servicetxn) and their receipts. */
final class HistoryOps {
    private static final DateTimeFormatter ASKED = DateTimeFormatter.ofPattern("M/d/yyyy");
    private static final List<String> OWN = Arrays.asList("mcode", "service", "txnid", "date", "amount", "status");
    private final Backend b;

    HistoryOps(Backend b) {
        this.b = b;
        b.on("servicetxn", this::servicetxn);
    }

    /** The member's transactions of the service between dtf and dtt (M/d/yyyy): Sno first, then the listed fields, then the rest. */
    private String servicetxn(Backend.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : b.history(c.member, c.get("service"), LocalDate.parse(c.get("dtf"), ASKED), LocalDate.parse(c.get("dtt"), ASKED))) {
            JsonObject row = Backend.row("Sno", rows.size() + 1, "Transaction ID", t.get("txnid").getAsString(),
                    "Member Detail", c.member.get("MemberName").getAsString() + " (" + c.member.get("Memberid").getAsString() + ")",
                    "Amount", HomeOps.money(t.get("amount").getAsDouble()), "Status", t.get("status").getAsString(),
                    "Date", t.get("date").getAsString());
            for (Map.Entry<String, JsonElement> e : t.entrySet()) if (!OWN.contains(e.getKey())) row.add(e.getKey(), e.getValue());
            rows.add(row);
        }
        return rows.isEmpty() ? Backend.reply("servicetxn", Backend.row("ResponseStatus", "No Record Found")) : Backend.reply("servicetxn", rows);
    }
}
