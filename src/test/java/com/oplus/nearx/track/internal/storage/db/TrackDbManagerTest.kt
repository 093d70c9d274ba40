/*
 * Robolectric tests of the tracking storage layer. They check the event DAO's filters by data
 * type, start id and cache status; the balance DAO's open row of counts; the common DAO's list of
 * app ids; and TapDatabase's replace-on-conflict insert. The event and balance tests each take
 * their DAO from a TrackApi instance under its own app id. In the common test, the DAO must see a
 * row that a separate TapDatabase handle wrote to the "track_sqlite_common" file before the DAO
 * was first used.
 */
package com.oplus.nearx.track.internal.storage.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calvatro.DbQueryParams
import com.oplus.nearx.database.DatabaseConfig
import com.oplus.nearx.database.ITapDatabase
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackDbManagerTest {

    /**
     * Runs before every test, so ContentConfig is set up with the application context before any
     * TrackApi or database call in a test body.
     */
    @Before
    fun initSdk() = ContentConfig.init(ApplicationProvider.getApplicationContext())

    @Test
    fun eventDao_readsEventsByIdTypeAndCacheStatus_andRemovesThem() {
        val dao = TrackApi.getInstance(1001L).getDbManager().trackEventDao
        val wifi = TrackEventWifi::class.java
        // The first event leaves dataType at its default, and the BIZ query on the next line is
        // expected to return it.
        assertEquals(2, dao.insert(listOf(
            TrackEventWifi(data = "biz", eventTime = 1),
            TrackEventWifi(data = "tech", eventTime = 2, dataType = DataType.TECH.value())
        )))
        // Only "biz" comes back, so the test expects the default data type to be BIZ and the
        // filter to exclude the TECH row.
        assertEquals(listOf("biz"), dao.query(0, 10, DataType.BIZ.value(), 0, wifi)!!.map { it.data })
        val all = dao.queryAnyDataType(0, 10, 0, wifi)!!
        // Starting from the second row's own _id still returns that row, so the test expects the
        // start-id bound to include the id passed.
        assertEquals(listOf("tech"), dao.queryAnyDataType(all[1]._id, 10, 0, wifi)!!.map { it.data })

        // Moves the biz row from cache status 0 to 1; the status-0 query below then expects null
        // rather than an empty list.
        assertEquals(1, dao.updateEventCacheStatus(listOf(all[0]._id), 1, DataType.BIZ.value(), wifi))
        assertNull(dao.query(0, 10, DataType.BIZ.value(), 0, wifi))
        // remove takes the entities read back above and is expected to report both rows as
        // deleted.
        assertEquals(2, dao.remove(all))
        assertEquals(0, dao.queryEventCount(DataType.TECH.value(), wifi))
    }

    @Test
    fun balanceDao_addsCountsToTheOpenRowUntilAQueryClosesIt() {
        val dao = TrackApi.getInstance(1002L).getDbManager().balanceEventDao
        val hash = UploadType.HASH.value()
        // Both create counts use the same time (1000) and the HASH type, so they are expected to
        // add up in one row: 5 + 3 = 8, with 2 uploads.
        dao.insertCreateCount(1000L, 5, hash)
        dao.insertCreateCount(1000L, 3, hash)
        dao.insertUploadCount(1000L, 2, hash)
        val closed = dao.queryHashCompleteness()!!.single()
        assertEquals(8L to 2L, closed.createNum to closed.uploadNum)
        // A sequenceId other than "0" is what marks the row as closed by the query above.
        assertNotEquals("0", closed.sequenceId)

        // Goes into a new open row; once the closed row is removed, only this one remains, with
        // createNum 1.
        dao.insertCreateCount(1000L, 1, hash)
        dao.removeCompletenessList(listOf(closed))
        assertEquals(1L, dao.queryHashCompleteness()!!.single().createNum)
    }

    @Test
    fun commonDao_listsAppIdsStoredByAnEarlierRunWithTheOnesSavedNow() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // An earlier run of the app left app id 2001 in the common database.
        TapDatabase(context, DatabaseConfig("track_sqlite_common", 1, arrayOf(AppConfig::class.java, AppIds::class.java)))
            .apply { insert(listOf(AppIds(appId = 2001L)), ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT) }
            .close()

        // The DAO is first used only after the separate handle above has inserted 2001 and closed.
        val dao = TrackCommonDbManager.trackCommonDao
        dao.saveAppIds(AppIds(appId = 2002L))

        // Sorted, because the test checks which ids are listed and not the order the DAO returns
        // them in.
        assertEquals(listOf(2001L, 2002L), dao.queryAppIds()!!.sorted())
    }

    @Test
    fun tapDatabase_insertOfTheReplacingTypeOverwritesTheRowWithTheSameUniqueKey() {
        val db = TapDatabase(ApplicationProvider.getApplicationContext(),
            DatabaseConfig("tap_replace", 1, arrayOf(AppIds::class.java)))
        // Stores appId 3001 with createTime 1.
        db.insert(listOf(AppIds(appId = 3001L, createTime = 1L)), ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)

        // Inserts the same appId again with createTime 2, this time with the replacing insert
        // type.
        val ids = db.insert(listOf(AppIds(appId = 3001L, createTime = 2L)), ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)!!

        // Android's insert reports -1 for a row it failed to write, so any other id means this
        // insert went through.
        assertNotEquals(-1L, ids.single())
        // A single row holding createTime 2 shows that the second insert replaced the first row
        // instead of adding a second one.
        assertEquals(listOf(2L), db.query<AppIds>(DbQueryParams(), AppIds::class.java)!!.map { it.createTime })
        db.close()
    }
}
