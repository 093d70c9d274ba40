/*
 * Reads and writes a string-to-string table keyed by cloudkey, through Room's insertion adapter,
 * pooled queries and shared statements. The constructor builds the insert adapter and three
 * reusable delete statements on the same database, so every statement here belongs to that
 * database. save writes with INSERT OR REPLACE, so each key holds at most one value. getString and
 * getInt each run one pooled query inside their own transaction and release it before the
 * transaction ends.
 */
package com.calvatro;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import com.heytap.cloudkit.libcommon.db.kv.CloudKeyValue;

import java.util.Collections;
import java.util.List;

public final class CloudKeyValueDaoImpl implements CloudKeyValueDao {
    /**
     * The database every statement is compiled for and every transaction runs on.
     */
    private final RoomDatabase database;
    /**
     * Binds cloudkey then cloudvalue into the INSERT OR REPLACE statement; save uses it.
     */
    private final EntityInsertionAdapter<CloudKeyValue> insertionAdapter;
    /**
     * Removes the row with exactly the bound key.
     */
    private final SharedSQLiteStatement deleteByKeyStatement;
    /**
     * Removes every row whose key begins with the bound text. A % or _ inside the bound text still
     * acts as a LIKE wildcard.
     */
    private final SharedSQLiteStatement deleteLikeStatement;
    /**
     * Removes every row of the table.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    @Override
    public void save(final CloudKeyValue middleKV) {
        // endTransaction runs in finally even when insert throws; setTransactionSuccessful is reached only after a successful insert.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(middleKV);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public String getString(final String key) {
        // A null key binds SQL NULL, and cloudkey = NULL matches no row.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select cloudvalue from CloudKeyValue where cloudkey=?", 1);
        if (key == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, key);
        }
        // The read runs inside its own transaction, like save.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The cursor is not copied, and no cancellation signal is passed.
            final Cursor query = DBUtil.query(this.database, acquire, false, null);
            try {
                String string = null;
                // Returns null both when no row matches and when the stored value is NULL.
                if (query.moveToFirst() && !query.isNull(0)) {
                    string = query.getString(0);
                }
                this.database.setTransactionSuccessful();
                return string;
            } finally {
                // Closing the cursor and releasing the query return the pooled RoomSQLiteQuery for
                // reuse. The inner finally runs this before the outer finally ends the
                // transaction.
                query.close();
                acquire.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int getInt(String cloudkey) {
        // Same query and key binding as getString, reading the value as an int.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select cloudvalue from CloudKeyValue where cloudkey=?", 1);
        if (cloudkey == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, cloudkey);
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final Cursor query = DBUtil.query(this.database, acquire, false, null);
            try {
                int result = 0;
                // Returns 0 both when no row matches and when cloudvalue is NULL, since
                // Cursor.getInt reads NULL as 0. Stored text such as "42" comes back as 42.
                if (query.moveToFirst()) {
                    result = query.getInt(0);
                }
                this.database.setTransactionSuccessful();
                return result;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    public CloudKeyValueDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CloudKeyValue>(database) {
            @Override
            public String createQuery() {
                // Saving an existing key replaces the row instead of failing.
                return "INSERT OR REPLACE INTO `CloudKeyValue` (`cloudkey`,`cloudvalue`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CloudKeyValue value) {
                // A null key or value binds SQL NULL instead of throwing.
                if (value.getCloudKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCloudKey());
                }
                if (value.getCloudValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCloudValue());
                }
            }
        };
        this.deleteByKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from CloudKeyValue where cloudkey=?";
            }
        };
        this.deleteLikeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // || joins the bound text with %, so binding "abc" matches "abc" and "abcd".
                return "delete from CloudKeyValue where cloudkey LIKE ? || '%'";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from CloudKeyValue";
            }
        };
    }

    /**
     * No type converters are needed, since both columns are plain strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
