/*
 * Adapts a one-argument function call to KeysetUtil.transformEntry, passing the stored target and
 * method names and the argument cast to KeyEntryValue.
 */
package com.calvatro;

class DelegatingInvoker implements Function1 {
    private final String methodName;
    private final String targetName;

    public DelegatingInvoker(String targetName, String methodName) {
        this.targetName = targetName;
        this.methodName = methodName;
    }

    @Override
    public Object invoke(Object src) {
        return KeysetUtil.transformEntry(this.targetName, this.methodName, (KeysetHandleHolder.KeyEntry.KeyEntryValue) src);
    }
}
