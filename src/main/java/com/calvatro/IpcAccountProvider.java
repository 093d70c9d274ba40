/*
 * Looks up the signed-in user-center account over IPC and keeps the result in a short-lived cache.
 * Callers use the single shared instance from getInstance. Both ipcEntity and isLogin go through
 * fetchEntity, which either returns the cached entity or clears state, builds a version-specific
 * agent with createAgent, and stores any non-null answer. The version, the entity and its
 * timestamp are shared state that clearCache wipes together.
 */
package com.calvatro;

import android.text.TextUtils;
import android.util.Log;

import com.heytap.usercenter.accountsdk.agent.AccountAgentAdapter;
import com.heytap.usercenter.accountsdk.agent.AccountAgentBefore300;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV300;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV320;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV331;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV420;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV574;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV70300Adapter;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV80100;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV81400Adapter;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.model.IpcAccountEntity;

/**
 * 账户代理：按用户中心版本选择对应的 AccountAgent，并缓存 IPC 账户信息。
 */
public class IpcAccountProvider implements IpcAccountApi {
    /**
     * 用户中心的版本号
     */
    private int userCenterVersion;

    /**
     * Set to fetch time plus three minutes, in milliseconds, after a successful fetch; -1 means
     * nothing is cached.
     */
    private volatile long cacheExpireTime = -1;

    private volatile IpcAccountEntity cachedEntity;

    @Override
    public IpcAccountEntity ipcEntity(String tag) {
        return fetchEntity(tag);
    }

    private static IpcAccountProvider instance;

    /**
     * Lazily creates the one shared provider; synchronized so concurrent first calls get the same
     * instance.
     */
    public static synchronized IpcAccountApi getInstance(){
        if(instance == null){
            instance = new  IpcAccountProvider();
        }
        return instance;
    }

    private IpcAccountEntity fetchEntity(String caller) {
        // A remote fetch happens when the version is 0 or below 300, nothing is cached, or the
        // stored timestamp is more than three minutes in the past.
        if (userCenterVersion < 300 ||
                cachedEntity == null ||
                cacheExpireTime == -1 ||
                System.currentTimeMillis() - cacheExpireTime > 3 * 60 * 1000) {
            Log.i("userCenterIpc", "get ipc remote data"  );
            // Clearing first resets the version to 0, so createAgent rereads it on every remote
            // fetch; a null answer leaves the cache empty.
            clearCache();
            IpcAccountApi ipcAccountApi = createAgent();
            IpcAccountEntity entity = ipcAccountApi.ipcEntity(caller);
            if (entity != null) {
                cacheExpireTime = System.currentTimeMillis() + 3 * 60 * 1000;
                cachedEntity = entity;
            }
            return entity;
        } else {
            Log.i("userCenterIpc", "ipc data cache"  );
            return cachedEntity;
        }
    }


    /**
     * The package checks win over the version, and either account package gets
     * AccountAgentAdapter. Otherwise the highest threshold not above the version picks the agent:
     * 80500 is below 81400 but at least 80100, so it gets AccountAgentV80100. Anything below 300
     * gets AccountAgentBefore300.
     */
    private IpcAccountApi createAgent(){
        if(userCenterVersion == 0){
            userCenterVersion = AccountHelper.getUserCenterVersionCode(AppGlobals.context);
        }

        if(AccountHelper.isNewAccountPackage(AppGlobals.context)
                || AccountHelper.isOPSAccountPackage(AppGlobals.context)) {
            return new AccountAgentAdapter();
        }
        else{
            int version = userCenterVersion;
            IpcAccountApi accountApi;
            Log.i("userCenterIpc", "uc version is " + version);
            if (version >= 81400) {
                accountApi = new AccountAgentV81400Adapter();
            } else if (version >= 80100) {
                accountApi = new AccountAgentV80100();
            } else if (version >= 70300) {
                accountApi = new AccountAgentV70300Adapter();
            } else if (version >= 574) {
                accountApi = new AccountAgentV574();
            } else if (version >= 420) {
                accountApi = new AccountAgentV420();
            } else if (version >= 331) {
                accountApi = new AccountAgentV331();
            } else if (version >= 320) {
                accountApi = new AccountAgentV320();
            } else if (version >= 300) {
                accountApi = new AccountAgentV300();
            } else {
                accountApi = new AccountAgentBefore300();
            }
            return accountApi;
        }
    }

    @Override
    public void clearCache() {
        userCenterVersion = 0;
        cacheExpireTime = -1;
        cachedEntity = null;

        Log.i("userCenterIpc", "clean cache success"  );
    }

    @Override
    public boolean isLogin(String caller) {
        if(userCenterVersion == 0) {
            userCenterVersion = AccountHelper.getUserCenterVersionCode(AppGlobals.context);
        }
        // The pre-300 path skips fetchEntity and the cache entirely, which is why the version is
        // read here first.
        if (userCenterVersion < 300) {
            return new AccountAgentBefore300().isLogin(caller);
        }
        IpcAccountEntity entity = fetchEntity(caller);
        // A login needs both a non-empty account name and a non-empty auth token; a null entity
        // counts as logged out.
        if (entity != null && !TextUtils.isEmpty(entity.accountName)
                && !TextUtils.isEmpty(entity.authToken)) {
            return true;
        }
        return false;
    }
}
