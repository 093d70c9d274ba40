/*
 * Holds a url and passes it with each RequestData.Section.Entry argument to
 * KeysetWrapper.transform.
 */
package com.calvatro;

class RequestFunction implements Function1 {
   private final String url;

   public RequestFunction(String url) {
      this.url = url;
   }

   public Object invoke(Object value) {
      return KeysetWrapper.transform(this.url, (RequestData.Section.Entry)value);
   }
}
