package com.CyroDor.FinoService;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class FinoTxnHistory extends AppCompatActivity {
}
