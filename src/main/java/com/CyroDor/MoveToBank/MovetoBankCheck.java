package com.CyroDor.MoveToBank;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class MovetoBankCheck extends AppCompatActivity {
}
