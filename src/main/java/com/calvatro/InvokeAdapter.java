/*
 * Adapts a Function1 call by casting its argument to KeyEntryValue and passing it, with the stored
 * target, to KeysetUtil.mapEntry.
 */
package com.calvatro;

class InvokeAdapter implements Function1 {
    private final Target2 target;

    public InvokeAdapter(Target2 target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object o) {
        return KeysetUtil.mapEntry(this.target, (KeysetHandleHolder.KeyEntry.KeyEntryValue) o);
    }
}
