/*
 * Provides a fragment base that inflates a typed ViewBinding in onCreateView, exposes it while the
 * view exists and drops it in onDestroyView. By default the binding class is found by reflection
 * on the subclass's generic superclass. Subclasses can override inflateBinding instead.
 */
package com.oplus.aimemory.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

open class BaseBindingFragment<B : ViewBinding> : BaseFragment() {

    /**
     * ViewBinding
     */
    private var _binding: B? = null

    /**
     * Throws before onCreateView and after onDestroyView, so check hasBinding when the view may be
     * gone.
     */
    val binding: B
        get() = _binding
            ?: throw java.lang.IllegalArgumentException("ViewBinding is null!!")

    val hasBinding: Boolean
        get() = _binding != null

    /**
     * 用于子类重写
     */
    open fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): B {
        // Requires the direct superclass to be parameterized, as in class X :
        // BaseBindingFragment<SomeBinding>(). Otherwise this cast fails.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        types.forEach { type ->
            if (ViewBinding::class.java.isAssignableFrom(type as Class<*>)) {
                val vb = ViewBindingUtil.inflateBinding<B>(type, inflater, container)
                _binding = vb
                if (vb == null) throw java.lang.IllegalArgumentException("need override onInflateView!")
                return vb
            }
        }
        // Reached only when no type argument is a ViewBinding class.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflateBinding(inflater, container, savedInstanceState)
        val view = binding.root
        onViewInflated(view, savedInstanceState)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
