/*
 * Shows a date-filtered list of service transactions for the logged-in member, lets the user
 * narrow the list by text, and opens a row's full details. onCreate sets both dates to today and
 * calls getrefreshAPI, which empties the shared lists and then calls getReportAPI. getReportAPI
 * reads credentials from shared preferences, sends them with the dates and the intent's service on
 * a worker thread, and fills six parallel string lists from the reply. setList then turns those
 * lists into ServiceData rows on the UI thread and installs a fresh ListViewAdapter; the adapter's
 * filter and row clicks use the activity's arraylist and the reply's jsonArray. The date buttons
 * only update the stored strings, and nothing is fetched again until Search is pressed.
 */
package com.CyroDor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTxnHistory extends AppCompatActivity {

    /**
     * Holds the login preferences; it is assigned in getReportAPI just before the mcode, device id
     * and device IP are read from it.
     */
    SharedPreferences settings;
    private Context ctx = this;
    RelativeLayout norecord;
    String datefrm_string = "",dateto_string = "";
    Button fromdate, todate, search;
    /**
     * ServiceData rows built by setList; the current adapter displays and filters this very list
     * in place, so clearing it empties what is on screen.
     */
    ArrayList<ServiceData> arraylist = new ArrayList<ServiceData>();
    /**
     * Six parallel lists with one entry per reply row at the same index. getReportAPI appends to
     * all six together and setList zips them by index, so they must stay equal in length and are
     * cleared together.
     */
    ArrayList<String> Srno = new ArrayList<String>();
    ArrayList<String> TxnId = new ArrayList<String>();
    ArrayList<String> AgentInfo = new ArrayList<String>();
    ArrayList<String> Amount = new ArrayList<String>();
    ArrayList<String> Status = new ArrayList<String>();
    ArrayList<String> TxnDate = new ArrayList<String>();
    ListView list;
    TextView editsearch;
    LinearLayout searchlayout;
    /**
     * Non-cancelable spinner shown while a request runs; the reply handling dismisses it on each
     * branch.
     */
    private Dialog dialog;
    String currentdate;
    ListViewAdapter adapter;
    /**
     * The last reply's servicetxn array; object N in it is the JSON object that built ServiceData
     * N in setList.
     */
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_txn_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        Calendar c = Calendar.getInstance();
        int Year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1, so January becomes 1.
        int Month = c.get(Calendar.MONTH) + 1;
        int Day = c.get(Calendar.DAY_OF_MONTH);

        // Request dates are month/day/year; the buttons show day/month/year
        datefrm_string = Month + "/" + Day + "/" + Year;
        dateto_string = Month + "/" + Day + "/" + Year;
        currentdate = Day + "/" + Month + "/" + Year;

        list = (ListView) findViewById(R.id.list_search);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        norecord = (RelativeLayout) findViewById(R.id.norecord);
        fromdate = (Button) findViewById(R.id.date_from);
        todate = (Button) findViewById(R.id.date_to);
        search = (Button) findViewById(R.id.search);
        searchlayout = (LinearLayout) findViewById(R.id.lll);
        editsearch = (TextView) findViewById(R.id.serch_et);
        fromdate.setText(currentdate);
        todate.setText(currentdate);
        // Each edit re-filters the visible rows. Before the first reply arrives, adapter is null,
        // and the resulting exception is caught and printed.
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The picker always opens on today rather than the last chosen date. setMaxDate
                // with the current time blocks future days; adding 0 days leaves the calendar
                // unchanged.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                System.out.println("the selected " + mDay);
                DatePickerDialog dialog = new DatePickerDialog(ServiceTxnHistory.this, new mDateSetListener(), mYear, mMonth, mDay);
                c.add(c.DAY_OF_MONTH, 0);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dialog.show();
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                System.out.println("the selected " + mDay);
                // Same picker setup as the from-date button, but the result goes to
                // mDatetoSetListener.
                DatePickerDialog dialog = new DatePickerDialog(ServiceTxnHistory.this, new mDatetoSetListener(), mYear, mMonth, mDay);
                c.add(c.DAY_OF_MONTH, 0);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dialog.show();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are filled in onCreate and by the picker listeners. Once they are
                // set, Search clears the rows and refetches with the stored range.
                if (datefrm_string.compareTo("") == 0) {
                    Toast.makeText(ServiceTxnHistory.this, "Please Select Date From ", Toast.LENGTH_SHORT).show();
                } else if (dateto_string.compareTo("") == 0) {
                    Toast.makeText(ServiceTxnHistory.this, "Please Select Date to", Toast.LENGTH_SHORT).show();
                } else {
                    getrefreshAPI();
                }
            }
        });
        // The first load uses today's date for both ends of the range.
        getrefreshAPI();
    }

    private void getReportAPI() {
        // A missing preference is sent as an empty string.
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String deviceip = settings.getString("devip", "").toString();
        String deviceid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        // key and data are parallel: the value at index i is sent under the name at index i, so
        // the two add sequences must keep the same order.
        ArrayList key = new ArrayList();
        ArrayList data = new ArrayList();
        data.add(getString(R.string.domain_name_CF));
        data.add("servicetxn");
        data.add(mcode);
        data.add(deviceid);
        data.add(deviceip);
        data.add(datefrm_string);
        data.add(dateto_string);
        data.add(getIntent().getStringExtra("service"));

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("dtf");
        key.add("dtt");
        key.add("service");

        System.out.println("Key="+key+"Data="+data);

        dialog.show();

        // GetResponce.execute().get() blocks until the reply arrives, so the call runs on its own
        // thread; UI updates from here go through runOnUiThread in setList and showToast.
        Thread t = new Thread() {
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, data);
                try {
                    String result = getResponce.execute().get().toString();
                    // Passes the raw reply to showToast, which only logs it unless it contains the
                    // word Toast.
                    showToast(result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Kept as a field because a row click later reads the full object of the
                    // clicked row from this array to fill the detail sheet.
                    jsonArray = jsonObject.getJSONArray("servicetxn");
                    // The first element decides the shape of the reply: a Sno field means
                    // transaction rows; otherwise the element carries a ResponseStatus. An empty
                    // array makes getJSONObject(0) throw JSONException, which lands in the catch
                    // below and shows the no-record view.
                    JSONObject object = jsonArray.getJSONObject(0);
                    if (object.has("Sno")) {
                        // optString gives an empty string for a missing field, so each row adds
                        // exactly one entry to each of the six lists.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Srno.add(jsonObject1.optString("Sno"));
                            TxnId.add(jsonObject1.optString("Transaction ID"));
                            AgentInfo.add(jsonObject1.optString("Member Detail"));
                            Amount.add(jsonObject1.optString("Amount"));
                            Status.add(jsonObject1.optString("Status"));
                            TxnDate.add(jsonObject1.optString("Date"));
                        }
                        dialog.dismiss();
                        setList();
                    } else {
                        dialog.dismiss();
                        // The message keeps its Toast prefix so that showToast displays it; then
                        // the login screen opens.
                        if (object.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(ctx, Login.class));
                        } else if (object.getString("ResponseStatus").equals("No Record Found")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Srno.clear();
                                    TxnId.clear();
                                    AgentInfo.clear();
                                    Amount.clear();
                                    Status.clear();
                                    TxnDate.clear();

                                    arraylist.clear();
                                    norecord.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Srno.clear();
                                    TxnId.clear();
                                    AgentInfo.clear();
                                    Amount.clear();
                                    Status.clear();
                                    TxnDate.clear();

                                    arraylist.clear();
                                    norecord.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    // The Toast prefix makes showToast display the rest of the text, here "
                    // InterruptedException" with its leading space.
                    dialog.dismiss();
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // Ends up here if the reply is not JSON, lacks servicetxn, has an empty array,
                    // or has a first element without ResponseStatus. setList on the emptied lists
                    // then installs an empty adapter and shows norecord.
                    dialog.dismiss();
                    Srno.clear();
                    TxnId.clear();
                    AgentInfo.clear();
                    Amount.clear();
                    Status.clear();
                    TxnDate.clear();
                    arraylist.clear();
                    setList();
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    public void setList() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Zips the six lists by index into rows appended to arraylist. getrefreshAPI and
                // the error path clear arraylist first, so it holds only this reply's rows.
                for (int i = 0; i < Srno.size(); i++) {
                    arraylist.add(new ServiceData(Srno.get(i), TxnId.get(i), AgentInfo.get(i), Amount.get(i), Status.get(i),TxnDate.get(i)));
                }
                if (arraylist.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }
                // A new adapter is built for every reply. It copies arraylist as its unfiltered
                // base and captures the current jsonArray.
                adapter = new ListViewAdapter(ctx, arraylist);
                list.setAdapter(adapter);
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow, enabled in onCreate, closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A string containing Toast is shown from its first space onward, so "Toast
     * ExecutionException" shows " ExecutionException". Any other string, such as a raw reply, is
     * only logged under the tag result.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_LONG).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    private void getrefreshAPI() {
        // Empties the rows before the request so that the new reply's rows are not appended to the
        // previous range's rows.
        Srno.clear();
        TxnId.clear();
        AgentInfo.clear();
        Amount.clear();
        Status.clear();
        TxnDate.clear();
        arraylist.clear();
        // arraylist backs the adapter on screen, so the list is told that it is now empty.
        if (adapter != null) adapter.notifyDataSetChanged();
        getReportAPI();
    }

    /**
     * One list row as text, exactly as optString returned it from the reply. The adapter filters
     * on TxnID and Status and reads the other fields for display.
     */
    public class ServiceData {
        private String srno;
        private String TxnID;
        private String AgentInfo;
        private String Amount;
        private String Status;
        private String TxnDate;

        public ServiceData(String Srno, String TxnId, String AgentInfo, String Amount, String Status,String TxnDate) {
            this.srno = Srno;
            this.TxnID = TxnId;
            this.AgentInfo = AgentInfo;
            this.Amount = Amount;
            this.Status = Status;
            this.TxnDate = TxnDate;
        }

        public String getSrno() {
            return srno;
        }

        public String getTxnID() {
            return TxnID;
        }

        public String getAgentInfo() {
            return AgentInfo;
        }

        public String getAmount() {
            return Amount;
        }

        public String getStatus() {
            return Status;
        }

        public String getTxnDate() {
            return TxnDate;
        }
    }

    /**
     * Builds the detail sheet for one row from a list of maps, each holding a Key and a Data
     * string, in the order the row click collected them.
     */
    public void showBottomDialog(final ArrayList<HashMap> Finalarrraylist) {
        runOnUiThread(new Runnable() {
            public void run() {
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ServiceTxnHistory.this);
                mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.row_bottommoreinfo, null));
                TextView Kynstatusof = (TextView) mBottomSheetDialog.findViewById(R.id.kycstatusof);
                TextView Kychistory = (TextView) mBottomSheetDialog.findViewById(R.id.kycstatus);
                TextView Responsetext = (TextView) mBottomSheetDialog.findViewById(R.id.responsetext);
                LinearLayout keylinear = (LinearLayout) mBottomSheetDialog.findViewById(R.id.linear1);
                LinearLayout valuelinear = (LinearLayout) mBottomSheetDialog.findViewById(R.id.linear2);
                LinearLayout valuelinear1 = (LinearLayout) mBottomSheetDialog.findViewById(R.id.linear3);
                Button clsbtn = (Button) mBottomSheetDialog.findViewById(R.id.close);
                // Each pair adds one TextView to each of three columns: key, colon and value. The
                // columns line up row by row because each column gets exactly one view per pair.
                int cnt = Finalarrraylist.size();
                // The first key/value pair is not shown
                for (int i = 1; i < cnt; i++) {
                    HashMap Hm = new HashMap(Finalarrraylist.get(i));

                    TextView tvv = new TextView(ServiceTxnHistory.this);
                    tvv.setTextSize(12);
                    tvv.setPadding(0, 7, 0, 0);
                    tvv.setTextColor(Color.parseColor("#000000"));
                    tvv.setText((CharSequence) Hm.get("Key"));
                    keylinear.addView(tvv);

                    TextView tv1 = new TextView(ServiceTxnHistory.this);
                    tv1.setPadding(0, 7, 0, 0);
                    tv1.setTextSize(12);
                    tv1.setTextColor(Color.parseColor("#000000"));
                    tv1.setText(":");
                    valuelinear1.addView(tv1);

                    TextView tv11 = new TextView(ServiceTxnHistory.this);
                    tv11.setPadding(0, 7, 0, 0);
                    tv11.setTextSize(12);
                    tv11.setTextColor(Color.parseColor("#000000"));
                    tv11.setText((CharSequence) Hm.get("Data"));
                    valuelinear.addView(tv11);
                }
                clsbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                mBottomSheetDialog.show();
                mBottomSheetDialog.setCancelable(true);
            }
        });
    }

    /**
     * Opens a row's receipt (for the histories that have one) instead of the detail sheet. Each
     * extra is "name" or "name=Row Key": it gets the row's value under its own name, else under
     * the row key, else "".
     */
    protected void openReceipt(ArrayList<HashMap> row, Class<?> receipt, String... extras) {
        // Flattens the row's pairs into a lookup; if a Key repeats, its last Data wins.
        HashMap<Object, Object> values = new HashMap<>();
        for (HashMap pair : row) values.put(pair.get("Key"), pair.get("Data"));
        Intent intent = new Intent(this, receipt);
        for (String extra : extras) {
            // Appending "=extra" makes split always yield at least two names. For example,
            // "amount" becomes "amount=amount", giving amount then amount; "amount=Amount" becomes
            // "amount=Amount=amount=Amount", giving amount then Amount.
            String[] names = (extra + "=" + extra).split("=");
            Object value = values.containsKey(names[0]) ? values.get(names[0]) : values.get(names[1]);
            intent.putExtra(names[0], value == null ? "" : value.toString());
        }
        startActivity(intent);
    }

    /**
     * Shows ServiceData rows and filters them in place. datalist is the list the adapter was given
     * (the activity's arraylist) and is what getCount and getView read; its own arraylist is a
     * private copy kept as the unfiltered base.
     */
    class ListViewAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        private List<ServiceData> datalist = null;
        private ArrayList<ServiceData> arraylist;
        // The reply these rows came from; a later search replaces the activity's jsonArray even when
        // it leaves this adapter on screen (no record found).
        private JSONArray jsonArray = ServiceTxnHistory.this.jsonArray;

        public ListViewAdapter(Context context, List<ServiceData> rows) {
            mContext = context;
            this.datalist = rows;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<ServiceData>();
            this.arraylist.addAll(rows);

        }

        public class ViewHolder {
            TextView sno, txnid, txnamount, status, datentime;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A fresh row view is inflated on every call, so nothing carries over from a recycled
            // view.
            final ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_servicetxn, null);

            holder.sno = (TextView) view.findViewById(R.id.sno);
            holder.txnid = (TextView) view.findViewById(R.id.txnid);
            holder.datentime = (TextView) view.findViewById(R.id.datentime);
            holder.txnamount = (TextView) view.findViewById(R.id.txnamount);
            holder.status = (TextView) view.findViewById(R.id.status);

            // The status badge is chosen case-insensitively: Success and Failed get their own
            // backgrounds, and Pending or any other value gets the pending one.
            if (datalist.get(position).getStatus().toLowerCase().compareToIgnoreCase("Success") == 0) {
                holder.status.setBackgroundResource(R.drawable.success_ui);
            } else if (datalist.get(position).getStatus().toLowerCase().compareToIgnoreCase("Failed") == 0) {
                holder.status.setBackgroundResource(R.drawable.failed_ui);
            } else if (datalist.get(position).getStatus().toLowerCase().compareToIgnoreCase("Pending") == 0) {
                holder.status.setBackgroundResource(R.drawable.pending_ui);
            } else {
                holder.status.setBackgroundResource(R.drawable.pending_ui);
            }
            holder.sno.setText("" + datalist.get(position).getSrno());
            holder.txnid.setText(datalist.get(position).getTxnID());
            holder.datentime.setText(datalist.get(position).getTxnDate());
            holder.txnamount.setText(getString(R.string.rs)+" "+datalist.get(position).getAmount());
            holder.status.setText(datalist.get(position).getStatus());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = null;
                    try {
                        // position indexes the filtered datalist. indexOf finds that same object
                        // in the unfiltered copy, whose order matches the reply array that built
                        // it, so the right JSON object is read even while a filter is active.
                        jsonObject = jsonArray.getJSONObject(arraylist.indexOf(datalist.get(position)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Every field of the reply row, not just the displayed ones, is copied as
                    // Key/Data string pairs in the order keys() yields them; showBottomDialog then
                    // skips the first pair.
                    Iterator iterator = jsonObject.keys();
                    ArrayList details = new ArrayList<HashMap>();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        try {
                            HashMap map = new HashMap();
                            map.put("Key", key);
                            map.put("Data", jsonObject.get(key).toString());
                            details.add(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    showBottomDialog(details);
                }
            });
            return view;
        }

        /**
         * Does a case-insensitive substring match on transaction id or status, rebuilt from the
         * unfiltered copy each time, and an empty query restores all rows. For example, with ids
         * TX12 and TX34, "x1" keeps only TX12.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            datalist.clear();
            // The norecord view tracks whether any row remains after the query.
            if (charText.length() == 0) {
                if (arraylist.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }
                datalist.addAll(arraylist);
            } else {
                for (final ServiceData item : arraylist) {
                    if (item.getTxnID().toLowerCase(Locale.getDefault()).contains(charText) || item.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        datalist.add(item);
                    }
                }
                if (datalist.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Stores the chosen from-date twice: as day/month/year for display and as month/day/year for
     * the request. The picker month is zero-based, hence the +1. Unlike the values set in
     * onCreate, both strings end with a space.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            fromdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year + " ");
            datefrm_string = "" + (monthOfYear + 1) + "/" + dayOfMonth + "/" + year + " ";
            System.out.println(fromdate.getText().toString());
        }
    }

    /**
     * Same as mDateSetListener but for the to-date; choosing a date does not refetch until Search
     * is pressed.
     */
    class mDatetoSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            todate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year + " ");
            dateto_string = "" + (monthOfYear + 1) + "/" + dayOfMonth + "/" + year + " ";
            System.out.println(todate.getText().toString());
        }
    }

}
