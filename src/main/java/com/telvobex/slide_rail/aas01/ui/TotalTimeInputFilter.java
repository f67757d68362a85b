/*
 * Limits a text field to integers from 1 to 24. The typed input is inserted at the cursor into the
 * current text, and the filter refuses it by returning an empty result when that text is not an
 * integer in range: with "2" present, typing "5" (25) is refused and typing "4" (24) is kept.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class TotalTimeInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String src = source.toString();
        String dst = dest.toString();
        if (dstart == 0 && "0".equals(src)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(dst.substring(0, dstart)).append(src).append(dst.substring(dstart, dst.length()));
        try {
            if (Integer.parseInt(sb.toString()) > 24) {
                return "";
            }
            if (Integer.parseInt(sb.toString()) == 0) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }

        if ("".equals(source.toString())) {
            return "";
        }
        // Accepted input is re-parsed, so "05" is inserted as "5".
        return "" + Integer.parseInt(source.toString());
    }
}
