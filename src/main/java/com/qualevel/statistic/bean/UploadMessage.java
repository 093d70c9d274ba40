package com.qualevel.statistic.bean;


import java.util.List;
public class UploadMessage {

    private int			messageSize;
    private String		url;
    private List<String>	uploadInfo;

    /**
     * The list is kept by reference, so later changes by the caller show through getUploadInfo.
     * messageSize is taken as given and is not derived from the list.
     */
    public UploadMessage(int messageSize, String url, List<String> uploadInfo) {
        this.messageSize = messageSize;
        this.url = url;
        this.uploadInfo = uploadInfo;
    }

    /**
     * @return the messageSize
     */
    public int getMessageSize() {
        return messageSize;
    }

    /**
     * @return the uploadInfo
     */
    public List<String> getUploadInfo() {
        return uploadInfo;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param messageSize the messageSize to set
     */
    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    /**
     * @param uploadInfo the uploadInfo to set
     */
    public void setUploadInfo(List<String> uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
