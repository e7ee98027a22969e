package com.CyroDor.FinoAePS;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class LocalMembers extends AppCompatActivity {
}
