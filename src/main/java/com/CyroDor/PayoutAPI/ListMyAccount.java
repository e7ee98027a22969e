package com.CyroDor.PayoutAPI;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class ListMyAccount extends AppCompatActivity {
}
