/*
 * Stand-in for the host: the phone that would run the app. Starts the app under Robolectric at its
 * launcher activity and lets a person drive it with typed lines (README, "Running the app").
 */
package com.telvobex.stubs.harness;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) {
        // Robolectric's sandbox is entered through its JUnit runner; HarnessSession holds the loop.
        Result result = new JUnitCore().run(HarnessSession.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
