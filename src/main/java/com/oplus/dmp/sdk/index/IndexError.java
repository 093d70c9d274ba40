/*
 * Collects the errors of one index operation, each pairing a code and message with the data that
 * failed. An instance with no errors counts as success, and getFailedData joins every error's data
 * into one list.
 */
package com.oplus.dmp.sdk.index;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class IndexError<T> {

    private final List<Error<T>> mErrors = new ArrayList<>();

    public IndexError() {
    }
    
    public void addError(int code, String message, List<T> failedData) {
        addError(new Error<>(code, message, failedData));
    }

    public void addError(Error<T> error) {
        mErrors.add(error);
    }
    
    public IndexError(int code, String message, List<T> failedData) {
        addError(new Error<>(code, message, failedData));
    }

    public String errorToString() {
        // Relies on Error.toString, which prints the code and message but not the failed data.
        return Arrays.toString(mErrors.toArray());
    }
    
    public List<Error<T>> getErrors() {
        return mErrors;
    }

    public List<T> getFailedData() {
        // Keeps error order; an error built with null data makes List::stream throw
        // NullPointerException.
        return mErrors.stream().map(Error::getErrorData).flatMap(List::stream)
                .collect(Collectors.toList());
    }

    /**
     * True for an instance made by the no-argument constructor that has never been given an error.
     */
    public boolean isSuccess() {
        return mErrors.isEmpty();
    }


    public static class Error<T> {
        private final int mErrorCode;
        private final String mErrorMessage;
        private final List<T> mErrorData;

        public Error(int errorCode, String errorMessage, List<T> errorData) {
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
            mErrorData = errorData;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public List<T> getErrorData() {
            return mErrorData;
        }
        
        public String getErrorMessage() {
            return mErrorMessage;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "mErrorCode=" + mErrorCode +
                    ", mErrorMessage=" + mErrorMessage
                    + '}';
        }
    }
}
