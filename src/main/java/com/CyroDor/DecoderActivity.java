package com.CyroDor;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class DecoderActivity extends AppCompatActivity {
}
