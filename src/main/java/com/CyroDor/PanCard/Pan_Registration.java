package com.CyroDor.PanCard;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class Pan_Registration extends AppCompatActivity {
}
