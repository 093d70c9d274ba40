package com.calvatro;

/**
 * Continuation holding a context that can be resumed with a result.
 */
public interface CoroutineContinuation<T> {
	/**
	 * Return the context of this continuation.
	 */
	kotlin.coroutines.d getContext();
	
	/**
	 * Resume the execution, passing the given result.
	 */
	void resumeWith(Object result);
}
