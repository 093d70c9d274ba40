/*
 * Holds two int measurements of an upload, an amount and a size, set together by the constructor
 * and changeable through setters, with no checks on either value.
 */
package com.qualevel.statistic.bean;


/**
 * 上传计数测量
 */
public class UploadCount {

    private int	uploadAmount;
    private int	uploadSize;

    public UploadCount(int uploadAmount, int uploadSize) {
        this.uploadAmount = uploadAmount;
        this.uploadSize = uploadSize;
    }

    public int getUploadAmount() {
        return uploadAmount;
    }

    public int getUploadSize() {
        return uploadSize;
    }

    public void setUploadAmount(int uploadAmount) {
        this.uploadAmount = uploadAmount;
    }

    public void setUploadSize(int uploadSize) {
        this.uploadSize = uploadSize;
    }
}
