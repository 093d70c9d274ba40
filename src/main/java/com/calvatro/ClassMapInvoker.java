/*
 * Function0 that defers a call: each invoke passes the class and map captured at construction to
 * InstanceFactory.create and returns its result.
 */
package com.calvatro;

import java.util.Map;

import kotlin.jvm.functions.Function0;

class ClassMapInvoker implements Function0 {

    private final Class type;
    private final Map values;

    public ClassMapInvoker(Class type, Map values) {
        this.type = type;
        this.values = values;
    }

    @Override
    public Object invoke() {
        return InstanceFactory.create(this.type, this.values);
    }
}
