/*
 * Shows a list of purchase report records fetched from the server for a chosen date range and
 * status, with a text box that narrows the shown rows. Each fetch clears eight parallel string
 * lists, posts a JSON request on a background thread, fills those lists from the "purchasereport"
 * array and hands off to setList. setList runs on the UI thread, builds PANData rows from the
 * lists into arraylist and binds a fresh ListViewAdapter. The loading and reload flags let only
 * one fetch run at a time and queue at most one more. The date buttons, the status spinner and the
 * search button change the request fields, and the spinner and search button start a new fetch.
 */
package com.CyroDor.UTIPAN;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.OkhttpPost;
import com.CyroDor.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UTIPanHistory extends AppCompatActivity {
     Button fromdate, todate, search;

     /**
      * Request fields: both date strings are month/day/year, and trantypestring is the status
      * filter sent to the server, empty for all statuses.
      */
     String datefrm_string = "", dateto_string = "",trantypestring="";
     TextView editsearch;
     Spinner transtypespinner;
     String currentdate;
    SharedPreferences settings;
     RelativeLayout norecord;
     LinearLayout searchlayout;
     /**
      * Rows shown by the list; after setList the adapter keeps this same object as its datalist,
      * so the adapter's filter rewrites it.
      */
     ArrayList<PANData> arraylist = new ArrayList<>();
     ListViewAdapter adapter;
     ListView list;
     private Context ctx = this;

     /**
      * Parallel lists, one entry per record in response order: index i across all eight forms row
      * i, so they must always grow and clear together.
      */
     ArrayList<String> Srno=new ArrayList<>();
     ArrayList<String> TxnId=new ArrayList<>();
     ArrayList<String> TypeList=new ArrayList<>();
     ArrayList<String> Amount=new ArrayList<>();
     ArrayList<String> Status=new ArrayList<>();
     ArrayList<String> RRN=new ArrayList<>();
     ArrayList<String> TxnDate=new ArrayList<>();
     ArrayList<String> PanCountList=new ArrayList<>();
    /**
     * Spinner labels in display order; position 0, "All", is the one selected when the spinner
     * first lays out.
     */
    ArrayList<String> TransactionType = new ArrayList<>();
    /**
     * Progress dialog shown while a fetch is out; it cannot be cancelled, so it stays up until the
     * fetch path dismisses it.
     */
    private Dialog dialog;
    // UI thread only: loading while a request is out, reload when another was asked for meanwhile
    boolean loading, reload;
     /**
      * Sets default dates to today, fills the spinner, wires the date, search and filter
      * listeners, and then requests the first page of history.
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_utipan_history);

          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          getSupportActionBar().setTitle("Coupon Purchase History");

           // Calendar.MONTH is zero-based, hence the +1: day 5 of the third month gives "3/5/"
           // plus the year for the request and "5/3/" plus the year for the buttons.
           Calendar cal = Calendar.getInstance();
          int year = cal.get(Calendar.YEAR);
          int month = cal.get(Calendar.MONTH) + 1;
          int day = cal.get(Calendar.DAY_OF_MONTH);

          // Request dates are month/day/year, displayed dates are day/month/year
          datefrm_string = month + "/" + day + "/" + year;
          dateto_string = month + "/" + day + "/" + year;

          currentdate = day + "/" + month + "/" + year;


         TransactionType.add("All");
         TransactionType.add("Success");
         TransactionType.add("Failed");
         TransactionType.add("Pending");
         TransactionType.add("Refund");
         TransactionType.add("Incomplete");

          list = (ListView) findViewById(R.id.list_search);
          transtypespinner=(Spinner)findViewById(R.id.transtypespinner);
          ArrayAdapter typeadapter = new ArrayAdapter(this, android.R.layout.preference_category, TransactionType);
          transtypespinner.setAdapter(typeadapter);

          transtypespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Android calls this listener when the spinner first lays out with position 0
                    // ("All"), so the history is requested from here at start as well as from
                    // onCreate; getrefreshAPI runs this second request after the first one.
                    trantypestring = transtypespinner.getSelectedItem().toString();

                    // "All" is sent as an empty status so the server applies no status filter;
                    // each other label is sent as it reads.
                    if (trantypestring.compareToIgnoreCase("All") == 0) {
                         trantypestring = "";
                         getrefreshAPI();
                    } else if (trantypestring.compareToIgnoreCase("Success") == 0) {
                         trantypestring = "Success";
                         getrefreshAPI();
                    } else if (trantypestring.compareToIgnoreCase("Failed") == 0) {
                         trantypestring = "Failed";
                         getrefreshAPI();
                    } else if (trantypestring.compareToIgnoreCase("Pending") == 0) {
                         trantypestring = "Pending";
                         getrefreshAPI();
                    } else if (trantypestring.compareToIgnoreCase("Refund") == 0) {
                         trantypestring = "Refund";
                         getrefreshAPI();
                    } else if (trantypestring.compareToIgnoreCase("Incomplete") == 0) {
                         trantypestring = "Incomplete";
                         getrefreshAPI();
                    } else {
                         trantypestring = "Initiated";
                         getrefreshAPI();
                    }
               }

               @Override
               public void onNothingSelected(AdapterView<?> adapterView) {

               }
          });
          list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                   // Built once here and reused by every fetch, so getValues can show it without
                   // building a new one.
                   dialog = new Dialog(ctx, R.style.Theme_Dialog);
                   dialog.setContentView(R.layout.customdialodspinner);
                   dialog.setCancelable(false);



          norecord = (RelativeLayout)findViewById(R.id.norecord);
          fromdate = (Button)findViewById( R.id.date_from );
          todate = (Button)findViewById( R.id.date_to );
          search = (Button)findViewById( R.id.search );
          searchlayout = (LinearLayout)findViewById( R.id.lll );
          editsearch = (TextView)findViewById( R.id.serch_et );


          // The buttons show day/month/year, while the matching request strings set above are
          // month/day/year.
          fromdate.setText( currentdate );
          todate.setText( currentdate );



          editsearch.addTextChangedListener(new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {


               }

               @Override
               public void afterTextChanged(Editable s) {
                    // adapter is null until the first response reaches setList, so typing before
                    // then throws and is caught here.
                    try {
                         String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                         adapter.filter(text);
                    }catch (Exception e){
                         e.printStackTrace();
                    }
               }
          });



          // Opens on today; picking a date only updates the button and datefrm_string, and the
          // search button has to be pressed to fetch.
          fromdate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    System.out.println( "the selected " + day );
                    DatePickerDialog dialog = new DatePickerDialog( UTIPanHistory.this, new mDateSetListener(), year, month, day );
                    // Adding zero days leaves today, so the max date stops the from-date picker at
                    // today.
                    cal.add( Calendar.DAY_OF_MONTH, 0 );
                    dialog.getDatePicker().setMaxDate( cal.getTimeInMillis() );
                    dialog.show();
               }
          } );

          todate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    System.out.println("the selected "+day);
                    // Picking here only updates todate and dateto_string through
                    // mDatetoSetListener; no fetch starts until search is pressed.
                    DatePickerDialog dialog = new DatePickerDialog(UTIPanHistory.this, new mDatetoSetListener(),year, month,day);
                    dialog.show();
               }
          });


          search.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    // Both request dates need text before a fetch; they start as today's date from
                    // onCreate.
                    if (datefrm_string.compareTo( "" ) == 0) {
                         Toast.makeText(UTIPanHistory.this, "Please Select Date From ", Toast.LENGTH_SHORT).show();
                    } else if (dateto_string.compareTo( "" ) == 0) {
                         Toast.makeText( UTIPanHistory.this, "Please Select Date to", Toast.LENGTH_SHORT ).show();
                    } else {
                         getrefreshAPI();
                    }
               }
          } );

          // First fetch with today as both dates and no status filter.
          getrefreshAPI();
     }

     /**
      * Shows the progress dialog, builds the request from login preferences and the current
      * filters, and posts it on a new thread; every outcome the thread handles ends in setList.
      */
     private void getValues() {
          dialog.show();
          // Device address, device id and member code come from the login preferences; a missing
          // key gives an empty string.
          SharedPreferences pref = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
          String devip = pref.getString("devip", "").toString();
          String devid = pref.getString("devid", "").toString();
          String mcode = pref.getString("mcode", "").toString();

          Gson gson = new Gson();
          UTIPANModel request = new UTIPANModel();
          request.setAction("UTI");
          request.setStep("purchasereport");
          request.setMcode(mcode);
          request.setDeviceid(devid);
          request.setLoginip(devip);
          request.setDatefrom(datefrm_string);
          request.setDateto(dateto_string);
          request.setStatus(trantypestring);

          // Gson serialises the UTIPANModel fields set above into the request body.
          String jsonString = gson.toJson(request);
          System.out.println("request"+jsonString);
          // The network call runs off the UI thread; results go back to the screen through
          // setList, which switches to the UI thread itself.
          Thread t = new Thread() {
               public void run() {
                    try {

                         String mainresponse = OkhttpPost.postUTIPAN(jsonString);
                         System.out.println("response is"+mainresponse);
                         JSONObject jsonObject = new JSONObject(mainresponse);
                         JSONArray jsonArray = jsonObject.getJSONArray("purchasereport");
                         // An empty array makes getJSONObject(0) throw JSONException, which lands
                         // in the catch below and shows no records; otherwise the first object
                         // decides whether this is a record list.
                         JSONObject obj = jsonArray.getJSONObject(0);
                         if(obj.has("Sno")) {
                              dialog.dismiss();
                              for (int i = 0; i < jsonArray.length(); i++) {
                                   JSONObject obj1 = jsonArray.getJSONObject(i);

                                   // optString gives an empty string for a missing key, so each
                                   // list gains exactly one entry per object and the lists stay
                                   // aligned.
                                   Srno.add(obj1.optString("Sno"));
                                   TxnId.add(obj1.optString("PSAID"));
                                   TypeList.add(obj1.optString("CouponType"));
                                   Amount.add(obj1.optString("PaidAmount"));
                                   Status.add(obj1.optString("Status"));
                                   RRN.add(obj1.optString("TransactionID"));
                                   TxnDate.add(obj1.optString("ReqDate"));
                                   PanCountList.add(obj1.optString("CouponCount"));


                              }

                              setList();
                         }
                         else {
                              // A first object without "Sno" counts as no records: everything is
                              // cleared and setList shows the empty view.
                              dialog.dismiss();
                              Srno.clear();
                              TxnId.clear();
                              TypeList.clear();
                              Amount.clear();
                              Status.clear();
                              RRN.clear();
                              TxnDate.clear();
                              PanCountList.clear();
                              arraylist.clear();
                              setList();

                         }

                    }catch (IOException ex) {
                         // A network failure is handled like an empty result, so the list goes
                         // blank instead of keeping rows from an older fetch.
                         dialog.dismiss();
                         ex.printStackTrace();
                         Srno.clear();
                         TxnId.clear();
                         TypeList.clear();
                         Amount.clear();
                         Status.clear();
                         RRN.clear();
                         TxnDate.clear();
                         PanCountList.clear();
                         arraylist.clear();
                         setList();
                    }catch (JSONException j) {
                        // Malformed or empty responses clear the same state as a network failure
                        // before setList.
                        dialog.dismiss();
                        Srno.clear();
                        TxnId.clear();
                        TypeList.clear();
                        Amount.clear();
                        Status.clear();
                        RRN.clear();
                        TxnDate.clear();
                        PanCountList.clear();
                        arraylist.clear();
                        setList();
                        j.printStackTrace();
                    }
               }
          };
          t.start();


     }


     /**
      * Turns the parallel lists into PANData rows on the UI thread, shows or hides the no-record
      * view, rebinds the list and ends the current fetch, starting a queued one if asked for.
      */
     public void setList() {
          runOnUiThread(new Runnable() {
               public void run() {
                    // arraylist was cleared in getrefreshAPI before this fetch, so rows are
                    // appended once per fetch and not duplicated.
                    for(int i=0;i<Srno.size();i++) {
                         PANData row = new PANData(Srno.get(i), TxnId.get(i), TypeList.get(i),
                                 Amount.get(i), Status.get(i), RRN.get(i), TxnDate.get(i),PanCountList.get(i));
                         arraylist.add(row);
                    }
                   // norecord is shown for an empty result, including the failure paths, which
                   // reach here with all lists cleared.
                   if(arraylist.size() == 0) {
                       norecord.setVisibility(View.VISIBLE);

                    }
                   else {
                       norecord.setVisibility(View.GONE);
                   }
                    // Pass results to ListViewAdapter Class
                    adapter = new ListViewAdapter(ctx, arraylist);
                    // Binds the Adapter to the ListView
                    list.setAdapter(adapter);

                    // Clearing loading here, after the rows are bound, is what lets the next
                    // getrefreshAPI call run instead of being queued.
                    dialog.dismiss();
                    loading = false;
                    // A queued fetch runs only while the activity is alive, so a finished screen
                    // does not start a new request.
                    if (reload && !isDestroyed()) {
                         reload = false;
                         getrefreshAPI();
                    }
               }
          });
     }
    /**
     * Starts a fetch, or marks one to run after the current fetch if one is already out; called
     * from onCreate, the spinner, the search button and setList.
     */
    private void getrefreshAPI() {
         // One request at a time, so that two threads never fill the lists together: one asked
         // for while another is out runs once that one's list is shown.
         if (loading) {
              reload = true;
              return;
         }
         loading = true;

         // Clearing before getValues means a fetch always starts from empty lists, so rows from
         // the previous filter never mix with new ones.
         Srno.clear();
         TxnId.clear();
         TypeList.clear();
         Amount.clear();
         Status.clear();
         RRN.clear();
         TxnDate.clear();
         PanCountList.clear();

         arraylist.clear();
         getValues();

    }


     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
          int id = item.getItemId();

          // The home arrow enabled in onCreate closes this screen.
          if (id == android.R.id.home) {
               finish();
               return true;
          }

          return super.onOptionsItemSelected(item);
     }



     /**
      * One history row as strings, in the same field order as the constructor arguments; values
      * come straight from the response's optString results.
      */
     public class PANData {
          private String srno,TxnID,Type,Amount,Status,RRN,TxnDate,PanCount;

          public PANData(String srno, String TxnId,String Type,String Amount,String Status,String RRN,String TxnDate,String PanCount) {
               this.srno = srno;
               this.TxnID = TxnId;
               this.Type = Type;
               this.Amount = Amount;
               this.Status = Status;
               this.RRN = RRN;
               this.TxnDate = TxnDate;
               this.PanCount = PanCount;

          }

          public String getSrno() {
               return this.srno;
          }
          public String getTxnID() {
               return this.TxnID;
          }

          public String getType() {
               return this.Type;
          }
          public String getAmount() {
               return this.Amount;
          }
          public String getStatus() {
               return this.Status;
          }
          public String getRRN() {
               return this.RRN;
          }

          public String getTxnDate() {
               return this.TxnDate;
          }
          public String getPanCount() {
               return this.PanCount;
          }
     }


     /**
      * Binds PANData rows to row_utipanhistory views and filters them by text; datalist is what is
      * shown, arraylist the full set the filter draws from.
      */
     class ListViewAdapter extends BaseAdapter {

          // Declare Variables
          Context mContext;
          LayoutInflater inflater;
          private List<PANData> datalist = null;
          private ArrayList<PANData> arraylist;

          /**
           * datalist is the caller's list itself, while arraylist is a separate copy taken now, so
           * filtering can clear datalist and refill it from the full set.
           */
          public ListViewAdapter(Context context, List<PANData> rows) {
               mContext = context;
               datalist = rows;
               inflater = LayoutInflater.from(mContext);
               this.arraylist = new ArrayList<PANData>();
               this.arraylist.addAll(rows);
          }

          public class ViewHolder {
               TextView srno;
               TextView txnid;
               TextView pantype;
               TextView datentime;
               TextView amount;
               TextView status;
               TextView rrnno;
               TextView pancount;
          }
          /**
           * Counts the filtered rows in datalist, not the full set.
           */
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
               // Rows have no stable id, so the position stands in as the id.
               return position;
          }

          @Override
          public View getView(final int position, View view, ViewGroup parent) {
               // A new row view is inflated on every call and the recycled view passed in is not
               // reused.
               final ViewHolder holder = new ViewHolder();
               View rowView = inflater.inflate(R.layout.row_utipanhistory, null);
               // Locate the TextViews in the row layout
               holder.srno = (TextView) rowView.findViewById(R.id.srno);
               holder.txnid = (TextView) rowView.findViewById(R.id.txnid);
               holder.pantype = (TextView) rowView.findViewById(R.id.pantype);
               holder.datentime = (TextView) rowView.findViewById(R.id.datentime);
               holder.amount = (TextView) rowView.findViewById(R.id.amount);
               holder.status = (TextView) rowView.findViewById(R.id.status);
               holder.rrnno = (TextView) rowView.findViewById(R.id.rrnno);
               holder.pancount = (TextView) rowView.findViewById(R.id.pancount);

               // Success and Approved get the success background, Failed and Rejected the failed
               // one, and Pending or any other status the pending one.
               if (datalist.get(position).getStatus().toLowerCase().compareToIgnoreCase("Success") == 0) {
                    holder.status.setBackgroundResource(R.drawable.success_ui);
               }
                else if (datalist.get(position).getStatus().toLowerCase().compareToIgnoreCase("Approved") == 0) {
                    holder.status.setBackgroundResource(R.drawable.success_ui);
               }
               else if (datalist.get(position).getStatus().toLowerCase().compareToIgnoreCase("Failed") == 0) {
                    holder.status.setBackgroundResource(R.drawable.failed_ui);
               } else if (datalist.get(position).getStatus().toLowerCase().compareToIgnoreCase("Rejected") == 0) {
                    holder.status.setBackgroundResource(R.drawable.failed_ui);
               } else if (datalist.get(position).getStatus().toLowerCase().compareToIgnoreCase("Pending") == 0) {
                    holder.status.setBackgroundResource(R.drawable.pending_ui);
               }
               else {
                    holder.status.setBackgroundResource(R.drawable.pending_ui);
               }

                holder.srno.setText("Sno. : "+datalist.get(position).getSrno());
                holder.txnid.setText(datalist.get(position).getTxnID());
                holder.pantype.setText(datalist.get(position).getType());

               holder.datentime.setText(datalist.get(position).getTxnDate());
               // The amount is shown as sent with the currency string from resources appended
               // after a space.
               holder.amount.setText(datalist.get(position).getAmount() + " " + getString(R.string.rs));
               holder.status.setText(datalist.get(position).getStatus());
               holder.rrnno.setText(datalist.get(position).getRRN());
               holder.pancount.setText(datalist.get(position).getPanCount());

               return rowView;
          }

          // Filter the list by transaction id, type or amount
          public void filter(String charText) {
               // Rebuilds datalist from the full set: empty text restores every row, otherwise
               // only matching rows stay, and norecord follows whether anything is left.
               charText = charText.toLowerCase(Locale.getDefault());
               datalist.clear();
               if (charText.length() == 0) {
                    if(arraylist.size() == 0)
                         norecord.setVisibility(View.VISIBLE);
                    else
                         norecord.setVisibility(View.GONE);
                    datalist.addAll(arraylist);
               } else {
                    for (PANData row : arraylist) {
                         // Matches on a lower-cased substring of transaction id, coupon type or
                         // amount, so "50" keeps a row with amount "150".
                         if (row.getTxnID().toLowerCase(Locale.getDefault()).contains(charText) || row.getType().toLowerCase(Locale.getDefault()).contains(charText) || row.getAmount().toLowerCase(Locale.getDefault()).contains(charText)) {
                              datalist.add(row);
                         }
                    }
                    if (datalist.size() == 0){
                         norecord.setVisibility(View.VISIBLE);
                    }
                    else
                         norecord.setVisibility(View.GONE);


               }
               // Tells the ListView that datalist changed so it redraws the visible rows.
               notifyDataSetChanged();
          }

     }


     /**
      * Shows a long toast on the UI thread for messages containing "Toast", and logs any other
      * message under the "result" tag.
      */
     public void showToast(final String toast) {
          runOnUiThread(new Runnable() {
               public void run() {

                    if (toast.contains("Toast")) {
                         // The toast text starts at the first space, which it keeps: "Toast Done"
                         // shows " Done".
                         String msg = toast.substring(toast.indexOf(' '));
                         Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                    } else {
                         Log.d("result", toast);
                    }
               }
          });
     }


     /**
      * monthOfYear is zero-based: day 5 of the third month shows "5/3/" plus year and a space on
      * the button, and sets "3/5/" plus year and a space as dateto_string.
      */
     class mDatetoSetListener implements DatePickerDialog.OnDateSetListener {
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
               todate.setText( new StringBuilder().append( dayOfMonth ).append( "/" ).append( monthOfYear + 1 ).append( "/" ).append( year ).append( " " ) );
               dateto_string = ""+new StringBuilder().append( monthOfYear + 1).append( "/" ).append( dayOfMonth ).append( "/" ).append( year ).append( " " );
               System.out.println(todate.getText().toString());

          }
     }
     /**
      * Same conversion as mDatetoSetListener, but for the from-date button and datefrm_string.
      */
     class mDateSetListener implements DatePickerDialog.OnDateSetListener {
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

               fromdate.setText( new StringBuilder().append( dayOfMonth ).append( "/" ).append( monthOfYear + 1 ).append( "/" ).append( year ).append( " " ) );
               datefrm_string = ""+new StringBuilder().append( monthOfYear + 1 ).append( "/" ).append( dayOfMonth ).append( "/" ).append( year ).append( " " );
               System.out.println( fromdate.getText().toString() );

          }
     }

}
