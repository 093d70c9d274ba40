/*
 * Type-system operations needed on top of TypeSystemContext: switching a type's nullability,
 * looking up a constructor's class descriptor, its primitive or primitive-array kind, testing for
 * primitive or built-in constructors, and checking a subtype relation against an annotation name.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

public interface KotlinTypeMapper extends TypeSystemContext {
  KotlinTypeMarker makeNotNullable(KotlinTypeMarker p1);
  KotlinTypeMarker getRepresentativeType(Referable p1);
  ClassifierInfo getClassDescriptor(TypeConstructorMarker p1);
  boolean isPrimitiveType(TypeConstructorMarker p1);
  boolean isBuiltInType(TypeConstructorMarker p1);
  PrimitiveType getPrimitiveType(TypeConstructorMarker p1);
  KotlinTypeMarker makeNullable(KotlinTypeMarker p1);
  PrimitiveType getPrimitiveArrayType(TypeConstructorMarker p1);
  boolean isSubtypeOf(KotlinTypeMarker p1,AnnotationName p2);

}
