/*
 * Shows the fare-rule text passed in the "msg" extra, split into separate lines, and closes when
 * OK is pressed.
 */
package com.CyroDor.Flight;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.R;

public class Flight_FareRuleActivity extends AppCompatActivity {
    TextView msg;
    Button ok;
    String message ,message1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_farerule_activity);
        msg=(TextView)findViewById(R.id.msg);
        ok=(Button)findViewById(R.id.ok);

        // The "w.e.f" replacement runs first because the period replacement below would otherwise
        // break that abbreviation apart. For example, "Fee 100. No refund" becomes "Fee 100\n \n:-
        // No refund".
        message1=getIntent().getStringExtra("msg").trim().replace("w.e.f","\n");
        message=message1.replace(".","\n \n:-");

        msg.setText(message+"");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}
