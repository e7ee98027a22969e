package com.studio.eKYC.AePSLibrary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.eKYC.R;

/** Shown instead of an AePS service when the agent's location is outside India; OK closes it. */
public class ServiceNotAvailable extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_not_available);
        findViewById(R.id.buttonOk).setOnClickListener(v -> finish());
    }
}
