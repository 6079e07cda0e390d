// Stand-in of the payment plugin (a billing service, not rebuilt): the plugin's labelled field.
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class FawryPluginCustomTextInputLayout extends TextInputLayout {
    public FawryPluginCustomTextInputLayout(Context context) {
        super(context);
    }

    public FawryPluginCustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
