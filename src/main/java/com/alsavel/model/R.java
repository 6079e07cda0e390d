package com.alsavel.model;

public final class R {
    private R() {}
}
