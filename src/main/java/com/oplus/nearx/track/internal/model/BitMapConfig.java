/*
 * A plain value holding two delivery flags, one for DCC and one for AI. The no-argument
 * constructor leaves both false.
 */
package com.oplus.nearx.track.internal.model;

public class BitMapConfig {
    private boolean sendToAI;
    private boolean sendToDcc;

    public BitMapConfig() {
    }

    /**
     * The argument order is sendToDcc then sendToAI, which is the reverse of the field order, so
     * callers must pass them in this order.
     */
    public BitMapConfig(boolean sendToDcc, boolean sendToAI) {
        this.sendToAI = sendToAI;
        this.sendToDcc = sendToDcc;
    }

    public boolean isSendToAI() {
        return sendToAI;
    }

    public boolean isSendToDcc() {
        return sendToDcc;
    }

    @Override
    public String toString() {
        return "BitMapConfig{" +
                "sendToDcc=" + sendToDcc +
                ", sendToAI=" + sendToAI +
                '}';
    }
}
