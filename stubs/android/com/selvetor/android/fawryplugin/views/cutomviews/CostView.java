// Stand-in of the payment plugin (a billing service, not rebuilt): one cell of the cost table, a title over a value (the total in bold).
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CostView extends LinearLayout {
    public CostView(Context context, String title, String displayedValue, double value, boolean isTotal) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(text(context, title, isTotal));
        addView(text(context, displayedValue, isTotal));
    }

    private static TextView text(Context context, String text, boolean bold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }
        return view;
    }
}
