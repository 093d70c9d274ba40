package com.oplus.aimemory.router

/**
 * 标记性接口，无其他作用
 */
interface Router
