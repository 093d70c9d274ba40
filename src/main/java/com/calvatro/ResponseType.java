/*
 * Fixes GenericTypeHolder's type argument to CloudBaseResponse of Object through a concrete
 * subclass.
 */
package com.calvatro;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;

class ResponseType extends GenericTypeHolder<CloudBaseResponse<Object>> {
    // 用于获取泛型类型
}
