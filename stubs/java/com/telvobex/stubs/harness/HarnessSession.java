/*
 * Stand-in for the host (part of the start harness): reads commands from standard input and plays the
 * user's part on the app running under Robolectric. Not a test; StartApp runs it.
 */
package com.telvobex.stubs.harness;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.telvobex.stubs.firmware.FirmwareServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HarnessSession {

    @Test
    public void run() throws Exception {
        FirmwareServer.start();
        Host host = new Host();
        host.start();
        System.out.println(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                String said = host.command(line);
                if (said != null) {
                    System.out.println(said);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            System.out.println(host.screen());
            System.out.print("> ");
            System.out.flush();
        }
        host.stop();
        FirmwareServer.stop();
    }
}
