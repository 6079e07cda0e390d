// Stand-in of the payment plugin (a billing service, not rebuilt): the answer to a MigsRequest.
package com.selvetor.android.fawryplugin.models;

public class MigsResponseWrapper extends BaseResponse {
}
