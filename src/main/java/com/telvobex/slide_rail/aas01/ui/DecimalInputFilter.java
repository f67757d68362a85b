/*
 * InputFilter for an EditText that checks the whole text an edit would produce against one
 * pattern.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts only a non-negative decimal number with at most one digit after the point, e.g. "12",
 * "0.5" or "3."; an edit that would leave anything else is rejected.
 */
public class DecimalInputFilter implements InputFilter {
    private static final Pattern DECIMAL = Pattern.compile("\\d*(\\.\\d?)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the would-be text from the kept text before the edit, the inserted part and the
        // kept text after it.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (DECIMAL.matcher(result).matches()) {
            // Returning null accepts the edit as typed; returning "" drops it, so a rejected edit
            // changes nothing. An empty field matches, so clearing the text is allowed.
            return null;
        }
        return "";
    }
}
