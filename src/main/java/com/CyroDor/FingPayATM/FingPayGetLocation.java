package com.CyroDor.FingPayATM;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class FingPayGetLocation extends AppCompatActivity {
}
