package com.studio.eKYC.FinoeKYC;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class TransactionStatusFinoKYC extends AppCompatActivity {
}
