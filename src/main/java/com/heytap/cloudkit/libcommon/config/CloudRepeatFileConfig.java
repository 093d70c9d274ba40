package com.heytap.cloudkit.libcommon.config;


public class CloudRepeatFileConfig {

    /**
     * Set the maximum success number of actions on a file in one day.
     * default: 10
     */
    private final int maxSuccessCount;

    /**
     * Set the maximum failure number of actions on a file in one day.
     * default: 30
     */
    private final int maxFailCount;

    public static CloudRepeatFileConfig getDefault() {
        // The default of 10 successes and 30 failures matches the values documented on the fields.
        return new CloudRepeatFileConfig(10, 30);
    }

    /**
     * Set the maximum success and failure numbers of actions on a file in one day.
     * @param maxSuccessCount The maximum success number of actions.
     * @param maxFailCount The maximum failure number of actions.
     */
    public CloudRepeatFileConfig(int maxSuccessCount, int maxFailCount) {
        this.maxSuccessCount = maxSuccessCount;
        this.maxFailCount = maxFailCount;
    }

    public int getMaxFailCount() {
        return maxFailCount;
    }

    public int getMaxSuccessCount() {
        return maxSuccessCount;
    }
}
