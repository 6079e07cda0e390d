// Stand-in of the payment plugin (a billing service, not rebuilt): card types and input checks.
package com.selvetor.android.fawryplugin.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public class MyFawryUtils {

    public enum FinancialServiceType {UNDEFINED, MASTER_CARD, VISA}

    /**
     * Card fields take digits only, plus the space and slash their watchers insert.
     */
    public static void applyInputFilter(EditText editText) {
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = (source, start, end, dest, dstart, dend) ->
                source.subSequence(start, end).toString().matches("[0-9 /]*") ? null : "";
        editText.setFilters(filters);
    }

    /**
     * An Egyptian mobile number: 01, then 0, 1, 2 or 5, then 8 digits.
     */
    public static boolean d(String mobile) {
        return mobile != null && mobile.matches("01[0125][0-9]{8}");
    }
}
