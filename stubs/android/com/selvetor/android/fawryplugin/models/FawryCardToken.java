// Stand-in of the payment plugin (a billing service, not rebuilt): the token of a saved card.
package com.selvetor.android.fawryplugin.models;

import java.io.Serializable;

public class FawryCardToken implements Serializable {
    private String token;
}
