package com.oplus.aimemory.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.garberex.appcompat.theme.COUIThemeOverlay
import java.lang.reflect.ParameterizedType

/**
 * BaseVMFragment
 *
 * A unified base Fragment that integrates:
 * • View Binding (via BaseBindingFragment)
 * • COUI ThemeOverlays
 * • ViewModel creation strategy
 *
 * It also provides an interface for customizing ViewModel creation:
 *
 *     open fun provideViewModel(): VM? = null
 *
 * Subclasses may override this method to supply a shared ViewModel.
 *
 * ---------------------------------------------------------------------------------
 * ViewModel Resolution Strategy
 * ---------------------------------------------------------------------------------
 * 1. If provideViewModel() returns a non-null instance, it is used directly.
 * 2. Otherwise, a standard ViewModelProvider is used:
 *        - By default, ViewModel is bound to the Fragment's scope.
 *        - If [isUseActivityOwner] is true, ViewModel is scoped to the Activity.
 */
open class BaseVMFragment<VM : BaseViewModel, B : ViewBinding> : BaseBindingFragment<B>() {

  /** Controls whether ViewModelProvider uses the Activity scope */
  open val isUseActivityOwner: Boolean = false

  /**
   * Optional external ViewModel provider.
   *
   * Override this method if the fragment is expected to use a shared ViewModel.
   */
  open fun provideViewModel(): VM? = null

  /** Lazy-initialized ViewModel instance */
  val viewModel by lazy { createViewModel() }

  /**
   * Lifecycle:
   * Apply COUI theme overlays *before* inflating any views.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val themeService = COUIThemeOverlay.getInstance()
    // onCreate runs before onCreateView, so overlays are in place before any view is inflated.
    themeService.applyThemeOverlays(requireContext())
  }

  /**
   * Creates a ViewModel using one of two strategies:
   *
   * 1. If a ViewModel is explicitly provided via [provideViewModel], use it.
   * 2. Otherwise create it via a ViewModelProvider scoped to Fragment or Activity.
   *
   * Reflection is used to automatically detect the ViewModel type applied as a generic.
   */
  private fun createViewModel(): VM {
    // 1. Use externally provided ViewModel
    provideViewModel()?.let { return it }

    // 2. Fallback system provider
    val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
    // This takes the first generic argument that is a ViewModel class. It throws
    // NoSuchElementException when none qualifies and ClassCastException when an argument is itself
    // parameterized.
    val actualType = type.first {
      ViewModel::class.java.isAssignableFrom(it as Class<*>)
    } as Class<VM>

    val provider = if (isUseActivityOwner) {
      // Activity scope shares one instance among fragments of the same activity. The cast throws
      // if the fragment is not attached.
      ViewModelProvider(activity as FragmentActivity, ViewModelFactory())
    } else {
      ViewModelProvider(this, ViewModelFactory())
    }

    return provider.get(actualType)
  }

  /**
   * Factory for creating ViewModel instances using the public no-arg constructor.
   * Suitable when ViewModel does not require DI injection.
   */
  class ViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // The class needs a public no-arg constructor. Otherwise getConstructor throws
      // NoSuchMethodException.
      return modelClass.getConstructor().newInstance()
    }
  }
}
