/*
 * Shows a menu of transaction-history screens and opens the one whose row is tapped. onCreate
 * reads the member's service flags and member id from shared preferences, makes this activity the
 * click listener of every row, and hides one group of rows for certain member-id prefixes. onClick
 * maps the tapped row's id to a target screen. For gated services it first checks the stored flag
 * and shows a toast instead of navigating when that flag is "0".
 */
package com.CyroDor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.BBPS.BBPSTransList;
import com.CyroDor.ExpressTransfer.ExpressTranHistory;
import com.CyroDor.FinoService.FinoTxnHistory;
import com.CyroDor.IciciHistory.RnfiAEPSHistory;
import com.CyroDor.Idmr.Idmr_transreport;
import com.CyroDor.PayoutAPI.PayOutHistory;
import com.CyroDor.UTIPAN.UTIPanHistory;
import com.CyroDor.YesBankAePS.YBTxnHistory;

public class AllTransactionHistory extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Each row is a tappable layout. showorhide is a container whose visibility depends on the
     * member-id prefix; it is not a click target.
     */
    LinearLayout tranreport,busreport,walletreport,flightreport,hotelreport,dmrreport,aepsreport,finotxnreport,ybaeps_report,bbpsreport,laycbsysreport,upipayhist,devicebookinghist,irctchist,showorhide, utipanhistory;
    SharedPreferences settings;
    /**
     * These values are copied from preferences once, in onCreate, so a preference change made
     * while this screen is open is not seen until the screen is recreated. dmr, tr and ap are the
     * service switches checked in onClick.
     */
    String dmr,member_id,rc,tr,ap;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // All keys below come from the preferences file named by R.string.sharedlogin, and each
        // defaults to an empty string when absent.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        dmr=settings.getString("dmr", "").toString();
        member_id=settings.getString("memberid", "").toString();
        rc=settings.getString("rc", "").toString();
        tr=settings.getString("tr", "").toString();
        ap=settings.getString("ap", "").toString();


        // Every id must exist in activity_all_transaction_history. Otherwise findViewById returns
        // null and the setOnClickListener or setVisibility call on it throws.
        showorhide=(LinearLayout)findViewById(R.id.showorhide);
        walletreport=(LinearLayout)findViewById(R.id.laywallethistory);
        tranreport=(LinearLayout)findViewById(R.id.layhistory);
        busreport=(LinearLayout)findViewById(R.id.laybusreport);
        flightreport=(LinearLayout)findViewById(R.id.layflightreport);
        hotelreport=(LinearLayout)findViewById(R.id.layhotelreport);
        dmrreport=(LinearLayout)findViewById(R.id.laydmrhistory);
        aepsreport=(LinearLayout)findViewById(R.id.layaepsreport);
        finotxnreport=(LinearLayout)findViewById(R.id.finotxnreport);
        ybaeps_report=(LinearLayout)findViewById(R.id.ybaeps_report);
        bbpsreport=(LinearLayout)findViewById(R.id.bbpsreport);
        laycbsysreport=(LinearLayout)findViewById(R.id.laycbsysreport);
        upipayhist=(LinearLayout)findViewById(R.id.upipayhist);
        devicebookinghist=(LinearLayout)findViewById(R.id.devicebookinghist);
        irctchist=(LinearLayout)findViewById(R.id.irctchist);
        utipanhistory=(LinearLayout)findViewById(R.id.utipanhistory);

        // Registering the activity itself routes every row to the single onClick switch below, so
        // a new row needs both a listener here and a case there.
        walletreport.setOnClickListener(this);
        tranreport.setOnClickListener(this);
        busreport.setOnClickListener(this);
        flightreport.setOnClickListener(this);
        hotelreport.setOnClickListener(this);
        dmrreport.setOnClickListener(this);
        aepsreport.setOnClickListener(this);
        finotxnreport.setOnClickListener(this);
        ybaeps_report.setOnClickListener(this);
        bbpsreport.setOnClickListener(this);
        laycbsysreport.setOnClickListener(this);
        upipayhist.setOnClickListener(this);
        devicebookinghist.setOnClickListener(this);
        irctchist.setOnClickListener(this);
        utipanhistory.setOnClickListener(this);

        // The first two characters of the member id are compared case-insensitively, so "dt1001"
        // and "DT1001" both hide the container. Prefixes DT, MD, SH and DP hide it and all others
        // show it. The id needs at least two characters or substring throws
        // StringIndexOutOfBoundsException.
        if(member_id.substring(0,2).compareToIgnoreCase("DT")==0)
        {
            showorhide.setVisibility(View.GONE);
        }
        else if(member_id.substring(0,2).compareToIgnoreCase("MD")==0)
        {
            showorhide.setVisibility(View.GONE);
        }
        else if(member_id.substring(0,2).compareToIgnoreCase("SH")==0)
        {
            showorhide.setVisibility(View.GONE);
        }
        else if(member_id.substring(0,2).compareToIgnoreCase("DP")==0)
        {
            showorhide.setVisibility(View.GONE);
        }
        else
        {
            showorhide.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar up arrow enabled in onCreate arrives as android.R.id.home and only closes
        // this screen.
        int id = item.getItemId();
        if (id == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v)
    {
        // A break inside an if leaves the whole switch, so a disabled service never reaches its
        // startActivity call.
        switch (v.getId())
        {
            case R.id.laywallethistory:
                Intent wallet=new Intent(AllTransactionHistory.this,WalletHistory.class);
                startActivity(wallet);
                break;
            case R.id.layhistory:
                Intent look=new Intent(AllTransactionHistory.this,Transaction.class);
                startActivity(look);
                break;
            case R.id.laybusreport:

                // Only the exact string "0" disables the service; any other stored value lets the
                // screen open. The tr flag gates both this row and the flight report row.
                if(tr.compareToIgnoreCase("0")==0)
                {
                    Toast.makeText(AllTransactionHistory.this,"Service Not Active !! Please Contact to Admin.",Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent bus=new Intent(AllTransactionHistory.this,Bus_TransactionReport.class);
                startActivity(bus);
                break;
            case R.id.layflightreport:

                if(tr.compareToIgnoreCase("0")==0)
                {
                    Toast.makeText(AllTransactionHistory.this,"Service Not Active !! Please Contact to Admin.",Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent flight=new Intent(AllTransactionHistory.this,Flight_TransactionReport.class);
                startActivity(flight);
                break;
            case R.id.layhotelreport:
                // This row only shows a toast and opens nothing.
                Toast.makeText(AllTransactionHistory.this,"Comming Soon.",Toast.LENGTH_SHORT).show();
                break;
            case R.id.laydmrhistory:
                // This row is gated by the dmr flag under the same "0" rule.
                if(dmr.compareToIgnoreCase("0")==0)
                {
                    Toast.makeText(AllTransactionHistory.this,"Service Not Active !! Please Contact to Admin.",Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent dmrhistory=new Intent(AllTransactionHistory.this,Idmr_transreport.class);
                startActivity(dmrhistory);
                break;

            case R.id.layaepsreport:
                // The ap flag gates this row and the next two, so storing "0" blocks all three
                // histories at once.
                if(ap.compareToIgnoreCase("0")==0)
                {
                    Toast.makeText(AllTransactionHistory.this,"Service Not Active !! Please Contact to Admin.",Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent aeps_report=new Intent(AllTransactionHistory.this, RnfiAEPSHistory.class);
                startActivity(aeps_report);
                break;
            case R.id.finotxnreport:
                if(ap.compareToIgnoreCase("0")==0)
                {
                    Toast.makeText(AllTransactionHistory.this,"Service Not Active !! Please Contact to Admin.",Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent finotxnreport=new Intent(AllTransactionHistory.this, FinoTxnHistory.class);
                startActivity(finotxnreport);
                break;
            case R.id.ybaeps_report:
                if(ap.compareToIgnoreCase("0")==0)
                {
                    Toast.makeText(AllTransactionHistory.this,"Service Not Active !! Please Contact to Admin.",Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent ye = new Intent(AllTransactionHistory.this, YBTxnHistory.class);
                startActivity(ye);
                break;
            // This row and the next two open without any flag check.
            case R.id.bbpsreport:
                Intent bbpsreport =new Intent(AllTransactionHistory.this, BBPSTransList.class);
                startActivity(bbpsreport);
                break;
            case R.id.laycbsysreport:
                Intent expresstranhis =new Intent(AllTransactionHistory.this, ExpressTranHistory.class);
                startActivity(expresstranhis);
                break;
            case R.id.upipayhist:
                Intent payoutraisedhis =new Intent(AllTransactionHistory.this, PayOutHistory.class);
                startActivity(payoutraisedhis);
                break;

            case R.id.irctchist:
                // The target screens are configured through extras: "title" and "service" here,
                // while the device booking row below passes "title" and "webservice", so the key
                // names differ per target class.
                Intent irctchist =new Intent(AllTransactionHistory.this, ServiceTxnHistory.class).
                        putExtra("title","IRCTC History").putExtra("service","irctc");
                startActivity(irctchist);
                break;

            case R.id.devicebookinghist:
                Intent devicehistory =new Intent(AllTransactionHistory.this, MatmHistory.class).
                        putExtra("title","M-ATM Booking History").
                        putExtra("webservice","matmdhist");
                startActivity(devicehistory);
                break;
            //utipanhistory
            case R.id.utipanhistory:
                Intent utipanhistory =new Intent(AllTransactionHistory.this, UTIPanHistory.class);
                startActivity(utipanhistory);
                break;
        }
    }
}
