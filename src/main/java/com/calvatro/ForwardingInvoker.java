/*
 * Casts each argument to Dispatcher.Request and passes it, with the stored target, to
 * Dispatcher.dispatch.
 */
package com.calvatro;

class ForwardingInvoker implements Function1 {
	private final Dispatcher target;
	
	public ForwardingInvoker(Dispatcher target) {
		this.target = target;
	}
	
	@Override
	public Object invoke(Object argument) {
		return Dispatcher.dispatch(target, (Dispatcher.Request) argument);
	}
}
