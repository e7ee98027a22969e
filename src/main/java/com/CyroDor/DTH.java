package com.CyroDor;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class DTH extends AppCompatActivity {
}
