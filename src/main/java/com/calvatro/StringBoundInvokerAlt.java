package com.calvatro;

/**
 * Passes each payload, cast to PayloadModel.Entry.Payload, to KeysetUtil.invokeBoundAlt with the
 * fixed key.
 */
class StringBoundInvokerAlt implements lp0 {
    private final String key;

    public StringBoundInvokerAlt(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object payload) {
        return KeysetUtil.invokeBoundAlt(key, (PayloadModel.Entry.Payload) payload);
    }
}
