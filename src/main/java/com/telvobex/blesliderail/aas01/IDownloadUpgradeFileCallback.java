/*
 * Signals that an upgrade file is downloading, hands it over as an InputStream, or reports a
 * failure.
 */
package com.telvobex.blesliderail.aas01;

import java.io.InputStream;

public interface IDownloadUpgradeFileCallback {
    void onFailed(int code, String message);

    void onFileDownloaded(InputStream inputStream);

    void onFileDownloading();
}
