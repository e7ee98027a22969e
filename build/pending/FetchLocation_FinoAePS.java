package com.studio.eKYC.FinoAEPS;

import androidx.appcompat.app.AppCompatActivity;

/** Stands in for the excluded src/main/java/com/studio/eKYC/FinoAEPS/FetchLocation_FinoAePS.java until it compiles; deleted then. */
public class FetchLocation_FinoAePS extends AppCompatActivity {
}
