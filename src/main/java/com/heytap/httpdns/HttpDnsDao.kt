/*
 * Wraps one process-wide TapDatabase, configured with schema version 1 and the HTTP DNS entity
 * classes, behind query and update methods for domain unit sets, white-list domains, server hosts,
 * address records and per-IP records. Callers get the single instance from getOrCreate, and the
 * database itself is built lazily on the first use of the database property. Reads pass
 * QueryParams with '?' placeholders to database.b. Writes wrap their steps in TransactionCallback
 * objects handed to database.i, with where clauses built by string interpolation after escapeSql.
 * Each query and update method catches Exception, logs a warning when a logger is present, and
 * returns an empty collection, null or nothing instead of throwing.
 */
package com.heytap.httpdns

import android.content.ContentValues
import android.content.Context
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.common.bean.DnsType
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import com.heytap.httpdns.serverHost.ServerHostInfo
import com.heytap.httpdns.whilteList.DomainWhiteEntity
import com.calvatro.DbConfig
import com.calvatro.Logger
import com.calvatro.QueryParams
import com.calvatro.TransactionCallback
import com.calvatro.toNonNullString
import okhttp3.httpdns.IpInfo

/**
 * The constructor is private, so instances come only from getOrCreate; processFlag chooses the
 * database file through dbName.
 */
class HttpDnsDao private constructor(
    val context: Context,
    private val logger: Logger?,
    private var processFlag: String?
) {

    /**
     * Computed once on first access: a null or empty processFlag gives net_okhttp_v3.db, while a
     * flag of "push" gives net_okhttp_v3_push.db, so processes using different flags get separate
     * files.
     */
    private val dbName: String by lazy {
        if (processFlag.isNullOrEmpty()) {
            "net_okhttp_v3.db"
        } else {
            "net_okhttp_v3_$processFlag.db"
        }
    }

    /**
     * Created on first access rather than at construction; every query and update method below
     * goes through this property.
     */
    val database: TapDatabase by lazy {
        TapDatabase(
            context, DbConfig(
                dbName,
                1,
                arrayOf(
                    DomainUnitEntity::class.java,
                    DomainWhiteEntity::class.java,
                    ServerHostInfo::class.java,
                    IpInfo::class.java,
                    DomainUnitEntity::class.java,
                    AddressInfo::class.java
                )
            )
        )
    }


    companion object {

        /**
         * Volatile makes the instance assigned inside the lock visible to threads doing the
         * unlocked first check.
         */
        @Volatile
        private var instance: HttpDnsDao? = null

        /**
         * Double-checked locking: only the first call constructs the DAO, so the context, logger
         * and processFlag passed to any later call are ignored.
         */
        fun getOrCreate(
            context: Context,
            logger: Logger? = null,
            processFlag: String? = "",
            appIdSuffix: String = ""
        ): HttpDnsDao {
            if (instance == null) {
                synchronized(HttpDnsDao::class.java) {
                    if (instance == null) {
                        instance = HttpDnsDao(context, logger, processFlag)
                    }
                }
            }
            // Non-null here because the check above either found an instance or assigned one under
            // the lock.
            return instance!!
        }

        /** Doubles single quotes so a value can be placed inside a quoted SQL literal. */
        private fun escapeSql(value: Any?): String = value.toString().replace("'", "''")
    }

    /**
     * The whole list goes to DomainWhiteListWriter in one callback; unlike updateWhiteDomainList,
     * nothing is passed to c before d.
     */
    fun addWhiteList(dnList: List<DomainWhiteEntity>) {
        try {
            database.i(DomainWhiteListWriter(dnList))
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "addWhiteList sqlite error")
        }
    }

    fun deleteDnUnitSet(host: String, aug: String) {
        try {
            database.i(object : TransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    // With an empty aug the clause matches on host alone, e.g. host a.com gives
                    // host = 'a.com'; otherwise host and aug must both match, e.g. host='a.com'
                    // and aug='x'.
                    val str = if (toNonNullString(aug).isEmpty()) {
                        "host = '${escapeSql(host)}'"
                    } else {
                        "host='${escapeSql(host)}' and aug='${escapeSql(aug)}'"
                    }

                    val del1 = db.c(str, DomainUnitEntity::class.java)
                    logger?.debug(
                        "HttpDnsDao",
                        "updateDnUnitSet del $host: ${del1}"
                    )
                    return true
                }
            })
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "clearDnUnitSet sqlite error")
        }
    }

    /**
     * Host is passed as a bound selection argument, so it needs no escaping; a null result from b
     * becomes an empty list.
     */
    fun getDnUnitSet(host: String): List<DomainUnitEntity> {
        return try {
            database.b(
                QueryParams(selection = "host = ?", selectionArgs = arrayOf(host)),
                DomainUnitEntity::class.java
            ) ?: emptyList()
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "getDnUnitSet sqlite error")
            emptyList()
        }
    }

    fun getWhiteDomainList(): List<DomainWhiteEntity> {
        return try {
            // No selection is given, so the request covers DomainWhiteEntity rows without a
            // filter.
            database.b(QueryParams(), DomainWhiteEntity::class.java) ?: emptyList()
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "getWhiteDomainList sqlite error")
            emptyList()
        }
    }

    fun insertOrReplaceIpInfo(ipList: List<IpInfo>) {
        try {
            database.i(IpInfoReplaceWriter(ipList))
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "insertOrReplaceIpInfo sqlite error")
        }
    }

    /**
     * Combines two lookups on the same host, dnsType and carrier keys: one for the AddressInfo row
     * and one for its IpInfo rows.
     */
    fun queryAddressInfo(
        host: String, dnsType: DnsType, carrier: String
    ): AddressInfo? {
        return try {
            val result = database.b(
                QueryParams(
                    selection = "host = ? AND dnsType = ? AND carrier = ?",
                    selectionArgs = arrayOf(host, dnsType.value().toString(), carrier)
                ),
                AddressInfo::class.java
            )
            // queryIpInfoList catches its own exceptions, so a failure there yields null here
            // rather than reaching this method's catch.
            val ipInfoList = queryIpInfoList(host, dnsType, carrier)
            // Only the first matching AddressInfo is returned. Its ipList is cleared and refilled
            // when the IpInfo lookup returned a list, and left as loaded when that lookup gave
            // null. No match gives null.
            return result?.firstOrNull()?.apply {
                ipInfoList?.let { ipList.apply { clear() }.addAll(it) }
            }
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "queryAddressInfoList sqlite error")
            null
        }
    }

    fun queryIpInfoByType(dnsType: DnsType): Map<String, List<IpInfo>> {
        return try {
            val resultList = database.b(
                QueryParams(
                    selection = "dnsType = ?",
                    selectionArgs = arrayOf(dnsType.value().toString())
                ),
                IpInfo::class.java
            )

            // Rows are grouped by host and carrier joined with no separator, e.g. host a.com with
            // carrier cmcc lands under key a.comcmcc; a null result gives an empty map.
            return resultList?.groupBy { "${it.host}${it.carrier}" } ?: emptyMap()
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "queryIpInfoByType sqlite error")
            emptyMap()
        }
    }

    /**
     * Returns null on any exception and otherwise passes b's result through unchanged, including
     * null.
     */
    fun queryIpInfoList(
        host: String, dnsType: DnsType, carrier: String
    ): List<IpInfo>? {
        return try {
            database.b(
                QueryParams(
                    selection =
                        "host = ? AND dnsType = ? AND carrier = ?",
                    selectionArgs = arrayOf(
                        host,
                        dnsType.value().toString(), carrier
                    )
                ),
                IpInfo::class.java
            )
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "queryIpInfoList sqlite error")
            null
        }
    }

    fun queryServerHostList(): List<ServerHostInfo>? {
        return try {
            database.b(QueryParams(), ServerHostInfo::class.java)
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "queryServerHostList sqlite error")
            null
        }
    }

    /**
     * Filters on presetHost, the same column ServerHostListWriter uses when building its clause.
     */
    fun queryServerListByHost(host: String): List<ServerHostInfo>? {
        return try {
            database.b(
                QueryParams(
                    selection = "presetHost = ?",
                    selectionArgs = arrayOf(host)
                ),
                ServerHostInfo::class.java
            )
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "queryServerListByHost sqlite error")
            null
        }
    }

    /**
     * AddressInfoWriter handles both the AddressInfo row and its ipList within one callback.
     */
    fun updateAddressInfo(addressInfo: AddressInfo) {
        try {
            database.i(AddressInfoWriter(addressInfo))
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "updateAddressInfos sqlite error")
        }

    }

    fun updateDnUnitSet(setInfo: DomainUnitEntity) {
        try {
            val host = setInfo.host
            database.i(object : TransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    // Same clause rule as deleteDnUnitSet, but with aug taken from setInfo.
                    val str = if (toNonNullString(setInfo.aug).isEmpty()) {
                        "host = '${escapeSql(host)}'"
                    } else {
                        "host='${escapeSql(host)}' and aug='${escapeSql(setInfo.aug)}'"
                    }

                    // The host/aug clause goes to c before setInfo is passed to d in the same
                    // callback; the log records c's result and the first element of d's result.
                    val del1 = db.c(str, DomainUnitEntity::class.java)
                    val insert1 =
                        db.d(
                            listOf(setInfo),
                            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
                        )
                    logger?.debug(
                        "HttpDnsDao",
                        "updateDnUnitSet del $setInfo: ${del1} and insertRet:${insert1?.firstOrNull()}"
                    )
                    return true
                }
            })
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "updateDnUnitSet sqlite error")
        }
    }

    fun updateIpInfo(ipList: List<IpInfo>) {
        try {
            database.i(object : TransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    ipList.forEach {
                        // Only failCount, failTime and failMsg go into ContentValues, so the
                        // values passed to a are limited to these three failure columns.
                        val contentValues = ContentValues()
                        contentValues.put("failCount", it.failCount)
                        contentValues.put("failTime", it.failTime)
                        contentValues.put("failMsg", it.failMsg)
                        // The clause pins all six identifying fields, including ip, port and
                        // dn_unit_set. Non-string values go through escapeSql's toString, so port
                        // 443 appears as '443', and a null field becomes the text 'null'.
                        val update =
                            db.a(
                                contentValues,
                                "host = '${escapeSql(it.host)}' AND carrier = '${escapeSql(it.carrier)}' AND dnsType = '${escapeSql(it.dnsType)}' AND ip = '${escapeSql(it.ip)}' AND port = '${escapeSql(it.port)}' AND dn_unit_set = '${escapeSql(it.dnUnitSet)}'",
                                IpInfo::class.java
                            )
                        // Logged at warn level for every entry, not only when something goes
                        // wrong.
                        logger?.warn("HttpDnsDao", "updateIpInfo $it result $update")
                    }
                    return true
                }
            })
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "updateIpInfo sqlite error")
        }
    }

    fun updateServerHostList(
        presetHost: String,
        carrier: String?,
        list: List<ServerHostInfo>
    ) {
        try {
            // ServerHostListWriter overwrites the carrier of every element of list, so the
            // caller's ServerHostInfo objects are changed in place.
            database.i(ServerHostListWriter(presetHost, list, carrier))
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "updateServerHostList sqlite error")
        }
    }

    fun updateWhiteDomainList(dnList: List<DomainWhiteEntity>) {
        try {
            database.i(DomainWhiteListReplacer(dnList))
        } catch (e: Exception) {
            logger?.warn("HttpDnsDao", "updateWhiteDomainList sqlite error")
        }
    }

    /**
     * Passes dnList straight to d with TYPE_INSERT_REPLACE_ON_CONFLICT, with no call to c first.
     */
    private class DomainWhiteListWriter(private val dnList: List<DomainWhiteEntity>) : TransactionCallback {

        override fun onTransaction(db: ITapDatabase): Boolean {
            db.d(
                dnList,
                ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
            )
            return true
        }
    }

    private class IpInfoReplaceWriter(private val ipList: List<IpInfo>) : TransactionCallback {

        override fun onTransaction(db: ITapDatabase): Boolean {
            // The clause uses only host, carrier and dnsType, not ip or port, so it covers a whole
            // group for each entry; entries that share a group repeat the same call.
            ipList.forEach {
                db.c(
                    "host = '${escapeSql(it.host)}' AND carrier = '${escapeSql(it.carrier)}' AND dnsType = '${escapeSql(it.dnsType)}'",
                    IpInfo::class.java
                )
            }

            // The whole list goes to d once, after every per-entry call to c has run.
            db.d(
                ipList,
                ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
            )
            return true
        }
    }

    /**
     * Steps run in a fixed order: the AddressInfo clause, the AddressInfo itself, then the same
     * three-key clause against IpInfo and the address's ipList. Both tables are handled with one
     * key set inside a single callback.
     */
    private class AddressInfoWriter(private val addressInfo: AddressInfo) : TransactionCallback {
        override fun onTransaction(db: ITapDatabase): Boolean {
            db.c(
                "host = '${escapeSql(addressInfo.host)}' AND carrier = '${escapeSql(addressInfo.carrier)}' AND dnsType = '${escapeSql(addressInfo.dnsType)}'",
                AddressInfo::class.java
            )

            db.d(
                listOf(addressInfo),
                ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
            )

            db.c(
                "host = '${escapeSql(addressInfo.host)}' AND carrier = '${escapeSql(addressInfo.carrier)}' AND dnsType = '${escapeSql(addressInfo.dnsType)}'",
                IpInfo::class.java
            )

            db.d(
                addressInfo.ipList,
                ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
            )
            return true
        }
    }

    private class ServerHostListWriter(
        private val presetHost: String,
        private val list: List<ServerHostInfo>,
        private val carrier: String?
    ) : TransactionCallback {

        override fun onTransaction(db: ITapDatabase): Boolean {
            // The clause filters on presetHost only, so the carrier argument does not narrow which
            // rows c receives.
            db.c(
                "presetHost = '${escapeSql(presetHost)}'",
                ServerHostInfo::class.java
            )

            // Every element gets toNonNullString(carrier) before d runs, mutating the caller's
            // objects.
            list.forEach {
                it.carrier = toNonNullString(carrier)
            }

            db.d(
                list,
                ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
            )
            return true
        }
    }

    private class DomainWhiteListReplacer(private val dnList: List<DomainWhiteEntity>) :
        TransactionCallback {

        override fun onTransaction(db: ITapDatabase): Boolean {
            // Unlike DomainWhiteListWriter, this passes DomainWhiteEntity to c before inserting
            // dnList.
            db.c("", DomainWhiteEntity::class.java)
            db.d(
                dnList,
                ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
            )
            return true
        }
    }
}
