// Stand-in of the payment plugin (a billing service, not rebuilt): the plugin's text view.
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FawryPluginCustomTextView extends AppCompatTextView {
    public FawryPluginCustomTextView(Context context) {
        super(context);
    }

    public FawryPluginCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
