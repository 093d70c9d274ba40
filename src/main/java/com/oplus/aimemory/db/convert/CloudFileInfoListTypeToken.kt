/*
 * Gson type token that keeps the generic type List<CloudFileInfo> available at runtime.
 */
package com.oplus.aimemory.db.convert

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.db.bean.CloudFileInfo

class CloudFileInfoListTypeToken : TypeToken<List<CloudFileInfo>>()
