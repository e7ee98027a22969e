package com.studio.eKYC;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class FetchLocation_eKYC extends AppCompatActivity {
}
