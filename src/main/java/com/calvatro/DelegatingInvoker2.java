/*
 * Adapts AnnotationLookup to Function1: invoke casts its argument to AnnotationName and calls
 * AnnotationLookup.lookup with the held owner.
 */
package com.calvatro;

class DelegatingInvoker2 implements Function1 {
    private final AnnotationLookup owner;

    public DelegatingInvoker2(AnnotationLookup delegate) {
        this.owner = delegate;
    }

    @Override
    public Object invoke(Object annotationName) {
        return AnnotationLookup.lookup(owner, (AnnotationName) annotationName);
    }
}
