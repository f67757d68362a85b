/*
 * Bundles the parameters of one slide-rail request (channel, type, hardware version, file type,
 * sub-channel, joint and file name) and moves them between Android components as a Parcelable.
 * Enums cross the parcel as their name() strings and are rebuilt with valueOf. The reading
 * constructor must therefore consume fields in exactly the order writeToParcel writes them.
 * toString renders the same fields as a query string starting with "?".
 */
package com.telvobex.blesliderail.common.update.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.common.network.core.paramterEnum.FileTypeEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PchannelEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;
import com.telvobex.blesliderail.common.network.core.paramterEnum.SubChannelEnum;

public class SlideRailRequestData implements Parcelable {

    /**
     * The no-arg form leaves every field null or 0, so pchannel, ptype and jointNumber must be set
     * before the object is parcelled.
     */
    public SlideRailRequestData() {

    }
    //必传
    private PchannelEnum pchannel;
    //必传
    private PtypeEnum ptype;
    private int hardwareVersion;//硬件版本号
    private FileTypeEnum filetype;
    private SubChannelEnum subchannel;
    private JointNumber jointNumber;
    private String filename;

    public SlideRailRequestData(PchannelEnum pchannel, PtypeEnum ptype, int hardwareVersion, FileTypeEnum filetype, SubChannelEnum subchannel, JointNumber jointNumber, String filename) {
        this.pchannel = pchannel;
        this.ptype = ptype;
        this.hardwareVersion = hardwareVersion;
        this.filetype = filetype;
        this.subchannel = subchannel;
        this.jointNumber = jointNumber;
        this.filename = filename;
    }

    /**
     * CREATOR calls this to rebuild the object. valueOf throws IllegalArgumentException if a name
     * matches no constant. pchannel, ptype and jointNumber have no empty-string fallback, so they
     * must have been non-null when written.
     */
    protected SlideRailRequestData(Parcel in) {
        pchannel = PchannelEnum.valueOf(in.readString());
        ptype = PtypeEnum.valueOf(in.readString());
        hardwareVersion = in.readInt();
        // An empty name maps back to a null filetype, as the writer encodes an unset one.
        String filetypeName = in.readString();
        filetype = filetypeName == null || filetypeName.isEmpty() ? null : FileTypeEnum.valueOf(filetypeName);
        // 空字符串表示未设置 subchannel
        String subchannelName = in.readString();
        subchannel = subchannelName == null || subchannelName.isEmpty() ? null : SubChannelEnum.valueOf(subchannelName);
        jointNumber = JointNumber.valueOf(in.readString());
        // filename is written as is, so a null name comes back as null.
        filename = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling name() on pchannel, ptype or jointNumber throws NullPointerException if that
        // field is unset; only filetype and subchannel are written as "" when null.
        dest.writeString(pchannel.name());
        dest.writeString(ptype.name());
        // hardwareVersion sits between the required enums and the optional ones; moving this write
        // would misalign every read that follows it.
        dest.writeInt(hardwareVersion);
        dest.writeString(filetype == null ? "" : filetype.name());
        dest.writeString(subchannel == null ? "" : subchannel.name());
        dest.writeString(jointNumber.name());
        dest.writeString(filename);
    }

    @Override
    public String toString() {
        // Builds "?pchannel=...&ptype=...&filename=..." from each enum's toString() rather than
        // name(), with no URL encoding. A null subchannel or filename becomes an empty value.
        return "?pchannel=" + pchannel.toString() +
                "&ptype=" + ptype.toString() +
                "&hardwareVersion=" + hardwareVersion +
                "&filetype=" + filetype.toString() +
                "&subchannel=" + (subchannel == null ? "" : subchannel.toString()) +
                "&jointNumber=" + jointNumber.toString() +
                "&filename=" + (filename == null ? "" : filename);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this; createFromParcel hands the parcel to the protected reading
     * constructor.
     */
    public static final Creator<SlideRailRequestData> CREATOR = new Creator<SlideRailRequestData>() {
        @Override
        public SlideRailRequestData createFromParcel(Parcel in) {
            return new SlideRailRequestData(in);
        }

        @Override
        public SlideRailRequestData[] newArray(int size) {
            return new SlideRailRequestData[size];
        }
    };

    public PchannelEnum getPchannel() {
        return pchannel;
    }

    public void setPchannel(PchannelEnum pchannel) {
        this.pchannel = pchannel;
    }

    public PtypeEnum getPtype() {
        return ptype;
    }

    public void setPtype(PtypeEnum ptype) {
        this.ptype = ptype;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public FileTypeEnum getFiletype() {
        return filetype;
    }

    public void setFiletype(FileTypeEnum filetype) {
        this.filetype = filetype;
    }

    public SubChannelEnum getSubchannel() {
        return subchannel;
    }

    public void setSubchannel(SubChannelEnum subchannel) {
        this.subchannel = subchannel;
    }

    public JointNumber getJointNumber() {
        return jointNumber;
    }

    public void setJointNumber(JointNumber jointNumber) {
        this.jointNumber = jointNumber;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
