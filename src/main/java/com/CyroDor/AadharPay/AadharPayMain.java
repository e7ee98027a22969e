package com.CyroDor.AadharPay;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class AadharPayMain extends AppCompatActivity {
}
