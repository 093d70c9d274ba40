/*
 * Immutable pair of a document identification object and a checksum, with a readable string form.
 */
package com.oplus.dmp.sdk.search;

public class RawDocument {

    /**
     * Held as Object, so any identifier type fits; toString prints it through its own toString.
     */
    private final Object mIdentification;
    private final long mChecksum;

    public RawDocument(Object identification, long checksum) {
        mIdentification = identification;
        mChecksum = checksum;
    }

    public long getChecksum() {
        return mChecksum;
    }

    public Object getIdentification() {
        return mIdentification;
    }

    @Override
    public String toString() {
        return "RawDocument{" +
                "identification=" + mIdentification +
                ",checksum=" + mChecksum +
                "}";
    }
}
