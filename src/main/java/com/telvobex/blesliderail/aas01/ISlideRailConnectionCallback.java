/*
 * Listens to a connection's lifecycle (connected, validated, disconnecting, disconnected, errors
 * with code and message) and to data pushed while it is up: a refreshed model for each of three
 * joints, signal strength changes and upgrade requests carrying an int code.
 */
package com.telvobex.blesliderail.aas01;

import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.blesliderail.aas01.device.Joint2Model;
import com.telvobex.blesliderail.aas01.device.Joint3Model;

public interface ISlideRailConnectionCallback {
    void onConnected();

    void onDisconnected();

    void onDisconnecting();

    void onError(int code, String message);

    void onJoint1ModelRefreshed(Joint1Model joint1Model);

    void onJoint2ModelRefreshed(Joint2Model joint2Model);

    void onJoint3ModelRefreshed(Joint3Model joint3Model);

    void onReceivedUpgradeRequest(int code);

    void onRssiChanged(int rssi);

    void onValidated();
}
