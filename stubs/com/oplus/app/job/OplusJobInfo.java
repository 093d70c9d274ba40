// Stand-in for the vendor job extension com.oplus.app.job.OplusJobInfo: a plain JobScheduler has no battery-idle condition, so it is not set.
package com.oplus.app.job;

import android.app.job.JobInfo;

public class OplusJobInfo {

    public static class Builder {
        private final JobInfo.Builder builder;

        public Builder(JobInfo.Builder builder) {
            this.builder = builder;
        }

        public Builder setRequiresBattIdle(boolean requiresBattIdle) {
            return this;
        }
    }
}
