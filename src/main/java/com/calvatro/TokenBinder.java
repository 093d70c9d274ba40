/*
 * Adapts KeysetUtil.bindKey into a one-argument function that binds the stored key to each value
 * passed in. A value that is not a KeyEntryValue fails the cast with ClassCastException.
 */
package com.calvatro;

class TokenBinder implements SingleArgFunction {

    private final String key;

    public TokenBinder(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object entryValue) {
        return KeysetUtil.bindKey(key, (KeysetHandleHolder.KeyEntry.KeyEntryValue) entryValue);
    }

}
