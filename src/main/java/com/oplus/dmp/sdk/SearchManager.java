/*
 * Singleton entry point that starts the search SDK, hands out analyzers, search clients and a
 * dictionary manager, and pushes dictionaries to the remote service. init stores the supported
 * versions and runs checkServiceStateAsync on a worker thread. That thread initializes the local
 * analyzer, negotiates an API version through the service proxy, moves mCheckFlag from idle
 * through doing to done, and wakes any waiters. The analyzer, dictionary-manager and client
 * getters, and the availability checks, go through checkWaitService, which blocks on mCheckFlag
 * for up to three seconds, so init must come first. Dictionary updates write or copy files into
 * the app's dmp_dict folder under a shared lock, expose them to the service through FileProvider
 * URIs with temporary grants, and collect the failed names from the service reply.
 */
package com.oplus.dmp.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.oplus.dmp.sdk.analyzer.IAnalyzer;
import com.oplus.dmp.sdk.analyzer.local.LocalAnalyzer;
import com.oplus.dmp.sdk.analyzer.local.dict.manager.DictManager;
import com.oplus.dmp.sdk.appsearch.DmpDatabase;
import com.oplus.dmp.sdk.appsearch.DmpDatabaseManager;
import com.oplus.dmp.sdk.appsearch.DmpSchema;
import com.oplus.dmp.sdk.client.AnalyzerFactory;
import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.dmp.sdk.client.SearchClientFactory;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.oplus.dmp.sdk.common.dict.DmpSdkDictManager;
import com.oplus.dmp.sdk.common.exception.ParseException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.thread.ThreadUtils;
import com.oplus.dmp.sdk.common.utils.ExceptionUtil;
import com.oplus.dmp.sdk.connector.MainServiceProxy;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Dmp 搜索引擎分词检索管理器<br>
 * <p>SearchManager 提供分词检索开放接口，包括获取 Analyzer 对象、获取 SearchClient 对象以及更新词典。
 * <p>通过 {@link SearchManager#getInstance()} 获取管理器实例
 * <p> 系统提供同步初始化的API {@link SearchManager#initSync(Context, InitConfig)}，若初始化成功则返回true，否则返回false
 * <p> 系统提供异步初始化的API {@link SearchManager#init(Context, InitConfig, IInitCallback)}，会回调执行结果
 */
public class SearchManager {

    /**
     * Milliseconds checkWaitService waits on mCheckFlag for the background check before it gives
     * up; 3 * 1000 = 3000 ms.
     */
    private static final int WAITING_TIME_OUT = 3 * 1000;

    private static final String TAG = SearchManager.class.getSimpleName();

    /**
     * 静态实例
     */
    private static final SearchManager INSTANCE = new SearchManager();

    /**
     * 初始化等待超时时间
     */
    private static final int INITIALIZE_WAITING_TIME_OUT = 3 * 1000;

    /**
     * States of mCheckFlag. checkWaitService compares them numerically, and any value above
     * STATUS_DOING counts as a finished check, so this order must be kept.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_DOING = 1;
    private static final int STATUS_DONE = 2;
    private static final int STATUS_TIMEOUT = 3;
    /**
     * Splits a resource string of the form package#database_schema with an optional dash suffix.
     * The lazy groups stop at the first '#', then at the first '_', and the schema ends before the
     * first '-'. For example, "p.q#notes_main-v" gives package "p.q", database "notes" and schema
     * "main".
     */
    private static final Pattern RESOURCE_PATTERN = Pattern.compile("^(.*?)#(.*?)_(.*?)(-.*)?$");
    /**
     * Sample input that checkAnalyzer analyzes to probe whether the analyzer works.
     */
    private static final String TEST_TEXT = "这是一个测试字符串";
    /**
     * -1 until checkServiceStateAsync stores a matched version; the availability checks require a
     * value above -1.
     */
    private int mApiVersion = -1;
    private boolean mLocalQueryParserInitSuccess = false;
    private boolean mTryAnalyzeSuccess = false;
    /**
     * Cache of clients keyed only by resource name, so the package passed with a later request for
     * the same resource does not change which client is returned.
     */
    private final HashMap<String, SearchClient> mSearchClients = new HashMap<>();
    private final AnalyzerFactory mAnalyzerFactory = new AnalyzerFactory();
    private final SearchClientFactory mClientFactory = new SearchClientFactory();
    /**
     * Holds the check status and also serves as the monitor for wait and notifyAll between the
     * worker thread and callers.
     */
    private final AtomicInteger mCheckFlag = new AtomicInteger(STATUS_IDLE);
    private final MainServiceProxy mService = new MainServiceProxy();
    /**
     * volatile so that the double-checked lazy creation in getAnalyzer publishes a fully built
     * object to other threads.
     */
    private volatile IAnalyzer mAnalyzer;
    private volatile DmpSdkDictManager mDmpSdkDictManager;
    /**
     * Written by init under the mCheckFlag lock and read by the worker thread under the same lock.
     */
    private int[] mSupportVersions;

    private SearchManager() {
    }

    /**
     * 获取 SearchManager 实例
     *
     * @return SearchManager 实例
     */
    public static SearchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets mTryAnalyzeSuccess only when the analyzer exists and returns a non-null result for
     * TEST_TEXT. A parse failure or a null pointer during analysis counts as failure.
     */
    private void checkAnalyzer() {
        IAnalyzer analyzer = getAnalyzer();
        if (analyzer == null) {
            mTryAnalyzeSuccess = false;
            return;
        }

        try {
            mTryAnalyzeSuccess = (analyzer.analyze(TEST_TEXT) != null);
        } catch (ParseException | NullPointerException e) {
            Log.e(TAG, "Analyzer threw exception", e);
            mTryAnalyzeSuccess = false;
        }
    }

    /**
     * Runs on the worker thread that init starts. If the check is already done it returns at once,
     * so a repeated init neither redoes the check nor invokes its callback.
     */
    private void checkServiceStateAsync(InitConfig config, IInitCallback callback) {
        if (mCheckFlag.get() == STATUS_DONE) {
            Logger.i(TAG, "check done");
            return;
        }
        synchronized (mCheckFlag) {
            // Leaves the flag unchanged if it is not idle, for example after a timeout.
            mCheckFlag.compareAndSet(STATUS_IDLE, STATUS_DOING);
            // Local analyzer setup runs before version negotiation, and its result is reported
            // through the callback before the remote check starts.
            mLocalQueryParserInitSuccess = LocalAnalyzer.init(config.getLocalAnalyzerConfigure());
            if (null != callback) {
                callback.onLocalAnalyzerInitEnd(mLocalQueryParserInitSuccess);
            }
            mApiVersion = mService.checkApiVersion(mSupportVersions);
            Logger.i(TAG, "init client for versions%s and matched:%d", Arrays.toString(mSupportVersions), mApiVersion);
            // The flag moves to done only from doing. If a waiter has meanwhile set it to timeout,
            // it stays at timeout.
            mCheckFlag.compareAndSet(STATUS_DOING, STATUS_DONE);
            // Wakes every thread blocked in checkWaitService. This must happen while the
            // mCheckFlag monitor is held.
            mCheckFlag.notifyAll();
        }

        // check the analyzer, then report whether the remote service is usable
        checkAnalyzer();
        // Remote success needs both a matched API version and a probe analysis that returned a
        // result.
        if (null != callback) {
            callback.onRemoteServiceInitEnd(isRemoteServiceAvailable() && mTryAnalyzeSuccess);
        }
    }

    /**
     * Returns true only when the check is done. When the flag is above doing, it answers without
     * locking. Otherwise it waits once for up to WAITING_TIME_OUT. For example, if the check
     * finishes after 1 s, notifyAll wakes the caller and it returns true.
     */
    private boolean checkWaitService() {
        if (mCheckFlag.get() > STATUS_DOING) {
            return mCheckFlag.get() == STATUS_DONE;
        }

        synchronized (mCheckFlag) {
            if (mCheckFlag.get() < STATUS_DONE) {
                try {
                    mCheckFlag.wait(WAITING_TIME_OUT);
                } catch (InterruptedException e) {
                    Log.w(TAG, "waiting initialize interrupted!");
                }
            }
            // Still idle after waiting means init was never called, so the caller gets an
            // exception rather than false.
            if (mCheckFlag.get() == STATUS_IDLE) {
                String message = "Check still not be started" + ", please init first.";
                Log.e(TAG, message);
                throw new IllegalStateException("Check still not be started");
            }

            if (mCheckFlag.get() == STATUS_DONE) {
                return true;
            }
            Log.e(TAG, "service check is still not finish, please check.");
            // A check still running after the wait is marked as timed out. Later calls then take
            // the fast path and return false without waiting.
            mCheckFlag.compareAndSet(STATUS_DOING, STATUS_TIMEOUT);
        }
        return false;
    }

    /**
     * Builds the dmp_dict path and logs while holding the dictionary lock. The files in the folder
     * stay in place.
     */
    private void cleanDictProviderFolder() {
        synchronized (DmpSdkDictManager.UPDATE_DICT_LOCK) {
            String filePath = GlobalContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "dmp_dict";
            new File(filePath);
            Logger.d(TAG, "SearchManager cleanDictProviderFolder don't delete file");
        }
    }

    /**
     * Rebuilds the database registry from resource strings. A null list leaves the registry as it
     * was. Strings that do not match, or that have an empty package, database or schema, are
     * skipped.
     */
    private void getDmpDatabases(List<String> externalResources) {
        if (externalResources == null) {
            Logger.i(TAG, "getDmpDatabases: externalResources is null");
            return;
        }
        // 清空后按外部资源重建 DmpDatabaseManager
        DmpDatabaseManager.getInstance().clear();
        for (String resource : externalResources) {
            Matcher matcher = RESOURCE_PATTERN.matcher(resource);
            if (matcher.find()) {
                String packageName = matcher.group(1);
                String databaseName = matcher.group(2);
                String schemaName = matcher.group(3);
                Logger.i(TAG, "getDmpDatabases: packageName = [" + packageName + "],"
                        + "databaseName = [" + databaseName + "],"
                        + "schemaName = [" + schemaName + "]");
                if (!TextUtils.isEmpty(packageName)
                        && !TextUtils.isEmpty(databaseName)
                        && !TextUtils.isEmpty(schemaName)) {
                    DmpDatabase dmpDatabase = DmpDatabaseManager.getInstance()
                            .getDatabase(packageName, databaseName);
                    // Entries that share a package and database add their schemas to one
                    // DmpDatabase. For example, "pkg#notes_main" and "pkg#notes_old" give one
                    // database "notes" with two schemas.
                    if (dmpDatabase == null) {
                        Logger.i(TAG, "getDmpDatabases: create dmpDatabase & dmpSchema");
                        dmpDatabase = new DmpDatabase(packageName, databaseName);
                        DmpSchema dmpSchema = new DmpSchema(databaseName, schemaName);
                        dmpDatabase.addSchema(dmpSchema);
                        DmpDatabaseManager.getInstance().updateDatabase(dmpDatabase);
                    } else {
                        Logger.i(TAG, "getDmpDatabases: add DmpSchema");
                        DmpSchema dmpSchema = new DmpSchema(databaseName, schemaName);
                        dmpDatabase.addSchema(dmpSchema);
                    }
                }
            }
        }
    }

    /**
     * Merges the names the service failed to update with those it failed to copy. It returns null
     * for a missing reply, which updateRemoteDict treats as total failure, and an empty list when
     * nothing failed.
     */
    private List<String> getFailedUpdateRemoteDict(Bundle resultData) {
        if (resultData == null) {
            return null;
        }
        List<String> failedDictNames = new ArrayList<>();
        List<String> failedUpdateRemoteDict = resultData.getStringArrayList("failedUpdateDicts");
        if (failedUpdateRemoteDict != null) {
            failedDictNames.addAll(failedUpdateRemoteDict);
        }
        List<String> failedCopyRemoteDict = resultData.getStringArrayList("failedCopyDicts");
        if (failedCopyRemoteDict != null) {
            failedDictNames.addAll(failedCopyRemoteDict);
        }
        return failedDictNames;
    }

    private void moveDictFileToProviderPath(DictConfig dictConfig) throws IOException {
        String dictFileFolderPath = dictConfig.getDictFileFolderPath();
        String separator = File.separator;
        // Strips one trailing separator, both so that the comparison below matches and so that the
        // config keeps a normalized path. For example, ".../files/dmp_dict/" becomes
        // ".../files/dmp_dict", and the method then returns early.
        if (dictFileFolderPath.endsWith(separator)) {
            dictFileFolderPath = dictFileFolderPath.substring(0,
                    dictFileFolderPath.length() - separator.length());
            dictConfig.setDictFileFolderPath(dictFileFolderPath);
        }
        String providerPath = GlobalContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "dmp_dict";
        if (providerPath.equals(dictFileFolderPath)) {
            return;
        }
        // 把文件Copy到DictProvider路径
        synchronized (DmpSdkDictManager.UPDATE_DICT_LOCK) {
            File pathFile = new File(providerPath);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            // Overwrites any file with the same name in the provider folder. An IOException,
            // including one for a missing source file, propagates out of updateRemoteDict.
            Files.copy(Paths.get(dictConfig.getDictFileFolderPath(),
                            dictConfig.getDictFileName()),
                    Paths.get(providerPath, dictConfig.getDictFileName()),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // Changes the caller's DictConfig so that the later URI points to the copy in the provider
        // folder.
        dictConfig.setDictFileFolderPath(providerPath);
    }

    /**
     * dictNames and dictContents are parallel lists matched by index. It returns the configs only
     * for the dictionaries that were written and hashed. A name missing from the map marks a
     * failure, and for a duplicate name the later entry overwrites both the file and the map
     * entry.
     */
    private HashMap<String, DictConfig> putDictsToProviderPath(List<String> dictNames, List<HashSet<String>> dictContents) {
        String providerPath = GlobalContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "dmp_dict";
        File providerFile = new File(providerPath);
        // A plain file occupying the folder name is removed so that mkdirs can create the
        // directory.
        if (providerFile.isFile()) {
            providerFile.delete();
        }

        if (!providerFile.exists()) {
            providerFile.mkdirs();
        }
        // 把词典内容写入DictProvider路径
        int dictCnt = dictNames.size();
        HashMap<String, DictConfig> updateDicts = new HashMap<>();
        for(int i = 0; i < dictCnt; ++i) {
            String dictName = dictNames.get(i);
            // Sorting the set gives the same file bytes, and so the same MD5, for equal content
            // regardless of hash set order.
            List<String> contents = dictContents.get(i).stream().sorted().collect(Collectors.toList());
            synchronized (DmpSdkDictManager.UPDATE_DICT_LOCK) {
                File dictFile = new File(providerPath + File.separator + dictName + ".ramdict");
                try {
                    if (!dictFile.exists()) {
                        dictFile.createNewFile();
                    }
                    FileUtils.writeLines(dictFile, contents);
                } catch (IOException e) {
                    Logger.w(TAG, "write dict to provider dict folder path failed! message = " + e.getMessage());
                    // A failed write skips the dictionary, so it is left out of the returned map.
                    continue;
                }
                try (FileInputStream dictFis = new FileInputStream(dictFile)){
                    // The MD5 is taken from the file as written and hex-encoded into the config
                    // sent to the service.
                    String md5 = new String(Hex.encodeHex(DigestUtils.md5(dictFis)));
                    updateDicts.put(dictName, new DictConfig.Builder()
                        .setDictName(dictName)
                        .setDictType(DictConfig.DictType.PLAINTEXT_HASH_SET)
                        .setElemType(DictConfig.ElemType.STRING)
                        .setMd5(md5)
                        .setDictFileName(dictName + ".ramdict")
                        .setDictFileFolderPath(providerPath)
                        .build());
                } catch (IOException e) {
                    Logger.w(TAG, "calculate md5 for dict file failed, message = " + e.getMessage());
                }
            }
        }
        return updateDicts;
    }

    /**
     * 重置状态并释放资源
     */
    public void destroy() {
        // Resets the check to idle under the monitor so that a later init runs the full check
        // again. mAnalyzer and mApiVersion keep their values.
        synchronized (mCheckFlag) {
            mCheckFlag.set(STATUS_IDLE);
            mSearchClients.clear();
            mLocalQueryParserInitSuccess = false;
            mTryAnalyzeSuccess= false;
            mSupportVersions = null;
            mDmpSdkDictManager = null;
        }
    }

    /**
     * 获取 Analyzer 对象实例
     *
     * @return Analyzer 对象
     */
    public IAnalyzer getAnalyzer() {
        // Once mAnalyzer is set, the check is skipped entirely. Before that, the call may block up
        // to three seconds and returns null if the check timed out.
        if (mAnalyzer == null && checkWaitService()) {
            synchronized (IAnalyzer.class) {
                if (mAnalyzer == null) {
                    Logger.i(TAG, "getAnalyzer create");
                    mAnalyzer = mAnalyzerFactory.create(mApiVersion);
                }
            }
        }
        return mAnalyzer;
    }

    /**
     * 获取 DmpSdkDictManager 对象实例
     *
     * @return DmpSdkDictManager 对象
     */
    public DmpSdkDictManager getDmpDictManager() {
        // Same double-checked creation as getAnalyzer. The manager is built with the version
        // negotiated by the background check.
        if (mDmpSdkDictManager == null && checkWaitService()){
            synchronized (DmpSdkDictManager.class) {
                if (mDmpSdkDictManager == null){
                    Logger.i(TAG,"start create DmpDictManager");
                    mDmpSdkDictManager = new DmpSdkDictManager(mService, mApiVersion);
                }
            }
        }
        return mDmpSdkDictManager;
    }

    /**
     * Does not wait for the service check. It returns a new instance each call, or null until the
     * local dictionary manager reports it is initialized.
     */
    public IAnalyzer getLocalAnalyzer() {
        if (DictManager.getInstance().checkInit()) {
            return new LocalAnalyzer();
        } else {
            return null;
        }
    }

    /**
     * 获取客户端
     *
     * @param resource 资源名
     * @return SearchClient 实例
     */
    public SearchClient getClient(String resource) {
        return getClient(resource, GlobalContext.getPackageName());
    }

    /**
     * 获取客户端
     *
     * @param resource 资源名
     * @param packageName 包名
     * @return SearchClient 实例
     */
    public SearchClient getClient(String resource, String packageName) {
        // Rejects a null or empty resource before any waiting.
        if (TextUtils.isEmpty(resource)) {
            Logger.i(TAG, "getClient failed: invalid resource name");
            return null;
        }

        if (!checkWaitService()) {
            Logger.i(TAG, "getClient failed: service not support");
            return null;
        }

        SearchClient client = mSearchClients.get(resource);
        if (client == null) {
            Logger.d(TAG, "create client for %s, and version: %d", resource, mApiVersion);
            client = mClientFactory.create(packageName, resource, mApiVersion);
            // A null client is not cached, so a later call tries to create it again.
            if (null != client) {
                mSearchClients.put(resource, client);
            }
        }
        return client;
    }

    /**
     * 初始化 SearchManager
     *
     * @param context 上下文信息
     * @param config 初始化信息
     * @return 初始化是否成功
     */
    public boolean initSync(Context context, InitConfig config) {
        // Blocks for up to WAITING_TIME_OUT. If the check takes longer, it returns false and
        // leaves the flag at timeout.
        init(context, config);
        return checkWaitService();
    }

    /**
     * 异步初始化 SearchManager
     *
     * @param context 上下文信息
     * @param config 初始化信息
     */
    public void init(Context context, InitConfig config) {
        init(context, config, null);
    }

    /**
     * 带回调函数的异步初始化 SearchManager
     *
     * @param context 上下文信息
     * @param config 初始化信息
     * @param callback 回调函数
     */
    public void init(Context context, InitConfig config, IInitCallback callback) {
        // The context and logger are set before the worker thread starts, so the check uses them.
        GlobalContext.setContext(context);
        if (null != config.getLogger()) {
            Logger.init(config.getLogger());
        } else {
            Logger.init(false);
        }
        synchronized (mCheckFlag) {
            // Written under the monitor that checkServiceStateAsync takes before reading it.
            mSupportVersions = config.getSupportVersions();
        }
        ThreadUtils.execute(() -> checkServiceStateAsync(config, callback));
    }

    /**
     * 判断服务是否可用
     *
     * @return 服务是否可用
     */
    public boolean isServiceAvailable() {
        // Needs a finished check, a working local analyzer and a matched API version all together.
        return checkWaitService() && mLocalQueryParserInitSuccess && mApiVersion > -1;
    }

    /**
     * 判断本地分词可用
     *
     * @return 本地分词是否可用
     */
    public boolean isAnalyzerAvailable() {
        // The wait result is ignored. The call only blocks until the local analyzer flag is final,
        // and it throws if init was never called.
        checkWaitService();
        return mLocalQueryParserInitSuccess;
    }

    /**
     * 判断远程服务是否可用
     *
     * @return 远程服务是否可用
     */
    public boolean isRemoteServiceAvailable() {
        return checkWaitService() && mApiVersion > -1;
    }

    /**
     * 查询 Dmp 外部资源
     *
     * @param queryString 查询字符串
     */
    public void queryDmpExternalResources(String queryString) {
        // Does not wait for the check. Before a version is matched, mApiVersion is -1 and the call
        // only logs.
        if (mService == null || mApiVersion == -1) {
            Logger.i(TAG, "queryDmpExternalResources: service is null or apiVersion is invalid");
            return;
        }
        Bundle resultData = mService.queryDmpExternalResources(queryString);
        if (resultData == null) {
            Logger.i(TAG, "queryDmpExternalResources: result is null");
            return;
        }
        List<String> externalResources = resultData.getStringArrayList("externalResources");
        getDmpDatabases(externalResources);
    }

    /**
     * [已废弃] 更新远程词典
     *
     * @param dicts 词典配置列表
     * @return 失败的词典名称列表
     * @throws IOException 复制词典文件失败时抛出异常
     */
    @Deprecated
    public List<String> updateRemoteDict(List<DictConfig> dicts) throws IOException {
        // When the service is unusable, every given name is returned as failed.
        List<String> updateRemoteDicts = dicts.stream().map(DictConfig::getDictName)
                .collect(Collectors.toList());
        if (mService == null || mApiVersion == -1) {
            return updateRemoteDicts;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        List<DictConfig> updateConfigs = new ArrayList<>();
        List<String> failedDictNames = new ArrayList<>();
        // The lock covers copying, granting, the service call and revoking. Java monitors are
        // reentrant, so the nested lock inside moveDictFileToProviderPath does not block.
        synchronized (DmpSdkDictManager.UPDATE_DICT_LOCK) {
            for (DictConfig dictConfig : dicts) {
                moveDictFileToProviderPath(dictConfig);
                String dictPath = dictConfig.getDictFileFolderPath() + File.separator + dictConfig.getDictFileName();
                File pathFile = new File(dictPath);
                // A dictionary whose path is missing or is not a regular file is marked failed and
                // not sent.
                if (!pathFile.exists() || !pathFile.isFile()) {
                    Logger.i(TAG, "updateDict wrong: not exist dictionary or provide wrong file," + "name = [" + dictConfig.getDictName() + "]");
                    failedDictNames.add(dictConfig.getDictName());
                    continue;
                }
                // The URI authority is the app package joined with ".custom.DictProvider", so the
                // file must lie under a path that this provider serves.
                Uri uri = FileProvider.getUriForFile(GlobalContext.getContext(),
                        GlobalContext.getPackageConst(".custom.DictProvider"),
                        pathFile);
                // Read and write access is granted only for the span of the service call and
                // revoked afterwards.
                GlobalContext.getContext().grantUriPermission("com.oplus.dmp", uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                uris.add(uri);
                updateConfigs.add(dictConfig);
            }
            Bundle resultData = mService.updateAnalyzerDictionary(updateConfigs, uris, true);

            for (Uri uri : uris) {
                GlobalContext.getContext().revokeUriPermission("com.oplus.dmp", uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            List<String> failedCallbackDicts = getFailedUpdateRemoteDict(resultData);
            // With a reply, local failures plus the service-reported failures are returned.
            // Without one, all names in dicts are returned. For example, three dicts with one
            // missing file and a null reply give all three names.
            if (failedCallbackDicts != null) {
                failedDictNames.addAll(failedCallbackDicts);
                return failedDictNames;
            } else {
                return dicts.stream().map(DictConfig::getDictName).collect(Collectors.toList());
            }
        }
    }

    /**
     * [废弃接口] 更新词典，目前应该优先使用 {@link SearchManager#updateRemoteDict}
     *
     * @param dictNames 词典名称列表
     * @param dictContents 词典内容列表
     * @return 更新失败的词典名称列表和 Ner 词典名称列表
     * @throws IOException 词典更新出错时抛出异常
     */
    @Deprecated
    public synchronized Pair<List<String>, List<String>> updateDict(List<String> dictNames, List<HashSet<String>> dictContents) throws IOException {
        // Both lists must have the same length, because entries are matched by index.
        ExceptionUtil.assertEqual(dictNames, dictContents, "dictNames and dictContents length is not equal");
        List<String> failedList = new ArrayList<>();
        HashMap<String, DictConfig> updateConfigs = putDictsToProviderPath(dictNames, dictContents);
        // Names absent from the written configs failed locally, before any service call.
        for(String name : dictNames) {
            if(!updateConfigs.containsKey(name)) {
                failedList.add(name);
            }
        }
        failedList.addAll(updateRemoteDict(new ArrayList<>(updateConfigs.values())));
        cleanDictProviderFolder();

        // Inverts the dictionaries so that each entry word maps to the names of the dictionaries
        // containing it. For example, city {a, b} and poi {b} give a: [city] and b: [city, poi].
        HashMap<String, List<String>> updateNerDicts = new HashMap<>();
        for(int i = 0; i < dictNames.size(); ++i) {
            String name = dictNames.get(i);
            for(String content : dictContents.get(i)) {
                if(!updateNerDicts.containsKey(content)) {
                    updateNerDicts.put(content, new ArrayList<>());
                }
                updateNerDicts.get(content).add(name);
            }
        }
        List<String> failedNerList = new ArrayList<>();
        DictManager.getInstance().setNerDynamicDict(updateNerDicts);
        // The NER dictionaries are processed only when the local dictionary manager is
        // initialized. Otherwise failedNerList is returned empty.
        if (DictManager.getInstance().checkInit()) {
            DictManager.getInstance().dealWithNonTimeNerDict(failedNerList);
        }
        return new Pair<>(failedList, failedNerList);
    }

    /**
     * [废弃接口] 更新词典，目前应该优先使用 {@link SearchManager#updateRemoteDict}
     *
     * @param dicts 词典配置列表
     * @return 更新失败的词典名称列表和 Ner 词典名称列表
     * @throws IOException 复制词典文件失败时抛出异常
     */
    @Deprecated
    public synchronized Pair<List<String>, List<String>> updateDict(List<DictConfig> dicts) throws IOException {
        // Remote failures come first, then the same configs are handed to the local NER update.
        List<String> failedList = updateRemoteDict(dicts);
        List<String> failedNerList = new ArrayList<>();
        DictManager.getInstance().setUpdateNerDict(dicts);
        if (DictManager.getInstance().checkInit()) {
            DictManager.getInstance().dealWithNonTimeNerDict(failedNerList);
        }
        return new Pair<>(failedList, failedNerList);
    }
}
