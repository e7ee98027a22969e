package com.CyroDor.CBSYS;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class CBSYS_Idmr_main extends AppCompatActivity {
}
