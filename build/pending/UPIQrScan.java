package com.CyroDor.PayoutAPI;

import androidx.appcompat.app.AppCompatActivity;

/** Stands in for the excluded src/main/java/com/CyroDor/PayoutAPI/UPIQrScan.java until it compiles; deleted then. */
public class UPIQrScan extends AppCompatActivity {
}
