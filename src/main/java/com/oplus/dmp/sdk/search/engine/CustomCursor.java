/*
 * Wraps a Cursor returned by the search service and forwards the Cursor methods it implements to
 * it unchanged. It also adds typed accessors for four search-result columns: hit term ids, score,
 * recall type and an extension string. The constructor looks up each of those column indexes once.
 * Each accessor then checks for -1, meaning the column is absent, and returns an empty or zero
 * default instead of reading. Closing this wrapper closes the wrapped cursor.
 */
package com.oplus.dmp.sdk.search.engine;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.dmp.sdk.common.utils.CursorUtils;
import com.oplus.dmp.sdk.index.config.DataType;

public final class CustomCursor implements Cursor {
    /**
     * The wrapped cursor owns the row position, so moving this wrapper moves it, and the extra
     * accessors read from its current row.
     */
    private final Cursor delegated;
    /**
     * The four indexes are resolved once in the constructor. A value of -1 means the result has no
     * such column, and the matching accessor then returns a default.
     */
    private final int extendIndex;
    private final int hitTermFieldIndex;
    private final int recallTypeStrIndex;
    private final int scoreFieldIndex;

    public CustomCursor(Cursor delegated) {
        // Rejects a null delegate before any column lookup is attempted.
        Intrinsics.checkNotNullParameter(delegated, "delegated");
        this.delegated = delegated;
        this.hitTermFieldIndex = delegated.getColumnIndex("hitTerms");
        this.scoreFieldIndex = this.delegated.getColumnIndex("score");
        this.recallTypeStrIndex = this.delegated.getColumnIndex("recallTypeStr");
        this.extendIndex = this.delegated.getColumnIndex("extends");
    }

    @Override // android.database.Cursor
    public void close() {
        // Closes the delegate itself; nothing here reopens it.
        this.delegated.close();
    }

    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        this.delegated.copyStringToBuffer(columnIndex, buffer);
    }

    @Override // android.database.Cursor
    public void deactivate() {
        this.delegated.deactivate();
    }

    public byte[] getBlob(int columnIndex) {
        return this.delegated.getBlob(columnIndex);
    }

    /**
     * Reads the column as a long, so any non-zero value, such as 2 or -1, is true and only 0 is
     * false.
     */
    public final boolean getBoolean(int columnIndex) {
        return this.delegated.getLong(columnIndex) != 0;
    }

    public int getColumnCount() {
        return this.delegated.getColumnCount();
    }

    public int getColumnIndex(String columnName) {
        return this.delegated.getColumnIndex(columnName);
    }

    public int getColumnIndexOrThrow(String columnName) {
        return this.delegated.getColumnIndexOrThrow(columnName);
    }

    public String getColumnName(int columnIndex) {
        return this.delegated.getColumnName(columnIndex);
    }

    public String[] getColumnNames() {
        return this.delegated.getColumnNames();
    }

    @Override // android.database.Cursor
    public int getCount() {
        return this.delegated.getCount();
    }

    public double getDouble(int columnIndex) {
        return this.delegated.getDouble(columnIndex);
    }

    /**
     * Returns "" when the result has no "extends" column. Otherwise it reads the current row
     * through CursorUtils as a string type and converts the value with toString.
     */
    public final String getExtend() {
        int i = this.extendIndex;
        if (i == -1) {
            return "";
        }
        return CursorUtils.getValue(this.delegated, DataType.DATA_TYPE_STRING, i).toString();
    }

    public Bundle getExtras() {
        return this.delegated.getExtras();
    }

    public float getFloat(int columnIndex) {
        return this.delegated.getFloat(columnIndex);
    }

    /**
     * Returns a new empty array when there is no "hitTerms" column; otherwise CursorUtils decodes
     * the ids from the current row.
     */
    public final int[] getHitTermIds() {
        int i = this.hitTermFieldIndex;
        if (i == -1) {
            return new int[0];
        }
        int[] hitTermIds = CursorUtils.getHitTermIds(this.delegated, i);
        // Throws a NullPointerException if CursorUtils returns null, so callers never receive null
        // here.
        Intrinsics.checkNotNullExpressionValue(hitTermIds, "getHitTermIds(...)");
        return hitTermIds;
    }

    public int getInt(int columnIndex) {
        return this.delegated.getInt(columnIndex);
    }

    public long getLong(int columnIndex) {
        return this.delegated.getLong(columnIndex);
    }

    public Uri getNotificationUri() {
        return this.delegated.getNotificationUri();
    }

    public int getPosition() {
        return this.delegated.getPosition();
    }

    /**
     * Returns "" when the "recallTypeStr" column is absent; otherwise reads it as for the
     * extension column.
     */
    public final String getRecallTypeStr() {
        int i = this.recallTypeStrIndex;
        if (i == -1) {
            return "";
        }
        return CursorUtils.getValue(this.delegated, DataType.DATA_TYPE_STRING, i).toString();
    }

    /**
     * Returns 0.0 when the "score" column is absent, so a missing score cannot be told apart from
     * a real zero score.
     */
    public final double getScore() {
        int i = this.scoreFieldIndex;
        if (i == -1) {
            return 0.0d;
        }
        return this.delegated.getDouble(i);
    }

    public short getShort(int columnIndex) {
        return this.delegated.getShort(columnIndex);
    }

    public String getString(int columnIndex) {
        return this.delegated.getString(columnIndex);
    }

    public int getType(int columnIndex) {
        return this.delegated.getType(columnIndex);
    }

    public boolean getWantsAllOnMoveCalls() {
        return this.delegated.getWantsAllOnMoveCalls();
    }

    @Override // android.database.Cursor
    public boolean isAfterLast() {
        return this.delegated.isAfterLast();
    }

    @Override // android.database.Cursor
    public boolean isBeforeFirst() {
        return this.delegated.isBeforeFirst();
    }

    @Override // android.database.Cursor
    public boolean isClosed() {
        return this.delegated.isClosed();
    }

    @Override // android.database.Cursor
    public boolean isFirst() {
        return this.delegated.isFirst();
    }

    @Override // android.database.Cursor
    public boolean isLast() {
        return this.delegated.isLast();
    }

    public boolean isNull(int columnIndex) {
        return this.delegated.isNull(columnIndex);
    }

    @Override // android.database.Cursor
    public boolean move(int offset) {
        return this.delegated.move(offset);
    }

    @Override // android.database.Cursor
    public boolean moveToFirst() {
        return this.delegated.moveToFirst();
    }

    @Override // android.database.Cursor
    public boolean moveToLast() {
        return this.delegated.moveToLast();
    }

    @Override // android.database.Cursor
    public boolean moveToNext() {
        return this.delegated.moveToNext();
    }

    @Override // android.database.Cursor
    public boolean moveToPosition(int position) {
        return this.delegated.moveToPosition(position);
    }

    @Override // android.database.Cursor
    public boolean moveToPrevious() {
        return this.delegated.moveToPrevious();
    }

    public void registerContentObserver(ContentObserver observer) {
        this.delegated.registerContentObserver(observer);
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        this.delegated.registerDataSetObserver(observer);
    }

    @Override // android.database.Cursor
    public boolean requery() {
        return this.delegated.requery();
    }

    @Override // android.database.Cursor
    public Bundle respond(Bundle extras) {
        return this.delegated.respond(extras);
    }

    public void setExtras(Bundle extras) {
        this.delegated.setExtras(extras);
    }

    public void setNotificationUri(ContentResolver cr, Uri uri) {
        this.delegated.setNotificationUri(cr, uri);
    }

    public void unregisterContentObserver(ContentObserver observer) {
        this.delegated.unregisterContentObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.delegated.unregisterDataSetObserver(observer);
    }
}
