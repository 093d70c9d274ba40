/*
 * Passes each key entry value, together with the stored key, to KeysetUtil.process.
 */
package com.calvatro;

class ForwardingFunction implements Function1 {

    private final String key;

    public ForwardingFunction(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object entryValue) {
        return KeysetUtil.process(key, (KeyTable.Entry.KeyEntryValue) entryValue);
    }
}
