// Stand-in for the vendor account SDK's AccountAgent: answers from a local sign-in state of the device's account app; signed out by default.
package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;

public final class AccountAgent {

    private static volatile AccountEntity signedIn;
    private static volatile AccountAgentInterface agent;

    private AccountAgent() {
    }

    /** Signs the device account in (what the user would do in the account app). */
    public static void signIn(String ssoid, String authToken, String accountName) {
        AccountEntity entity = new AccountEntity();
        entity.ssoid = ssoid;
        entity.authToken = authToken;
        entity.accountName = accountName;
        entity.deviceId = "";
        signedIn = entity;
    }

    public static void signOut() {
        signedIn = null;
    }

    public static boolean isLogin(Context context, String appCode) {
        return signedIn != null;
    }

    public static String getToken(Context context, String appCode) {
        AccountEntity entity = signedIn;
        return entity == null ? null : entity.authToken;
    }

    public static AccountEntity getAccountEntity(Context context, String appCode) {
        return signedIn;
    }

    public static boolean isGuest(Object unused) {
        return false;
    }

    public static void register(Context context, AccountAgentInterface accountAgent) {
        agent = accountAgent;
    }

    /** Asks the account app for the signed-in account; with nobody signed in the answer is not logged in. */
    public static void reqSignInAccount(Context context, String appCode,
                                        AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        answer(callback);
    }

    public static void getSignInAccount(Context context, String appCode,
                                        AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        answer(callback);
    }

    private static void answer(AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        callback.onReqStart();
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onReqLoading();
            callback.onReqFinish(SignInAccount.of(signedIn));
        });
    }
}
