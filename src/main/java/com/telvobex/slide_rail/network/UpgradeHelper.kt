/*
 * Wraps firmware-upgrade queries for slide-rail axes as RxJava Singles. downloadJson turns a
 * callback-based HTTP download into a Single that decodes the bytes as UTF-8 JSON with Gson. On
 * error it logs and emits a FirmwareJsonBean built from the exception instead of failing.
 * isAxisInBoot and getEnableUpgradeAxisInfo start one request per axis and merge them with
 * Single.zip, so each result waits for every axis. getAAS01HardwareVersion reads the
 * JointNumber.ROW axis and yields 4 when that read fails.
 */
package com.telvobex.slide_rail.network

import android.util.Log
import com.telvobex.alog.ALog
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.data.DeviceVersionInfo
import com.telvobex.blesliderail.common.Constant
import com.telvobex.blesliderail.common.CustomException
import com.telvobex.blesliderail.common.network.CommonNetwork
import com.telvobex.blesliderail.common.network.core.bean.JsonBean
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum
import com.telvobex.blesliderail.common.update.ServiceDownloadHelper
import com.telvobex.blesliderail.common.update.bean.FirmwareJsonBean
import com.telvobex.blesliderail.common.network.core.paramterEnum.PchannelEnum
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import java.nio.charset.StandardCharsets

object UpgradeHelper {
    const val TAG = "UpgradeHelper"
    /**
     * 根据Ptype、硬件ID、轴组装，从服务端下载jsonBean
     * @param type Ptype
     * @param hardwareVersion Int
     * @param axis JointNumber
     * @return Single<FirmwareJsonBean>
     */
    fun downloadJson(type: PtypeEnum,
                             hardwareVersion: Int,
                             axis: JointNumber): Single<FirmwareJsonBean> {
        // The listener ends the Single through onLoadFileError (error) or onComplete (parsed
        // bean); onStart and onShowProgress do nothing, so progress is not reported downstream.
        return Single.create { emitter ->
            ServiceDownloadHelper.getInstance()
                .sendDownloadJsonFromHttpCommand(
                    PchannelEnum.formal,
                    type,
                    null,
                    axis,
                    hardwareVersion,
                    object : ServiceDownloadHelper.OnDownloadFileProgressListener {
                        override fun onLoadFileError(msg: String) {
                            // The error carries the SERVICE_ERROR_JSON code, so the onErrorReturn
                            // after doOnError passes it into FirmwareJsonBean unchanged. Any other
                            // exception is rewrapped with the same code and its message.
                            emitter.onError(CustomException(Constant.SERVICE_ERROR_JSON, msg))
                        }

                        override fun onComplete(data: ByteArray) {
                            val json = String(data, StandardCharsets.UTF_8)
                            val firmwareJsonBean = Gson().fromJson(
                                json,
                                FirmwareJsonBean::class.java
                            )
                            Log.d("HttpTest", "onComplete: $firmwareJsonBean")
                            emitter.onSuccess(firmwareJsonBean)
                        }

                        override fun onStart() {}
                        override fun onShowProgress(v: Double) {}
                    })
        }.doOnError { ALog.e(TAG, "down load $axis axis json error:${it.message}") }
            .onErrorReturn { FirmwareJsonBean(it as? CustomException ?: CustomException(Constant.SERVICE_ERROR_JSON, it.message)) }
    }

    fun isAxisInBoot(axisList: List<Int>): Single<Boolean> {
        // An empty list returns false directly instead of zipping no sources.
        if(axisList.isEmpty()) {
            return Single.just(false)
        }
        val singleList = ArrayList<Single<Boolean>>()
        axisList.forEach {
            // A failed check counts as false, so one failing axis does not fail the zip. The
            // result is true if any axis reports true; for example, checks of [false, true, error]
            // give true.
            singleList.add(SlideRailManager.getInstance().singleUpgradeCheck_AAS02(it).onErrorReturn { false })
        }
        return Single.zip(singleList) {
            it.any { any -> any as Boolean }
        }
    }

    /**
     * 获取各启用轴的固件版本及服务端固件json，只保留有效的轴
     * */
    fun getEnableUpgradeAxisInfo(): Single<List<Triple<Int, Int, JsonBean>>> {
        // For each enabled axis, the firmware version is read first. concatMap then requests the
        // server JSON with that axis's hardware version and stores it on the same
        // DeviceVersionInfo.
        val axisList = SlideRailManager.getInstance().enableAxisList
        val firmwareVersionSingle = ArrayList<Single<DeviceVersionInfo>>()
        axisList.forEach {
            firmwareVersionSingle.add(SlideRailManager.getInstance().rxGetFirmwareVersion(it)
                .concatMap { deviceVersionInfo ->
                    CommonNetwork.getInstance().getFirmwareJson(PtypeEnum.aas02, deviceVersionInfo.hardwareVersion, JointNumber.getInstance(it))
                        .map { firmwareJsonBean ->
                            deviceVersionInfo.serviceJsonBean = firmwareJsonBean
                            Log.d(TAG, "getEnableUpgradeAxisInfo getFirmwareJson: $deviceVersionInfo")
                            deviceVersionInfo
                        }
                })
        }
        // No onErrorReturn is applied here, so an error from any axis's version read or JSON
        // request fails the whole list.
        return Single.zip(firmwareVersionSingle) {
            val enableAxisList = ArrayList<Triple<Int, Int, JsonBean>>()
            it.forEach { any ->
                val deviceVersionInfo = any as DeviceVersionInfo
                // Only valid entries are kept, as (axisNumber, majorVersion, server JSON). For
                // example, with axes 1 and 2 where only axis 2 is valid, the list holds one Triple
                // for axis 2.
                if(deviceVersionInfo.isValid) {
                    val axisNumber = deviceVersionInfo.axisNumber
                    val majorVersion = deviceVersionInfo.majorVersion
                    // Every item reaching the zip went through the map step, which set
                    // serviceJsonBean from the downloaded JSON.
                    val serviceJsonBean = deviceVersionInfo.serviceJsonBean!!
                    enableAxisList.add(Triple(axisNumber, majorVersion, serviceJsonBean))
                }
            }
            enableAxisList
        }
    }
    /**
     * Any failure reading the version yields 4 instead of an error.
     */
    fun getAAS01HardwareVersion(): Single<Int> {
        return SlideRailManager.getInstance().rxGetFirmwareVersion(JointNumber.ROW.value)
                .map { it.hardwareVersion }.onErrorReturn { 4 }
    }
}
