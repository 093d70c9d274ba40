// The cloud sync SDK's account access (AccountManager), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;

import com.heytap.cloudkit.libcommon.provider.LogoutDeleteDataResult;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.model.AccountEntity;

/**
 * The signed-in account as the account SDK reports it, and the app's handler that deletes sync
 * data when the account logs out.
 */
public final class AccountManager {
    /**
     * Passed as the app code to every AccountAgent call in this class.
     */
    private static final String APP_CODE = "";
    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * Volatile, so a handler set on one thread is seen by others; each method copies it once into
     * a local, so the null check and the use see the same object.
     */
    private volatile LogoutDataHandler logoutDataHandler;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        Context context = AppContextHolder.getContext();
        // Before AppContextHolder has a context, this answers false without asking AccountAgent.
        return context != null && AccountAgent.isLogin(context, APP_CODE);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getToken() {
        Context context = AppContextHolder.getContext();
        // No context yields an empty token rather than null.
        return context == null ? "" : AccountAgent.getToken(context, APP_CODE);
    }

    /** The account as the app's handler reports it, or as the account SDK does without one. */
    public UserInfo getUserInfo() {
        LogoutDataHandler handler = logoutDataHandler;
        if (handler != null) {
            UserInfo[] answer = new UserInfo[1];
            // Only an answer delivered before onStart returns is used; a later answer, or a null
            // one, lets the account SDK answer instead.
            handler.onStart(userInfo -> answer[0] = userInfo);
            if (answer[0] != null) {
                return answer[0];
            }
        }
        UserInfo userInfo = new UserInfo();
        Context context = AppContextHolder.getContext();
        if (context == null || !AccountAgent.isLogin(context, APP_CODE)) {
            // Logged out: only the login flag is set.
            userInfo.setLogin(false);
            return userInfo;
        }
        AccountEntity entity = AccountAgent.getAccountEntity(context, APP_CODE);
        userInfo.setLogin(true);
        // A missing entity still yields login true, with id, token and name left unset.
        if (entity != null) {
            userInfo.setUserId(entity.ssoid);
            userInfo.setToken(entity.authToken);
            userInfo.setUsername(entity.accountName);
        }
        return userInfo;
    }

    public void setLogoutDataHandler(LogoutDataHandler handler) {
        this.logoutDataHandler = handler;
    }

    /** Runs the app's logout handler; without one there is nothing to delete. */
    public LogoutDeleteDataResult deleteSyncDataByLogout(boolean force) {
        LogoutDataHandler handler = logoutDataHandler;
        if (handler == null) {
            // Nothing to delete counts as SUCCESS, and force is ignored in that case.
            return new LogoutDeleteDataResult(LogoutDeleteDataResult.SUCCESS, "no logout handler");
        }
        return handler.deleteLogoutData(force);
    }
}
