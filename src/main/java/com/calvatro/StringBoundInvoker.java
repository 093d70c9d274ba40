package com.calvatro;

/**
 * Passes each payload, cast to PayloadModel.Entry.Payload, to KeysetUtil.invokeBound with the
 * fixed key.
 */
class StringBoundInvoker implements lp0 {
    private final String key;

    public StringBoundInvoker(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object payload) {
        return KeysetUtil.invokeBound(key, (PayloadModel.Entry.Payload) payload);
    }
}
