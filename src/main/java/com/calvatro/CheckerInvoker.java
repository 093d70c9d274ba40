/*
 * Adapts TypeProvider.refine to UnaryFunction: the receiver, provider, argument and split captured
 * at construction are passed on together with the single argument, cast to c, so any other
 * argument type throws ClassCastException.
 */
package com.calvatro;

class CheckerInvoker implements UnaryFunction {
    private final ReceiverValue receiver;
    private final TypeProvider provider;
    private final TypeArgument argument;
    private final SplitValue split;

    public CheckerInvoker(ReceiverValue receiver, TypeProvider provider, TypeArgument argument, SplitValue split) {
        this.receiver = receiver;
        this.provider = provider;
        this.argument = argument;
        this.split = split;
    }

    @Override
    public Object invoke(Object obj) {
        return TypeProvider.refine(receiver, provider, argument, split, (kotlin.reflect.jvm.internal.impl.types.checker.c) obj);
    }
}
