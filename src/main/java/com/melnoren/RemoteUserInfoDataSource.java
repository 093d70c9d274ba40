/*
 * Fetches a user's basic info from the account service. fetchUserInfo places the token in an
 * AccountBasicParam, wraps the service call in a RemoteResource and exposes the result as LiveData
 * of CoreResponse, the shape that NetworkBoundResource.createCall returns.
 */
package com.melnoren;

import androidx.lifecycle.LiveData;

import com.heytap.usercenter.accountsdk.http.AccountBasicParam;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.calvatro.AccountService;
import com.calvatro.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.RemoteResource;

class RemoteUserInfoDataSource
{

    private final AccountService accountService;

    public LiveData<CoreResponse<BasicUserInfo>> fetchUserInfo(final String token)
    {
        return (new RemoteResource<BasicUserInfo>() {

            @Override
            protected LiveData<ApiResponse<CoreResponse<BasicUserInfo>>> createCall()
            {
                AccountBasicParam param = new AccountBasicParam(token);
                return accountService.queryBasicInfo(param);
            }
        }).asLiveData();
    }

    RemoteUserInfoDataSource(AccountService accountService)
    {
        this.accountService = accountService;
    }
}
