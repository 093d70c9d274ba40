/*
 * Turns a nullable sensitivity code into one of three states.
 */
package com.oplus.aimemory.db.bean

enum class SensitiveStatus (val sensitiveCode: Int?){
    SENSITIVE_NONE(null),
    SENSITIVE_NO(0),//已检测不敏感
    SENSITIVE_YES(1);//已检测敏感

    companion object{
        fun getSensitiveStatus(status: Int?): SensitiveStatus{
            // A null code maps to SENSITIVE_NONE and 0 maps to SENSITIVE_NO. Any other value, such
            // as 1 or 5, falls through to SENSITIVE_YES.
            return when(status){
                SENSITIVE_NONE.sensitiveCode -> SENSITIVE_NONE
                SENSITIVE_NO.sensitiveCode -> SENSITIVE_NO
                else -> SENSITIVE_YES
            }
        }
    }
}
