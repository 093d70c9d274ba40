/*
 * Lets an animation line drive a state parameter by casting each update value to Float or Int to
 * match the wrapped parameter and passing it to that parameter's update.
 */
package com.oplus.vfxsdk.common

import com.oplus.vfxsdk.common.parameter.FloatParameter
import com.oplus.vfxsdk.common.parameter.IntParameter
import com.oplus.vfxsdk.common.parameter.ParamListener
import com.oplus.vfxsdk.common.parameter.Parameter

// 外部辅助类
class ParamUpdateListener(val parameter: Parameter<*> ): ParamListener{
    override fun onUpdate(paraName: String, value: Any) {
        // A parameter of any other type ignores the update.
        if(parameter is FloatParameter) {
                parameter.update(value as Float)
            } else if(parameter is IntParameter) {
                parameter.update(value as Int)
            }
    }
}
