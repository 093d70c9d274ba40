/*
 * Casts each argument to WrappedValue and returns what Unwrapper.unwrap gives for it.
 */
package com.calvatro;

class UnwrapInvoker implements Function1 {
	public static final UnwrapInvoker instance = new UnwrapInvoker();
	
	public UnwrapInvoker() {}
	
	@Override
	public Object invoke(Object argument) {
		return Unwrapper.unwrap((WrappedValue) argument);
	}
}
