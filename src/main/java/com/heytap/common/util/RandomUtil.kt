/*
 * Reorders a list of IP entries in place by weight: each round draws a random number up to the
 * remaining total weight and moves the first entry whose running weight reaches it to the front of
 * the unsorted part, so heavier entries tend to come first.
 */
package com.heytap.common.util

import okhttp3.httpdns.IpInfo
import java.util.Random

/**
 * Adding the extra offset can push a weight below zero, which then counts as zero, so such an
 * entry is never picked by a draw.
 */
private fun effectiveWeight(ipInfo: IpInfo, extra: (String) -> Int): Int =
    Math.max(0, ipInfo.weight + extra(ipInfo.ip))

// 按权重进行随机排序
private fun weightedReorder(
    ipList: MutableList<IpInfo>,
    index: Int,
    totalWeight: Int,
    extra: (String) -> Int
): List<IpInfo> {
    val size = ipList.size
    if (index >= size) {
        return ipList
    }
    // For example, weights 3 and 1 give a total of 4: a draw of 1 to 3 picks the first entry and a
    // draw of 4 picks the second. Once the remaining total is zero the draw is 1, nothing reaches
    // it, and the leftover entries keep their order.
    val randomWeight = Random().nextInt(Math.max(1, totalWeight)) + 1
    var accumulate = 0
    for (i in index until size) {
        val ipInfo = ipList[i]
        accumulate += effectiveWeight(ipInfo, extra)
        if (accumulate >= randomWeight) {
            ipList.removeAt(i)
            ipList.add(index, ipInfo)
            return weightedReorder(
                ipList,
                index + 1,
                totalWeight - effectiveWeight(ipInfo, extra),
                extra
            )
        }
    }
    return ipList
}

/**
 * 按权重随机排序IP列表
 *
 * @param ipList IP信息列表
 * @param extra  可选的额外权重注入函数，接收IP地址字符串，返回该IP的额外权重偏移量
 */
fun randomWeight(ipList: MutableList<IpInfo>, extra: (String) -> Int = { 0 }): List<IpInfo> {
    if (ipList.isEmpty()) {
        return ArrayList()
    }
    if (ipList.size == 1) {
        return ipList
    }
    var totalWeight = 0
    for (ipInfo in ipList) {
        totalWeight += effectiveWeight(ipInfo, extra)
    }
    return weightedReorder(ipList, 0, totalWeight, extra)
}
