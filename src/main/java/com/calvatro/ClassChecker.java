/*
 * Contract for checking a ClassDescriptor; NoOpClassChecker is its shared do-nothing
 * implementation, reachable only through INSTANCE because its constructor is private.
 */
package com.calvatro;

public interface ClassChecker {
    void checkClass(ClassDescriptor classDescriptor);

    /** Only checks the argument for null. */
    final class NoOpClassChecker implements ClassChecker {
        public static final ClassChecker.NoOpClassChecker INSTANCE = new ClassChecker.NoOpClassChecker();

        private NoOpClassChecker() {
        }

        @Override
        public void checkClass(ClassDescriptor classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        }
    }
}
