/*
 * Holds one name and size pair for a file on the slide rail, set through the constructor or
 * setters with no checks. FileSize is a boxed Long, so it may be null, and toString prints it
 * quoted either way.
 */
package com.telvobex.blesliderail.common.update.bean;

/**
 * 关键：存放滑轨的模式数据,文件的data属性数据
 */
public class FirmwareDirBean {

    private String FileName;//滑轨可操作文件名
    private Long FileSize;//滑轨可操作文件大小

    public FirmwareDirBean(String FileName, Long FileSize) {
        this.FileName = FileName;
        this.FileSize = FileSize;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public Long getFileSize() {
        return FileSize;
    }

    public void setFileSize(Long FileSize) {
        this.FileSize = FileSize;
    }

    @Override
    public String toString() {
        return "FirmWareData{" +
                "FileName='" + FileName + '\'' +
                ", FileSize='" + FileSize + '\'' +
                '}';
    }
}
