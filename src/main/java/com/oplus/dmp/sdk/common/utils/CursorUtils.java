/*
 * Reads typed values out of an Android Cursor. Hit-term ids stored as a blob in the "hitTerms"
 * column are decoded through ByteUtils, and other columns are read with the Cursor getter matching
 * a DataType. Callers look up the column with getHitTermsFieldIndex and pass that index to
 * getHitTermIds.
 */
package com.oplus.dmp.sdk.common.utils;

import android.database.Cursor;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.index.config.DataType;

/**
 * Cursor辅助工具类
 */
public class CursorUtils {
    private static final String TAG = "CursorUtils";

    /**
     * 获取Cursor中的hitTerms字段
     */
    public static int[] getHitTermIds(Cursor cursor, int hitTermsFieldIndex) {
        // A null blob means the column is SQL NULL; the method then logs and returns null rather
        // than an empty array, so callers must check for null.
        byte[] hitTermsBytes = cursor.getBlob(hitTermsFieldIndex);
        if (hitTermsBytes == null) {
            Logger.e(TAG, "get hitTerms failed,please check you have"
                + " put hitTerms field in search request columns");
            return null;
        }
        return ByteUtils.toIntArray(hitTermsBytes);
    }

    /**
     * 获取hitTerms字段的索引
     */
    public static int getHitTermsFieldIndex(Cursor cursor) {
        // getColumnIndex returns -1 when the cursor has no column of that name, so check the
        // result before passing it on.
        return cursor.getColumnIndex("hitTerms");
    }

    /**
     * 根据Cursor中的数据类型从Cursor每一列中取出数据
     */
    public static Object getValue(Cursor cursor, DataType dataType, int index) {
        // A null cursor or type, or an index outside 0 to columnCount - 1, returns null instead of
        // reaching a Cursor getter.
        if (cursor == null
            || dataType == null
            || index < 0
            || index >= cursor.getColumnCount()) {
            return null;
        }
        Object value;
        switch (dataType) {
            case DATA_TYPE_BOOL:
                // Booleans are stored as integers, so any nonzero value reads as true; 2 gives
                // true.
                value = cursor.getShort(index) != 0;
                break;
            case DATA_TYPE_BYTE:
                // The cast keeps the low eight bits of the short: 300 becomes 44.
                value = (byte) cursor.getShort(index);
                break;
            case DATA_TYPE_SHORT:
                value = cursor.getShort(index);
                break;
            case DATA_TYPE_INT:
                value = cursor.getInt(index);
                break;
            case DATA_TYPE_LONG:
                value = cursor.getLong(index);
                break;
            case DATA_TYPE_FLOAT:
                value = cursor.getFloat(index);
                break;
            case DATA_TYPE_DOUBLE:
                value = cursor.getDouble(index);
                break;
            case DATA_TYPE_STRING:
            // Enum strings come back as plain String values.
            case DATA_TYPE_ENUM_STRING:
                value = cursor.getString(index);
                break;
            case DATA_TYPE_BYTES:
                value = cursor.getBlob(index);
                break;
            default:
                // Any DataType constant not listed above lands here, is logged and yields null.
                Logger.e(TAG, "getValue with unsupported type:" + dataType);
                value = null;
                break;
        }
        return value;
    }
}
