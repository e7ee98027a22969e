/*
 * Shows the final booking result message passed in the "msg" extra and goes to the dashboard when
 * OK is pressed.
 */
package com.CyroDor.Flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyroDor.Dashboard;
import com.CyroDor.R;

public class Flight_FlinalBookResponse extends AppCompatActivity {
    TextView msg;
    Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_finalresponse_activity);

        msg=(TextView)findViewById(R.id.msg);
        ok=(Button)findViewById(R.id.ok);
        // The text is shown as received, with no reformatting.
        msg.setText(getIntent().getStringExtra("msg"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Dashboard and then finishes this screen, so Back from the dashboard does
                // not return to the booking result.
                Intent i=new Intent(Flight_FlinalBookResponse.this, Dashboard.class);
                startActivity(i);
                finish();
            }
        });
    }
}
