// Stand-in of the payment plugin (a billing service, not rebuilt): a row of the chooser dialog.
package com.selvetor.android.fawryplugin.views.interfaces;

public interface ChooserListDialogItemInterface {
    int getIcon();

    String getItemTitle();

    Object getItemTag();

    boolean isSelected();
}
