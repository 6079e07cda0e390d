// Stand-in of the payment plugin (a billing service, not rebuilt): the courier chosen for shipping.
package com.selvetor.android.fawryplugin.models;

public class Courier {
}
