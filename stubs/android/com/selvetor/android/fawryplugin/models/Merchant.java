// Stand-in of the payment plugin (a billing service, not rebuilt): the merchant.
package com.selvetor.android.fawryplugin.models;

public class Merchant {
}
