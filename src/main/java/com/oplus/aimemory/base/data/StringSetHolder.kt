package com.oplus.aimemory.base.data

import androidx.lifecycle.MutableLiveData

/**
 * 共享的字符串集合持有者
 */
object StringSetHolder {
    /**
     * 集合暂存
     */
    val stringSets = MutableLiveData<HashSet<String>>()
}
