/*
 * Receives upgrade stage events, uploaded-versus-total counts while uploading, and a final success
 * or failure with code and message.
 */
package com.telvobex.blesliderail;

public interface IUpgradeProgressCallback {
    void onPreparing();

    void onStartUpload();

    void onUpgradeFailed(int code, String message);

    void onUpgradeSuccess();

    void onUploaded();

    void onUploading(int uploadedCount, int totalCount);
}
