// Stand-in of the payment plugin (a billing service, not rebuilt): the answer to a bill upload (BillUploadRq).
package com.selvetor.android.fawryplugin.models;

public class BillUploadResponse extends BaseResponse {
}
