/*
 * Describes an enum annotation argument from a live enum constant. getClassId moves from a
 * constant with its own body, whose runtime class is an anonymous non-enum subclass, to the
 * enclosing enum class.
 */
package com.calvatro;

public final class EnumEntryReference extends ReflectAnnotationArgument implements EnumValueArgument {
	
	private final Enum<?> enumValue;
	
	public EnumEntryReference(Name name, Enum<?> value) {
		super(name, null);
		Intrinsics.f(value, "value");
		
		this.enumValue = value;
	}
	
	@Override
	public ClassId getClassId() {
		Class<?> clazz = enumValue.getClass();
		if (!clazz.isEnum()) {
			clazz = clazz.getEnclosingClass();
		}
		Intrinsics.c(clazz);
		return ClassIdResolver.classIdOf(clazz);
	}
	
	@Override
	public Name getEntryName() {
		return Name.k(enumValue.name());
	}
}
