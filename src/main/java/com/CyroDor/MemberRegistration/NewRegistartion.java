package com.CyroDor.MemberRegistration;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until its issue lands. */
public class NewRegistartion extends AppCompatActivity {
}
