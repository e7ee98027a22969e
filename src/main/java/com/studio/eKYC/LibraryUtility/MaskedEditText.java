/*
 * A number field that rebuilds its text after every edit. The watcher strips everything but
 * digits, keeps the first twelve and puts a dash before the fifth and ninth digits, so typing
 * 123456789 shows 1234-5678-9. The key listener accepts only digits and dashes, and the length
 * filter caps the text at 14 characters: twelve digits plus two dashes.
 */
package com.studio.eKYC.LibraryUtility;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An Aadhaar number field: up to 12 digits, shown in groups of four as XXXX-XXXX-XXXX. */
public class MaskedEditText extends AppCompatEditText {
    /**
     * Set while the watcher writes its own text, so the afterTextChanged call that the replace
     * triggers returns at once instead of recursing.
     */
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        setHint("XXXX-XXXX-XXXX");
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String digits = s.toString().replaceAll("[^0-9]", "");
                StringBuilder masked = new StringBuilder();
                for (int i = 0; i < digits.length() && i < 12; i++) {
                    if (i > 0 && i % 4 == 0) masked.append('-');
                    masked.append(digits.charAt(i));
                }
                // Only text that differs from its masked form is replaced, so input that is
                // already formatted causes no second edit.
                if (!masked.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
    }
}
