package com.CyroDor.FinoMiniStatement;

import android.content.Intent;

import com.CyroDor.FinoAePS.AepsMainFino;
import com.CyroDor.FingPayATM.FingPayGetLocation;

/** The mini statement tile's location screen: keeps today's location, then opens the Fino AePS dashboard on its mini statement. */
public class FetchLocation extends FingPayGetLocation {
    @Override
    protected Intent next() {
        return new Intent(this, AepsMainFino.class).putExtra("ministateSelect", "true");
    }
}
