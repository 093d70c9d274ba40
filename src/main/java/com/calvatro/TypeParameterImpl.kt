/*
 * A KTypeParameter that stores its name, bounds, variance and reified flag as given. render writes
 * "in " or "out " before the name, and nothing for invariant. For example, an OUT parameter T
 * renders as "out T". Bounds and reified are not rendered.
 */
package com.calvatro

import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

internal class TypeParameterImpl(
	override val name: String,
	override val upperBounds: List<KType>,
	override val variance: KVariance,
	override val isReified: Boolean
): KTypeParameter {

	companion object {
		fun render(typeParameter: KTypeParameter): String {
			return buildString {
				when (typeParameter.variance) {
					KVariance.INVARIANT -> { }
					KVariance.IN -> {
						append("in ")
					}
					KVariance.OUT -> {
						append("out ")
					}
				}
				append(typeParameter.name)
			}
		}
	}

}
