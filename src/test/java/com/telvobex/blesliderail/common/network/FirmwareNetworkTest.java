package com.telvobex.blesliderail.common.network;

import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;
import com.telvobex.stubs.firmware.FirmwareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * A firmware network path the screens' tests (FirmwareJobsTest) do not reach, against the stand-in
 * server: an axis the server has nothing for. The app reads
 * slide_rail.firmware.base_url once per sandbox, so the test JVM sets it (pom argLine) for tests
 * that reach the network earlier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FirmwareNetworkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void serverUp() {
        FirmwareServer.start();
    }

    @After
    public void serverBack() {
        FirmwareServer.start();
    }

    @Test
    public void axisWithoutFirmwareOnTheServer() {
        // AAS02's check zips every axis: one the server has nothing for fails it (network toast).
        FirmwareServer.start(tmp.getRoot());
        CommonNetwork.getInstance().getFirmwareJson(PtypeEnum.aas02, 1, JointNumber.ZOOM)
                .test().awaitDone(10, TimeUnit.SECONDS).assertError(HttpException.class);
    }
}
