package com.CyroDor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/** The bank picker of MovetoBankRequest: a Spinner of the server's bank names. */
public class SearchableSpinnerBank extends Spinner {
    public SearchableSpinnerBank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
