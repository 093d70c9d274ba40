/*
 * Carries a request's integer type and three optional strings across processes by flattening them
 * into a Parcel and rebuilding them from it on the other side.
 */
package com.platform.usercenter.account.ams.ipc

import android.os.Parcel
import android.os.Parcelable

/**
 * Description : 封装IPC通信的Bean
 */
class IpcRequest() : Parcelable {
    var type: Int = 0
    var sessionId: String? = null
    var callerId: String? = null
    var extra: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        sessionId = parcel.readString()
        callerId = parcel.readString()
        extra = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(sessionId)
        parcel.writeString(callerId)
        parcel.writeString(extra)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<IpcRequest> {
        override fun createFromParcel(parcel: Parcel): IpcRequest {
            return IpcRequest(parcel)
        }

        override fun newArray(size: Int): Array<IpcRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
