// Stand-in of the payment plugin (a billing service, not rebuilt): the answer to a card save.
package com.selvetor.android.fawryplugin.models;

public class SavingCardResponse extends BaseResponse {
    private FawryCardToken fawryCardToken;

    public FawryCardToken getFawryCardToken() {
        return fawryCardToken;
    }
}
