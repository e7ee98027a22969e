/*
 * Each resume calls the sender login again to reload the name, limits and beneficiary list, so a
 * beneficiary added on the add screen shows on return. A transfer needs a checked row: askAmount
 * maps it to an entry in benes, a dialog takes the amount, and transfer posts transferOp and
 * reloads the sender when the reply is ok. The operation and the add and history screens are
 * fields, so subclasses set them in their constructors before onCreate wires the clicks.
 */
package com.CyroDor.ExpressTransfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.CyroDor.Balance;
import com.CyroDor.R;
import com.CyroDor.TransferCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sender's home screen of express transfer ("sender_mobile"): the sender's name, mobile and
 * limits and the beneficiaries, as the sender login answers them; a transfer to the chosen
 * beneficiary, adding a beneficiary, and logging the sender out. Idmr_main (DMT) and CBSYS_Idmr_main
 * are this screen with their own transfer operation, add screen and history.
 */
public class ExpressMainTransfer extends AppCompatActivity {
    public TextView profileName, profileMobno, logoutIdmr, totalLimit, remainLimit, addBeneficiary;
    public Button fundTransfer;
    public ListView listBeneficiary;
    /**
     * Subclasses overwrite these in their constructors; the click listeners read them only when
     * clicked, so the subclass values are used.
     */
    protected String transferOp = "Exp_transfer";
    protected Class<?> addScreen = ExpressAddBeneficiary.class, historyScreen = ExpressTranHistory.class;
    String senderMobile;
    /**
     * Starts empty so that askAmount's length check refuses a transfer before the first reply;
     * each reload replaces it whole.
     */
    JSONArray benes = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idmr_main);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        senderMobile = getIntent().getStringExtra("sender_mobile");
        // Single choice mode lets getCheckedItemPosition report the row the agent picked.
        listBeneficiary.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Logout only closes the screen; no call is made.
        logoutIdmr.setOnClickListener(v -> finish());
        addBeneficiary.setOnClickListener(v -> startActivity(new Intent(this, addScreen).putExtra("sender_mobile", senderMobile)));
        findViewById(R.id.idmr_transhistory).setOnClickListener(v -> startActivity(new Intent(this, historyScreen)));
        fundTransfer.setOnClickListener(v -> askAmount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSender();
    }

    private void loadSender() {
        TransferCall.post(this, R.string.domain_name_CF, "Exp_senderlogin", (row, whole) -> {
            if (!TransferCall.ok(row)) {
                TransferCall.toast(this, row.getString("ResponseStatus"));
                return;
            }
            profileName.setText(row.getString("SenderName"));
            profileMobno.setText(senderMobile);
            totalLimit.setText(getString(R.string.mt_total_limit, getString(R.string.rs), row.getString("TotalLimit")));
            remainLimit.setText(getString(R.string.mt_remain_limit, getString(R.string.rs), row.getString("RemainLimit")));
            // The beneficiaries come from the whole reply, not from row. Rows are built in array
            // order, so a list position indexes benes.
            benes = whole.getJSONArray("beneinfo");
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < benes.length(); i++) {
                JSONObject b = benes.getJSONObject(i);
                rows.add(b.getString("BeneName") + "\n" + b.getString("BankName") + "  " + b.getString("AccountNo") + "  " + b.getString("IFSC"));
            }
            listBeneficiary.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        }, "sendermobile", senderMobile);
    }

    private void askAmount() {
        int position = listBeneficiary.getCheckedItemPosition();
        // The length check also refuses a checked position that no longer has an entry, e.g. row 4
        // checked while a reload returned only three beneficiaries.
        if (position == ListView.INVALID_POSITION || position >= benes.length()) {
            TransferCall.toast(this, getString(R.string.mt_select_beneficiary));
            return;
        }
        final JSONObject bene = benes.optJSONObject(position);
        final EditText amount = new EditText(this);
        // Number input gives digits only, with no decimal point or sign.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        amount.setHint(R.string.mt_amount);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.mt_transfer_to, bene.optString("BeneName")))
                .setView(amount)
                .setPositiveButton(R.string.mt_transfer, (d, which) -> transfer(bene.optString("BeneId"), amount.getText().toString()))
                .setNegativeButton(R.string.cancel_btn, null)
                .show();
    }

    private void transfer(String beneId, String amount) {
        // Only an empty amount is refused here; any other amount goes to the server as typed.
        if (amount.isEmpty()) {
            TransferCall.toast(this, getString(R.string.mt_enter_amount));
            return;
        }
        TransferCall.post(this, R.string.domain_name_CF, transferOp, (row, whole) -> {
            TransferCall.toast(this, row.getString("ResponseStatus"));
            if (TransferCall.ok(row)) {
                // After an ok transfer, loadSender refreshes the remaining limit and the list.
                new Balance(this).onRestart();
                loadSender();
            }
        }, "sendermobile", senderMobile, "beneid", beneId, "amount", amount);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
