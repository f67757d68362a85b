/*
 * Queues firmware server requests on a single background HandlerThread and turns them into
 * HttpUtils calls against one fixed download URL. Each public send method builds a
 * SlideRailRequestData with a file type of dir, json or bin, puts it in a Bundle with the listener
 * as the message object, and posts it; the handler callback unpacks it and starts the matching
 * download. The HandlerThread only starts each request while OkHttp runs the transfer, so several
 * downloads can be in flight at once. Failures reach both the per-request listener and the one
 * shared connection listener.
 */
package com.telvobex.blesliderail.common.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.telvobex.blesliderail.common.network.CommonNetwork;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.common.update.bean.FirmwareDirBean;
import com.telvobex.blesliderail.common.update.bean.SlideRailRequestData;
import com.telvobex.blesliderail.common.network.core.paramterEnum.FileTypeEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PchannelEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.SubChannelEnum;

import java.util.List;

public class ServiceDownloadHelper {
    private static final String TAG = "ServiceDownloadHelper";
    /**
     * Message what codes that route each queued command in the handler callback; they only need to
     * be distinct, and removeSurplusRepeatMessage takes one of them.
     */
    private final static int loadJsonFromHttp = 0x11111;
    private final static int loadFirmwareFromHttp = 0x11112;
    private final static int loadDirFromHttp = 0x11113;


    /**
     * Bundle keys written by the send methods and read back by the handler callback; the two sides
     * must use the same key.
     */
    private final static String REQUEST_DATA_KEY = "requestData";
    private final static String FILE_SIZE_KEY = "fileSize";

    /**
     * Built once when the singleton is constructed: the base URL comes from the system property
     * named by CommonNetwork.URL_PROPERTY or a built-in default, then a fixed download path is
     * appended, so later property changes are ignored.
     */
    private final HttpUtils downloadhttpUtils = new HttpUtils(System.getProperty(CommonNetwork.URL_PROPERTY, "https://firmware.example/") + "fileServer/fileDownload/downloadToClient");

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingleHolder {
        private final static ServiceDownloadHelper SERVICE_DOWNLOAD_HELPER = new ServiceDownloadHelper();
    }

    public static ServiceDownloadHelper getInstance() {
        return SingleHolder.SERVICE_DOWNLOAD_HELPER;
    }

    private HandlerThread handlerThread;
    private Handler handler;
    private ServiceDownloadHelper() {
        if (null == handlerThread) {
            // The thread must be started before getLooper, which waits until its Looper is ready.
            handlerThread = new HandlerThread("UpdateTool");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper(), msg -> {
                Bundle bundle = msg.getData();
                if (null != bundle) {
                    SlideRailRequestData requestData = bundle.getParcelable(REQUEST_DATA_KEY);
                    switch (msg.what) {
                        case loadJsonFromHttp:
                            // A message whose object is null or of the wrong listener type is
                            // dropped with no callback.
                            if (msg.obj instanceof OnDownloadFileProgressListener) {
                                downloadJsonFromHttp(requestData, (OnDownloadFileProgressListener) msg.obj);
                            }
                            break;
                        case loadFirmwareFromHttp:
                            long fileSize = bundle.getLong(FILE_SIZE_KEY);
                            if (msg.obj instanceof OnDownloadFileProgressListener) {
                                downloadFirmwareFromHttp(requestData, fileSize, (OnDownloadFileProgressListener) msg.obj);
                            }
                            break;
                        case loadDirFromHttp:
                            if (msg.obj instanceof OnGetDirListener) {
                                downloadDirectoryFromHttp(requestData, (OnGetDirListener) msg.obj);
                            }
                            break;
                        default:
                    }

                }
                // Returning false lets Handler.handleMessage run after this callback; the plain
                // Handler used here does nothing there.
                return false;
            });
        }
    }

    public void sendGetDirFromHttpCommand(PchannelEnum pchannelEnum, PtypeEnum ptype, SubChannelEnum subchannel, int hardwareVersion, JointNumber jointNumberEnum, OnGetDirListener onGetDirListener) {
        // obtainMessage reuses a pooled Message already targeted at this handler, so sendMessage
        // queues it on the UpdateTool thread.
        Message msg = handler.obtainMessage(loadDirFromHttp);
        msg.obj = onGetDirListener;
        Bundle bundle = new Bundle();
        SlideRailRequestData requestData = new SlideRailRequestData();
        requestData.setPchannel(pchannelEnum);
        requestData.setPtype(ptype);
        requestData.setFiletype(FileTypeEnum.dir);
        requestData.setSubchannel(subchannel);
        requestData.setHardwareVersion(hardwareVersion);
        requestData.setJointNumber(jointNumberEnum);
        requestData.setFilename("");
        bundle.putParcelable(REQUEST_DATA_KEY, requestData);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public void sendDownloadJsonFromHttpCommand(PchannelEnum pchannel, PtypeEnum ptype, SubChannelEnum subchannel, JointNumber jointNumber, int hardwareVersion, OnDownloadFileProgressListener onDownloadFileProgressListener) {
        Message msg = handler.obtainMessage(loadJsonFromHttp);
        msg.obj = onDownloadFileProgressListener;
        Bundle bundle = new Bundle();
        SlideRailRequestData requestData = new SlideRailRequestData();
        requestData.setPchannel(pchannel);
        requestData.setPtype(ptype);
        requestData.setFiletype(FileTypeEnum.json);
        requestData.setSubchannel(subchannel);
        requestData.setHardwareVersion(hardwareVersion);
        requestData.setJointNumber(jointNumber);
        // The JSON command always asks for this fixed file name and stores no size, so its
        // progress uses the 65535 assumed in downloadJsonFromHttp.
        requestData.setFilename("firmware.json");
        bundle.putParcelable(REQUEST_DATA_KEY, requestData);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public void sendDownloadBinFromHttpCommand(PchannelEnum pchannelEnum, PtypeEnum ptype, SubChannelEnum subchannel, int hardwareVersion,
                                               JointNumber jointNumberEnum, String filename, long fileSize, OnDownloadFileProgressListener onDownloadFileProgressListener) {
        Message msg = handler.obtainMessage(loadFirmwareFromHttp);
        msg.obj = onDownloadFileProgressListener;
        Bundle bundle = new Bundle();
        SlideRailRequestData requestData = new SlideRailRequestData();
        requestData.setPchannel(pchannelEnum);
        requestData.setPtype(ptype);
        requestData.setFiletype(FileTypeEnum.bin);
        requestData.setSubchannel(subchannel);
        requestData.setHardwareVersion(hardwareVersion);
        requestData.setJointNumber(jointNumberEnum);
        requestData.setFilename(filename);
        bundle.putParcelable(REQUEST_DATA_KEY, requestData);
        // Only the firmware command carries a size, read back under FILE_SIZE_KEY for progress and
        // as the fallback length.
        bundle.putLong(FILE_SIZE_KEY, fileSize);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * Callbacks arrive on an OkHttp worker thread; progress is a percentage of the expected size,
     * not a 0 to 1 fraction.
     */
    public interface OnDownloadFileProgressListener {
        void onStart();

        void onShowProgress(double progress);

        void onComplete(byte[] data);

        void onLoadFileError(String msg);
    }

    public interface OnGetDirListener {
        void onGet(List<FirmwareDirBean> dirBeanList);

        void onFail();
    }

    /**
     * One listener shared by all requests and replaced by each setter call; null means failures
     * only reach the per-request listener.
     */
    private OnConnectServerListener onConnectServeListener;

    public interface OnConnectServerListener {
        void onConnectServerTimeout(String msg);
    }

    private void downloadDirectoryFromHttp(SlideRailRequestData requestData, OnGetDirListener onGetDirListener) {
        downloadhttpUtils.getDirectory(requestData, new HttpUtils.OnReceiveDirMessage() {
            @Override
            public void onReceiveDir(List<FirmwareDirBean> firmwareDirBeanList) {
                if (null != onGetDirListener) {
                    onGetDirListener.onGet(firmwareDirBeanList);
                }
            }

            @Override
            public void onFail() {
                // A directory failure notifies the request's listener, then the shared listener
                // with a fixed timeout message, whatever the cause.
                if (null != onGetDirListener) {
                    onGetDirListener.onFail();
                }
                if (onConnectServeListener != null) {
                    onConnectServeListener.onConnectServerTimeout("连接超时");
                }
            }
        });
    }

    private void downloadJsonFromHttp(SlideRailRequestData requestData, OnDownloadFileProgressListener onDownloadFileProgressListener) {
        // JSON downloads use 65535 bytes as the expected size for progress and as the length
        // fallback when no Content-Length comes back.
        downloadhttpUtils.loadSingeFileStream(requestData, 65535L, new HttpUtils.OnLoadProgressListener() {
            @Override
            public void onStartLoad() {
                if (null != onDownloadFileProgressListener) {
                    onDownloadFileProgressListener.onStart();
                }
            }

            @Override
            public void onUpdateProgress(long fileSize, long currentCount) {
                // Floating-point percent: after 2048 of 65535 bytes this gives about 3.13; a
                // fileSize of 0 yields Infinity rather than an exception.
                double v = (currentCount / (fileSize * 1.0)) * 100;
                if (null != onDownloadFileProgressListener) {
                    onDownloadFileProgressListener.onShowProgress(v);
                }
            }

            @Override
            public void onCompleteLoad(byte[] bytes, long responseLength) {
                // responseLength is not passed on; the caller gets only the bytes.
                if (null != onDownloadFileProgressListener) {
                    onDownloadFileProgressListener.onComplete(bytes);
                }
            }


            @Override
            public void onLoadFileError(Exception e) {
                if (null != onDownloadFileProgressListener) {
                    // getMessage may be null for an I/O failure; for a non-success status it is
                    // the fixed message set in HttpUtils.
                    onDownloadFileProgressListener.onLoadFileError(e.getMessage());
                }
                if (onConnectServeListener != null) {
                    // Every file error, including a non-success status, is also reported to the
                    // shared listener as a timeout.
                    onConnectServeListener.onConnectServerTimeout("连接超时");
                }
            }
        });
    }

    private void downloadFirmwareFromHttp(SlideRailRequestData requestData, long fileSize, OnDownloadFileProgressListener onDownloadFileProgressListener) {
        // Same flow as the JSON download, but progress is measured against the size the caller
        // gave.
        downloadhttpUtils.loadSingeFileStream(requestData, fileSize, new HttpUtils.OnLoadProgressListener() {
            @Override
            public void onStartLoad() {
                if (null != onDownloadFileProgressListener) {
                    onDownloadFileProgressListener.onStart();
                }
            }

            @Override
            public void onUpdateProgress(long fileSize, long currentCount) {
                double v = (currentCount / (fileSize * 1.0)) * 100;
                if (null != onDownloadFileProgressListener) {
                    onDownloadFileProgressListener.onShowProgress(v);
                }
            }

            @Override
            public void onCompleteLoad(byte[] bytes, long responseLength) {
                if (null != onDownloadFileProgressListener) {
                    onDownloadFileProgressListener.onComplete(bytes);
                }
            }


            @Override
            public void onLoadFileError(Exception e) {
                if (null != onDownloadFileProgressListener) {
                    onDownloadFileProgressListener.onLoadFileError(e.getMessage());
                }
                if (onConnectServeListener != null) {
                    onConnectServeListener.onConnectServerTimeout("连接超时");
                }
            }
        });
    }

    public void setOnConnectServeListener(OnConnectServerListener onConnectServeListener) {
        this.onConnectServeListener = onConnectServeListener;
    }

    /**
     * 移除已存在的同类型重复消息
     */
    public void removeSurplusRepeatMessage(int cmdType) {
        // Removes only commands still waiting in the queue; one already handled has started its
        // HTTP call and will still call back.
        if (handler != null && handler.hasMessages(cmdType)) {
            handler.removeMessages(cmdType);
        }
    }

    public void removeAllMessage() {
        if (handler != null) {
            if (handler.hasMessages(loadJsonFromHttp)) {
                handler.removeMessages(loadJsonFromHttp);
            } else if (handler.hasMessages(loadFirmwareFromHttp)) {
                handler.removeMessages(loadFirmwareFromHttp);
            } else if (handler.hasMessages(loadDirFromHttp)) {
                handler.removeMessages(loadDirFromHttp);
            }
        }
    }
}
