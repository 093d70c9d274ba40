/*
 * OkHttp interceptor that copies each outgoing request and adds headers for the host app's package
 * and version, plus the SDK version and type. It then passes the rebuilt request down the chain.
 * The Context given to the constructor is kept and read on every request.
 */
package com.platform.usercenter.common.net.newnet.interceptor;

import android.content.Context;

import com.oplus.account.netrequest.intercepter.BaseInterceptor;
import androidx.annotation.Keep;
import com.calvatro.PackageVersionHelper;
import com.platform.usercenter.common.util.AcLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class AcIdSdkPreHeaderInterceptor extends BaseInterceptor {

    private static final String TAG = "AcIntercept._AcIdSdkPreHeaderInterceptor";
    public static final String HEADER_BIZ_APPKEY = "X-Biz-AppKey";
    public static final String HEADER_BIZ_APPID = "X-Biz-AppId";
    private static final String HEADER_BIZ_VERSION = "X-Biz-Version";
    private static final String HEADER_BIZ_PACKAGE = "X-Biz-Package";
    private Context mContext;

    public AcIdSdkPreHeaderInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        try {
            // Any exception while adding headers is only logged, so the request still proceeds
            // with whatever headers were added before the failure. The "" prefix turns a null
            // value into the text "null".
            builder.addHeader(HEADER_BIZ_PACKAGE, "" + mContext.getPackageName());
            builder.addHeader(HEADER_BIZ_VERSION, "" + PackageVersionHelper.getPackageVersion(mContext, mContext.getPackageName()));
            //该header上传idsdk版本
            builder.addHeader("X-SDK-VERSION", "1.4.1");
            builder.addHeader("X-SDK-TYPE", "ID_SDK");
        } catch (Exception e) {
            AcLogUtil.e(TAG, "intercept exception e = " + e);
        }

        // 修改了request之后需要传入builder
        return chain.proceed(builder.build());
    }
}
