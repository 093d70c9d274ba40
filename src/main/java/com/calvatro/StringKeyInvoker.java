/*
 * Adapts KeyEntryHelper.handle to UnaryFunction, passing the stored key and the argument cast to
 * KeyEntryValue.
 */
package com.calvatro;

class StringKeyInvoker implements UnaryFunction {
    private final String key;

    public StringKeyInvoker(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object obj) {
        return KeyEntryHelper.handle(key, (KeysetHandleHolder.KeyEntry.KeyEntryValue) obj);
    }
}
