/*
 * Immutable snapshot of an upload's stage together with its uploaded and total counts.
 */
package com.telvobex.blesliderail.aas01.connection;

public class UploadStatus {
    /**
     * Stage values run PREPARING 0, START 1, UPLOADING 2, UPLOADED 3, though they are declared out
     * of numeric order.
     */
    public static final int PREPARING = 0;
    public static final int START = 1;
    public static final int UPLOADED = 3;
    public static final int UPLOADING = 2;
    private final int mStatus;
    private final int mTotalCount;
    private final int mUploadedCount;

    public UploadStatus(int status, int uploadedCount, int totalCount) {
        this.mStatus = status;
        this.mUploadedCount = uploadedCount;
        this.mTotalCount = totalCount;
    }

    /**
     * For stages without progress; both counts become 0, so new UploadStatus(START) reports 0 of
     * 0.
     */
    public UploadStatus(int status) {
        this(status, 0, 0);
    }

    public int getStatus() {
        return this.mStatus;
    }

    public int getUploadedCount() {
        return this.mUploadedCount;
    }

    public int getTotalCount() {
        return this.mTotalCount;
    }
}
