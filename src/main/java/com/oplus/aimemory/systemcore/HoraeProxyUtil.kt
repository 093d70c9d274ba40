/*
 * Talks to the Horae system service over a raw binder to read the skin temperature. The binder is
 * looked up by name through ServiceManagerWrapper when the object is initialized, and again
 * whenever no binder is cached. A death recipient clears the cached binder when the remote process
 * dies, so the next read reconnects. skinThermal checks availability, writes the interface token,
 * transacts a fixed code and reads one float from the reply, returning -1 on any failure.
 */
package com.oplus.aimemory.systemcore

import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.oplus.aimemory.addon.wrapper.ServiceManagerWrapper
import com.oplus.aimemory.brandconfig.VersionedValueResolver.ComponentNames
import com.oplus.aimemory.brandconfig.VersionedValueResolver.HoraeService
import com.oplus.aimemory.debug.AiMemoryLog.debug
import com.oplus.aimemory.debug.AiMemoryLog.error
import com.oplus.aimemory.debug.AiMemoryLog.errorWithThrowable
import com.oplus.aimemory.debug.AiMemoryLog.warnWithThrowable
import com.oplus.aimemory.debug.DebugSwitches

/**
 * desc: Horae
 */
object HoraeProxyUtil {

    private const val TAG = "HoraeProxyUtil"

    /** 获取皮温的transact code */
    private const val GET_SKIN_THERMAL = 17

    /** Horae 远程binder */
    private var remoteBinder: IBinder? = null

    /**
     * 连接Horae服务并获取binder
     *
     * @return IBinder
     */
    @JvmStatic
    @get:Synchronized
    private val horaeBinder: IBinder?
        get() {
            // Each call queries the service manager again; a failure is only logged and leaves the
            // previous binder in place.
            try {
                remoteBinder = ServiceManagerWrapper.checkService(HoraeService.horaeName)
                debug(TAG, "connectHoraeService: mRemote=$remoteBinder")
            } catch (e: Exception) {
                errorWithThrowable(TAG, "connectHoraeService: ", e)
            }
            try {
                // If linking fails, the binder is already dead, so it is dropped and the getter
                // returns null.
                remoteBinder?.linkToDeath(deathRecipient, 0)
            } catch (e: RemoteException) {
                remoteBinder = null
            }
            return remoteBinder
        }

    /** Horae 死亡回调 */
    private val deathRecipient =
        IBinder.DeathRecipient {
            debug(TAG, "HoraeProxyUtils binderDied")
            remoteBinder = null
        }

    /**
     * This block comes after deathRecipient, so that field is already set when the getter links
     * it.
     */
    init {
        horaeBinder
    }

    @JvmStatic
    val skinThermal: Float
        get() {
            if (!isHoraeAvailable) {
                return -1f
            }
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken(ComponentNames.horaeDescriptor)
                remoteBinder?.transact(GET_SKIN_THERMAL, data, reply, 0)
                val thermal = reply.readFloat()
                debug(TAG, "skinThermal:$thermal")
                thermal
            } catch (e: Exception) {
                warnWithThrowable(TAG, "get SkinThermal has Exception : ", e)
                -1f
            } finally {
                // Both parcels are recycled on every path, including after an exception.
                reply.recycle()
                data.recycle()
            }
        }

    /** Horae 是否可用 */
    @JvmStatic
    private val isHoraeAvailable: Boolean
        get() {
            // A switch value of 0 makes skinThermal return -1, which TemperatureUtil replaces with
            // the battery temperature.
            if (DebugSwitches.horaeEnabled == 0) {
                error(TAG, "horae is not open")
                return false
            }
            // Short-circuits: it reconnects only when no binder is cached.
            if (remoteBinder == null && horaeBinder == null) {
                error(TAG, "Cannot connect to HoraeService")
                return false
            }
            return true
        }

}
