// Stand-in of the payment plugin (a billing service, not rebuilt): the text of an answer before parsing.
package com.selvetor.android.fawryplugin.models;

public class RawResponse {
    public final String response;

    public RawResponse(String response) {
        this.response = response;
    }
}
