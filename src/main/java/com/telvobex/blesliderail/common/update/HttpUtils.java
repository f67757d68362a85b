/*
 * Sends asynchronous OkHttp GET requests built from a host prefix plus request data, either
 * fetching a JSON directory list parsed with Gson or streaming one file into memory. Both request
 * methods run composeUrl first and return with no callback when it yields an empty string. Results
 * come back through the two listener interfaces declared here, called from OkHttp's worker threads
 * rather than the caller's thread. A file download reports start, chunk progress and the full byte
 * array, or an exception.
 */
package com.telvobex.blesliderail.common.update;

import android.util.Log;

import com.telvobex.blesliderail.common.update.bean.FirmwareDirBean;
import com.telvobex.blesliderail.common.update.bean.SlideRailRequestData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用okhttp实现网络请求获取服务器固件
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * URL prefix; composeUrl appends the request data to it, and a null value makes both request
     * methods return without ever calling a listener.
     */
    private final String hostName;

    public HttpUtils(String hostName) {
        this.hostName = hostName;
    }

    public void getDirectory(SlideRailRequestData requestData, OnReceiveDirMessage onReceiveDirMessage) {
        String dirUrl = composeUrl(requestData);
        if (dirUrl.isEmpty()) {
            return;
        }
        // A fresh client is built for each call, so no connection pool or settings are shared
        // between requests.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(dirUrl)
                .get().build();
        Log.d(TAG, "loadSingeFileStream: " + dirUrl);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
                if (null != onReceiveDirMessage) {
                    onReceiveDirMessage.onFail();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into a String before the status check, so an error body is
                // logged too.
                String responseJson = response.body().string();
                Log.d(TAG, "onResponse: " + responseJson);
                // The TypeToken subclass keeps the generic List<FirmwareDirBean> type for Gson. A
                // plain List.class would give untyped maps instead. An error status, an empty body
                // or a body that is no list fails like a network error.
                List<FirmwareDirBean> dirBean = null;
                try {
                    dirBean = fromToJson(responseJson, new TypeToken<List<FirmwareDirBean>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    Log.d(TAG, "onResponse: " + e.getMessage());
                }
                if (!response.isSuccessful() || dirBean == null) {
                    onFailure(call, new IOException("网络连接错误"));
                    return;
                }
                for (FirmwareDirBean firmwareDirBean : dirBean) {
                    Log.d(TAG, "\nonResponse: --------" + firmwareDirBean.getFileName() + " --------" + firmwareDirBean.getFileSize());
                }
                onReceiveDirMessage.onReceiveDir(dirBean);
            }
        });
    }

    /**
     * @param fileSize 用于进度显示；服务器未返回Content-Length时作为文件长度
     */
    public void loadSingeFileStream(SlideRailRequestData requestData, long fileSize, OnLoadProgressListener onLoadProgressListener) {
        String downloadUrl = composeUrl(requestData);
        if (downloadUrl.isEmpty()) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .get()
                .build();
        Log.d(TAG, "loadSingeFileStream: " + downloadUrl);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
                if (null != onLoadProgressListener) {
                    onLoadProgressListener.onLoadFileError(e);
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    onLoadProgressListener.onStartLoad();
                    // Starts from the caller's size and is replaced by the Content-Length of the
                    // network response when present; it only reaches onCompleteLoad, while
                    // progress is always measured against fileSize.
                    long responseLength = fileSize;
                    String rlen = response.networkResponse().headers().get("Content-Length");
                    if (null != rlen) {
                        responseLength = Long.parseLong(rlen);
                    }
                    Log.d(TAG, "onResponse: " + responseLength);
                    // The whole file is buffered in memory and handed over as one array at the
                    // end.
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    InputStream inputStream = Objects.requireNonNull(response.body()).byteStream();
                    try {
                        byte[] bytes = new byte[1024];
                        long currentCount = 0;
                        int length;
                        // Each read returns up to 1024 bytes; for example with fileSize 4096 and
                        // full reads, the listener gets counts 1024, 2048, 3072 and 4096 against
                        // 4096.
                        while ((length = inputStream.read(bytes)) != -1) {
                            currentCount += length;
                            Log.d(TAG, "onResponse: length=" + length + " currentCount=" + currentCount + " fileSize=" + fileSize);
                            onLoadProgressListener.onUpdateProgress(fileSize, currentCount);
                            outputStream.write(bytes, 0, length);

                        }
                        outputStream.flush();
                        inputStream.close();
                        // Closing a ByteArrayOutputStream has no effect, so toByteArray still
                        // returns all bytes written.
                        outputStream.close();
                        onLoadProgressListener.onCompleteLoad(outputStream.toByteArray(), responseLength);
                    } catch (IOException e) {
                        // A failure mid-stream comes after onStartLoad, so the listener sees
                        // start, maybe some progress, then this error, and the partial bytes are
                        // dropped.
                        e.printStackTrace();
                        response.close();
                        onLoadProgressListener.onLoadFileError(e);
                    }

                } else {
                    // A non-success status wraps a fixed message in an Exception so the listener
                    // gets the same callback as for an I/O failure.
                    response.close();
                    try {
                        throw new Exception("网络连接错误");
                    } catch (Exception e) {
                        if (null != onLoadProgressListener) {
                            onLoadProgressListener.onLoadFileError(e);
                        }
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Plain concatenation: whatever requestData.toString returns is appended to hostName with no
     * separator or encoding added here.
     */
    public String composeUrl(SlideRailRequestData requestData) {
        if (null == hostName) {
            return "";
        }
        return hostName + requestData.toString();
    }

    public interface OnReceiveDirMessage {
        void onReceiveDir(List<FirmwareDirBean> firmwareDirBeanList);

        void onFail();
    }

    /**
     * Order for one download: onStartLoad, then onUpdateProgress per chunk, then onCompleteLoad;
     * onLoadFileError replaces the rest on transport failure or a non-success status, and follows
     * onStartLoad on a read failure.
     */
    public interface OnLoadProgressListener {
        void onStartLoad();

        void onUpdateProgress(long fileSize, long currentCount);

        void onCompleteLoad(byte[] bytes, long responseLength);

        void onLoadFileError(Exception e);
    }

    /**
     * T is unchecked and taken from the call site, so resultType must describe the assigned type
     * or a ClassCastException may surface later where the values are used.
     */
    public <T> T fromToJson(String json, Type resultType) {
        Gson gson = new Gson();
        return gson.fromJson(json, resultType);
    }
}
