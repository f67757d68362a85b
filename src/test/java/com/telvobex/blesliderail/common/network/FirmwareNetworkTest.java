package com.telvobex.blesliderail.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvobex.blesliderail.SlideRailManager;
import com.telvobex.blesliderail.common.Constant;
import com.telvobex.blesliderail.common.CustomException;
import com.telvobex.blesliderail.common.network.core.bean.JsonBean;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;
import com.telvobex.blesliderail.common.update.bean.FirmwareJsonBean;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * The firmware jobs' network paths through the app's own classes, against the stand-in server:
 * unreachable server, no newer firmware, MD5 mismatch. The app reads slide_rail.firmware.base_url
 * once per sandbox, so the test JVM sets it (pom argLine) for tests that reach the network earlier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FirmwareNetworkTest {

    /** What the stand-in rails run before an upgrade (V1.0). */
    private static final int RAIL_VERSION = 0x0100;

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
    public void shippedFirmwareIsNewerAndPassesMd5() {
        assertTrue(CommonNetwork.getInstance().isConnectValidNetWork().timeout(10, TimeUnit.SECONDS).blockingGet());
        JsonBean json = CommonNetwork.getInstance().getFirmwareJson(PtypeEnum.aas02, 1, JointNumber.TRACK)
                .timeout(10, TimeUnit.SECONDS).blockingGet();
        assertTrue(json.getServerVersion() > RAIL_VERSION);
        FirmwareJsonBean bean = aas01Json();
        assertNull(bean.getException());
        assertTrue(bean.getServerVersion() > RAIL_VERSION);
        // MD5 passes; with no rail linked the upload then stops at the link.
        SlideRailManager.getInstance().uploadFirmwareFile_AAS02(1, PtypeEnum.aas01, 2, bean.getFirmwareName(), bean.getMD5())
                .test().awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> code(e) == Constant.PROTO_NOT_SUPPORT);
    }

    @Test
    public void serverUnreachable() {
        FirmwareServer.stop();
        // AAS02's ping fails: the screen maps that to "no valid network" and the network toast.
        CommonNetwork.getInstance().isConnectValidNetWork()
                .test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
        CommonNetwork.getInstance().getFirmwareJson(PtypeEnum.aas02, 1, JointNumber.TRACK)
                .test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
        // AAS01's json comes back as a bean carrying SERVICE_ERROR_JSON and no firmware name.
        FirmwareJsonBean bean = aas01Json();
        assertEquals(Constant.SERVICE_ERROR_JSON, bean.getException().code());
        assertNull(bean.getFirmwareName());
        SlideRailManager.getInstance().uploadFirmwareFile_AAS02(1, PtypeEnum.aas01, 2, "x.bin", "")
                .test().awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> code(e) == Constant.SERVICE_ERROR_BIN);
    }

    @Test
    public void noNewerFirmware() throws IOException {
        // The server holds what the rails already run.
        put("aas02/hw1/TRACK", RAIL_VERSION, null);
        put("aas01/hw2/ROW", RAIL_VERSION, null);
        FirmwareServer.start(tmp.getRoot());
        JsonBean json = CommonNetwork.getInstance().getFirmwareJson(PtypeEnum.aas02, 1, JointNumber.TRACK)
                .timeout(10, TimeUnit.SECONDS).blockingGet();
        // AAS02Activity: an axis is outdated only when its version is below the server's.
        assertTrue(!(RAIL_VERSION < json.getServerVersion()));
        FirmwareJsonBean bean = aas01Json();
        assertNull(bean.getException());
        assertEquals(RAIL_VERSION, bean.getServerVersion());
        // Nothing at all for this axis: AAS02's zip fails (network toast).
        CommonNetwork.getInstance().getFirmwareJson(PtypeEnum.aas02, 1, JointNumber.ZOOM)
                .test().awaitDone(10, TimeUnit.SECONDS).assertError(HttpException.class);
    }

    @Test
    public void md5Mismatch() throws IOException {
        put("aas01/hw2/ROW", 0x0102, "00000000000000000000000000000000");
        FirmwareServer.start(tmp.getRoot());
        FirmwareJsonBean bean = aas01Json();
        assertNull(bean.getException());
        SlideRailManager.getInstance().uploadFirmwareFile_AAS02(1, PtypeEnum.aas01, 2, bean.getFirmwareName(), bean.getMD5())
                .test().awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> code(e) == Constant.MD5_NOT_PASS);
    }

    private static FirmwareJsonBean aas01Json() {
        return UpgradeHelper.INSTANCE.downloadJson(PtypeEnum.aas01, 2, JointNumber.ROW)
                .timeout(10, TimeUnit.SECONDS).blockingGet();
    }

    private static int code(Throwable e) {
        return e instanceof CustomException ? ((CustomException) e).code() : Integer.MIN_VALUE;
    }

    /** A firmware folder under the temporary root: its json (md5 null: the server computes it) and bin. */
    private void put(String folder, int version, String md5) throws IOException {
        File dir = new File(tmp.getRoot(), folder);
        assertTrue(dir.mkdirs());
        byte[] bin = new byte[600];
        bin[0] = 'F';
        bin[1] = 'W';
        bin[2] = (byte) (version >> 8);
        bin[3] = (byte) version;
        Files.write(new File(dir, "test.bin").toPath(), bin);
        String json = "{\"ServerVersion\":" + version + ",\"JointNumber\":1,\"FirmwareName\":\"test.bin\","
                + "\"FirmwareDescCN\":\"测试\",\"HardwareVersion\":1,\"FirmwareDescEN\":\"test\""
                + (md5 == null ? "" : ",\"MD5\":\"" + md5 + "\"") + "}";
        Files.write(new File(dir, FirmwareServer.JSON_NAME).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
