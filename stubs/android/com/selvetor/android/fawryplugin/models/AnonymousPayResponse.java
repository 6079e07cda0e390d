// Stand-in of the payment plugin (a billing service, not rebuilt): the answer to a card payment (AnonymousPay).
package com.selvetor.android.fawryplugin.models;

public class AnonymousPayResponse extends BaseResponse {
}
