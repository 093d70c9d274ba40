package com.calvatro;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Collection whose size is provided by {@link #computeSize()}.
 */
public abstract class CountedCollection<E> extends AbstractCollection<E> implements Collection<E>, CollectionMarker {
	protected CountedCollection() {}
	
	
	public abstract int computeSize();
	
	/**
	 * Final and not cached, so every call to size() or isEmpty() runs computeSize().
	 */
	@Override
	public final int size() {
		return computeSize();
	}
}
