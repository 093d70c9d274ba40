/*
 * Sends dictionary management and version checks to the remote "main" endpoint. Clearing and
 * updating dictionaries both call the same remote method, "processRemoteDict", and the "method"
 * key tells the server which action to run. Each dictionary request also carries the caller's
 * package name from GlobalContext and a doInstantly flag. checkApiVersion asks the server for its
 * API versions and then uses VersionUtil to pick the shared highest one.
 */
package com.oplus.dmp.sdk.connector;

import android.net.Uri;
import android.os.Bundle;

import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.GsonHelper;
import com.oplus.dmp.sdk.common.utils.VersionUtil;
import com.oplus.dmp.sdk.connector.impl.AbsConnector;
import com.oplus.dmp.sdk.connector.impl.provider.ProviderBundleConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MainServiceProxy.
 */
public class MainServiceProxy {

    private static final String CLEAR_METHOD = "clear";

    private static final String UPDATE_METHOD = "update";

    private static final String METHOD_KEY = "method";

    private static final String DO_INSTANTLY_KEY = "doInstantly";

    private static final String HAS_FAILED_KEY = "hasFailed";

    private static final String DICT_NAME_LIST_KEY = "dictNames";

    private final AbsConnector<Bundle> mConnectorImpl =
            new ProviderBundleConnector("com.oplus.dmp.server", "main");

    /**
     * 删除Dict文件和相关数据，会在后续分析时重新加载Dict文件
     *
     * @param dictNames 需要删除的Dict文件列表
     * @return {@link Bundle} 远程app返回的结果
     */
    public Bundle clearDmpDict(List<String> dictNames) {
        // The one-argument form passes false for doInstantly.
        return clearDmpDict(dictNames, false);
    }

    /**
     * 更新Dict文件然后更新
     *
     * @param dictConfigs dictConfig
     * @param uris        uris
     * @return Bundle
     */
    public Bundle updateAnalyzerDictionary(List<DictConfig> dictConfigs,
                                           ArrayList<Uri> uris) {
        // Delegates with doInstantly set to false.
        return updateAnalyzerDictionary(dictConfigs, uris, false);
    }

    /**
     * 删除Dict文件和相关数据，会在后续分析时重新加载Dict文件
     *
     * @param dictName     需要删除的Dict文件名称
     * @param deleteConfig 是否立即执行，作为 doInstantly 传给服务端
     * @return {@link Bundle} 远程app返回的结果
     */
    public Bundle clearDmpDict(List<String> dictName, boolean deleteConfig) {
        Bundle bundle = new Bundle();
        String callingPackage = GlobalContext.getPackageName();
        bundle.putString("callingPackage", callingPackage);
        // The deleteConfig argument is sent under the doInstantly key.
        bundle.putBoolean(DO_INSTANTLY_KEY, deleteConfig);
        bundle.putString(METHOD_KEY, CLEAR_METHOD);
        // The list is copied into an ArrayList because putStringArrayList requires one; a null
        // list throws NullPointerException here.
        bundle.putStringArrayList(DICT_NAME_LIST_KEY, new ArrayList<>(dictName));
        return mConnectorImpl.request("processRemoteDict", bundle);
    }

    /**
     * 更新Dict文件然后更新
     *
     * @param dictConfigs  dictConfig
     * @param uris         uris
     * @param doInstantly doInstantly
     * @return Bundle
     */
    public Bundle updateAnalyzerDictionary(final List<DictConfig> dictConfigs,
                                           final ArrayList<Uri> uris,
                                           boolean doInstantly) {
        Bundle bundle = new Bundle();
        // The Uri list travels as Parcelables, while the configs are sent as a single JSON string
        // built by GsonHelper.
        bundle.putParcelableArrayList("uris", uris);
        bundle.putString(METHOD_KEY, UPDATE_METHOD);
        bundle.putString("dictConfigs", GsonHelper.toJson(dictConfigs));
        String callingPackage = GlobalContext.getPackageName();
        bundle.putString("callingPackage", callingPackage);
        bundle.putBoolean(DO_INSTANTLY_KEY, doInstantly);
        return mConnectorImpl.request("processRemoteDict", bundle);
    }

    /**
     * check api versions
     *
     * @param versions versions
     * @return the final version
     */
    public int checkApiVersion(final int[] versions) {
        Bundle args = new Bundle();
        args.putIntArray("versions", versions);
        // A null reply means the request failed and yields -1.
        Bundle response = mConnectorImpl.request("checkVersion", args);
        if (response == null) {
            return -1;
        }
        // A version array from the server is preferred; older replies give a single int under
        // "result" instead.
        int[] dmpVersionArray = response.getIntArray("api_versions");
        if (dmpVersionArray != null && dmpVersionArray.length > 0) {
            Logger.d("SearchManager", "checkApiVersion, dmpVersionArray: " + Arrays.toString(dmpVersionArray));
            return VersionUtil.getVersion(versions, dmpVersionArray);
        } else {
            int dmpVersion = response.getInt("result");
            // getInt returns 0 when the key is missing, so only positive values count; for example
            // requested [1,2,3] and result 2 give getVersion(versions, [2]), which is 2 if the SDK
            // also supports 2.
            if (dmpVersion > 0) {
                Logger.d("SearchManager", "checkApiVersion, dmpVersion: " + dmpVersion);
                return VersionUtil.getVersion(versions, new int[]{dmpVersion});
            }
        }
        return -1;
    }

    /**
     * 查询dmp可导出外部文件资源
     *
     * @param query query
     * @return Bundle
     */
    public Bundle queryDmpExternalResources(String query) {
        Bundle extras = new Bundle();
        String callingPackage = GlobalContext.getPackageName();
        extras.putString("callingPackage", callingPackage);
        // The request carries the calling package under the "queryExternalResources" method.
        return mConnectorImpl.request("queryExternalResources", extras);
    }
}
