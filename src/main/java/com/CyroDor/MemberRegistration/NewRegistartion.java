/*
 * Shows the registration form prefilled from the intent extras and fills five spinners from server
 * lists. Each spinner has an id list kept in step with it. Picking a country, state or city fires
 * a Chosen listener, which loads the next list through loadList. loadList runs the request on a
 * worker thread and swaps labels and ids together on the UI thread. Every request starts from the
 * same five fields built by request(). Submitting validates the form, sends op "reg_step3" with
 * the chosen ids, and moves on to FinalStep_Registration when the server accepts.
 */
package com.CyroDor.MemberRegistration;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CyroDor.FinalStep_Registration;
import com.CyroDor.GetResponce;
import com.CyroDor.Login;
import com.CyroDor.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration details of a verified mobile (from PreValidation): the form prefilled from the
 * extras, the country/state/city/town and member-type lists from the server; "reg_step3" saves it
 * and FinalStep_Registration follows with reg_mobile, txnid and msrno.
 */
public class NewRegistartion extends AppCompatActivity {
    @BindView(R.id.firstname) public EditText firstname;
    @BindView(R.id.lastname) public EditText lastname;
    @BindView(R.id.address) public EditText address;
    @BindView(R.id.zipcode) public EditText zipcode;
    @BindView(R.id.memberemail) public EditText memberemail;
    @BindView(R.id.mermerContactno) public EditText mermerContactno;
    @BindView(R.id.countryspinner) public Spinner countryspinner;
    @BindView(R.id.statespinner) public Spinner statespinner;
    @BindView(R.id.cityspinner) public Spinner cityspinner;
    @BindView(R.id.townspinner) public Spinner townspinner;
    @BindView(R.id.designationfor) public Spinner designationfor;
    @BindView(R.id.ckecouttext) public TextView ckecouttext;
    @BindView(R.id.finalcheckout) public LinearLayout finalcheckout;

    Context ctx = this;
    private Dialog dialog;
    // Each id list is parallel to its spinner's labels; index 0 is the "Select" placeholder, id "0".
    ArrayList<String> countryIDs = new ArrayList<>(), stateIDs = new ArrayList<>(), cityIDs = new ArrayList<>(),
            townIDs = new ArrayList<>(), typeIDs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newregistartion);
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // that layout.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Member Registration");

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        // A missing extra sets null, which an EditText shows as empty.
        firstname.setText(getIntent().getStringExtra("firstname"));
        lastname.setText(getIntent().getStringExtra("lastname"));
        address.setText(getIntent().getStringExtra("address"));
        zipcode.setText(getIntent().getStringExtra("zip"));
        memberemail.setText(getIntent().getStringExtra("email"));
        mermerContactno.setText(getIntent().getStringExtra("reg_mobile"));

        // Choosing a country, state or city loads the list below it.
        countryspinner.setOnItemSelectedListener(new Chosen(countryIDs, "regstate", "countryid", statespinner, stateIDs, "state", "stateid"));
        // A state choice loads cities and preselects the "cityid" extra. A city choice loads towns
        // with no preselection, because extra is null.
        statespinner.setOnItemSelectedListener(new Chosen(stateIDs, "regcity", "stateid", cityspinner, cityIDs, "city", "cityid"));
        cityspinner.setOnItemSelectedListener(new Chosen(cityIDs, "regtown", "cityid", townspinner, townIDs, "town", null));
        // Countries have no parent and no preselected extra, so a country has to be picked by hand
        // before any state list loads.
        loadList("regcountry", null, null, countryspinner, countryIDs, "country", null);
        // The member type list is independent of the others and preselects the "membertype" extra
        // when that id is in the list.
        loadList("regmemtyp", null, null, designationfor, typeIDs, "membertype", "membertype");

        finalcheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ctx, "Please Enter First Name", Toast.LENGTH_SHORT).show();
                } else if (chosen(statespinner, stateIDs).equals("0") || chosen(cityspinner, cityIDs).equals("0")) {
                    Toast.makeText(ctx, "Please Select State and City", Toast.LENGTH_SHORT).show();
                } else if (chosen(designationfor, typeIDs).equals("0")) {
                    Toast.makeText(ctx, "Please Select Member Type", Toast.LENGTH_SHORT).show();
                } else {
                    submitAPI();
                }
            }
        });
    }

    /** Loads the list below a spinner once an entry of it is chosen. */
    class Chosen implements AdapterView.OnItemSelectedListener {
        /**
         * ids is the list of the spinner this listener sits on. childIDs and child receive the
         * list loaded below it.
         */
        final ArrayList<String> ids, childIDs;
        final String op, parentKey, field, extra;
        final Spinner child;

        Chosen(ArrayList<String> ids, String op, String parentKey, Spinner child, ArrayList<String> childIDs, String field, String extra) {
            this.ids = ids;
            this.op = op;
            this.parentKey = parentKey;
            this.child = child;
            this.childIDs = childIDs;
            this.field = field;
            this.extra = extra;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the "Select" placeholder, so picking it loads nothing and the child
            // list keeps its old entries. For example, picking the state at position 2 loads
            // cities with stateid = stateIDs.get(2).
            if (position > 0) loadList(op, parentKey, ids.get(position), child, childIDs, field, extra);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Returns the id behind the current selection, or "0" when nothing is selected (position -1)
     * or the ids are shorter than the position. For example, before a list loads, ids is empty, so
     * position 0 gives "0".
     */
    String chosen(Spinner spinner, ArrayList<String> ids) {
        int at = spinner.getSelectedItemPosition();
        return at < 0 || at >= ids.size() ? "0" : ids.get(at);
    }

    /**
     * Builds the five fields every request here starts with, using the login values stored in the
     * sharedlogin prefs. The result is {keys, values} as two parallel lists, and callers must
     * append to both at matching positions.
     */
    private ArrayList<String>[] request(String op) {
        SharedPreferences sh = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.domain_name));
        data.add(op);
        data.add(sh.getString("mcode", ""));
        data.add(sh.getString("devid", ""));
        data.add(sh.getString("devip", ""));
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        return new ArrayList[]{key, data};
    }

    /**
     * Fills a spinner from the op's rows [{field, fieldID}] (only those under parentKey's id when
     * given) and selects the entry the extra named, if any.
     */
    void loadList(final String op, String parentKey, String parentID, final Spinner spinner, final ArrayList<String> ids,
                  final String field, String extra) {
        // The id to preselect comes from the intent extra named by extra. It is null when there is
        // none.
        final String selectID = extra == null ? null : getIntent().getStringExtra(extra);
        final ArrayList<String>[] call = request(op);
        // Only child lists are filtered by their parent's id, sent under parentKey.
        if (parentKey != null) {
            call[0].add(parentKey);
            call[1].add(parentID);
        }
        new Thread() {
            public void run() {
                try {
                    String res = new GetResponce(ctx, call[0], call[1]).execute().get().toString();
                    // The reply holds its rows under a key equal to the op name, for example
                    // {"regstate":[{"state":..., "stateID":...}]}.
                    JSONArray jsonArray = new JSONObject(res).getJSONArray(op);
                    final ArrayList<String> names = new ArrayList<>();
                    final ArrayList<String> idList = new ArrayList<>();
                    names.add("Select " + field);
                    idList.add("0");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // Rows without the label field are skipped. Each row's id is read from
                        // field + "ID", for example "state" gives "stateID".
                        if (!c.has(field)) continue;
                        names.add(c.getString(field));
                        idList.add(c.getString(field + "ID"));
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A list loaded again keeps the entry already chosen in it.
                            String chosenID = chosen(spinner, ids);
                            // The current choice is read before ids is replaced. If it is still in
                            // the new list past the placeholder, it is kept; otherwise the extra's
                            // id is used. Neither being found gives -1, so the selection stays on
                            // the placeholder.
                            int at = idList.indexOf(idList.indexOf(chosenID) > 0 ? chosenID : selectID);
                            // ids is changed on the UI thread, in the same step as the adapter, so
                            // chosen() never pairs new ids with old labels.
                            ids.clear();
                            ids.addAll(idList);
                            spinner.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, names));
                            // Setting a selection fires this spinner's listener, so a preselected
                            // state goes on to load its cities, and those can preselect a city in
                            // turn.
                            if (at > 0) spinner.setSelection(at);
                        }
                    });
                } catch (InterruptedException | ExecutionException e) {
                    // The "Toast " prefix makes showToast display the exception's class name. A
                    // JSON error is only logged, and the spinner keeps its previous list.
                    showToast("Toast " + e.getClass().getSimpleName());
                } catch (JSONException e) {
                    Log.d("Json Exception", e.toString());
                }
            }
        }.start();
    }

    private void submitAPI() {
        final ArrayList<String>[] call = request("reg_step3");
        // "req_no" is sent with the "reqCode" extra, and each spinner sends the id behind its
        // choice, or "0".
        String[][] pairs = {{"reg_mobile", getIntent().getStringExtra("reg_mobile")}, {"req_no", getIntent().getStringExtra("reqCode")},
                {"firstname", firstname.getText().toString()}, {"lastname", lastname.getText().toString()},
                {"address", address.getText().toString()}, {"countryid", chosen(countryspinner, countryIDs)},
                {"stateid", chosen(statespinner, stateIDs)}, {"cityid", chosen(cityspinner, cityIDs)},
                {"townid", chosen(townspinner, townIDs)}, {"zip", zipcode.getText().toString()},
                {"email", memberemail.getText().toString()}, {"contactno", mermerContactno.getText().toString()},
                {"membertype", chosen(designationfor, typeIDs)}};
        for (String[] pair : pairs) {
            call[0].add(pair[0]);
            call[1].add(pair[1]);
        }
        dialog.show();
        new Thread() {
            public void run() {
                try {
                    String res = new GetResponce(ctx, call[0], call[1]).execute().get().toString();
                    // The raw reply goes through showToast, which only logs it unless it contains
                    // "Toast".
                    showToast(res);
                    JSONObject c = new JSONObject(res).getJSONArray("reg_step3").getJSONObject(0);
                    dialog.dismiss();
                    // The success check uses the same digit-1 test as login.
                    if (c.getString("ResponseCode").contains("1")) {
                        showToast("Toast " + c.getString("ResponseStatus"));
                        startActivity(new Intent(ctx, FinalStep_Registration.class)
                                .putExtra("reg_mobile", getIntent().getStringExtra("reg_mobile"))
                                .putExtra("txnid", c.optString("txnid")).putExtra("msrno", c.optString("msrno")));
                        finish();
                    } else if (c.getString("ResponseStatus").contains("Your account not active")) {
                        showToast("Toast Other Device Is Logged Please Login Again !!");
                        startActivity(new Intent(ctx, Login.class));
                    } else {
                        showToast("Toast " + c.getString("ResponseStatus"));
                    }
                } catch (InterruptedException | ExecutionException e) {
                    showToast("Toast " + e.getClass().getSimpleName());
                } catch (JSONException e) {
                    Log.d("Json Exception", e.toString());
                }
                // The dialog is dismissed here as well, which covers the error paths that skip the
                // dismiss above.
                dialog.dismiss();
            }
        }.start();
    }

    // Messages containing "Toast" are shown from the first space on; anything else is only logged.
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                // A message containing "Toast" is shown from its first space on, so "Toast Saved"
                // displays " Saved". Any other message only reaches the log.
                if (toast.contains("Toast")) {
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
