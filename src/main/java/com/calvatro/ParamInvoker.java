/*
 * Wraps a key as a one-argument function: invoke casts its input to KeysetData.Entry.KeyEntryValue
 * and returns KeysetUtil.mapParam for that key and value.
 */
package com.calvatro;

class ParamInvoker implements Function1 {
    private final String key;

    public ParamInvoker(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object value) {
        return KeysetUtil.mapParam(this.key, (KeysetData.Entry.KeyEntryValue)value);
    }
}
