/*
 * Turns effect bytes into a COEData. parse decodes the JSON, unzipping it first for zipped input,
 * then builds the render passes through parsePass and sorts them by order. It builds each state's
 * parameter sets through parseParamSet and reads each animation's lines as named Anim objects. A
 * missing top-level section gives an empty pass list or a null map, while a malformed required
 * field throws JSONException.
 */
package com.oplus.vfxsdk.common

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream

/**
 * Reads an effect file: JSON with "render" (passes: vs, fs, order, uniforms by name), "params"
 * (parameter sets by state name) and "animParams" (animations by name); a zipped effect holds that
 * JSON as its first .json entry.
 */
class COEParse {

    fun parse(bytes: ByteArray, isZip: Boolean): COEData {
        // The bytes are decoded as UTF-8 whether or not they came from the zip.
        val json = JSONObject(String(if (isZip) unzipJson(bytes) else bytes, Charsets.UTF_8))
        val render = ArrayList<RendPass>()
        json.optJSONArray("render")?.let { passes ->
            for (i in 0 until passes.length()) {
                render.add(parsePass(passes.getJSONObject(i)))
            }
        }
        // sortBy is stable, so passes with equal order keep their file order.
        render.sortBy { it.order }
        val params = json.optJSONObject("params")?.let { states ->
            val map = HashMap<String, List<ParamSet>>()
            for (state in states.keys()) {
                val sets = states.getJSONArray(state)
                // Each state must map to an array of objects, or getJSONArray throws.
                map[state] = (0 until sets.length()).map { parseParamSet(sets.getJSONObject(it)) }
            }
            map
        }
        val animParams = json.optJSONObject("animParams")?.let { anims ->
            val map = HashMap<String, AnimParam>()
            for (name in anims.keys()) {
                // An animation without animLines gets an empty line list; each line needs a name,
                // or getString throws.
                val lines = anims.getJSONObject(name).optJSONArray("animLines") ?: JSONArray()
                map[name] = AnimParam(name, (0 until lines.length()).map { Anim(lines.getJSONObject(it).getString("name")) })
            }
            map
        }
        return COEData(render, params, animParams)
    }

    private fun unzipJson(bytes: ByteArray): ByteArray {
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                // readBytes reads only the current entry's data; entries not ending in .json are
                // skipped, and running out of entries falls through to the throw below.
                if (entry.name.endsWith(".json")) return zip.readBytes()
                entry = zip.nextEntry
            }
        }
        throw IllegalArgumentException("no effect json in zip")
    }

    private fun parsePass(obj: JSONObject): RendPass {
        val uniforms = HashMap<String, Uniform>()
        obj.optJSONObject("uniforms")?.let { u ->
            for (name in u.keys()) {
                val o = u.getJSONObject(name)
                val type = o.optString("type")
                val value: Any? = when {
                    // A missing or JSON-null value stays null; float and Range are read as Float,
                    // int as Int, and any other type, including an empty type string, keeps the
                    // value's string form.
                    !o.has("value") || o.isNull("value") -> null
                    type == "float" || type == "Range" -> o.getDouble("value").toFloat()
                    type == "int" -> o.getInt("value")
                    else -> o.get("value").toString()
                }
                uniforms[name] = Uniform(
                    name, type, value,
                    o.optDouble("x", 0.0).toFloat(), o.optDouble("y", 0.0).toFloat(),
                    o.optDouble("z", 0.0).toFloat(), o.optDouble("w", 0.0).toFloat(),
                    width = o.optInt("width", 100), height = o.optInt("height", 100),
                    wrapMode = if (o.has("wrapMode")) o.getInt("wrapMode") else 10497
                )
            }
        }
        // vs and fs default to empty strings and order to 0, so a pass without an order sorts
        // among the other order-0 passes.
        return RendPass(obj.optString("vs"), obj.optString("fs"), obj.optInt("order"), uniforms, null)
    }

    private fun parseParamSet(obj: JSONObject): ParamSet {
        val list = ArrayList<UniformValue>()
        val arr = obj.optJSONArray("uniformPrams") ?: JSONArray()
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val type = o.getString("type")
            val raw = o.getJSONArray("values")
            val values = Array<Any>(raw.length()) {
                // int parameters keep Int values and every other type is read as Float, so a
                // non-numeric entry throws.
                if (type == "int") raw.getInt(it) else raw.getDouble(it).toFloat()
            }
            val bezier = o.optJSONArray("bezier")
            list.add(
                if (bezier != null && bezier.length() == 4) {
                    UniformValue(o.getString("name"), type, values, o.optInt("delay"), o.optLong("duration", 400),
                        Array(4) { bezier.getDouble(it).toFloat() })
                } else {
                    UniformValue(o.getString("name"), type, values, o.optInt("delay"), o.optLong("duration", 400))
                }
            )
        }
        return ParamSet(list)
    }
}
