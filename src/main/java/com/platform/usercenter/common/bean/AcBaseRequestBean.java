/*
 * Base for request beans that record their creation time and sign their own serialized fields.
 * signMethod serializes this object, appends the key parameter, signs the string and stores it in
 * sign, so call it after every field is set.
 */
package com.platform.usercenter.common.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.calvatro.ObjectSerializer;
import com.calvatro.SignHelper;
public class AcBaseRequestBean {
    @Expose(serialize = false, deserialize = false)
    private static final String ADD = "&";
    @Expose(serialize = false, deserialize = false)
    private static final String BIZK_SECRET = "YOUR_BIZK_SECRET";

    public long timestamp = System.currentTimeMillis();
    @Expose(serialize = false, deserialize = false)
    public String sign;

    /**
     * For example "a=1" becomes "a=1&key=" followed by the constant; an empty input gets no
     * separator, giving just "key=" and the constant.
     */
    private String addKey(String sorted) {
        if (!TextUtils.isEmpty(sorted) && !sorted.endsWith("&")) {
            sorted += "&";
        }

        return sorted + "key=" + BIZK_SECRET;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void signMethod() {
        String sorted = ObjectSerializer.serialize(this);
        String afterAddKey = addKey(sorted);
        sign = SignHelper.sign(afterAddKey);
    }
}
