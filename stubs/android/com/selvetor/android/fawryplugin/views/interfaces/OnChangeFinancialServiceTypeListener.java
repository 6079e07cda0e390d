// Stand-in of the payment plugin (a billing service, not rebuilt): listener told the card type read from the card number.
package com.selvetor.android.fawryplugin.views.interfaces;

import com.selvetor.android.fawryplugin.utils.MyFawryUtils;

public interface OnChangeFinancialServiceTypeListener {
    void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType type);
}
