package com.studio.eKYC.FinoAEPS;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class FinoMiniStatmentList extends AppCompatActivity {
}
