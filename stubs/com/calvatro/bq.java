// Stand-in for the account SDK's internal account-info holder (name kept as the caller writes it): answers the signed-in user id.
package com.calvatro;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.model.AccountEntity;

public final class bq {
    private static final bq INSTANCE = new bq();

    public static bq getInstance() {
        return INSTANCE;
    }

    /** The signed-in account's info. */
    public AccountInfo d() {
        return new AccountInfo(AccountAgent.getAccountEntity(null, ""));
    }

    public static final class AccountInfo {
        private final AccountEntity entity;

        AccountInfo(AccountEntity entity) {
            this.entity = entity;
        }

        /** The user id (ssoid), empty when nobody is signed in. */
        public String e() {
            return entity == null || entity.ssoid == null ? "" : entity.ssoid;
        }
    }
}
