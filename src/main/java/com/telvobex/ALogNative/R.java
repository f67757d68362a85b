package com.telvobex.ALogNative;

public final class R {
    private R() {
    }
}
