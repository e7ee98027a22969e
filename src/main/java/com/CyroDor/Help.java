package com.CyroDor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Customer support: the company's phone number and e-mail, which open the dialer or mail app. */
public class Help extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
