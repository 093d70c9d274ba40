package com.oplus.aimemory.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

object ViewBindingUtil {
  /**
   * Dynamically inflates a {@link ViewBinding} instance for the given subclass using reflection.
   *
   * This method attempts to invoke the `inflate(LayoutInflater, ViewGroup, boolean)` static method
   * declared in the provided binding class.
   */
  @JvmStatic
  fun <T : ViewBinding> inflateBinding(
    clazz: Class<*>, inflater: LayoutInflater, container: ViewGroup?
  ): T {
    // inflate is static, hence the null receiver. Passing false leaves attaching the root to the
    // caller. The cast to T is unchecked.
    return clazz.getMethod(
      "inflate",
      LayoutInflater::class.java,
      ViewGroup::class.java,
      Boolean::class.javaPrimitiveType
    ).invoke(null, inflater, container, false) as T
  }
}
