/*
 * Decides structural equality of two Kotlin type markers through a TypeSystemContext. Identical
 * references are equal at once. Two simple types are compared by argument count, nullability,
 * definitely-not-null form, constructor and then arguments. Two flexible types are equal only when
 * both their lower and upper bounds are. isEqualType checks its parameters and starts the
 * recursion, and each argument type recurses back through areTypesEqual. One shared instance is
 * built in the static initializer and used for the recursive calls.
 */
package com.calvatro;

public final class TypeEqualityChecker2 {
   public static final TypeEqualityChecker2 INSTANCE;

   private TypeEqualityChecker2() {
   }

   private final boolean areClassTypesEqual(final TypeSystemContext context, final TypeRef capturedTypeConstructor1, final TypeRef capturedTypeConstructor2) {
      // All four header checks must agree before any argument is examined. For example, List<Int>
      // and List<Int>? differ in isMarkedNullable and are rejected here.
      if (context.argumentsCount(capturedTypeConstructor1) == context.argumentsCount(capturedTypeConstructor2) && context.isMarkedNullable(capturedTypeConstructor1) == context.isMarkedNullable(capturedTypeConstructor2) && context.asDefinitelyNotNullType(capturedTypeConstructor1) == null == (context.asDefinitelyNotNullType(capturedTypeConstructor2) == null) && context.areEqualTypeConstructors(context.typeConstructor(capturedTypeConstructor1), context.typeConstructor(capturedTypeConstructor2))) {
         // If the context reports identical arguments, the per-argument walk is skipped.
         if (context.identicalArguments(capturedTypeConstructor1, capturedTypeConstructor2)) {
            return true;
         } else {
            int argumentsCount = context.argumentsCount(capturedTypeConstructor1);

            for(int index = 0; index < argumentsCount; ++index) {
               TypeArgumentMarker firstArgument = context.getArgument(capturedTypeConstructor1, index);
               TypeArgumentMarker secondArgument = context.getArgument(capturedTypeConstructor2, index);
               // A star projection matches only another star projection. Non-star arguments must
               // also share variance and have equal types, compared recursively.
               if (context.isStarProjection(firstArgument) != context.isStarProjection(secondArgument)) {
                  return false;
               }

               if (!context.isStarProjection(firstArgument)) {
                  if (context.getVariance(firstArgument) != context.getVariance(secondArgument)) {
                     return false;
                  }

                  if (!INSTANCE.areTypesEqual(context, context.getType(firstArgument), context.getType(secondArgument))) {
                     return false;
                  }
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   private final boolean areTypesEqual(final TypeSystemContext context, final KotlinTypeMarker a, final KotlinTypeMarker b) {
      if (a == b) {
         return true;
      } else {
         // When both sides are simple types they are compared directly. Otherwise only a pair of
         // flexible types can match, so a simple type never equals a flexible one.
         TypeRef typeConstructor1 = context.asSimpleType(a);
         TypeRef typeConstructor2 = context.asSimpleType(b);
         if (typeConstructor1 != null && typeConstructor2 != null) {
            return INSTANCE.areClassTypesEqual(context, typeConstructor1, typeConstructor2);
         } else {
            StreamingCipherMarker flexibleType1 = context.asFlexibleType(a);
            StreamingCipherMarker flexibleType2 = context.asFlexibleType(b);
            // Both the lower bounds and the upper bounds must match; a mismatch in either returns
            // false.
            return flexibleType1 != null && flexibleType2 != null ? INSTANCE.areClassTypesEqual(context, context.lowerBound(flexibleType1), context.lowerBound(flexibleType2)) && INSTANCE.areClassTypesEqual(context, context.upperBound(flexibleType1), context.upperBound(flexibleType2)) : false;
         }
      }
   }

   public final boolean isEqualType(final TypeSystemContext context, final KotlinTypeMarker a, final KotlinTypeMarker b) {
      // Parameter checks run once here, before the recursion, which does not check them again.
      Checks.checkNotNullParameter(context, "context");
      Checks.checkNotNullParameter(a, "a");
      Checks.checkNotNullParameter(b, "b");
      return this.areTypesEqual(context, a, b);
   }

   static {
      TypeEqualityChecker2 instance = new TypeEqualityChecker2();
      INSTANCE = instance;
   }
}
