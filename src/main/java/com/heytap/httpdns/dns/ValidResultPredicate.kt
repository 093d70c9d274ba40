/*
 * Validator for combined requests: a result passes only when it has a domain-unit entity and a
 * non-null, non-empty IP list.
 */
package com.heytap.httpdns.dns

import com.heytap.httpdns.domainUnit.DomainUnitEntity
import okhttp3.httpdns.IpInfo

internal object ValidResultPredicate : Function1<Pair<DomainUnitEntity?, List<IpInfo>?>?, Boolean> {
    override fun invoke(p0: Pair<DomainUnitEntity?, List<IpInfo>?>?): Boolean {
        if (p0?.first == null) {
            return false
        }

        return p0.second.isNullOrEmpty().not()
    }
}
