/*
 * Module-wide nullable slot for one shared TextSelectHelper; null means none is set.
 */
package com.oplus.aimemory.business.conversation.widget

import android.annotation.SuppressLint
import com.oplus.aimemory.foundation.uikit.textselect.TextSelectHelper

@SuppressLint("StaticFieldLeak")
var textSelect: TextSelectHelper? = null
