/*
 * Wraps two Retrofit services behind a lazily built singleton: firmware queries against a
 * configurable base URL, and a reachability ping. The public query methods fix the channel to
 * formal and the subchannel to empty, send each enum as its constant name, and subscribe on the
 * RxJava io scheduler. The listener overload of getFirmwareBin reads the streamed binary into
 * memory in chunks, reporting progress, then hands the whole array to the listener. Both services
 * read the same system property but fall back to different defaults when it is unset.
 */
package com.telvobex.blesliderail.common.network;

import com.telvobex.blesliderail.common.network.core.CommonService;
import com.telvobex.blesliderail.common.network.core.FirmwareService;
import com.telvobex.blesliderail.common.network.core.bean.DirBean;
import com.telvobex.blesliderail.common.network.core.bean.JsonBean;
import com.telvobex.blesliderail.common.network.core.paramterEnum.FileTypeEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PchannelEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonNetwork {

    private static final String TAG = "CommonNetwork";

    /** JVM system property: a base URL (ending in "/") for the firmware requests and the ping. */
    public static final String URL_PROPERTY = "slide_rail.firmware.base_url";
    /**
     * Read once when the class initialises, so setting the property later has no effect; Retrofit
     * rejects a base URL that does not end in "/".
     */
    private static final String URL = System.getProperty(URL_PROPERTY, "https://firmware.example/");
    public static final String JSON_NAME = "firmware.json";

    private final FirmwareService firmwareService;

    private final CommonService commonService;

    /**
     * Class initialisation runs once, so the instance is built on the first getInstance call and
     * every caller, even concurrent ones, gets the same object.
     */
    private static class SingletonHolder {
        private static final CommonNetwork instance = new CommonNetwork();
    }

    private CommonNetwork() {
        // The Gson converter turns JSON bodies into JsonBean or DirBean, and the RxJava3 adapter
        // lets the service methods return Single and Observable.
        firmwareService = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(FirmwareService.class);

        // pingBaidu asks for this base URL itself.
        commonService = new Retrofit.Builder()
                .baseUrl(System.getProperty(URL_PROPERTY, "https://www.baidu.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(CommonService.class);
    }

    public static CommonNetwork getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * jointNumber.name() is the declared constant name, so renaming an enum constant changes the
     * query value the server receives.
     */
    public Single<JsonBean> getFirmwareJson(PtypeEnum ptype, int hardwareVersion, JointNumber jointNumber) {
        return getFirmwareJson(PchannelEnum.formal, ptype, "", hardwareVersion, jointNumber, "");
    }

    private Single<JsonBean> getFirmwareJson(PchannelEnum pchannel,
                                             PtypeEnum ptype,
                                             String subchannel,
                                             int hardwareVersion,
                                             JointNumber jointNumber,
                                             String filename) {
        // The three private builders hit the same endpoint and differ only in the filetype value
        // (json, dir, bin) and the type the body is decoded into.
        return firmwareService.getJson(
                        pchannel.name(),
                        ptype.name(),
                        FileTypeEnum.json.name(),
                        subchannel,
                        hardwareVersion,
                        jointNumber.name(),
                        filename)
                .subscribeOn(Schedulers.io());
    }

    public Single<List<DirBean>> getFirmwareDir(PtypeEnum ptype, int hardwareVersion, JointNumber jointNumber) {
        return getFirmwareDir(PchannelEnum.formal, ptype, "", hardwareVersion, jointNumber);
    }

    private Single<List<DirBean>> getFirmwareDir(PchannelEnum pchannel,
                                                 PtypeEnum ptype,
                                                 String subchannel,
                                                 int hardwareVersion,
                                                 JointNumber jointNumber) {
        // The directory query always sends an empty filename, which Retrofit still sends as
        // "filename=" rather than dropping it.
        return firmwareService.getDir(
                        pchannel.name(),
                        ptype.name(),
                        FileTypeEnum.dir.name(),
                        subchannel,
                        hardwareVersion,
                        jointNumber.name(),
                        "")
                .subscribeOn(Schedulers.io());
    }

    public Observable<ResponseBody> getFirmwareBin(PtypeEnum ptype, int hardwareVersion, JointNumber jointNumber, String filename) {
        return getFirmwareBin(PchannelEnum.formal, ptype, "", hardwareVersion, jointNumber, filename);
    }

    private Observable<ResponseBody> getFirmwareBin(PchannelEnum pchannel,
                                                    PtypeEnum ptype,
                                                    String subchannel,
                                                    int hardwareVersion,
                                                    JointNumber jointNumber,
                                                    String filename) {
        return firmwareService.getBin(
                        pchannel.name(),
                        ptype.name(),
                        FileTypeEnum.bin.name(),
                        subchannel,
                        hardwareVersion,
                        jointNumber.name(),
                        filename)
                .subscribeOn(Schedulers.io());
    }


    /**
     * 判断是否有外网连接（普通方法不能判断外网的网络是否连接，比如连接上局域网）
     */
    public Single<Boolean> isConnectValidNetWork() {
        // Any successful response maps to true; a failed request or a non-2xx status arrives as an
        // error, so this Single never emits false.
        return commonService
                .pingBaidu()
                .map(responseBody -> true)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The subscription is not kept, so the caller cannot cancel the download, and every listener
     * callback runs on an io thread rather than the caller's.
     */
    public void getFirmwareBin(PtypeEnum ptype, int hardwareVersion, JointNumber jointNumber, String filename, OnLoadProgressListener listener) {
        try {
            getFirmwareBin(ptype, hardwareVersion, jointNumber, filename)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(responseBody -> {
                        listener.onStartLoad();
                        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                             InputStream inputStream = responseBody.byteStream();) {
                            // OkHttp reports -1 when the length is unknown, so totalLength in
                            // progress and completion callbacks can be -1.
                            long totalLength = responseBody.contentLength();
                            long readLength = 0;
                            byte[] buffer = new byte[1024];
                            int read;
                            // Each read yields up to 1024 bytes; a 3000-byte body read in full
                            // chunks gives progress calls at 1024, 2048 and 3000.
                            while ((read = inputStream.read(buffer)) != -1) {
                                readLength += read;
                                listener.onUpdateProgress(totalLength, readLength);
                                outputStream.write(buffer, 0, read);
                            }
                            outputStream.flush();
                            // totalLength passed here is the header value, not the count of bytes
                            // actually read.
                            listener.onCompleteLoad(outputStream.toByteArray(), totalLength);
                        } catch (IOException e) {
                            listener.onLoadFileError(e);
                        }
                    }, throwable -> listener.onLoadFileError(
                            throwable instanceof Exception ? (Exception) throwable : new Exception(throwable)));
        } catch (Exception e) {
            listener.onLoadFileError(e);
        }
    }

    /**
     * Callbacks arrive as onStartLoad, zero or more onUpdateProgress, then onCompleteLoad;
     * onLoadFileError may come instead at any point, even before onStartLoad when the request
     * itself fails.
     */
    public interface OnLoadProgressListener {

        void onStartLoad();

        void onCompleteLoad(byte[] byteArray, long totalLength);

        void onUpdateProgress(long totalLength, long readLength);

        void onLoadFileError(Exception exception);
    }

}
