package com.CyroDor;

import android.content.Context;

import java.util.ArrayList;

/** The app's backend call: the same positional contract as the eKYC library's (key[1] is OPERATIONNAME). */
public class GetResponce extends com.studio.eKYC.LibraryUtility.GetResponce {
    public GetResponce(Context ctx, ArrayList<?> keys, ArrayList<?> values) {
        super(ctx, keys, values);
    }
}
