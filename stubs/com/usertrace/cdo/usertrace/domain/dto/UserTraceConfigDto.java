// Stand-in for the log server's trace order (com.usertrace...UserTraceConfigDto), no registry serves it.
package com.usertrace.cdo.usertrace.domain.dto;

public class UserTraceConfigDto {
    private long traceId;
    private long beginTime;
    private long endTime;
    private int force;

    public long getTraceId() {
        return traceId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getForce() {
        return force;
    }
}
