// Stand-in of the payment plugin (a billing service, not rebuilt): the answer to a shipping fees request.
package com.selvetor.android.fawryplugin.models;

public class CalculateShippingFeesResponse extends BaseResponse {
}
