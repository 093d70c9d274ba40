/*
 * Pushes analyzer dictionaries to a remote service and to the in-process DictManager. Dictionaries
 * arrive either as DictConfig file descriptions or as parallel name and content lists; content
 * lists are first written as sorted .ramdict files with an MD5 under filesDir/dmp_dict. Each file
 * is copied into that folder, exposed through a FileProvider URI with temporary read/write grants
 * to "com.oplus.dmp", passed to MainServiceProxy, and the grants are revoked after the call
 * returns. The static UPDATE_DICT_LOCK serializes folder access, and the public update methods
 * synchronize on the instance. Update results pair remote failure names with local failure names.
 */
package com.oplus.dmp.sdk.common.dict;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.analyzer.local.dict.manager.DictManager;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.ExceptionUtil;
import com.oplus.dmp.sdk.connector.MainServiceProxy;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DmpSdkDictManager {
    private static final String TAG = "DmpSdkDictManager";

    //用于更新存储词典文件/内容的本地路径
    public static final String DICT_PROVIDER_PATH = "dmp_dict";

    // 更新词典时访问词典文件夹所用的锁
    public static final Object UPDATE_DICT_LOCK = new Object();

    private final MainServiceProxy mService;
    /**
     * -1 marks the remote service as unavailable: updateRemoteDict then reports every dictionary
     * as failed, and cleanRemoteDict throws for any value at or below -1.
     */
    private int mApiVersion; // 远程服务版本号

    public DmpSdkDictManager(MainServiceProxy service, int apiVersion) {
        mService = service;
        mApiVersion = apiVersion;
    }

    /**
     * Writes one .ramdict file per distinct name and returns name to DictConfig for each file that
     * was written and hashed. Duplicate names are merged, and null or blank entries are dropped:
     * names [a, a] with contents [{x}, {y, " "}] give one file a.ramdict with lines x and y.
     * Returns null on null or mismatched input.
     */
    private HashMap<String, DictConfig> putDictsToProviderPath(List<String> dictName, List<HashSet<String>> dictContents) {
        if (dictName == null || dictContents == null || dictName.size() != dictContents.size()) {
            Logger.e(TAG, "dictName or dictContents has error");
            return null;
        }

        String dictFolderPath = GlobalContext.getContext().getFilesDir().getAbsolutePath() + File.separator + DICT_PROVIDER_PATH;

        File folder = new File(dictFolderPath);
        // A plain file holding the folder's name is removed so that mkdirs can create the
        // directory.
        if (folder.isFile()) {
            folder.delete();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }

        int dictSize = dictName.size();
        HashMap<String, DictConfig> dictNameConfig = new HashMap<>();
        HashMap<String, HashSet<String>> dictNameContentMap = new HashMap<>();

        for (int i = 0; i < dictSize; i++) {
            String dictNameItem = dictName.get(i);
            Set<String> contentSet = dictContents.get(i);

            if (dictNameItem == null || contentSet == null) {
                continue;
            }

            HashSet<String> repeatedSet = dictNameContentMap.computeIfAbsent(dictNameItem, newDictName -> new HashSet<>());
            Set<String> potentialRepeatedSet = contentSet.stream().filter(item -> item != null && !item.isBlank()).collect(Collectors.toSet());
            repeatedSet.addAll(potentialRepeatedSet);
        }

        for (Map.Entry<String, HashSet<String>> entry : dictNameContentMap.entrySet()) {
            String key = entry.getKey();
            // Sorting fixes the line order, so the same set always produces the same file bytes
            // and the same MD5, whatever the HashSet's iteration order.
            List<String> value = entry.getValue().stream().sorted().collect(Collectors.toList());

            synchronized (UPDATE_DICT_LOCK) {
                String fileName = key + ".ramdict";
                String filePath = dictFolderPath + File.separator + fileName;
                File file = new File(filePath);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // writeLines overwrites any file with the same name left by an earlier update.
                    FileUtils.writeLines(file, value);
                } catch (IOException e) {
                    Logger.w(TAG, "write dict to provider dict folder path failed! message = " + e.getMessage());
                    // On a write failure no config is stored for this name, so the caller reports
                    // it as failed.
                    continue;
                }

                try (FileInputStream fis = new FileInputStream(file)) {
                    // The MD5 is taken from the bytes on disk, not from the in-memory list, and is
                    // encoded as lowercase hex.
                    String md5 = new String(Hex.encodeHex(DigestUtils.md5(fis)));
                    dictNameConfig.put(key,  new DictConfig.Builder()
                            .setDictName(key)
                            .setDictType(DictConfig.DictType.PLAINTEXT_HASH_SET)
                            .setElemType(DictConfig.ElemType.STRING)
                            .setMd5(md5)
                            .setDictFileName(fileName)
                            .setDictFileFolderPath(dictFolderPath).build());
                } catch (IOException e) {
                    Logger.w(TAG, "calculate md5 for dict file failed, message = " + e.getMessage());
                }
            }
        }
        return dictNameConfig;

    }

    /**
     * 移动词典文件到 {filesDir}/dmp_dict 下,使文件可以通过Provider被授权
     */
    private void moveDictFileToProviderPath(DictConfig dictConfig) throws IOException {
        String dictFilePath = dictConfig.getDictFileFolderPath();
        String separator = File.separator;
        // Strips a trailing separator so the folder comparison below matches. For example,
        // ".../files/dmp_dict/" becomes ".../files/dmp_dict", and no copy is made.
        if (dictFilePath.endsWith(separator)) {
            dictFilePath = dictFilePath.substring(0, dictFilePath.length() - separator.length());
            dictConfig.setDictFileFolderPath(dictFilePath);
        }

        String dictFolderPath = GlobalContext.getContext().getFilesDir().getAbsolutePath() + File.separator + DICT_PROVIDER_PATH;

        // The file is already in the provider folder, so the config stays unchanged.
        if (dictFolderPath.equals(dictFilePath)) {
            return;
        }

        synchronized (UPDATE_DICT_LOCK) {
            File srcDictFile = new File(dictFolderPath);

            if (!srcDictFile.exists()) {
                srcDictFile.mkdirs();
            }

            Path src = Paths.get(dictConfig.getDictFileFolderPath(), dictConfig.getDictFileName());
            Path dest = Paths.get(dictFolderPath, dictConfig.getDictFileName());
            // The original file is copied, not moved, and stays where it was. REPLACE_EXISTING
            // lets a same-named file in the provider folder be overwritten.
            Files.copy(src, dest, StandardCopyOption.REPLACE_EXISTING);
        }

        // Mutates the caller's config so that later steps build the file path and URI from the
        // copy.
        dictConfig.setDictFileFolderPath(dictFolderPath);
    }

    /**
     * Takes the lock and only logs. Files stay on disk and are overwritten by name in later
     * updates.
     */
    private void cleanDictProviderFolder() {
        synchronized (UPDATE_DICT_LOCK) {
            // 不删除词典文件，同名文件在下次更新时覆盖
            String dictFilePath = GlobalContext.getContext().getFilesDir().getAbsolutePath() + File.separator + DICT_PROVIDER_PATH;

            File folder = new File(dictFilePath);
            Logger.d(TAG, "DmpSdkDictManager cleanDictProviderFolder don't delete file");
        }
    }

    /**
     * Merges the service's "failedUpdateDicts" and "failedCopyDicts" lists. A null bundle yields
     * null, which updateRemoteDict treats as every dictionary failing.
     */
    private List<String> getFailedUpdateRemoteDict(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        List<String> failedUpdateDicts = new ArrayList<>();
        ArrayList<String> failedUpdateDictsParts = bundle.getStringArrayList("failedUpdateDicts");
        if (failedUpdateDictsParts != null) {
            failedUpdateDicts.addAll(failedUpdateDictsParts);
        }

        ArrayList<String> failedCopyDicts = bundle.getStringArrayList("failedCopyDicts");
        if (failedCopyDicts != null) {
            failedUpdateDicts.addAll(failedCopyDicts);
        }
        return failedUpdateDicts;
    }


    // ------------------------------------ 方案一：直接传词典文件 ------------------------------------
    // -------------------------------------- PROVIDER更新词典 --------------------------------------

    /**
     * 通过Provider更新远程侧词典（低优先级），返回失败的词典名
     */
    public List<String> updateRemoteDict(List<DictConfig> dictConfigs) throws IOException {
        return updateRemoteDict(dictConfigs, true);
    }

    /**
     * 通过Provider更新远程侧词典，返回失败的词典名；远程服务不可用时返回全部词典名
     */
    public synchronized List<String> updateRemoteDict(List<DictConfig> dictConfigs, boolean isLowPriority) throws IOException {
        if (mService == null || mApiVersion == -1) {
            // Nothing is copied or sent, and every name is returned as failed.
            return dictConfigs.stream().map(DictConfig::getDictName).collect(Collectors.toList());
        }
        ArrayList<Uri> uris = new ArrayList<>();
        List<DictConfig> configs = new ArrayList<>();
        List<String> storedErrorDictNames = new ArrayList<>(); // 拷贝失败或远程更新失败的词典名
        synchronized (UPDATE_DICT_LOCK) {
            for (DictConfig dictConfig : dictConfigs) {
                // An IOException from the copy propagates and ends the whole update.
                moveDictFileToProviderPath(dictConfig); // 拷贝到 {filesDir}/dmp_dict 供Provider使用

                String dictFileFolderPath = dictConfig.getDictFileFolderPath();
                String dictFileName = dictConfig.getDictFileName();
                String filePath = dictFileFolderPath + File.separator + dictFileName;
                File file = new File(filePath);
                // A missing file, or a path that is a directory, is recorded as failed and left
                // out of the lists sent to the service.
                if (!file.exists() || !file.isFile()) {
                    Logger.i(TAG, "updateDict wrong: not exist dictionary or provide wrong file,name = [" + dictConfig.getDictName() + "]");
                    storedErrorDictNames.add(dictConfig.getDictName());
                    continue;
                }
                Context context = GlobalContext.getContext();
                //授权Uri需要使用FileProvider获取Uri
                Uri fileUri = FileProvider.getUriForFile(context, GlobalContext.getPackageConst(".custom.DictProvider"), file);
                context.grantUriPermission("com.oplus.dmp", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //给予远程服务访问授权
                uris.add(fileUri);
                configs.add(dictConfig);
            }
            // configs and uris are filled together, so index i of each refers to the same
            // dictionary.
            Bundle bundle = mService.updateAnalyzerDictionary(configs, uris, isLowPriority);
            // The grants last only for the duration of the remote call.
            for (Uri uri : uris) {
                GlobalContext.getContext().revokeUriPermission("com.oplus.dmp", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            List<String> failedUpdateDict = getFailedUpdateRemoteDict(bundle);
            if (failedUpdateDict != null) {
                storedErrorDictNames.addAll(failedUpdateDict);
                return storedErrorDictNames;
            }
            // Reached only when the bundle is null. It returns every input name as failed,
            // including any already counted above: for three configs with one missing file, all
            // three names come back.
            return dictConfigs.stream().map(DictConfig::getDictName).collect(Collectors.toList());
        }
    }

    public Pair<List<String>, List<String>> updateDict(List<DictConfig> dictConfigs) throws IOException {
        return updateDict(dictConfigs, true);
    }
    public synchronized Pair<List<String>, List<String>> updateDict(List<DictConfig> dictConfigs, boolean isLowPriority) throws IOException {
        // The remote update runs first. The local update below runs whatever the remote outcome.
        List<String> storedDictErrorNames = updateRemoteDict(dictConfigs, isLowPriority);
        List<String> localErrorNames = new ArrayList<>();

        // DictManager is handed the configs. Local errors are collected only if it reports itself
        // initialized; otherwise the second list stays empty.
        DictManager.getInstance().setUpdateNerDict(dictConfigs);
        if (DictManager.getInstance().checkInit()) {
            DictManager.getInstance().dealWithNonTimeNerDict(localErrorNames);
        }
        return new Pair<>(storedDictErrorNames, localErrorNames);
    }

    // -------------------------------------- PROVIDER更新词典 --------------------------------------


    // -------------------------------------- 适配主工程离线词典 --------------------------------------

    public synchronized List<String> updateLocalDict(List<DictConfig> dictConfigs) {
        // 这里只回调当前进程业务词典
        List<String> localErrorNames = new ArrayList<>();

        // Same local path as updateDict, without any remote call.
        DictManager.getInstance().setUpdateNerDict(dictConfigs);
        if (DictManager.getInstance().checkInit()) {
            DictManager.getInstance().dealWithNonTimeNerDict(localErrorNames);
        }
        return localErrorNames;
    }

    // -------------------------------------- 适配主工程离线词典 --------------------------------------

    // -------------------------------------- 方案一：直接传词典文件结束 --------------------------------------


    // ------------------------------------ 方案二：传词典内容 ------------------------------------
    // -------------------------------------- 方案二统一部分 --------------------------------------
    public Pair<List<String>, List<String>> updateDict(List<String> dictName, List<HashSet<String>> dictContents) throws IOException {
        return updateDict(dictName, dictContents, true);
    }

    /**
     *
     * @param dictName 词典名
     * @param dictContents 与词典名一一对应的词典内容
     * @param isLowPriority 是否低优先级更新词典
     * @throws IOException
     */
    public synchronized Pair<List<String>, List<String>> updateDict(List<String> dictName, List<HashSet<String>> dictContents, boolean isLowPriority) throws IOException {
        ExceptionUtil.assertEqual(dictName, dictContents, "dictNames and dictContents length is not equal");

        List<String> storedErrorNames = new ArrayList<>(); // 存储词典失败的词典名

        HashMap<String, DictConfig> nameConfigMap = putDictsToProviderPath(dictName, dictContents); // 第一步：存储词典数据
        for (String name : dictName) {
            // Names with a null name or null content, or whose file write or hash failed, have no
            // config and are reported as failed. With a duplicated name, the failure is listed
            // once per occurrence.
            if (!nameConfigMap.containsKey(name)) {
                storedErrorNames.add(name);
            }
        }

        // --------------------------- 远程Provider更新 ---------------------------
        List<String> storedDictErrorNames = updateRemoteDict(new ArrayList<>(nameConfigMap.values()), isLowPriority); // 第二步：远程Provider更新词典
        // --------------------------- 远程Provider更新 ---------------------------

        storedErrorNames.addAll(storedDictErrorNames); // 远程更新失败的词典名

        cleanDictProviderFolder(); // 第三步：清理Provider更新词典的文件夹

        // --------------------------- 当前进程更新 ---------------------------
        HashMap<String, List<String>> contentMap = new HashMap<>(); // 词典内容到词典名的Map
        // Inverts contents into a content-to-names map. Names [city, place] with contents
        // [{Paris}, {Paris, Rome}] give {Paris: [city, place], Rome: [place]}. Unlike the file
        // step, blank strings are kept here.
        for (int i = 0; i < dictName.size(); i++) {
            String curDictName = dictName.get(i);
            HashSet<String> dictContentSet = dictContents.get(i);
            // Null content is skipped here, and step one has already reported that name as failed.
            if (dictContentSet == null) {
                continue;
            }
            for (String content : dictContentSet) {
                if (!contentMap.containsKey(content)) {
                    contentMap.put(content, new ArrayList<>());
                }

                contentMap.get(content).add(curDictName);
            }
        }

        List<String> localDictErrorNames = new ArrayList<>(); // 更新Dynamic NER，可能会出错
        // The in-process dictionary is updated from the raw contents, whether or not the remote
        // update succeeded.
        DictManager.getInstance().setNerDynamicDict(contentMap);
        if (DictManager.getInstance().checkInit()) {
            DictManager.getInstance().dealWithNonTimeNerDict(localDictErrorNames);
        }
        // --------------------------- 当前进程更新 ---------------------------
        return new Pair<>(storedErrorNames, localDictErrorNames);
    }

    public void cleanRemoteDict(List<String> dicts) {
        cleanRemoteDict(dicts, true);
    }
    public void cleanRemoteDict(List<String> dicts, boolean isPriority) {
        // Unlike updateRemoteDict, this throws instead of returning failed names.
        if (mService == null || mApiVersion <= -1) {
            throw new IllegalStateException("can not update dmp dict while remote service not available");
        }
        mService.clearDmpDict(dicts, isPriority);
    }

    // -------------------------------------- 方案二统一部分结束 --------------------------------------
    // ------------------------------------ 方案二：传词典结束 ------------------------------------


}
