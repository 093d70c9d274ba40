/*
 * Single-method interface that builds a MessageListener for a given ModelKey.
 */
package com.calvatro;

public interface ModelFactory {
  MessageListener create(ModelKey key);
}
