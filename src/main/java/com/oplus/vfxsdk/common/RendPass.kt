/*
 * Holds one render pass's shader sources, order, uniforms and optional status animations.
 */
package com.oplus.vfxsdk.common

data class RendPass(
    val vs: String,
    val fs: String,
    val order: Int,
    val uniforms: HashMap<String, Uniform>,
    val status: Array<StatusAnim>?
)
