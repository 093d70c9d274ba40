// Stand-in for the vendor job compat layer com.oplus.compat.app.job.JobInfoCompat: a plain JobScheduler has no battery-idle condition, so it is not set.
package com.oplus.compat.app.job;

import android.app.job.JobInfo;

public class JobInfoCompat {

    public static class BuilderCompat {
        public static void setRequiresBattIdle(JobInfo.Builder builder, boolean requiresBattIdle, int extra) {
        }
    }
}
