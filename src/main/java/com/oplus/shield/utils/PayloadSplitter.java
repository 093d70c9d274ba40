package com.oplus.shield.utils;

/**
 * Splits a packet laid out as: 1 leading byte, payload, 4-byte checksum,
 * signature of the given length, 4-byte trailer.
 */
public class PayloadSplitter {
    /**
     * For a 30-byte packet with signatureLen 8, this copies 30-8-9=13 payload bytes from index 1,
     * covering indices 1 to 13. Input shorter than signatureLen+9 gives a negative array size and
     * throws.
     */
    public static byte[] extractPayload(byte[] data,int signatureLen){
        byte[] payload = new byte[data.length - signatureLen -9];
        DataUtils.copyArray(data, 1, payload, 0, data.length-signatureLen-9);
        return payload;
    }

    public static byte[] extractChecksum(byte[] data,int signatureLen){
        byte[] checksum = new byte[4];
        // In the same example, the checksum occupies indices 14 to 17.
        DataUtils.copyArray(data, data.length-signatureLen-8, checksum, 0, 4);
        return checksum;
    }

    public static byte[] extractSignature(byte[] data,int signatureLen){
        byte[] signature = new byte[signatureLen];
        // In the same example, the signature occupies indices 18 to 25.
        DataUtils.copyArray(data, data.length-signatureLen-4, signature, 0, signatureLen);
        return signature;
    }
    public static byte[] extractTrailer(byte[] data) {
        byte[] trailer = new byte[4];
        // In the same example, the trailer occupies indices 26 to 29.
        DataUtils.copyArray(data, data.length-4, trailer, 0, 4);
        return trailer;
    }
    public static byte[] getFirstByte(byte[] data){
        byte[] firstByte = new byte[1];
        // An empty array throws ArrayIndexOutOfBoundsException here.
        firstByte[0] = data[0];
        return firstByte;
    }


}
