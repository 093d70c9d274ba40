package com.oplus.vfxsdk.common

/**
 * A parsed effect: its render passes, its parameter sets by state name ("default"), and its named
 * animations.
 */
class COEData(
    val render: List<RendPass>,
    val params: Map<String, List<ParamSet>>?,
    val animParams: Map<String, AnimParam>?
)

/**
 * The parameters of one parameter set.
 */
class ParamSet(val uniformPrams: List<UniformValue>)

/**
 * A named animation and its lines.
 */
class AnimParam(val name: String, val animLines: List<Anim>)
