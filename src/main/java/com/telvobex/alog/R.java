package com.telvobex.alog;

public final class R {
    private R() {
    }
}
