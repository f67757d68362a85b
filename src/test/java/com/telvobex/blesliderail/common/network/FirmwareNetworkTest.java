package com.telvobex.blesliderail.common.network;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvobex.blesliderail.SlideRailManager;
import com.telvobex.blesliderail.common.Constant;
import com.telvobex.blesliderail.common.CustomException;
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
 * Firmware network paths the screens' tests (FirmwareJobsTest) do not reach, against the stand-in
 * server: an axis the server has nothing for, AAS01's upload refusing a bin whose MD5 does not
 * match (through the AAS01 screen it would leave its reconnect wait set). The app reads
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

    @Test
    public void md5Mismatch() throws IOException {
        put("aas01/hw2/ROW", "00000000000000000000000000000000");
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

    /** A firmware folder under the temporary root: its json (V1.2, with that md5) and bin. */
    private void put(String folder, String md5) throws IOException {
        int version = 0x0102;
        File dir = new File(tmp.getRoot(), folder);
        assertTrue(dir.mkdirs());
        byte[] bin = new byte[600];
        bin[0] = 'F';
        bin[1] = 'W';
        bin[2] = (byte) (version >> 8);
        bin[3] = (byte) version;
        Files.write(new File(dir, "test.bin").toPath(), bin);
        String json = "{\"ServerVersion\":" + version + ",\"JointNumber\":1,\"FirmwareName\":\"test.bin\","
                + "\"FirmwareDescCN\":\"测试\",\"HardwareVersion\":1,\"FirmwareDescEN\":\"test\",\"MD5\":\"" + md5 + "\"}";
        Files.write(new File(dir, FirmwareServer.JSON_NAME).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
