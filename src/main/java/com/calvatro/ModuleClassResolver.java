/*
 * Singleton resolver that looks up, in the given module, the class descriptor for the class id
 * held by ClassIdRegistry, rejecting a null module first.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;

final class ModuleClassResolver implements ClassResolver {
  public static final ModuleClassResolver INSTANCE = new ModuleClassResolver();

  private ModuleClassResolver() {
  }

  @Override
  public ClassDescriptor resolve(ModuleDescriptor moduleDescriptor) {
    Checks.checkNotNullParameter(moduleDescriptor, "moduleDescriptor");
    return FindClassInModuleKt.b(moduleDescriptor, ClassIdRegistry.INSTANCE.getClassId());
  }
}
