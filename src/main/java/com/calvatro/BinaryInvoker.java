/*
 * Adapts BinaryFunctions.combine to the two-argument Function2 interface through a shared
 * singleton instance.
 */
package com.calvatro;

class BinaryInvoker implements Function2 {
   public static final BinaryInvoker INSTANCE = new BinaryInvoker();

   public BinaryInvoker() {
   }

   @Override
   public Object invoke(Object obj, Object obj2) {
      return BinaryFunctions.combine(obj, obj2);
   }
}
