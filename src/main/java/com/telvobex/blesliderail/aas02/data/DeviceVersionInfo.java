/*
 * Mutable holder for a device's axis number, major version and hardware version, plus a JsonBean
 * that starts as null and is filled later through its setter. isValid combines all four into one
 * check.
 */
package com.telvobex.blesliderail.aas02.data;

import com.telvobex.blesliderail.common.network.core.bean.JsonBean;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;

public class DeviceVersionInfo {
    private int axisNumber;
    private int majorVersion;
    private int hardwareVersion;
    private JsonBean serviceJsonBean;

    public DeviceVersionInfo(int axisNumber, int majorVersion, int hardwareVersion) {
        this.axisNumber = axisNumber;
        this.majorVersion = majorVersion;
        this.hardwareVersion = hardwareVersion;
        // Because the bean starts null, isValid returns false until setServiceJsonBean supplies
        // one.
        this.serviceJsonBean = null;
    }

    public int getAxisNumber() {
        return axisNumber;
    }

    public void setAxisNumber(int axisNumber) {
        this.axisNumber = axisNumber;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public JsonBean getServiceJsonBean() {
        return serviceJsonBean;
    }

    public void setServiceJsonBean(JsonBean serviceJsonBean) {
        this.serviceJsonBean = serviceJsonBean;
    }

    /**
     * Returns true only when the bean is present, its server version and both version numbers are
     * non-negative, and JointNumber.getInstance accepts the axis number; for example
     * hardwareVersion -1 fails even with a valid bean.
     */
    public boolean isValid() {
        if (serviceJsonBean == null) {
            return false;
        }
        if (serviceJsonBean.getServerVersion() < 0) {
            return false;
        }
        if (hardwareVersion < 0) {
            return false;
        }
        if (majorVersion < 0) {
            return false;
        }
        // Any exception from JointNumber.getInstance counts as an unknown axis and makes the info
        // invalid; the returned instance itself is discarded.
        try {
            JointNumber.getInstance(axisNumber);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "DeviceVersionInfo{" + "axisNumber=" + axisNumber + ", majorVersion=" + majorVersion + ", hardwareVersion=" + hardwareVersion + ", serviceJsonBean=" + serviceJsonBean + '}';
    }
}
