// The cloud sync SDK's slice rule DAO (SliceRuleDaoImpl), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceRule;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes CloudSliceRule rows through the database's own connection.
 */
public final class SliceRuleDaoImpl implements SliceRuleDao {
    /**
     * queryOne reads cursor columns 0 to 4 in exactly this order, so the two must change together.
     */
    private static final String COLUMNS = "rule_id, small_file_threshold, enable_encryption, large_file_rules, time";

    private final RoomDatabase database;

    public SliceRuleDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Asked for on every call; Room's open helper opens the database on first use and reuses it
     * after.
     */
    private SupportSQLiteDatabase db() {
        return database.getOpenHelper().getWritableDatabase();
    }

    @Override
    public long insertOrUpdate(CloudSliceRule rule) {
        ContentValues values = new ContentValues();
        values.put("rule_id", rule.getRuleId());
        values.put("small_file_threshold", rule.getSmallFileThreshold());
        // Stored as 1 or 0; read back in queryOne as true for any nonzero value.
        values.put("enable_encryption", rule.isEnableEncryption() ? 1 : 0);
        values.put("large_file_rules", rule.getLargeFileRulesJson());
        values.put("time", rule.getTime());
        // CONFLICT_REPLACE deletes any row that violates a unique or primary key constraint and
        // inserts this one; the result is the new row id, or -1 on error.
        return db().insert("CloudSliceRule", SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    @Override
    public CloudSliceRule querySliceRule(String ruleId) {
        // The id is a bound argument, so it needs no quoting.
        return queryOne("SELECT " + COLUMNS + " FROM CloudSliceRule WHERE rule_id = ? LIMIT 1", new Object[]{ruleId});
    }

    @Override
    public CloudSliceRule queryLastSliceRule() {
        // Highest time first; rows with equal time come back in no defined order.
        return queryOne("SELECT " + COLUMNS + " FROM CloudSliceRule ORDER BY time DESC LIMIT 1", new Object[0]);
    }

    private CloudSliceRule queryOne(String sql, Object[] args) {
        // try-with-resources closes the cursor on every path, including a getter throwing.
        try (Cursor cursor = db().query(sql, args)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CloudSliceRule rule = new CloudSliceRule();
            rule.setRuleId(cursor.getString(0));
            rule.setSmallFileThreshold(cursor.getLong(1));
            rule.setEnableEncryption(cursor.getInt(2) != 0);
            rule.setLargeFileRulesJson(cursor.getString(3));
            rule.setTime(cursor.getLong(4));
            return rule;
        }
    }
}
