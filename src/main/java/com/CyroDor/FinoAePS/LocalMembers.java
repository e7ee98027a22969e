package com.CyroDor.FinoAePS;

import android.content.Intent;

import com.CyroDor.FingPayATM.FingPayGetLocation;

/** The Fino AePS location screen: keeps today's location, then opens AepsMainFino. */
public class LocalMembers extends FingPayGetLocation {
    @Override
    protected Intent next() {
        return new Intent(this, AepsMainFino.class);
    }
}
