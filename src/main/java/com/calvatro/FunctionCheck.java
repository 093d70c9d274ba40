/*
 * Interface for a check on a function descriptor, where isApplicable decides and getDescription
 * explains a failure.
 */
package com.calvatro;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

public interface FunctionCheck {
    String checkFunction(FunctionDescriptor functionDescriptor);

    String getDescription();

    boolean isApplicable(FunctionDescriptor functionDescriptor);

    public static final class DefaultChecks {
        /**
         * Checks the descriptor for null, then returns the description when the check does not
         * apply and null when it does.
         */
        public static String checkFunction(FunctionCheck functionCheck, FunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            if (!functionCheck.isApplicable(functionDescriptor)) {
                return functionCheck.getDescription();
            }
            return null;
        }
    }
}
