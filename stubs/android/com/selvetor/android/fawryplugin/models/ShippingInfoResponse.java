// Stand-in of the payment plugin (a billing service, not rebuilt): the answer to a shipping info lookup.
package com.selvetor.android.fawryplugin.models;

public class ShippingInfoResponse extends BaseResponse {
}
