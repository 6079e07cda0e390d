// Stand-in of the payment plugin (a billing service, not rebuilt): the plugin's text field.
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class FawryPluginCustomEditText extends TextInputEditText {
    public FawryPluginCustomEditText(Context context) {
        super(context);
    }

    public FawryPluginCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
