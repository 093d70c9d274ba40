package com.dalreren.perftest;

/**
 * A function that knows its arity.
 */
public interface ArityFunction<R> extends FunctionBase<R> {
  /**
   * Gets the arity of the function, ie how many parameters does it need.
   *
   * @return The function's arity.
   */
  int getArity();
}
