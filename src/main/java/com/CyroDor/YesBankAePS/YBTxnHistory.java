package com.CyroDor.YesBankAePS;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class YBTxnHistory extends AppCompatActivity {
}
