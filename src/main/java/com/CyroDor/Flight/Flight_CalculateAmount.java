/*
 * Shows a read-only fare breakdown built entirely from string extras of the launching Intent:
 * passenger counts, per-category base amounts, service charges, taxes, transaction fee and total
 * to pay. All work happens once in onCreate, which sets up the toolbar, copies each extra into its
 * TextView, and hides the return-leg section unless the "activity" extra equals "return". Nothing
 * is computed here, so the caller must pass already formatted strings under the exact keys read
 * below.
 */
package com.CyroDor.Flight;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.CyroDor.R;

public class Flight_CalculateAmount extends AppCompatActivity {

    /**
     * Holds the return-leg rows and is only used in onCreate to switch their visibility.
     */
    LinearLayout return_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dialog_calculateamount);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Fare");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The back arrow closes this screen and goes back to whichever activity started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return_ll=(LinearLayout)findViewById(R.id.return_ll);
        TextView adult=(TextView)findViewById(R.id.adult);
        TextView child=(TextView)findViewById(R.id.child);
        TextView infant=(TextView)findViewById(R.id.infant);
        TextView adult_amount=(TextView)findViewById(R.id.adult_amount);
        TextView child_amount=(TextView)findViewById(R.id.child_amount);
        TextView infant_amount=(TextView)findViewById(R.id.infant_amount);
        TextView servicetax=(TextView)findViewById(R.id.servicetax);
        TextView airport_dev_fee=(TextView)findViewById(R.id.airport_dev_fee);
        TextView transacton_fee=(TextView)findViewById(R.id.transacton_fee);
        TextView total_amount_pay=(TextView)findViewById(R.id.total_amount_pay);

        // String concatenation turns a missing extra into the text "null": with no "countadult"
        // extra the label reads "Adult(null)", and the trailing +"" on the amount lines does the
        // same.
        adult.setText("Adult("+getIntent().getStringExtra("countadult")+")");
        child.setText("Child("+getIntent().getStringExtra("countchild")+")");
        infant.setText("Infant("+getIntent().getStringExtra("countinfant")+")");
        adult_amount.setText(getIntent().getStringExtra("totalbaseamount_adult")+"");
        child_amount.setText(getIntent().getStringExtra("totalbaseamount_child")+"");
        infant_amount.setText(getIntent().getStringExtra("totalbaseamount_infant")+"");
        servicetax.setText(getIntent().getStringExtra("totalServiceChareges")+"");
        airport_dev_fee.setText(getIntent().getStringExtra("TotalTaxAmount")+"");
        transacton_fee.setText(getIntent().getStringExtra("TransactionFee")+"");
        total_amount_pay.setText(getIntent().getStringExtra("TotalAmtPay")+"");


        // Only an exact, case-sensitive match with "return" keeps return_ll visible, so values
        // such as "Return" or "oneway" hide it.
        if (getIntent().getStringExtra("activity").compareTo("return")==0){

        }else {
            return_ll.setVisibility(View.GONE);
        }


        // Return-leg views are filled even when hidden, so this block does not depend on the
        // visibility check above.
        TextView adult_return=(TextView)findViewById(R.id.adult_return);
        TextView child_return=(TextView)findViewById(R.id.child_return);
        TextView infant_return=(TextView)findViewById(R.id.infant_return);
        TextView adult_amount_return=(TextView)findViewById(R.id.adult_amount_return);
        TextView child_amount_return=(TextView)findViewById(R.id.child_amount_return);
        TextView infant_amount_return=(TextView)findViewById(R.id.infant_amount_return);
        TextView servicetax_return=(TextView)findViewById(R.id.servicetax_return);
        TextView airport_dev_fee_return=(TextView)findViewById(R.id.airport_dev_fee_return);
        TextView transacton_fee_return=(TextView)findViewById(R.id.transacton_fee_return);

        // Return labels reuse the outbound count extras, so both legs show the same passenger
        // counts, and only the amounts read the *_return keys.
        adult_return.setText("Adult("+getIntent().getStringExtra("countadult")+")");
        child_return.setText("Child("+getIntent().getStringExtra("countchild")+")");
        infant_return.setText("Infant("+getIntent().getStringExtra("countinfant")+")");
        adult_amount_return.setText(getIntent().getStringExtra("totalbaseamount_adult_return")+"");
        child_amount_return.setText(getIntent().getStringExtra("totalbaseamount_child_return")+"");
        infant_amount_return.setText(getIntent().getStringExtra("totalbaseamount_infant_return")+"");
        servicetax_return.setText(getIntent().getStringExtra("totalServiceChareges_return")+"");
        airport_dev_fee_return.setText(getIntent().getStringExtra("TotalTaxAmount_return")+"");
        transacton_fee_return.setText(getIntent().getStringExtra("TransactionFee_return")+"");

    }
}
