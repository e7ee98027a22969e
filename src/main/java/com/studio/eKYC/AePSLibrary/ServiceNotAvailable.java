package com.studio.eKYC.AePSLibrary;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class ServiceNotAvailable extends AppCompatActivity {
}
