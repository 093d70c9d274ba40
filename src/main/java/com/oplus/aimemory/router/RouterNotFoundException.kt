package com.oplus.aimemory.router

/**
 *
 * @Description 一种常见错误，查找对应接口实现没找到
 */
class RouterNotFoundException(message: String, e: Throwable) : Exception(message, e)
