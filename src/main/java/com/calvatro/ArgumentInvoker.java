/*
 * Wraps a key as a one-argument function: invoke casts its input to KeysetData.Entry.KeyEntryValue
 * and returns KeysetUtil.mapArgument for that key and value.
 */
package com.calvatro;

class ArgumentInvoker implements Function1 {
    private final String key;

    public ArgumentInvoker(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object value) {
        return KeysetUtil.mapArgument(this.key, (KeysetData.Entry.KeyEntryValue)value);
    }
}
