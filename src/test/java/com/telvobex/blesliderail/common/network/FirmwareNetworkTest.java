/*
 * Each test starts FirmwareServer and starts it again afterwards with no folder argument. Tests
 * that need a particular layout restart it on the temporary folder, so the server serves that
 * folder. Failures arrive asynchronously: Rx calls are checked with awaitDone for up to 10 s, and
 * listener calls count down a latch that the test awaits for 10 s.
 */
package com.telvobex.blesliderail.common.network;

import static org.junit.Assert.assertTrue;

import com.telvobex.blesliderail.common.network.core.paramterEnum.FileTypeEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PchannelEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;
import com.telvobex.blesliderail.common.update.HttpUtils;
import com.telvobex.blesliderail.common.update.ServiceDownloadHelper;
import com.telvobex.blesliderail.common.update.bean.FirmwareDirBean;
import com.telvobex.blesliderail.common.update.bean.SlideRailRequestData;
import com.telvobex.slide_rail.network.UpgradeHelper;
import com.telvobex.stubs.firmware.FirmwareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * Firmware network paths the screens' tests (FirmwareJobsTest) do not reach, against the stand-in
 * server: an axis the server has nothing for, an empty json, a download cut off partway. The app reads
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
        // Restarting without a folder after each test keeps a test that pointed the server at tmp
        // from leaving it there.
        FirmwareServer.start();
    }

    @Test
    public void emptyFirmwareJsonGivesTheErrorBean() throws Exception {
        // The path aas01/hw2/ROW receives a zero-byte JSON file, for the request below made with
        // aas01, 2 and ROW.
        new File(tmp.newFolder("aas01", "hw2", "ROW"), FirmwareServer.JSON_NAME).createNewFile();
        FirmwareServer.start(tmp.getRoot());
        // The empty body must come back as a single bean whose getException is set, not as an Rx
        // error.
        UpgradeHelper.INSTANCE.downloadJson(PtypeEnum.aas01, 2, JointNumber.ROW)
                .test().awaitDone(10, TimeUnit.SECONDS).assertValue(bean -> bean.getException() != null);
    }

    @Test
    public void dirOfAnAxisWithoutFirmwareFails() throws Exception {
        // tmp holds nothing here, so the server has no entry for ZOOM.
        FirmwareServer.start(tmp.getRoot());
        CountDownLatch failed = new CountDownLatch(1);
        // Only onFail counts the latch down, so a call to onGet would leave it at 1 and the await
        // would time out.
        ServiceDownloadHelper.getInstance().sendGetDirFromHttpCommand(PchannelEnum.formal, PtypeEnum.aas02, null, 1, JointNumber.ZOOM,
                new ServiceDownloadHelper.OnGetDirListener() {
                    public void onGet(List<FirmwareDirBean> dirBeanList) {
                    }

                    public void onFail() {
                        failed.countDown();
                    }
                });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void downloadCutOffPartwayFails() throws Exception {
        CountDownLatch failed = new CountDownLatch(1);
        // Port 0 picks any free port; the backlog is 1 and the socket is bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    // The header promises 2048 bytes, but only the two bytes FW follow before the
                    // socket closes, so the body ends early.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2048\r\n\r\nFW".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }).start();
            // 2048 is passed as the expected size, the same as the promised Content-Length.
            new HttpUtils("http://127.0.0.1:" + server.getLocalPort() + "/").loadSingeFileStream(new SlideRailRequestData(PchannelEnum.formal,
                    PtypeEnum.aas01, 2, FileTypeEnum.bin, null, JointNumber.ROW, "a.bin"), 2048, new HttpUtils.OnLoadProgressListener() {
                public void onStartLoad() {
                }

                public void onUpdateProgress(long fileSize, long currentCount) {
                }

                public void onCompleteLoad(byte[] bytes, long responseLength) {
                }

                // Only this callback counts the latch down; a completed load would leave the await
                // to time out.
                public void onLoadFileError(Exception e) {
                    failed.countDown();
                }
            });
            // Awaited inside the try, so the server socket stays open until the client has failed.
            assertTrue(failed.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void axisWithoutFirmwareOnTheServer() {
        // AAS02's check zips every axis: one the server has nothing for fails it (network toast).
        FirmwareServer.start(tmp.getRoot());
        // The missing ZOOM firmware must surface as an HttpException error, not as an empty or
        // successful result.
        CommonNetwork.getInstance().getFirmwareJson(PtypeEnum.aas02, 1, JointNumber.ZOOM)
                .test().awaitDone(10, TimeUnit.SECONDS).assertError(HttpException.class);
    }
}
