/*
 * Holds Operand values keyed by each operand's span in slots of the values array from
 * AttributeMapBase. union and intersect walk every slot index, combine the two sets' entries with
 * add or subtract, and build a new set from the non-null results. add and remove hand back this
 * when nothing would change. Every new set goes through Companion.create, which returns the shared
 * empty instance for an empty list. The companion is also this class's factory, and it overrides
 * id lookup so that compute runs under a lock.
 */
package com.calvatro

import java.util.concurrent.ConcurrentHashMap

internal class AttributeSet2 private constructor(list: List<Operand<*>>) :
	AttributeMapBase<Operand<*>, Operand<*>>(), Iterable<Operand<*>> {

	private constructor(attribute: Operand<*>) : this(listOf(attribute))

	override fun getFactoryInstance(): AttributeMapFactoryBase<Operand<*>, Operand<*>> = Companion

	init { for (dn in list) put(dn.span, dn) }

	fun union(other: AttributeSet2): AttributeSet2 {
		// With both sides empty there is nothing to combine, so the existing instance is reused.
		if (this.isEmpty() && other.isEmpty()) return this
		val list = mutableListOf<Operand<*>>()
		for (index in getIndices()) {
			val dn1 = this.values[index]
			val dn2 = other.values[index]
			// A slot where both entries are null adds nothing. When only the other set has an
			// entry, that entry's add is still called, with null as its argument.
			list.addIfNotNull(
				if (dn1 == null) dn2?.add(dn1)
				else dn1.add(dn2)
			)
		}
		return Companion.create(list)
	}


	/**
	 * Membership is by span slot, not by equality: any operand with the same span counts as
	 * present.
	 */
	fun contains(attribute: Operand<*>) = values[Companion.indexOf(attribute.span)] != null

	fun intersect(other: AttributeSet2): AttributeSet2 {
		if (this.isEmpty() && other.isEmpty()) return this
		val list = mutableListOf<Operand<*>>()
		for (index in getIndices()) {
			val dn1 = this.values[index]
			val dn2 = other.values[index]
			list.addIfNotNull(
				if (dn1 == null) dn2?.subtract(dn1)
				else dn1.subtract(dn2)
			)
		}
		return Companion.create(list)
	}


	fun add(attribute: Operand<*>): AttributeSet2 {
		// Because contains checks only the span slot, adding an operand whose span is already
		// filled returns this unchanged.
		if (contains(attribute)) return this
		return if (this.isEmpty()) AttributeSet2(attribute)
		else Companion.create(toList() + attribute)
	}

	fun remove(attribute: Operand<*>): AttributeSet2 {
		if (this.isEmpty()) return this
		val list = mutableListOf<Operand<*>>()
		var found = false
		for (dn in values) {
			// Matching here uses equals on the whole operand. An operand with a taken span but
			// different contents therefore leaves the set unchanged.
			if (dn == attribute) {
				found = true
			} else {
				list.add(dn)
			}
		}
		return if (!found) this else Companion.create(list)
	}

	companion object : AttributeMapFactoryBase<Operand<*>, Operand<*>>() {

		private val EMPTY = AttributeSet2(emptyList())

		// checks again under the lock so compute runs at most once per key
		override fun ConcurrentHashMap<String, Int>.computeIdIfAbsent(
			key: String,
			compute: (String) -> Int
		): Int {
			return this[key] ?: synchronized(this) {
				this[key] ?: compute(key).also { putIfAbsent(key, it) }
			}
		}

		fun create(attributes: List<Operand<*>>): AttributeSet2 {
			return if (attributes.isEmpty()) {
				empty()
			} else {
				AttributeSet2(attributes)
			}
		}

		fun empty(): AttributeSet2 = EMPTY
	}
}
