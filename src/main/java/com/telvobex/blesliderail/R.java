package com.telvobex.blesliderail;

public final class R {
    private R() {
    }
}
