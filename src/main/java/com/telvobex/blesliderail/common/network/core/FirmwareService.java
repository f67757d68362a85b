/*
 * Declares one download endpoint queried three ways: the filetype value decides whether the server
 * answers with a JSON object, a JSON array or raw bytes, and each method's return type tells
 * Retrofit how to decode the body. The path has no leading slash, so it is appended to any path
 * already in the base URL.
 */
package com.telvobex.blesliderail.common.network.core;

import com.telvobex.blesliderail.common.network.core.bean.DirBean;
import com.telvobex.blesliderail.common.network.core.bean.JsonBean;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface FirmwareService {

    /**
     * Decoded by Gson into a single JsonBean; a non-2xx status fails the Single with an HTTP
     * error.
     */
    @GET("fileServer/fileDownload/downloadToClient")
    Single<JsonBean> getJson(@Query("pchannel") String pchannel,
                             @Query("ptype") String ptype,
                             @Query("filetype") String filetype,
                             @Query("subchannel") String subchannel,
                             @Query("hardwareVersion") int hardwareVersion,
                             @Query("jointNumber") String jointNumber,
                             @Query("filename") String filename);

    /**
     * The body must be a JSON array for Gson to build the list.
     */
    @GET("fileServer/fileDownload/downloadToClient")
    Single<List<DirBean>> getDir(@Query("pchannel") String pchannel,
                                 @Query("ptype") String ptype,
                                 @Query("filetype") String filetype,
                                 @Query("subchannel") String subchannel,
                                 @Query("hardwareVersion") int hardwareVersion,
                                 @Query("jointNumber") String jointNumber,
                                 @Query("filename") String filename);

    @Streaming
    @GET("fileServer/fileDownload/downloadToClient")
    Observable<ResponseBody> getBin(@Query("pchannel") String pchannel,
                                    @Query("ptype") String ptype,
                                    @Query("filetype") String filetype,
                                    @Query("subchannel") String subchannel,
                                    @Query("hardwareVersion") int hardwareVersion,
                                    @Query("jointNumber") String jointNumber,
                                    @Query("filename") String filename);

}
