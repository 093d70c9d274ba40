/*
 * Converts CoreEntity2 rows into a target type, and turns query maps keyed by field name into maps
 * keyed by column name. A row holds its values in numbered string columns data1 to data19. String,
 * primitive number and Boolean targets read only data1. Any other Class target is built by
 * reflection, and each FieldIndex-annotated field is filled from the column with its index. The
 * companion factory makes this converter only when the input type is CoreEntity2. Failures are
 * logged and give null, or the unchanged query map.
 */
package com.calvatro

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import java.lang.annotation.Annotation
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class EntityConverterImpl<T>(
        private val type:Type,
        private val annotations: Array<Annotation>,
        private val retrofit: CloudConfigCtrl
): Converter<CoreEntity2,T>, ConverterMarker {
    companion object {
        @JvmStatic
        val defaultFactory: Converter.DefaultFactory = object : Converter.DefaultFactory() {

        }
        @JvmStatic
        val factory: Converter.Factory = object : Converter.Factory() {
            override fun <In : Any?, Out : Any?> createConverter(
                    retrofit: CloudConfigCtrl,
                    inType: Type,
                    outType: Type
            ): Converter<In, Out>? {
                // Matches the input type by identity, so a subclass of CoreEntity2 goes to the
                // superclass factory. The output type becomes the target type, and annotations are
                // left empty.
                return if (inType === CoreEntity2 :: class.java) {
                    @Suppress("unchecked_cast")
                    (EntityConverterImpl<Out>(outType, emptyArray(), retrofit) as Converter<In, Out>)
                } else super.createConverter(retrofit, inType, outType)
            }
        }
    }


    /**
     * A value that is not a Map throws ClassCastException here, before toQueryData's try block.
     */
    override fun convertRaw(value: Any?): Any? {
        //to query
        @Suppress("unchecked_cast")
        return toQueryData(value as Map<String, String>)
    }

    override fun convert(value: CoreEntity2): T? {
        return when (type) {
            String:: class.java -> value.data1 as T
            // Each case matches only the primitive class, so a boxed Integer target goes to
            // convertToEntity instead. Parse failures give null rather than throwing: data1 "12x"
            // with an Int target converts to null.
            Short:: class.javaPrimitiveType -> value.data1.toShortOrNull() as T
            Int:: class.javaPrimitiveType -> value.data1.toIntOrNull() as T
            Long:: class.javaPrimitiveType -> value.data1.toLongOrNull() as T
            Float:: class.javaPrimitiveType -> value.data1.toFloatOrNull() as T
            Double:: class.javaPrimitiveType -> value.data1.toDoubleOrNull() as T
            // toBoolean is true only for "true" in any letter case, so "1" or "yes" give false.
            Boolean:: class.javaPrimitiveType -> value.data1.toBoolean() as T
            else -> convertToEntity(value)
        }
    }

    /**
     * Applies the same scalar rules as convert, but to a field's declared type. Any other type
     * gives null, which leaves that field at its default.
     */
    private fun parseValue(entity:String, type:  Type):Any? {
        return when (type) {
            String:: class.java -> entity
            Short:: class.javaPrimitiveType -> entity.toShortOrNull()
            Int:: class.javaPrimitiveType -> entity.toIntOrNull()
            Long:: class.javaPrimitiveType -> entity.toLongOrNull()
            Float:: class.javaPrimitiveType -> entity.toFloatOrNull()
            Double:: class.javaPrimitiveType -> entity.toDoubleOrNull()
            Boolean:: class.javaPrimitiveType -> entity.toBoolean()
            else -> null
        }
    }

    // Fills every field marked with FieldIndex from the data column of the same index
    private fun convertToEntity(entity: CoreEntity2): T?
    {
        try {
            // A target that is not a plain Class, such as a parameterized type, throws here, and
            // the catch returns null.
            var cls = type as Class<*>
            // Needs an accessible no-argument constructor. Its defaults stay in every field that
            // gets no value.
            val obj = cls.newInstance()
            if (null!=obj) {
                // declaredFields covers only this class, so annotated fields inherited from a
                // superclass are not filled.
                val fields = cls.declaredFields
                fields.forEach { field ->
                    var annotation = field.getAnnotation(FieldIndex::class.java)
                    if (null!=annotation) {
                        // Index 3 reads data3. An index outside 1 to 19 gives null, and the field
                        // is skipped.
                        var fieldValue = when(annotation.index) {
                            1 ->parseValue(entity.data1, field.type)
                            2 ->parseValue(entity.data2, field.type)
                            3 ->parseValue(entity.data3, field.type)
                            4 ->parseValue(entity.data4, field.type)
                            5 ->parseValue(entity.data5, field.type)
                            6 ->parseValue(entity.data6, field.type)
                            7 ->parseValue(entity.data7, field.type)
                            8 ->parseValue(entity.data8, field.type)
                            9 ->parseValue(entity.data9, field.type)
                            10 ->parseValue(entity.data10, field.type)
                            11 ->parseValue(entity.data11, field.type)
                            12 ->parseValue(entity.data12, field.type)
                            13 ->parseValue(entity.data13, field.type)
                            14 ->parseValue(entity.data14, field.type)
                            15 ->parseValue(entity.data15, field.type)
                            16 ->parseValue(entity.data16, field.type)
                            17 ->parseValue(entity.data17, field.type)
                            18 ->parseValue(entity.data18, field.type)
                            19 ->parseValue(entity.data19, field.type)
                            else -> null
                        }
                        if (null!=fieldValue) {
                            field.isAccessible = true
                            field.set(obj, fieldValue)
                        }

                    }
                }

               return obj as T?
            }else {
                return null
            }

        } catch (e:Exception) {
            DebugLogger.instance.error("EntityConverterImpl", e.message ?: "convertToObjError", e)
            return null
        }

    }

    /**
     * With a field name annotated FieldIndex(3) and input {name=x, other=y}, the result is
     * {data3=x}. Keys that match no declared field, or a field without FieldIndex, are dropped.
     */
    fun toQueryData(value: Map<String, String>): Map<String, String> {
        try {
            @Suppress("unchecked_cast")
            val clz = type as Class<Any>
            val map = ConcurrentHashMap<String, String>()
            // Any::class.java is Object, so this holds for every reference type except String.
            // Primitive types and String return the input map as is.
            if (Any::class.java.isAssignableFrom(clz) && clz != String::class.java) {
                val realFields = clz.declaredFields
                val fields = ArrayList<Field>()
                realFields.forEach {
                    if (value.containsKey(it.name)) {
                        fields.add(it)
                    }
                }
                fields.forEach { field ->
                    val fieldIndex = field.getAnnotation(FieldIndex::class.java)
                    fieldIndex?.let {
                        map?.put("data${fieldIndex.index}", value[field.name].toString())
                    }
                }
                return map
            } else {
                return value
            }
        } catch (e:Exception) {
            // On failure the original map comes back, so callers get field-name keys rather than
            // column keys.
            DebugLogger.instance.error("EntityConverterImpl", e.message ?: "convertQueryError", e)
            return value
        }
    }

}
