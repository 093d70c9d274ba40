// The cloud sync SDK's slice rule DAO interface (SliceRuleDao), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceRule;

/**
 * Upload slice rules the server handed out (table CloudSliceRule).
 */
public interface SliceRuleDao {
    /**
     * Replaces a clashing row rather than failing; returns the new row id.
     */
    long insertOrUpdate(CloudSliceRule cloudSliceRule);

    CloudSliceRule querySliceRule(String ruleId);

    /**
     * The row with the latest time, or null with no rows.
     */
    CloudSliceRule queryLastSliceRule();
}
