/*
 * Immutable pair of a file name and an integer size, both fixed at construction; toString prints
 * both for logging, and nothing validates or copies them.
 */
package com.telvobex.blesliderail.common.network.core.bean;

public class DirBean {

    private final String FileName;
    private final int FileSize;

    @Override
    public String toString() {
        return "DirBean{" +
                "FileName='" + FileName + '\'' +
                ", FileSize=" + FileSize +
                '}';
    }

    public DirBean(String fileName, int fileSize) {
        FileName = fileName;
        FileSize = fileSize;
    }


    public String getFileName() {
        return FileName;
    }

    public int getFileSize() {
        return FileSize;
    }
}
