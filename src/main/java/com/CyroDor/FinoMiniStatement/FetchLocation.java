package com.CyroDor.FinoMiniStatement;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class FetchLocation extends AppCompatActivity {
}
