package com.CyroDor.Idmr;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class IdmrAddNewBeneficiary extends AppCompatActivity {
}
