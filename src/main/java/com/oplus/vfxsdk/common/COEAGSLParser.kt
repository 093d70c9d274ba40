/*
 * Loads an effect description from an app asset, converts each render pass's GLSL fragment shader
 * into AGSL source for an Android RuntimeShader, and gives that shader its starting uniform values
 * from the pass data. load runs the steps in a fixed order: parse, translateGlsl for each pass,
 * uniform setup, then initStateParams and finally buildAnimators, which reads the parameter sets
 * built just before it. Parameter and animator listeners never touch the shader directly. They
 * write into uniformSlots and set a dirty flag, and applyUniforms later copies only dirty slots
 * into the shader. computeElapsed provides an animation clock that leaves out long gaps between
 * frames.
 */
package com.oplus.vfxsdk.common

import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.RuntimeShader
import android.graphics.Shader
import android.util.Base64
import android.util.Log
import android.view.animation.PathInterpolator
import com.oplus.vfxsdk.common.parameter.AnimatedParameter
import com.oplus.vfxsdk.common.parameter.FloatParameter
import com.oplus.vfxsdk.common.parameter.IntParameter
import com.oplus.vfxsdk.common.parameter.ParamListener
import com.oplus.vfxsdk.common.parameter.Parameter
import java.nio.ByteBuffer
import java.util.regex.Pattern

/**
 * alphaPremultiplied decides whether the rewritten main multiplies the output colour's rgb by its
 * alpha before returning it.
 */
open class COEAGSLParser(private val context: Context, private val alphaPremultiplied: Boolean = true) {

    // 核心字段
    private var paramSets: ArrayList<Map<String, Parameter<*>>>? = null
    /**
     * Set by load from the parsed asset. Until then it is null, and the two builder methods return
     * an empty map and an empty list.
     */
    private var coeData: COEData? = null
    /**
     * Keyed by the animation names in the parsed data and filled by buildAnimators at the end of
     * load.
     */
    var animators: HashMap<String,Animator>? = null
        private set
    /**
     * A negative start means the clock has not started yet; the first computeElapsed call stores
     * its time here and in lastTime.
     */
    private var startTime: Double = -1.0
    private var lastTime: Double = -1.0
    /**
     * Sum of every frame gap above half a second. It is subtracted so the elapsed time does not
     * jump after a stall.
     */
    private var pausedTime: Double = 0.0
    private var animatorType: AnimatorType = AnimatorType.Animator
    /**
     * Keyed by uniform name across all render passes; when two passes use the same name, the later
     * pass's slot replaces the earlier one.
     */
    private val uniformSlots = HashMap<String, UniformSlot<Any>>()
    private val uniformCache = HashMap<String, UniformSlot<Any>>()

    // RuntimeShader 实例
    var shader: RuntimeShader? = null
        private set

    companion object

    // 核心表达式:
    // texture(
    // xxx
    // ,
    // yyy
    // zzz
    // )

    // 正则：允许参数前后有换行和空格
    private fun findTextureBindings(glslCode: String): List<Pair<String, String>> {
        // Returns every texture(name, coord) call as a name/coordinate pair. The regex only
        // matches up to the comma, and the end of the coordinate is found by counting parentheses,
        // so nested calls stay whole: texture(tex, uv * (a + b)) gives (tex, uv * (a + b)).
        val textureStartRegex = Regex("""texture\s*\(\s*(\w+)\s*,\s*""")
        val matches = textureStartRegex.findAll(glslCode)
        val result = mutableListOf<Pair<String, String>>()
        for (match in matches) {
            val textureVar = match.groupValues[1].trim()
            var startIndex = match.range.last + 1
            // Starts at one to count the opening parenthesis the regex already consumed; endIndex
            // stops one past the matching close.
            var parenCount = 1
            var endIndex = startIndex
            while (endIndex < glslCode.length && parenCount > 0) {
                when (glslCode[endIndex]) {
                    '(' -> parenCount++
                    ')' -> parenCount--
                }
                endIndex++
            }
            // A call whose parentheses never close within the given text is dropped rather than
            // returned with a partial coordinate.
            if (parenCount == 0) {
                val coordExpr = glslCode.substring(startIndex, endIndex - 1).trim()
                result.add(textureVar to coordExpr)
            }
        }
        return result
    }

    // Rewrites every texture2D call on the line, counting parentheses to find each call's end.
    private fun rewriteTexture2D(line: String, start: Regex): String {
        val sb = StringBuilder()
        var pos = 0
        var m = start.find(line, pos)
        while (m != null) {
            var depth = 1
            // Scanning starts just after the matched comma, and depth 1 stands for the call's own
            // open parenthesis.
            var end = m.range.last + 1
            while (end < line.length && depth > 0) {
                when (line[end]) {
                    '(' -> depth++
                    ')' -> depth--
                }
                end++
            }
            // If a call never closes, the loop stops and the rest of the line from pos onward is
            // appended unchanged.
            if (depth != 0) break
            val texture = m.groupValues[1]
            val uv = line.substring(m.range.last + 1, end - 1)
            // Copies the text before the call, then the eval form: texture2D(tex, uv + off)
            // becomes tex.eval((uv + off) * tex_size), and the extra parentheses make sure the
            // whole coordinate is scaled.
            sb.append(line, pos, m.range.first).append("${texture}.eval((${uv}) * ${texture}_size)")
            pos = end
            // Searching again from end rewrites each call once and handles several calls on one
            // line.
            m = start.find(line, pos)
        }
        return sb.append(line.substring(pos)).toString()
    }

    private fun buildAnimators(): HashMap<String, Animator> {
        // 绑定 animators 的 updatedListener
        val animatorMap = hashMapOf<String, Animator>()
        // This chooses the update listener for each line of each animation; afterwards the
        // Animator is built from the whole animation parameter.
        coeData?.animParams?.let { map ->
            map.forEach { (animName, param) ->
                param.animLines.forEach { animLine ->
                    var updatedFinded = false
                    // 绑定首个符合条件
                    for ((index, set) in paramSets?.withIndex()!!) {
                        if (!updatedFinded) {
                            for ((key, value) in set) {
                                if (key == animLine.name) {
                                    animLine.update = ParamUpdateListener(value)
                                    updatedFinded = true
                                    break
                                }
                            }
                        }
                    }
                    Log.i("COEAGSLParser", "${animLine.name}, updatedFind ${updatedFinded}")

                    // When no parameter set owns the name, the animation line writes straight into
                    // the uniform slots instead.
                    if (!updatedFinded) {
                        coeData?.let {
                            for ((index, pass) in it.render.withIndex()) {
                                // 遍历 Render -> Uniforms
                                for ((key, value) in pass.uniforms) {
                                    animLine.name == key
                                }
                            }
                        }
                        // 保持 Shader 参数更新为最新值, 参数打包成 paraName
                        animLine.update = object: ParamListener {
                            override fun onUpdate(paraName: String, value: Any) {
                                // The name may carry a component after the separator:
                                // u_color**_**y writes element 1 of the slot's FloatArray, while a
                                // bare name replaces the whole value.
                                val paras = paraName.split("**_**")
                                val slot = uniformSlots[paras[0]]
                                // Names with no slot are ignored. A known slot is marked dirty
                                // even when the suffix is none of x, y, z or w, and in that case
                                // its unchanged value is sent again.
                                if (slot != null) {
                                    slot.dirty = true
                                    val index = if (paras.size > 1) paras[1] else ""
                                    when (index) {
                                        "x" -> {
                                            // The array is changed in place, so the component
                                            // cases need the slot to already hold a FloatArray
                                            // long enough for that index, as the Vec slots created
                                            // in load do.
                                            val array = slot.value as FloatArray
                                            array[0] = value as Float
                                            slot.value = array
                                        }
                                        "y" -> {
                                            val array = slot.value as FloatArray
                                            array[1] = value as Float
                                            slot.value = array
                                        }
                                        "z" -> {
                                            val array = slot.value as FloatArray
                                            array[2] = value as Float
                                            slot.value = array
                                        }
                                        "w" -> {
                                            val array = slot.value as FloatArray
                                            array[3] = value as Float
                                            slot.value = array
                                        }
                                        "" -> {
                                            slot.value = value
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                // An Animator is built for every animation, whether or not any of its lines found
                // a parameter.
                val animator = Animator(param)
                animatorMap[animName] = animator
            }
        }
        return animatorMap
    }

    private fun initStateParams(
            interpolator: TimeInterpolator =
                    PathInterpolator(
                            0.3f,
                            0.0f,
                            0.1f,
                            1.0f
                    ),
            duration: Long = 400
    ): ArrayList<Map<String, Parameter<*>>> {
        // Builds one name-to-parameter map for each entry of the default parameter list, in list
        // order, so a map's position matches the set index its listener passes to setUniformValue.
        val paramSet = arrayListOf<Map<String, Parameter<*>>>()
        coeData?.let {
            var uniforms = it.params?.get("default")
            uniforms?.let {
                for ((index, set) in uniforms.withIndex()) {
                    // One listener is shared by every parameter in this set. It forwards Float and
                    // Int updates to the slot with the same name and drops other value types.
                    val listener = object : ParamListener {
                        override fun onUpdate(paraName: String, value: Any) {
                            // 更新 Shader 参数
                            if (value is Float) {
                                setUniformValue(index , paraName, value)
                            } else if (value is Int) {
                                setUniformValue(index , paraName, value)
                            }
                        }
                    }
                    val map = hashMapOf<String, Parameter<*>>()
                    for (param in set.uniformPrams) {
                        // Parameters whose type is neither float nor int get no entry in the map.
                        if (param.type == "float") {
                            AnimatedParameter<Float>(
                                                        paraName = param.name,
                                                        value = param.values[0] as Float, 
                                                        interpolator = interpolator,
                                                        duration = duration)
                            Log.i("COEAGSLParser", "animator: ${param.name}: ${(param.values[0] as Float).toString()}")
                            // 重新设置动画参数
                            val animParam =
                                    AnimatedParameter<Float>(
                                            paraName = param.name,
                                            value = param.values[0] as Float,
                                            interpolator = PathInterpolator(param.bezier[0], param.bezier[1], param.bezier[2], param.bezier[3]),
                                            duration = param.duration
                                    )
                            // The map entry wraps the animated parameter together with this set's
                            // listener.
                            map[param.name] = FloatParameter(animParam, listener)
                        } else if (param.type == "int") {
                            Log.i("COEAGSLParser", "animator: ${param.name}: ${(param.values[0] as Int).toString()}")
                            AnimatedParameter<Int>(paraName = param.name,
                                                        value = param.values[0] as Int, 
                                                        interpolator = interpolator,
                                                        duration = duration)
                            val animParam =
                                    AnimatedParameter<Int>(
                                            paraName = param.name,
                                            value = param.values[0] as Int,
                                            interpolator = interpolator,
                                            duration = duration
                                    )
                            map[param.name] = IntParameter(animParam, listener)
                        }
                    }
                    paramSet.add(map)
                }
            }
        }
        return paramSet
    }

    private fun rewriteMain(glslCode: String): String {
        // The main signature has to fit on one line, because . does not match across line breaks.
        // If no main is found, the result is an empty string and translateGlsl then works on empty
        // source.
        val matcher = Pattern.compile("""void\s+main\s*\(.*\)\s*\{""").matcher(glslCode)
        if (!matcher.find()) return ""
        val mainStart = matcher.end()
        // Counts braces starting just after the opening one; idx ends one past the closing brace
        // of main.
        var bracketCount = 1
        var idx = mainStart
        while (bracketCount > 0 && idx < glslCode.length) {
            if (glslCode[idx] == '{') bracketCount++
            if (glslCode[idx] == '}') bracketCount--
            idx++
        }
        // 找到 { 和 } 之间的内容
        var mainBody = glslCode.substring(mainStart, idx - 1).trim()
        val finalSb = StringBuilder()
        // The prepended statements map the fragment position through u_matResolution, and the uv
        // is that mapped point divided by the resolution.
        finalSb.appendLine("    runtimeShader_uv = (u_matResolution * vec3(FragCoord, 1.0)).xy / u_resolution.xy;")
        finalSb.appendLine("    runtimeShader_FragCoord = vec4((u_matResolution * vec3(FragCoord, 1.0)).xy, 0.0, 1.0);")
        // Flips y so the origin is at the bottom: with u_resolution.y at 1000, a FragCoord.y of
        // 100 becomes 900.
        finalSb.appendLine("    runtimeShader_FragCoord.y = u_resolution.y - runtimeShader_FragCoord.y; ")
        finalSb.append(mainBody.trim())
        if (alphaPremultiplied) {
            // Premultiplies rgb by alpha: the colour (1, 0.5, 0, 0.5) is returned as (0.5, 0.25,
            // 0, 0.5).
            finalSb.appendLine("\n    runtimeShader_FragColor.xyz *= runtimeShader_FragColor.a;")
        }
        finalSb.appendLine("\n    return runtimeShader_FragColor;")
        var replaceSb = finalSb.toString()
        // Plain string replacement swaps every exact occurrence of the old body text for the new
        // body, and the declarations outside main stay as they are.
        var replaced = glslCode.replace(mainBody, replaceSb)
        // 替换函数签名
        var rewrited = Regex("""void\s+main\s*\(.*\)\s*\{""").replace(replaced, "vec4 main(vec2 FragCoord) {")
        return rewrited
    }

    fun load(assetsFile: String, isZip: Boolean) {
        // 核心加载流程:
        // 1. 解析
        // 2. 转换着色器并设置 uniform
        Log.i("COEAGSLParser", "load start")
        // use closes the asset stream when the block ends, including when parsing throws.
        context.assets.open(assetsFile).use { assertStream ->
            Log.i("COEAGSLParser", "parse start")
            val parse = COEParse()
            coeData = parse.parse(assertStream.readBytes(), isZip)
            Log.i("COEAGSLParser", "parse end")
            var renderLen = coeData!!.render.size
            for (element in coeData!!.render) {
                Log.i("COEAGSLParser", "translate start")
                var glslDesc = translateGlsl(element.fs)
                Log.i("COEAGSLParser", "translate end")
                // Each pass gets a new RuntimeShader, and its uniforms are set on it directly
                // below.
                shader = RuntimeShader(glslDesc.source)
                // Every uniform gets a slot, but only the numeric and vector types get a starting
                // value; Texture, Color and u_resolution slots keep a null value.
                for (key in element.uniforms.keys) {
                    val uniform = element.uniforms[key]
                    uniform?.let {
                        val name = it.name
                        val type = it.type
                        val value = it.value
                        val x = it.x
                        val y = it.y
                        Log.i(
                                "COEAGSLParser",
                                "Uniform name:$name, type:$type, value:$value, x:$x, y:$y"
                        )

                        val slot = UniformSlot<Any>()
                        slot.name = it.name
                        slot.type = it.type
                        if (it.name == "u_resolution") {
                            // u_resolution is not set here
                        } else {
                            if(it.type == "Texture"){
                                if(value != null){
                                    val wrapMode = it.wrapMode
                                    // The same tile mode is used for both axes, and any wrap code
                                    // other than the four listed falls back to REPEAT.
                                    val android_wrapMode = when(wrapMode){
                                        10497 -> Shader.TileMode.REPEAT
                                        33071 -> Shader.TileMode.CLAMP
                                        33069 -> Shader.TileMode.DECAL
                                        33648 -> Shader.TileMode.MIRROR
                                        else -> Shader.TileMode.REPEAT
                                    }
                                    // A String must be a data URI containing a comma: the second
                                    // comma-separated part is base64-decoded and then decoded as
                                    // an image.
                                    val bitmap = if(value is String){
                                        // Data URI format: data:image/png;base64,xxxx
                                        val base64Data = value as String
                                        val dataPart = base64Data.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                        val actualBase64 = dataPart[1]
                                        val imageBytes = Base64.decode(actualBase64, Base64.DEFAULT)
                                        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                                    }else if(value is ByteBuffer){
                                        // A ByteBuffer is decoded from its backing array, starting
                                        // at arrayOffset and reading capacity bytes, so the buffer
                                        // must be array-backed.
                                        BitmapFactory.decodeByteArray(value.array(), value.arrayOffset(), value.capacity())
                                    }else{
                                        null
                                    }
                                    // If decoding gives no bitmap, neither the texture nor its
                                    // size uniform is set.
                                    bitmap?.let {bitmap -> 
                                        var texture = BitmapShader(bitmap, 
                                                                android_wrapMode, 
                                                                android_wrapMode)
                                        shader?.setInputShader(it.name, texture)
                                        // The size uniform matches the name_size declaration that
                                        // translateGlsl adds next to each sampler, which eval uses
                                        // to scale coordinates into pixels.
                                        shader?.setFloatUniform(
                                            "${it.name}_size",
                                            bitmap.width.toFloat(),
                                            bitmap.height.toFloat()
                                        )
                                    }
                                }
                            }
                            else if (it.type == "Color") {
                                // Color type is not set here
                            } else if (it.type == "Vec4") {
                                // Vector slots keep a FloatArray of the components, so later
                                // per-component animation updates can change it in place and send
                                // it again.
                                shader?.setFloatUniform(it.name, it.x, it.y, it.z, it.w)
                                slot.value = floatArrayOf(it.x, it.y, it.z, it.w)
                            } else if (it.type == "Vec3") {
                                shader?.setFloatUniform(it.name, it.x, it.y, it.z)
                                slot.value = floatArrayOf(it.x, it.y, it.z)
                            } else if (it.type == "Vec2") {
                                shader?.setFloatUniform(it.name, it.x, it.y)
                                slot.value = floatArrayOf(it.x, it.y)
                            } else if (it.type == "Range") {
                                // A Range uniform is set only when its value is a Float; otherwise
                                // its slot stays empty.
                                if (value is Float) {
                                    shader?.setFloatUniform(it.name, value)
                                    slot.value = value
                                }
                            } else if (it.type == "float") {
                                // float and int uniforms cast the value directly, so a value of
                                // any other type throws here.
                                shader?.setFloatUniform(it.name, value as Float)
                                slot.value = value as Float
                            } else if (it.type == "int") {
                                shader?.setIntUniform(it.name, value as Int)
                                slot.value = value as Int
                            }
                        }
                        uniformSlots[it.name] = slot
                    }
                }
                // 设置 matResolution
                val resMat =
                        floatArrayOf(
                                1.0f,
                                0.0f,
                                0.0f,
                                0.0f,
                                1.0f,
                                0.0f,
                                0.0f,
                                0.0f,
                                1.0f,
                        )
                // An identity matrix, so the prepended main code keeps FragCoord unchanged before
                // dividing by u_resolution.
                shader?.setFloatUniform("u_matResolution", resMat)
                Log.i("COEAGSLParser", "setUniform end")
            }
            // 初始化 ParamSet
            paramSets = initStateParams()
            // 初始化 Animators
            animators = buildAnimators()
            assertStream.close()
        }
    }

    fun computeElapsed(timeSecond: Double): Double {
        // Times are in seconds, and the first call starts the clock and returns 0.
        if (startTime < 0) {
            startTime = timeSecond
            lastTime = timeSecond
            pausedTime = 0.0
        } else {
            val gap: Double = timeSecond - lastTime
            // A frame gap over 0.5 s counts wholly as paused: calls at 10.0, 10.1 and 12.1 return
            // 0, 0.1 and 0.1, because the 2.0 s gap is subtracted.
            if (gap > 0.5) {
                pausedTime += (timeSecond - lastTime)
            }
            lastTime = timeSecond
        }
        // Gaps of 0.5 s or less still move the clock forward normally.
        val pastTimeSecond: Double = timeSecond - startTime - pausedTime
        return pastTimeSecond
    }

    enum class AnimatorType {
        Animator,
        Slot
    }

    // 设置动画模式
    fun setAnimatorMode(key: String, mode: Animator.AnimMode) {
        // Does nothing before load, or when no animator has that key.
        animators?.forEach {
            if (it.key == key) {
                it.value.mAnimMode = mode
            }
        }
    }

    // 设置 uniform 值
    fun <T> setUniformValue(index: Int, paraName: String?, vararg value: T) {
        // The slot is looked up by name only, and a name with no slot returns without any change.
        val slot = uniformSlots[paraName] ?: return
        // The slot is marked dirty before the values are checked, so even a call with no values
        // makes applyUniforms send the current value again.
        slot.dirty = true
        when(value.size) {
            0 -> {}
            1 -> {slot.value = value[0] as Any}
            else -> {
                if(value[0] is Int) {
                    val array = IntArray(value.size).also { array ->
                        value.forEachIndexed { index, element ->
                            array[index] = element as Int
                        }
                    }
                    slot.value = array
                } else if(value[0] is Float) {
                    val array = FloatArray(value.size).also { array -> 
                        value.forEachIndexed { index, element ->
                            array[index] = element as Float
                        }
                    }
                    slot.value = array
                }
            }
        }
    }

    fun translateGlsl(glsl: String): COEAGSLDesc {
        // 1. main函数.
        //    RuntimeShader的参数:
        //    uniform vec2 u_resolution                                  ---->  uniform vec2 u_resolution
        //    float() u_time                                             ---->  float() u_time (已有源码也可能没有)
        //    vec2 runtimeShader_uv                                      ---->  vec2 runtimeShader_uv               在main(vec2 FragCoord)中赋值
        //    vec4 runtimeShader_FragColor                               ---->  vec4 runtimeShader_FragColor        在main(vec2 FragCoord)中，替换输出
        //    uniform shader  u_texture                                  ---->  uniform shader  u_texture           (已有源码也可能没有)
        //    `uniform vec2 ${texture}_size`                             ---->  `uniform vec2 ${texture}_size`
        //    vec4 runtimeShader_FragCoord                               ---->  vec4 runtimeShader_FragCoord        临时代替gl_FragCoord, 在main(vec2 FragCoord)中，替换


        var mainRewrited = rewriteMain(glsl)
        // Works line by line on the source after main has been rewritten. The steps below run in
        // order, and later ones depend on names that earlier ones introduced.
        var lines: MutableList<String> = mainRewrited.lines().toMutableList()
        val sb = StringBuilder()
        var hasU_resolution = false
        var hasU_time = false
        var hasMat3 = false
        // Only the last #version line and the last precision line are recorded, and only when the
        // directive starts the line with no leading spaces.
        var versionLine = -1
        var presicionLine = -1
        val regex_1 = Regex("""uniform\s+mat3\s+u_matResolution\s*;""")
        val regex_2 = Regex("""uniform\s+vec2\s+u_resolution\s*;""")
        val regex_3 = Regex("""uniform\s+float\s+u_time\s*;""")
        // Existing declarations are detected so the ones added at the top are not declared twice.
        for (iy in lines.indices) {
            val line = lines[iy]
            if (line.startsWith("#version")) {
                versionLine = iy
            } else if (line.startsWith("precision")) {
                presicionLine = iy
            }
            if (regex_2.containsMatchIn(line)) {
                hasU_resolution = true
            }
            if (regex_3.containsMatchIn(line)) {
                hasU_time = true
            }
            if (regex_1.containsMatchIn(line)) {
                hasMat3 = true
            }
        }
        if (versionLine != -1) {
            lines[versionLine] =
                    "// ${lines[versionLine]}  // version directive is not needed in AGSL"
        }
        if (presicionLine != -1) {
            lines[presicionLine] =
                    "// ${lines[presicionLine]}  // precision directive is not needed in AGSL"
        }

        // 1. sampler2D 替换
        // 正则表达式
        val regex = Regex("""uniform\s+sampler2D\s+(\w+);""")
        // 逐行处理源代码
        for (i in lines.indices) {
            val line = lines[i]
            // 检查行是否包含目标语法
            if (regex.containsMatchIn(line)) {
                // 提取纹理变量名称
                val matchResult = regex.find(line)!!
                // Each sampler2D declaration becomes a shader plus its size uniform in one list
                // entry; the embedded newline only splits them in the final output.
                val textureName = matchResult.groupValues[1]
                // 生成替换后的代码
                lines[i] =
                        regex.replace(line, "uniform shader $textureName;\nuniform vec2 ${textureName}_size;")
            }
        }
        // 添加uniform
        if (!hasU_resolution) {
            // Each insert at index 0 goes above the earlier ones, so the source finally opens with
            // runtimeShader_FragColor, runtimeShader_uv and runtimeShader_FragCoord, then
            // u_matResolution, u_time and u_resolution where they were added.
            lines.add(0, "uniform vec2 u_resolution;")
        }
        if (!hasU_time) {
            lines.add(0, "uniform float u_time;")
        }
        if (!hasMat3) {
            lines.add(0, "uniform mat3 u_matResolution;")
        }
        lines.add(0, "vec4 runtimeShader_FragCoord;")
        lines.add(0, "vec2 runtimeShader_uv;")
        lines.add(0, "vec4 runtimeShader_FragColor;")

        // 1. 替换 "gl_FragCoord" 为 runtimeShader_FragCoord
        val patternGlFragCoord = Regex("""gl_FragCoord""")
        // Unlike the later renames, this pattern has no word boundaries, so it replaces the text
        // wherever it appears.
        for (i in lines.indices) {
            lines[i] = patternGlFragCoord.replace(lines[i], "runtimeShader_FragCoord")
        }
        // 2. 收集首个 varying 变量并注释掉
        val patternUV = Regex("""varying\s+(vec\d+)\s+(\w+);""")
        val patternUV2 = Regex("""//\s*RuntimeShader_uv""")
        var target: String? = null
        // Only the first varying declaration is taken: it is commented out and its name is kept
        // for the rename below.
        for (i in lines.indices) {
            patternUV2.containsMatchIn(lines.getOrNull(i - 1)?.trim().toString())
            val prop = patternUV.find(lines[i].trim())
            if (prop != null) {
                target = prop.groupValues[2]
                // 添加注释掉
                lines[i] = "// ${lines[i]}"
                break
            }
        }
        // 2.1 替换 texture2D 为 eval 调用
        val patternText2D = Regex("""texture2D\s*\((\w+),\s*""")
        // eval takes pixel coordinates, so the normalized coordinate is multiplied by the texture
        // size: texture2D(tex, uv) becomes tex.eval((uv) * tex_size).
        for (i in lines.indices) {
            // texture2D calls are rewritten before the varying rename, so texture2D(tex, v_uv)
            // first becomes tex.eval((v_uv) * tex_size) and then v_uv is renamed.
            if (patternText2D.containsMatchIn(lines[i])) {
                // 替换为 texture.eval((uv) * texture_size)
                lines[i] = rewriteTexture2D(lines[i], patternText2D)
            }
        }
        // 2.2 替换 varying 变量为 runtimeShader_uv
        if (target != null) {
            // Word boundaries keep longer names that contain the varying's name intact; the
            // commented-out declaration is renamed as well.
            val pattern = Regex("""\b${target}\b""")
            for (i in lines.indices) {
                lines[i] = pattern.replace(lines[i], "runtimeShader_uv")
            }
        }
        // 3. 替换 gl_FragColor 为 runtimeShader_FragColor
        val patternFragColor = Regex("""\bgl_FragColor\b""")
        for (i in lines.indices) {
            lines[i] = patternFragColor.replace(lines[i], "runtimeShader_FragColor")
        }

        // 4. 收集首个 in 变量并注释掉
        var vertTarget: String? = null
        val patternVert3D = Regex("""in\s+(vec\d+)\s+(\w+);""")
        // As with varyings, only the first in declaration found anywhere in a trimmed line is
        // commented out and kept for renaming.
        for (i in lines.indices) {
            patternUV2.containsMatchIn(lines.getOrNull(i - 1)?.trim().toString())
            val prop = patternVert3D.find(lines[i].trim())
            if (prop != null) {
                vertTarget = prop.groupValues[2]
                // 添加注释掉
                lines[i] = "// ${lines[i]}"
                break
            }
        }

        // 6. 替换纹理查找调用
        // ${texture}.eval(${uv} * ${texture}_size)
        val patternTexture = Regex("""texture\s*\(\s*(\w+)\s*,\s*([^,)]+)""")
        for (i in lines.indices) {
            // The gate regex needs whitespace or a parenthesis right after texture, so texture2D
            // text never reaches this branch.
            if (patternTexture.containsMatchIn(lines[i])) {
                val textureBindings = findTextureBindings(lines[i])
               
                for ((textureVar, texCoordExpr) in textureBindings) {
                    println("Texture variable: $textureVar, TexCoord variable: $texCoordExpr")
                    // The coordinate is regex-escaped so operators and parentheses in it match
                    // literally: texture(tex, uv * 2.0) becomes tex.eval((uv * 2.0) * tex_size).
                    val pattern = Regex("""texture\s*\(\s*${textureVar}\s*,\s*${Regex.escape(texCoordExpr)}\s*\)""")
                    lines[i] = pattern.replace(lines[i], "${textureVar}.eval((${texCoordExpr}) * ${textureVar}_size)")
                }
            }
        }
        // 5. 收集 out vec4 FragColor; 并将语句注释掉
        target = null
        val patternOutVec4 = Regex("""out\s+(vec4)\s+(\w+);""")
        // Every out vec4 declaration is commented out, and when there are several, the last one's
        // name is the one renamed.
        for (i in lines.indices) {
            val prop = patternOutVec4.find(lines[i].trim())
            if (prop != null) {
                val group = prop.groupValues[1]
                if(group == "vec4"){
                    // 添加注释掉
                    lines[i] = "// ${lines[i]}"
                    target = prop.groupValues[2]
                }
            }
        }

        // 替换 in 变量为 runtimeShader_uv
        if (vertTarget != null) {
            // The in variable is renamed after the texture rewrite, so coordinates inside eval
            // calls are renamed too.
            val pattern = Regex("""\b${vertTarget}\b""")
            for (i in lines.indices) {
                lines[i] = pattern.replace(lines[i], "runtimeShader_uv")
            }
        }

        // 7. 替换 out vec4 FragColor 为 runtimeShader_FragColor
        if (target != null) {
            // 将这个变量转换为 runtimeShader_FragColor
            for (i in lines.indices) {
                // Renaming the out variable's uses sends its writes into runtimeShader_FragColor,
                // which the rewritten main returns.
                val pattern = Regex("""\b${target}\b""")
                lines[i] = pattern.replace(lines[i], "runtimeShader_FragColor")
            }
        }
        // Every line, including the last one, ends with a newline in the result.
        lines.forEach { line -> sb.appendLine(line) }
        println(" ------------ start -------------")
        println(sb.toString())
        println(" ------------ end --------------")
        return COEAGSLDesc(source = sb.toString())
    }

    /**
     * Values written by listeners and setUniformValue reach the RuntimeShader only when this runs.
     */
    fun applyUniforms() {
        // Sends only dirty slots and then clears their flag. Texture, Color and any other type are
        // not sent but still have their flag cleared.
        uniformSlots.forEach {
            val slot = it.value // 获取key对应的值
            if (slot.dirty) {
                when (slot.type) {
                    "float", "Range" -> {
                        shader?.setFloatUniform(slot.name, slot.value as Float)
                    }
                    "Vec2", "Vec3", "Vec4" -> {
                        shader?.setFloatUniform(slot.name,  slot.value as FloatArray)
                    }
                    "int" -> {
                        shader?.setIntUniform(slot.name, slot.value as Int)
                    }
                }
                slot.dirty = false
            }
        }
    }

    /**
     * Holds the translated AGSL source that load passes to RuntimeShader.
     */
    data class COEAGSLDesc(var source: String)

    /**
     * Holds one uniform's name, its type tag as given in the pass data, its latest value, and
     * whether that value still has to be sent to the shader.
     */
    class UniformSlot<T>(){
        var name: String = ""
        var type: String = ""
        /**
         * Holds a Float, Int, FloatArray or IntArray depending on the type. It stays null for
         * Texture, Color and u_resolution slots, and for a Range whose value was not a Float.
         */
        var value: T? = null
        /**
         * Set by every write path and cleared only by applyUniforms.
         */
        var dirty: Boolean = false
    }
}
