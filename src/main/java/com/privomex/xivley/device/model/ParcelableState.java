/*
 * Wraps one DeviceInfo so that it can be read from JSON under "state" and also passed across
 * Android Parcel boundaries; CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.privomex.xivley.device.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParcelableState implements Parcelable
{
    public static final Creator<ParcelableState> CREATOR = new Creator<ParcelableState>()
    {
        @Override
        public ParcelableState createFromParcel(Parcel in)
        {
            return new ParcelableState(in);
        }

        @Override
        public ParcelableState[] newArray(int size)
        {
            return new ParcelableState[size];
        }
    };

    @Expose
    @SerializedName("state")
    private DeviceInfo state;

    public ParcelableState()
    {
    }

    /**
     * Reads back the single value that writeToParcel writes, using DeviceInfo's class loader to
     * resolve its class; a null state written there comes back as null.
     */
    protected ParcelableState(Parcel in)
    {
        state = in.readParcelable(DeviceInfo.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        // Zero reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(state, flags);
    }

    public DeviceInfo getState()
    {
        return state;
    }
}
