/*
 * Gives each app id one shared object that builds, on demand, the parts of the tracking pipeline:
 * the database, remote config, record, balance, upload and count managers. Each getter creates its
 * part once under the instance lock and hands every later caller the same object. The parts depend
 * on each other, so asking for the record or upload manager first builds the database manager and
 * the remote config. track ties them together: the record manager stores an event and reports
 * back, and a stored event goes to the upload manager with its count. Instances stay in a static
 * map for the life of the process.
 */
package com.oplus.nearx.track;

import com.oplus.nearx.track.internal.common.content.ContentConfig;
import com.oplus.nearx.track.internal.balance.TrackBalanceManager;
import com.oplus.nearx.track.internal.record.RecordCounterFactory;
import com.oplus.nearx.track.internal.record.TrackRecordManager;
import com.oplus.nearx.track.internal.remoteconfig.RemoteAppConfigManager;
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigStore;
import com.oplus.nearx.track.internal.storage.db.TrackCommonDbManager;
import com.oplus.nearx.track.internal.storage.db.TrackDbManager;
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig;
import com.oplus.nearx.track.internal.upload.TrackUploadManager;
import com.oplus.nearx.track.internal.upload.UploadDispatcher;
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The track SDK's entry point, one instance per app id. Only the members whose work the SDK's
 * classes in the build can do are here (see the notes of the track part for the rest).
 */
public class TrackApi {

    /**
     * Keyed by app id; putIfAbsent makes concurrent first calls agree on one instance.
     */
    private static final ConcurrentHashMap<Long, TrackApi> INSTANCES = new ConcurrentHashMap<>();

    /** The first instance made in this process; its exception provider covers all crashes. */
    private static volatile TrackApi defaultInstance;

    private final long appId;
    private volatile ExceptionProvider exceptionProvider;
    /**
     * True for a new instance; only setFirstRequestEventRule changes it.
     */
    private volatile boolean firstRequestEventRule = true;

    private TrackApi(long appId) {
        this.appId = appId;
    }

    public static TrackApi getInstance(long appId) {
        // Fast path without a lock; on a miss a candidate is built that may lose the race to
        // another thread.
        TrackApi api = INSTANCES.get(appId);
        if (api == null) {
            TrackApi created = new TrackApi(appId);
            api = INSTANCES.putIfAbsent(appId, created);
            // Only the instance that won putIfAbsent can become the default, so the default is
            // always an instance that is in the map.
            if (api == null) {
                api = created;
                // The class lock makes the check and the set of the default one step when two app
                // ids are created at once.
                synchronized (TrackApi.class) {
                    if (defaultInstance == null) defaultInstance = created;
                }
            }
        }
        return api;
    }

    public static TrackApi get(long appId) {
        return getInstance(appId);
    }

    public static TrackApi getDefaultInstance() {
        return defaultInstance;
    }

    public long getAppId() {
        return appId;
    }

    public ExceptionProvider getExceptionProvider() {
        return exceptionProvider;
    }

    /** Crashes are recorded for this app id through a Tracker holding the provider. */
    public void setExceptionProvider(ExceptionProvider provider) {
        this.exceptionProvider = provider;
        // Calls Tracker.create with the process context on every set, so ContentConfig's context
        // must already be initialized or its getter throws.
        Tracker.create(ContentConfig.getContext(), appId).attachProvider(provider);
    }

    public String getClientId() {
        // Comes from the device, not from this instance, so every app id gets the same client id.
        return PhoneMsgUtil.INSTANCE.getClientId();
    }

    public boolean isFirstRequestEventRule() {
        return firstRequestEventRule;
    }

    public void setFirstRequestEventRule(boolean first) {
        this.firstRequestEventRule = first;
    }

    // Storage: the event/balance database of this app id and the config shared by the app's processes.

    /** Above this size of the database file, the oldest events are deleted before new ones are stored. */
    private static final long MAX_DATABASE_SIZE = 10L * 1024 * 1024;

    /**
     * Built once by double-checked locking; the field is volatile, so a thread that skips the lock
     * sees the fully built manager.
     */
    private volatile TrackDbManager dbManager;

    public TrackDbManager getDbManager() {
        if (dbManager == null) {
            synchronized (this) {
                if (dbManager == null) dbManager = new TrackDbManager(appId);
            }
        }
        return dbManager;
    }

    public long getMaxDatabaseSize() {
        // 10 × 1024 × 1024 = 10,485,760 bytes, the same for every app id.
        return MAX_DATABASE_SIZE;
    }

    /** Hands the stored config of this app id (null when none is stored) to the callback. */
    public void fetchAppConfig(Function1<? super AppConfig, Unit> callback) {
        // Runs the query on the calling thread and calls back before returning; the table is the
        // common one, filtered by this app id.
        callback.invoke(TrackCommonDbManager.INSTANCE.getTrackCommonDao().queryAppConfig(appId));
    }

    /** The ids the event head carries: the SDK's setup, not in this tree, gives them; none until then. */
    private volatile String customClientId = "";
    private volatile String userId = "";

    public String getCustomClientId() {
        return customClientId;
    }

    public String getUserId() {
        return userId;
    }

    private volatile TrackRecordManager recordManager;

    public TrackRecordManager getTrackRecordManager() {
        if (recordManager == null) {
            synchronized (this) {
                if (recordManager == null) {
                    // getDbManager and getRemoteConfig take the same instance lock inside this
                    // one, which works because Java monitors can be re-entered.
                    recordManager = new TrackRecordManager(appId, getDbManager().getTrackEventDao(), getRemoteConfig());
                }
            }
        }
        return recordManager;
    }

    /** Records the event; a stored one is counted, and the count decides whether its upload runs now or later. */
    public void track(String eventGroup, String eventId, JSONObject properties) {
        // Of the five callback values only isSaved, count and the bean's upload and data types are
        // used; a Kotlin function called from Java must return Unit.INSTANCE.
        getTrackRecordManager().track(eventGroup, eventId, properties, (bean, count, isSaved, isRealtime, code) -> {
            if (isSaved) getUploadManager().flushChecked(count, bean.getUpload_type(), bean.getData_type());
            return Unit.INSTANCE;
        });
    }

    // remote config, record, upload
    private volatile RemoteConfigStore remoteConfig;

    /** This app's remote config; made and started (rules, blacklist, hosts load) on first use. */
    public RemoteConfigStore getRemoteConfig() {
        if (remoteConfig == null) {
            synchronized (this) {
                if (remoteConfig == null) {
                    RemoteAppConfigManager manager = new RemoteAppConfigManager(appId);
                    remoteConfig = manager;
                    // init is told whether ContentConfig is set to the test environment, and it
                    // runs once per instance, inside the lock.
                    manager.init(ContentConfig.isTest());
                }
            }
        }
        return remoteConfig;
    }

    /** The AES key of this app's stored events: the SDK's setup, not in this tree, gives it; none until then. */
    private volatile String encryptKey = "";

    public String getEncryptKey() {
        return encryptKey;
    }

    private volatile TrackBalanceManager balanceManager;
    private volatile UploadDispatcher uploadManager;
    private volatile RecordCounterFactory eventCountManager;

    public TrackBalanceManager getTrackBalanceManager() {
        if (balanceManager == null) {
            synchronized (this) {
                if (balanceManager == null) {
                    // Uses the balance DAO rather than the event DAO that the record, upload and
                    // count managers share.
                    balanceManager = new TrackBalanceManager(appId, getDbManager().getBalanceEventDao(), getRemoteConfig());
                }
            }
        }
        return balanceManager;
    }

    public UploadDispatcher getUploadManager() {
        if (uploadManager == null) {
            synchronized (this) {
                if (uploadManager == null) {
                    // The field's declared type is UploadDispatcher, so callers see only that type
                    // while a TrackUploadManager does the work.
                    uploadManager = new TrackUploadManager(appId, getDbManager().getTrackEventDao(), getRemoteConfig());
                }
            }
        }
        return uploadManager;
    }

    public RecordCounterFactory getEventCountManager() {
        if (eventCountManager == null) {
            synchronized (this) {
                if (eventCountManager == null) {
                    // Counts come from the same event DAO that records and uploads use.
                    eventCountManager = new RecordCounterFactory(getDbManager().getTrackEventDao());
                }
            }
        }
        return eventCountManager;
    }
}
