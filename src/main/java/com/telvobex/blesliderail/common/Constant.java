/*
 * Groups the numeric codes shared across the library: int failure codes for file writing,
 * downloads, network, JSON and server requests, byte codes for errors met while resolving received
 * frames, byte success codes, and the byte command and status values of the AAS02 upgrade
 * exchange. Values repeat between groups, so a code only has meaning together with the group it
 * was taken from.
 */
package com.telvobex.blesliderail.common;

public class Constant {

    /**
     * 一些错误代码
     */
    public static final int PROTO_NOT_SUPPORT = -1;
    public static final int CREATE_FILE_ERROR = 1;
    public static final int IO_ERROR = 2;

    public static final int DOWNLOAD_FAILED = 3;
    public static final int NETWORK_ERROR = 5;

    public static final int DEVICE_TIME_OUT = 513;

    /**
     * Byte-typed and numbered 1 to 8, so they overlap the int codes above; for example 1 is both
     * FRAME_HEADER_NOT_MATCH and CREATE_FILE_ERROR.
     */
    public static final byte FRAME_HEADER_NOT_MATCH = 1;//数据包头未匹配
    public static final byte FRAME_TAIL_NOT_MATCH = 2;//数据包校验和未匹配
    public static final byte APPLICATION_LAYER_DATA_RESOLVING_ERROR = 3;//Protobuff解析异常
    public static final byte BUFFER_RUN_OUT = 4;//缓存将满
    public static final byte MD5_NOT_PASS = 5;//MD5校验未通过
    public static final byte CRC_NOT_PASS = 6;//CRC未通过
    public static final byte ERROR_LENGTH = 7;//长度异常
    public static final byte NONE_TRANSPORT_ENUM = 8;//传输方式异常


    /**
     * Fills the gap between DOWNLOAD_FAILED (3) and NETWORK_ERROR (5), so the int failure codes
     * run 1 to 5.
     */
    public static final int JSON_ERROR = 4;
    public static final int SERVICE_ERROR_JSON = 257;
    public static final int SERVICE_ERROR_DIR = 258;
    public static final int SERVICE_ERROR_BIN = 259;
    public static final int SERVICE_ERROR_TIMEOUT = 260;

    /**
     * 一些成功回调
     */
    public static final byte UPGRADE_SUCCESS = 0x07;//刷机成功
    public static final byte SEND_UPGRADE_REQUEST_SUCCESS = 0x01;//请求升级成功
    public static final byte START_UPGRADE =0x02;//开始升级
    /**
     * Same value as AAS02_CRC_CHECKED (0x0b), just as 0x07 is shared by UPGRADE_SUCCESS and
     * AAS02_MD5_CHECKED.
     */
    public static final byte REMOTE_CRC_CHECKED = 11;


    /**
     * The AAS02 codes run consecutively from 0x01 to 0x0d, plus 0x0f for the status query.
     */
    public static final byte AAS02_REQUEST_UPGRADE = 0x01;//请求升级
    public static final byte AAS02_NOTIFY_UPGRADE = 0x02;//通知升级
    public static final byte AAS02_UPGRADE_PACKAGE = 0x03;//升级包
    public static final byte AAS02_UPGRADE_PACKAGE_VERIFY_SUCCESS = 0x04;//校验升级包成功
    public static final byte AAS02_REMOVE_FLASH = 0x05;//擦除Flash完毕
    public static final byte AAS02_UPGRADING = 0x06;//升级中
    public static final byte AAS02_MD5_CHECKED = 0x07;//Flash的md5码
    public static final byte AAS02_UPGRADE_SUCCESS = 0x08;//升级成功,需重新连接

    public static final byte AAS02_UPLOAD_MD5 = 0x09;//上传md5
    public static final byte AAS02_UPLOAD_FILE_DATA = 0x0a;//上传二进制数据
    public static final byte AAS02_CRC_CHECKED = 0x0b;//crc校验成功
    public static final byte AAS02_CRC_FAILED = 0x0c;//crc校验失败
    public static final byte AAS02_MD5_FAILED = 0x0d;//md5校验失败

    public static final byte AAS02_STATUS = 0x0f;//查询状态
}
