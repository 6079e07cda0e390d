// Stand-in of the payment plugin (a billing service, not rebuilt): listener told that a chooser row was tapped.
package com.selvetor.android.fawryplugin.views.interfaces;

public interface ChooserListItemOnClickInterface {
    void onChooserListItemClick(Object item);
}
