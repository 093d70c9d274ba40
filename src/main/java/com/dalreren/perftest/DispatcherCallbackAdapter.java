/*
 * Adapts a Dispatcher2 into a Function2 callback: each invoke passes the stored dispatcher and its
 * Message2 to Dispatcher2.dispatch.
 */
package com.dalreren.perftest;

class DispatcherCallbackAdapter implements Function2<Dispatcher2.Message2, Unit> {

  private final Dispatcher2 dispatcher;

  public DispatcherCallbackAdapter(Dispatcher2 dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  public Unit invoke(Dispatcher2.Message2 p1) {
    return Dispatcher2.dispatch(dispatcher, p1);
  }
}
