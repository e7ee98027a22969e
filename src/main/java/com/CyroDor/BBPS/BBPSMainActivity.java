package com.CyroDor.BBPS;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class BBPSMainActivity extends AppCompatActivity {
}
