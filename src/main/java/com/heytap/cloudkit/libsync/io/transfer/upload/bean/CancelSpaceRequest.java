/*
 * A bean carrying the apply IDs to release; the setter keeps the caller's list itself, so later
 * changes to that list show in the request.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import java.util.List;

/**
 * Body releasing applied cloud space that no upload used.
 */
public class CancelSpaceRequest {
    private List<String> applyIds;

    public List<String> getApplyIds() {
        return applyIds;
    }

    public void setApplyIds(List<String> applyIds) {
        this.applyIds = applyIds;
    }

    @Override
    public String toString() {
        return "CancelSpaceRequest{applyIds=" + applyIds + "}";
    }
}
