/*
 * Carries a Cursor result whose code and message are read from the cursor's extras bundle. The
 * wrapper decides whether the cursor itself is kept as the body or closed, leaving a status-only
 * response.
 */
package com.oplus.dmp.sdk.connector.impl;

import android.database.Cursor;
import android.os.Bundle;

import com.oplus.dmp.sdk.connector.api.IResponse;

/**
 * Cursor response
 */
public class CursorResponse implements IResponse<Cursor> {
    private final int mCode;
    private final String mMessage;
    private final Cursor mData;

    /**
     * Missing keys default to code 100 and message "unknown", unlike BundleResponse's defaults of
     * 0 and "success".
     */
    public CursorResponse(Bundle data, Cursor data2) {
        if (data2 == null) {
            mData = null;
            mCode = data.getInt("code", 100);
            mMessage = data.getString("message", "unknown");
        } else {
            mCode = data.getInt("code", 100);
            mMessage = data.getString("message", "unknown");
            mData = data2;
            // Replaces the cursor's extras with the nested "data" bundle, so a caller reads that
            // data through getBody().getExtras().
            data2.setExtras(data.getBundle("data"));
        }
    }

    @Override
    public Cursor getBody() {
        return mData;
    }

    private CursorResponse(int code, String reason) {
        this.mMessage = reason;
        this.mCode = code;
        this.mData = null;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        StringBuilder response = new StringBuilder();
        response.append("CursorResponse")
                .append(":{")
                .append("code:").append(mCode)
                .append(", message:").append(mMessage)
                .append(", data:").append((mData == null) ? "null" : mData.toString())
                .append("}");
        return response.toString();
    }

    /**
     * wrapper for cursor result to response
     */
    public static class ResponseWrapper implements IWrapper<Cursor> {

        @Override
        public CursorResponse error(int code) {
            return new CursorResponse(code, "unknown");
        }

        @Override
        public CursorResponse exception(int code, Exception e) {
            return new CursorResponse(code, e.getMessage());
        }

        @Override
        public CursorResponse wrap(Cursor data) {
            // A cursor without extras carries no status, so it is closed and reported as error
            // 100.
            if (data.getExtras() == null) {
                data.close();
                return error(100);
            }

            // Zero columns means a status-only reply. The response is built from the extras before
            // the cursor is closed, and its body stays null.
            if (data.getColumnCount() == 0) {
                CursorResponse response = new CursorResponse(data.getExtras(), null);
                data.close();
                return response;
            }
            // The cursor is returned open, and whoever receives the response must close it. For
            // example, extras {code:0, message:"ok"} on a three-column cursor give code 0 with
            // that cursor as body.
            return new CursorResponse(data.getExtras(), data);
        }

    }
}
