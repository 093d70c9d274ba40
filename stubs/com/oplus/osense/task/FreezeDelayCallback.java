// Stand-in for the vendor resource scheduler callback com.oplus.osense.task.FreezeDelayCallback.
package com.oplus.osense.task;

public class FreezeDelayCallback {

    public void cancelInfo(int requestID, int resultCode) {
    }

    public void delayInfo(int requestID, long delayTime, int resultCode) {
    }
}
