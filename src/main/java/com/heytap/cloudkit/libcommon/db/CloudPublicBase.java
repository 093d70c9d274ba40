/*
 * Abstract database type whose concrete subclass must supply a SliceRuleDao and a
 * TransferRecordDao.
 */
package com.heytap.cloudkit.libcommon.db;

import com.calvatro.SliceRuleDao;
import com.calvatro.TransferRecordDao;

public abstract class CloudPublicBase extends CloudDataBase {
    public abstract SliceRuleDao getSliceRuleDao();

    public abstract TransferRecordDao getPublicKeyDao();

}
