package com.CyroDor.UTIPAN;

import androidx.appcompat.app.AppCompatActivity;

/** Stands in for the excluded src/main/java/com/CyroDor/UTIPAN/UTIPSARegistration.java until it compiles; deleted then. */
public class UTIPSARegistration extends AppCompatActivity {
}
