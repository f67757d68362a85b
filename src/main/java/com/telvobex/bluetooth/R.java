package com.telvobex.bluetooth;

public final class R {
    private R() {
    }

}
