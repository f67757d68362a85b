package com.telvobex.stubs.rail;

/**
 * Stand-in for the rails in range: one AAS01 ("Slider-StandIn") and one AAS02
 * ("AAS02-StandIn"). Call install() once the app is created and the Bluetooth adapter is enabled;
 * uninstall() stops their timers.
 */
public final class StandInRails {
    private static StandInAas01 aas01;
    private static StandInAas02 aas02;

    private StandInRails() {
    }

    public static synchronized void install() {
        uninstall();
        aas01 = new StandInAas01();
        aas02 = new StandInAas02();
        aas01.install();
        aas02.install();
    }

    public static synchronized StandInAas01 aas01() {
        return aas01;
    }

    public static synchronized StandInAas02 aas02() {
        return aas02;
    }

    public static synchronized void uninstall() {
        if (aas01 != null) {
            aas01.uninstall();
        }
        if (aas02 != null) {
            aas02.uninstall();
        }
    }
}
