/*
 * Reads two system properties once, when the object first loads, by reflecting on
 * android.os.SystemProperties, and exposes three fixed flags. The brand value is lowercased and
 * compared with two fixed names, and the export-region flag is set whenever the area property is
 * not "domestic". If any reflection step throws one of the caught exceptions, the defaults stay:
 * isOppo true and the other two false.
 */
package com.oplus.support.dmp.aiask.utils

import android.text.TextUtils
import com.oplus.dmp.sdk.common.log.Logger
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object BrandUtils {

    @JvmStatic
    val isOppo: Boolean
    @JvmStatic
    val isOnePlus: Boolean
    @JvmStatic
    val isExpRegin: Boolean

    init {
        var mIsOnePlus = false
        var mIsOppo = true
        var mIsExpRegin = false
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java, String::class.java)
            // The second argument is the value returned when the property is unset, so an absent
            // brand counts as the default brand.
            val brand = method.invoke(null, "ro.oplus.image.system_ext.brand", "oppo") as String
            val brandLowerCase = brand.lowercase(Locale.getDefault())
            mIsOnePlus = TextUtils.equals(brandLowerCase, "oneplus")
            // A brand matching neither name leaves both brand flags false.
            mIsOppo = TextUtils.equals(brandLowerCase, "oppo")

            val area = method.invoke(null, "ro.oplus.image.system_ext.area", "domestic") as String
            mIsExpRegin = !TextUtils.equals(area, "domestic")
            Logger.d("BrandUtils", "init isOppo=$mIsOppo isOnePlus=$mIsOnePlus isExpRegin=${mIsExpRegin}")
        } catch (e: ClassNotFoundException) {
            Logger.e("BrandUtils", "BrandUtils Class.forName ClassNotFoundException failed:$e")
        } catch (e: NoSuchMethodException) {
            Logger.e("BrandUtils", "BrandUtils getMethod NoSuchMethodException failed:$e")
        } catch (e: SecurityException) {
            Logger.e("BrandUtils", "BrandUtils getMethod SecurityException failed:$e")
        } catch (e: IllegalAccessException) {
            Logger.e("BrandUtils", "BrandUtils invoke IllegalAccessException failed:$e")
        } catch (e: IllegalArgumentException) {
            Logger.e("BrandUtils", "BrandUtils invoke IllegalArgumentException failed:$e")
        } catch (e: InvocationTargetException) {
            Logger.e("BrandUtils", "BrandUtils invoke InvocationTargetException failed:$e")
        }
        // The vals are assigned after the try, so they get a value on every path, the caught
        // failures included.
        isOnePlus = mIsOnePlus
        isOppo = mIsOppo
        isExpRegin = mIsExpRegin
    }

}
