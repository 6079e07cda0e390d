// Stand-in of the payment plugin (a billing service, not rebuilt): the plugin's button.
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

public class FawryPluginCustomButton extends MaterialButton {
    public FawryPluginCustomButton(Context context) {
        super(context);
    }

    public FawryPluginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
