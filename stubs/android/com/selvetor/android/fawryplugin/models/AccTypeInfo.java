// Stand-in of the payment plugin (a billing service, not rebuilt): the merchant's account type info.
package com.selvetor.android.fawryplugin.models;

public class AccTypeInfo {
}
