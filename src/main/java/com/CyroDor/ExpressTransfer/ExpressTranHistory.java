package com.CyroDor.ExpressTransfer;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class ExpressTranHistory extends AppCompatActivity {
}
