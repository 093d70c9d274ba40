/*
 * Looks up the enum constant named jsonName through a raw-typed Enum.valueOf.
 */
package com.calvatro;

@SuppressWarnings({"unchecked", "deprecation", "all"})
class EnumUtils {

	public static Object valueOfEnum(
			final Class<? extends Enum<?>> fieldType, final String jsonName){
		return Enum.valueOf((Class) fieldType, jsonName);
	}
}
