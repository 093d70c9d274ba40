/*
 * Read-only result of the repeat-transfer check, with two flags: whether the transfer is blocked,
 * and whether the block came from the success count reaching its limit.
 */
package com.heytap.cloudkit.libsync.io.scheduler;

public class CheckRepeatResult {


    //是否拦截
    private boolean isIntercept;
    //成功次数超过最大次数
    private boolean isSuccessCountExceed;

    public CheckRepeatResult(boolean isIntercept, boolean isSuccessCountExceed) {
        this.isIntercept = isIntercept;
        this.isSuccessCountExceed = isSuccessCountExceed;
    }

    /**
     * Shared shape of every "allow" outcome, with neither flag set.
     */
    public static CheckRepeatResult getUnInterceptResult(){
        return new CheckRepeatResult(false,false);
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public boolean isSuccessCountExceed() {
        return isSuccessCountExceed;
    }
}
