/*
 * Carries stream push settings between Android components as a Parcelable. The read order in the
 * Parcel constructor mirrors the write order in writeToParcel.
 */
package com.raltarex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushUrlBean implements Parcelable {
    public String rtmpUrl;

    public PushUrlBean() {
    }


    public int defaulResolution;
    public String pushCode;
    public int Bimindex;
    public int FBL_SATE; //分辨率
    public int ML_MARK; //码流


    /**
     * Fields must be read in exactly the order writeToParcel writes them. Any new field must go at
     * the same position in both methods, or every later value is read into the wrong field.
     */
    protected PushUrlBean(Parcel in) {
        rtmpUrl = in.readString();
        pushCode = in.readString();
        Bimindex = in.readInt();
        FBL_SATE = in.readInt();
        ML_MARK = in.readInt();
        defaulResolution = in.readInt();
    }

    public static final Creator<PushUrlBean> CREATOR = new Creator<PushUrlBean>() {
        @Override
        public PushUrlBean createFromParcel(Parcel in) {
            return new PushUrlBean(in);
        }

        @Override
        public PushUrlBean[] newArray(int size) {
            return new PushUrlBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rtmpUrl);
        dest.writeString(pushCode);
        dest.writeInt(Bimindex);
        dest.writeInt(FBL_SATE);
        dest.writeInt(ML_MARK);
        dest.writeInt(defaulResolution);
    }
}
