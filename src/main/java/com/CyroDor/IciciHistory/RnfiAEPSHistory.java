package com.CyroDor.IciciHistory;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class RnfiAEPSHistory extends AppCompatActivity {
}
