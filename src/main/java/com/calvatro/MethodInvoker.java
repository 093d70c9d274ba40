/*
 * Function adapter that casts its argument to KeyEntryValue and returns KeysetUtil.compute applied
 * to the two stored strings and that value; any other argument type throws ClassCastException.
 */
package com.calvatro;

class MethodInvoker implements SingleArgFunction {
    private final String firstParam;
    private final String secondParam;

    public MethodInvoker(String firstParam, String secondParam) {
        this.firstParam = firstParam;
        this.secondParam = secondParam;
    }

    @Override // com.calvatro.SingleArgFunction
    public Object invoke(Object obj) {
        return KeysetUtil.compute(this.firstParam, this.secondParam, (KeysetHandleHolder.KeyEntry.KeyEntryValue) obj);
    }
}
