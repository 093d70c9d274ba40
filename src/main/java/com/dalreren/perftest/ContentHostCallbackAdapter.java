/*
 * Adapts a ContentHost into a Function2 callback: each invoke passes the stored host and its
 * Element2 to ContentHost.handle.
 */
package com.dalreren.perftest;

class ContentHostCallbackAdapter implements Function2<Element2, Unit> {

  private final ContentHost host;

  public ContentHostCallbackAdapter(ContentHost host) {
    this.host = host;
  }

  @Override
  public Unit invoke(Element2 p1) {
    return ContentHost.handle(host, p1);
  }
}
