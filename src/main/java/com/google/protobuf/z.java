/*
 * Singleton q0 that accepts only GeneratedMessageLite subclasses: b reports whether a class
 * qualifies, and a resolves a qualifying class to a p0 through GeneratedMessageLite.I(...).A().
 * Any other class gets an IllegalArgumentException.
 */
package com.google.protobuf;

class z implements q0 {
    private static final z a = new z();

    private z() {
    }

    public static z getInstance() {
        return a;
    }

    @Override
    public p0 a(Class<?> clazz) {
        if (GeneratedMessageLite.class.isAssignableFrom(clazz)) {
            try {
                return (p0) GeneratedMessageLite.I(clazz.asSubclass(GeneratedMessageLite.class)).A();
            } catch (Exception e) {
                // Any failure in the lookup is rethrown unchecked with the class name added and
                // the original kept as the cause.
                throw new RuntimeException("Unable to get message info for " + clazz.getName(), e);
            }
        } else {
            throw new IllegalArgumentException("Unsupported message type: " + clazz.getName());
        }
    }

    @Override
    public boolean b(Class<?> clazz) {
        return GeneratedMessageLite.class.isAssignableFrom(clazz);
    }
}
