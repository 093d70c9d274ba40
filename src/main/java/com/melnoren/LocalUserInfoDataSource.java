/*
 * Reads and writes a user's BasicUserInfo in local preferences through AccountPrefUtils, keyed per
 * account. Both methods derive the key from the IpcAccountEntity in the same way, and saving
 * stamps the entry with an expiry time that later decides whether it is refreshed.
 */
package com.melnoren;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.heytap.usercenter.accountsdk.helper.AccountPrefUtils;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.IpcAccountEntity;
import com.calvatro.AppGlobals;
import androidx.lifecycle.ComputableLiveData;
import com.calvatro.Logger4;

class LocalUserInfoDataSource
{

    LocalUserInfoDataSource()
    {
    }

    /**
     * The returned LiveData carries the value of compute; a null entity, or one with no usable
     * key, yields null rather than an error.
     */
    public LiveData<BasicUserInfo> loadUserInfo(final IpcAccountEntity info)
    {
        return (new ComputableLiveData<BasicUserInfo>() {

            @Override
            protected BasicUserInfo compute()
            {
                if (info == null)
                {
                    return null;
                }
                // The ssoid, when present, takes precedence over the account name as cache key
                String cacheKey = null;
                // For example, accountName "a" with ssoid "s" gives the key "s", while accountName
                // "a" with an empty ssoid gives "a".
                if (!TextUtils.isEmpty(info.accountName))
                {
                    cacheKey = info.accountName;
                }
                if (!TextUtils.isEmpty(info.ssoid))
                {
                    cacheKey = info.ssoid;
                }
                if (TextUtils.isEmpty(cacheKey))
                {
                    Logger4.debug("LocalUserInfoDataSourcecacheKey is null");
                    return null;
                }
                return AccountPrefUtils.getUserInfo(AppGlobals.context, cacheKey);
            }
        }).getLiveData();
    }

    public void saveUserInfo(IpcAccountEntity entity, BasicUserInfo userInfo)
    {
        // A null result is not saved, so any earlier entry for the account stays in place.
        if (userInfo == null)
        {
            return;
        }
        String cacheKey = null;
        if (!TextUtils.isEmpty(entity.accountName))
        {
            cacheKey = entity.accountName;
        }
        if (!TextUtils.isEmpty(entity.ssoid))
        {
            cacheKey = entity.ssoid;
        }
        if (TextUtils.isEmpty(cacheKey))
        {
            Logger4.debug("LocalUserInfoDataSourcecacheKey is null");
            return;
        } else
        {
            Logger4.debug("LocalUserInfoDataSourcesave data success");
            // Sets validTime on the passed object to a fixed number of milliseconds after now
            // before storing it; UserInfoRepository compares this value with the current time to
            // judge whether foreground data is stale.
            userInfo.validTime = System.currentTimeMillis() + 0x927c0L;
            AccountPrefUtils.saveUserInfo(AppGlobals.context, cacheKey, userInfo);
            return;
        }
    }
}
