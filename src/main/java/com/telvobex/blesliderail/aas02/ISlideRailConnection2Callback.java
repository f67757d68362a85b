/*
 * Connection listener whose every method has an empty default body, so implementers override only
 * the events they need: signal strength, connection lifecycle, validation, upgrade request, errors
 * and refreshed joint models, the last passed as a plain Object.
 */
package com.telvobex.blesliderail.aas02;

import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;

public interface ISlideRailConnection2Callback {
    default void onRssiChanged(int rssi) {
    }

    default void onConnected() {
    }

    default void onDisconnecting() {
    }

    default void onValidated() {
    }

    default void onDisconnected() {
    }

    default void onReceivedUpgradeRequest(int receivedMinVersion){

    }

    /**
     * 错误回调
     *
     * @param errCode
     * @param errMsg
     */
    default void onError(int errCode, String errMsg) {
    }

    /**
     * 更新Joint的模型数据
     *
     * @param joint
     * @param model
     */
    default void onJointModelRefreshed(JointNumber joint, Object model) {

    }


}
