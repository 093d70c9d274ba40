/*
 * Gives callers a user's BasicUserInfo as LiveData of Resource by combining the local and remote
 * data sources. getUserInfo plugs both into a NetworkBoundResource: local preferences are read
 * first, and shouldFetch uses the cached entry, the foreground flag and the expiry stamp to decide
 * whether to call the service with the entity's auth token. A fetched result is saved locally and
 * then read back. The loaded LiveData is handed to a RequestScheduler under the queryUserInfo key,
 * and what the scheduler returns goes to the caller.
 */
package com.melnoren;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.heytap.usercenter.accountsdk.http.UCProviderRepository;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.IpcAccountEntity;
import com.calvatro.AccountService;
import com.calvatro.RequestScheduler;
import com.calvatro.Resource;
import com.calvatro.ResourceLoader;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;

public class UserInfoRepository
{

    /**
     * Created on the first getInstance call, with a local source and a remote source built on the
     * AccountService from UCProviderRepository.
     */
    private static UserInfoRepository instance;
    private final LocalUserInfoDataSource localDataSource;
    private final RemoteUserInfoDataSource remoteDataSource;
    private final RequestScheduler requestScheduler;

    private UserInfoRepository(LocalUserInfoDataSource localDataSource, RemoteUserInfoDataSource remoteDataSource)
    {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
        requestScheduler = new RequestScheduler();
    }


    public static UserInfoRepository getInstance()
    {
        if (instance == null)
        {
            instance = new UserInfoRepository(new LocalUserInfoDataSource(), new RemoteUserInfoDataSource(UCProviderRepository.provideAccountService(AccountService.class)));
        }
        return instance;
    }

    public LiveData<Resource<BasicUserInfo>> getUserInfo(final boolean foreground, final IpcAccountEntity entity)
    {
        // load is called on the ResourceLoader that wraps the resource, and the LiveData it
        // returns is what gets scheduled.
        LiveData userInfo = (new ResourceLoader<>(new NetworkBoundResource<BasicUserInfo, BasicUserInfo>() {

            @Override
            protected LiveData<CoreResponse<BasicUserInfo>> createCall(String token)
            {
                return remoteDataSource.fetchUserInfo(token);
            }

            @Override
            protected String getRequestParam()
            {
                return entity.authToken;
            }

            @Override
            protected LiveData<BasicUserInfo> loadFromDb()
            {
                return localDataSource.loadUserInfo(entity);
            }

            @Override
            protected void saveCallResult(BasicUserInfo basicUserInfo)
            {
                localDataSource.saveUserInfo(entity, basicUserInfo);
            }

            @Override
            protected boolean shouldFetch(BasicUserInfo basicUserInfo)
            {
                boolean fetchByDefault = true;
                Log.i("userCenterIpc", (new StringBuilder()).append("UserInfoRepositoryshouldFetch start foreground = ").append(foreground).toString());
                // With nothing cached, a fetch always happens.
                if (basicUserInfo == null)
                {
                    Log.i("userCenterIpc", "UserInfoRepositoryshouldFetch end basicUserinfo == null ");
                    return true;
                }
                // In the background a cached entry of another account is always refreshed
                if (!foreground && !TextUtils.isEmpty(basicUserInfo.ssoid) && !TextUtils.isEmpty(entity.ssoid) && !TextUtils.equals(basicUserInfo.ssoid, entity.ssoid))
                {
                    return true;
                }
                // The cached userName is compared with the entity's accountName, the cached
                // accountName with showUserName, and the cached avatarUrl with avatar; any
                // difference leads to a fetch.
                boolean userNameEquals = TextUtils.equals(basicUserInfo.userName, entity.accountName);
                boolean accountNameEquals = TextUtils.equals(basicUserInfo.accountName, entity.showUserName);
                boolean avatarUrlEquals = TextUtils.equals(basicUserInfo.avatarUrl, entity.avatar);
                if (userNameEquals && accountNameEquals && avatarUrlEquals)
                {
                    // Worked case with all three fields matching: in the foreground with validTime
                    // one minute in the past, fetch stays true; with validTime in the future, or
                    // in the background, it becomes false.
                    boolean fetch = fetchByDefault;
                    // Unchanged data is only fetched again in the foreground once it has expired
                    if (!foreground || basicUserInfo.validTime >= System.currentTimeMillis())
                    {
                        fetch = false;
                    }
                    Log.i("userCenterIpc", (new StringBuilder()).append("UserInfoRepositoryshouldFetch end fetch = ").append(fetch).toString());
                    return fetch;
                } else
                {
                    Log.i("userCenterIpc", (new StringBuilder()).append("UserInfoRepositoryshouldFetch end fieldEqual not equal userNameEquals = ").append(userNameEquals).append(", accountNameEquals = ").append(accountNameEquals).append(", avatarUrlEquals = ").append(avatarUrlEquals).toString());
                    return true;
                }
            }
        })).load();
        // The scheduler gets the loaded LiveData under the queryUserInfo key, and its result, not
        // the loader's LiveData, is returned to the caller.
        return requestScheduler.schedule("queryUserInfo", userInfo);
    }

}
