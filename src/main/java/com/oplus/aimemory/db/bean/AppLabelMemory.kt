/*
 * Describes an app by package name, app name and a count, which Gson reads under the listed names
 * and which can be passed as a Parcelable.
 */
package com.oplus.aimemory.db.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppLabelMemory(@SerializedName("packageName") var packageName: String = "",
                      @SerializedName("appName") var appName: String = "",
                      @SerializedName("num") var num: Long = 0L,
): Parcelable {

    var labelType: String? = null

    /**
     * Takes the constructor's appName only once, so later changes to appName do not update it.
     */
    var formatLabelName: String? = appName

     override fun describeContents(): Int {
        return 0
    }

     /**
      * Only the three constructor fields are written, so after a round trip labelType is null and
      * formatLabelName equals appName again.
      */
     override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeString(appName)
        dest.writeLong(num)
    }

    class Creator : Parcelable.Creator<AppLabelMemory> {
        override fun createFromParcel(parcel: Parcel): AppLabelMemory {
            return AppLabelMemory(parcel.readString()!!, parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<AppLabelMemory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AppLabelMemory> = Creator()
    }
}
