/*
 * Turns a CoreEntity row into a requested type. For String and the primitive number and boolean
 * types the value is parsed from data1. Any other type must be a Class: it is instantiated
 * reflectively, and each field carrying FieldIndex is filled from the dataN column of that index.
 * The companion factory hands out this converter only when the input type is CoreEntity.
 * toDataMap, also reached through map, rewrites query keys from field names into dataN column
 * names. Reflection failures are logged and rethrown as IllegalArgumentException.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import com.oplus.nearx.cloudconfig.api.Converter
import com.oplus.nearx.cloudconfig.api.Mapper
import com.calvatro.CoreEntity
import com.oplus.nearx.cloudconfig.util.CloudLogger
import java.lang.annotation.Annotation
import java.lang.reflect.Type

class EntityConverterImpl<T>(private val type: Type,
                             private val annotations: Array<Annotation>,
                             private val retrofit: CloudConfigCtrl) :  Converter<CoreEntity, T?>, Mapper<Any?, Any> {

    companion object {

        fun getDefaultFactory(): Converter.ConverterBase {
            return defaultFactory
        }

        fun getConverterFactory(): Converter.ConverterFactory {
            return converterFactory
        }

        private val defaultFactory = object : Converter.ConverterBase() {
        }

        private val converterFactory: Converter.ConverterFactory = object : Converter.ConverterFactory() {

            @Suppress("UNCHECKED_CAST")
            override fun <In, Out> createConverter(retrofit: CloudConfigCtrl, inType: Type, outType: Type): Converter<In, Out>? {
                // Only CoreEntity inputs are handled here; any other input type is left to the
                // base factory.
                if (inType == CoreEntity::class.java) {
                    return EntityConverterImpl<Out>(outType, emptyArray(), retrofit) as Converter<In, Out>
                }
                return super.createConverter(retrofit, inType, outType)
            }
        }
    }


    // unsupported field types give null, so the field is left untouched
    private fun parseValue(entity: String, fieldType: Type?): Any? {
        // Number parsing gives null on bad text, so "42" fills an int field with 42 but "abc"
        // leaves the field at its constructor value.
        return when {
            fieldType == String::class.java -> entity
            fieldType == java.lang.Short.TYPE -> entity.toShortOrNull()
            fieldType == Integer.TYPE -> entity.toIntOrNull()
            fieldType == java.lang.Long.TYPE -> entity.toLongOrNull()
            fieldType == java.lang.Float.TYPE -> entity.toFloatOrNull()
            fieldType == java.lang.Double.TYPE -> entity.toDoubleOrNull()
            // parseBoolean is true only for "true" in any letter case and false otherwise, so a
            // boolean field is always written.
            fieldType == java.lang.Boolean.TYPE -> java.lang.Boolean.parseBoolean(entity)
            else -> null
        }
    }

    // fills every field annotated with FieldIndex from the dataN column of the same index
    @Suppress("UNCHECKED_CAST")
    private fun convertToObject(entity: CoreEntity): T? {
        try {
            // A non-Class type, such as a parameterized type, fails this cast and ends up as
            // IllegalArgumentException below.
            val resultClass = type as Class<T>
            // newInstance needs a no-argument constructor the caller can reach; otherwise it
            // throws and is wrapped below.
            val result: Any? = resultClass.newInstance()
            if (result == null) {
                return null
            }
            // declaredFields lists only this class's own fields, so annotated fields of a
            // superclass are never filled.
            val fields = resultClass.declaredFields
            for (field in fields) {
                val index = field.getAnnotation(FieldIndex::class.java) ?: continue
                // Indexes outside 1..19 give null, which skips the field just like an unparsable
                // value.
                val value: Any? = when (index.index) {
                    1 -> parseValue(entity.data1, field.type)
                    2 -> parseValue(entity.data2, field.type)
                    3 -> parseValue(entity.data3, field.type)
                    4 -> parseValue(entity.data4, field.type)
                    5 -> parseValue(entity.data5, field.type)
                    6 -> parseValue(entity.data6, field.type)
                    7 -> parseValue(entity.data7, field.type)
                    8 -> parseValue(entity.data8, field.type)
                    9 -> parseValue(entity.data9, field.type)
                    10 -> parseValue(entity.data10, field.type)
                    11 -> parseValue(entity.data11, field.type)
                    12 -> parseValue(entity.data12, field.type)
                    13 -> parseValue(entity.data13, field.type)
                    14 -> parseValue(entity.data14, field.type)
                    15 -> parseValue(entity.data15, field.type)
                    16 -> parseValue(entity.data16, field.type)
                    17 -> parseValue(entity.data17, field.type)
                    18 -> parseValue(entity.data18, field.type)
                    19 -> parseValue(entity.data19, field.type)
                    else -> null
                }
                if (value != null) {
                    // Needed so private fields can be written.
                    field.isAccessible = true
                    field.set(result, value)
                }
            }
            return result as T?
        } catch (e: Exception) {
            CloudLogger.error("EntityConverterImpl", e.message ?: "convertToObjError", e)
            throw IllegalArgumentException(e)
        }

    }


  
    @Suppress("UNCHECKED_CAST")
    override fun map(o: Any?): Any {
        return  toDataMap(o as Map<String, String>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(value: CoreEntity): T? {
        // For the primitive types only data1 is read. For example, Integer.TYPE with data1 "7"
        // gives 7, and an unparsable data1 gives null.
        return when {
            type == String::class.java -> value.data1 as T?
            type == java.lang.Short.TYPE -> value.data1.toShortOrNull() as T?
            type == Integer.TYPE -> value.data1.toIntOrNull() as T?
            type == java.lang.Long.TYPE -> value.data1.toLongOrNull() as T?
            type == java.lang.Float.TYPE -> value.data1.toFloatOrNull() as T?
            type == java.lang.Double.TYPE -> value.data1.toDoubleOrNull() as T?
            type == java.lang.Boolean.TYPE -> value.data1.toBoolean() as T?
            else -> convertToObject(value)
        }
    }


    
    // turns field-name keys of a query into their dataN column keys
    @Suppress("UNCHECKED_CAST")
    fun toDataMap(value: Map<String, String>): Map<String, String> {
        try {
            val dataClass = type as Class<T>
            // Any::class.java is Object, so every reference class except String gets remapped,
            // while String and primitive classes return the map unchanged.
            if (!(Any::class.java.isAssignableFrom(dataClass) && dataClass != String::class.java)) {
                return value
            }
            val dataMap = linkedMapOf<String, String>()
            // Keys that do not match a declared field name are dropped, and so are matching fields
            // without FieldIndex.
            val parseFields = dataClass.declaredFields.filterTo(arrayListOf()) { value.containsKey(it.name) }
            for (field in parseFields) {
                val index = field.getAnnotation(FieldIndex::class.java) ?: continue
                // For example, {"name":"a"} with name annotated as index 3 becomes {"data3":"a"}.
                dataMap["data${index.index}"] = value[field.name].toString()
            }
            return dataMap
        } catch (e: Exception) {
            CloudLogger.error("EntityConverterImpl", e.message ?: "convertQueryError", e)
            throw IllegalArgumentException(e)
        }
    }
}
