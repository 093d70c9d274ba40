package com.heytap.cloudkit.libsync.metadata.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseData;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseErrorRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Class define methods for meta data file read & write
 *
 */
public class MetaDataFileHelper {
    private static final String TAG = "MetaDataFileHelper";

    private static final String LOG_TAG_BACKUP_FILE_EXCEPTION = "loadBackupResponseFromFile exception = ";

    private static final String COMMA = ",";

    private static final String LEFT_BRACKET = "[";

    private static final String RIGHT_BRACKET = "]";

    private MetaDataFileHelper() {
    }

    /**
     * Null input gives an empty list rather than null. Each server error record becomes one
     * business error, in the same order.
     */
    public static List<CloudBackupResponseError> convertToBizBackupResponseError(List<CloudBackupResponseErrorRecord> errorRecords) {

        List<CloudBackupResponseError> errorList = new ArrayList<>();
        if (errorRecords == null) {
            return errorList;
        }

        for (CloudBackupResponseErrorRecord errorRecord : errorRecords) {
            CloudBackupResponseError backupResponseError = new CloudBackupResponseError();

            // The server code goes into the formatted message as text and is also kept numerically
            // as the sub server error code for comparisons.
            CloudKitError cloudKitError = CloudKitError.createByFormat(CloudKitError.ERROR_SINGLE_BACKUP_RECORD
                    , String.valueOf(errorRecord.getErrorCode())
                    , errorRecord.getErrorMsg());
            cloudKitError.setSubServerErrorCode(errorRecord.getErrorCode());

            backupResponseError.setCloudKitError(cloudKitError);
            backupResponseError.setSysRecordId(errorRecord.getSysRecordId());
            backupResponseError.setErrorOcloudIds(errorRecord.getErrorOcloudIds());
            backupResponseError.setSysRecordInfo(errorRecord.getSysRecordInfo());
            backupResponseError.setCustomRecordInfo(errorRecord.getCustomRecordInfo());

            errorList.add(backupResponseError);
        }
        return errorList;
    }

    /**
     * create file under filePath if not exist
     *
     * @param filePath
     */
    public static void createFileIfNotExist(String filePath) {

        // Empty or null path is a no-op.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);

        if (!file.exists()) {
            File parentDir = file.getParentFile();
            // Parent directories must exist before createNewFile, or it fails with IOException.
            // The mkdirs result is not checked; a failure shows up as that logged exception.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            try {
                // Failures are only logged. A caller writing to the path next then gets the
                // IOException from its own FileWriter.
                file.createNewFile();
            } catch (IOException e) {
                CloudKitLog.error(TAG, "createFileIfNotExist e:" + e.getMessage());
            }
        }
    }

    /**
     * delete file use given filePath
     *
     * @param context  android context
     * @param filePath target file's path
     */
    public static void deleteFile(Context context, String filePath) {

        // The context is only null-checked. Deleting a file that does not exist just returns
        // false.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        file.delete();
    }

    /**
     * @param context android context
     * @return absolute path of upload request file under app's private path
     * <p>
     * request params will save to this path
     */
    public static String getBackupRequestFileName(Context context, String key) {
        // Returns "" on missing input, so callers must check before opening the path.
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }

        return new File(context.getFilesDir(), Constants.BACKUP_REQUEST_FILE_NAME_PREFIX + key).getAbsolutePath();
    }

    /**
     * @param key key that identifies the data
     * @return absolute path of upload response data under app's private path
     * <p>
     * response params will save to this path
     */
    public static String getBackupResponseFilePath(String key) {
        // Uses the global app context and does not check the key. For example, key "k" gives
        // <filesDir>/metadata_backup_response_k.
        return new File(AppContextHolder.getContext().getFilesDir(), Constants.BACKUP_RESPONSE_FILE_NAME_PREFIX + key).getAbsolutePath();
    }

    /**
     * @param key key that identifies the data
     * @return absolute path of recovery response data under app's private path
     * <p>
     * response params will save to this path
     */
    public static String getRecoveryResponseFilePath(String key) {
        return new File(AppContextHolder.getContext().getFilesDir(), Constants.RECOVERY_RESPONSE_FILE_NAME_PREFIX + key).getAbsolutePath();
    }

    /**
     * @param backupResponseRecordList list for save backup response record data
     * @param backupResponseErrorList  list for save backup response error data
     * @param filePath                 file that save raw json data from server
     *                                 read json raw data from file
     *                                 and convert them to list of {@link CloudBackupResponseData}
     *                                 then set data with {@link #setBackupResponseList(List, List, List)} method
     */
    public static void loadBackupResponseFromFile(List<CloudBackupResponseRecord> backupResponseRecordList
            , List<CloudBackupResponseError> backupResponseErrorList
            , String filePath) {
        if (backupResponseRecordList == null || backupResponseErrorList == null || filePath == null) {
            CloudKitLog.info(TAG, "loadBackupResponseFromFile input param is null");
            return;
        }
        JsonReader jsonReader = null;
        try {
            // A missing file returns silently and leaves both output lists unchanged.
            jsonReader = new JsonReader(new FileReader(filePath));
        } catch (FileNotFoundException e) {
            CloudKitLog.info(TAG, LOG_TAG_BACKUP_FILE_EXCEPTION + e.toString());
            return;
        }

        Gson gson = new GsonBuilder().create();

        List<CloudBackupResponseData> backupResponseDataList = new ArrayList<>();
        try {
            // The file must hold one top-level JSON array of CloudBackupResponseData, such as
            // writeMetaDataBatchList builds. Elements are parsed one by one from the stream
            // instead of as a single tree.
            jsonReader.beginArray();
            Type type = new TypeToken<CloudBackupResponseData>() {
            }.getType();
            while (jsonReader.hasNext()) {
                CloudBackupResponseData responseData = gson.fromJson(jsonReader, type);
                backupResponseDataList.add(responseData);
            }
            jsonReader.endArray();
            jsonReader.close();
        } catch (JsonSyntaxException e) {
            CloudKitLog.info(TAG, LOG_TAG_BACKUP_FILE_EXCEPTION + e.toString());
        } catch (IOException e) {
            CloudKitLog.info(TAG, LOG_TAG_BACKUP_FILE_EXCEPTION + e.toString());
        }

        // No parsed data leaves the output lists unchanged.
        if (backupResponseDataList.isEmpty()) {
            CloudKitLog.info(TAG, "backup result data is empty");
            return;
        }

        CloudKitLog.info(TAG, "backup result data size = " + backupResponseDataList.size());

        setBackupResponseList(backupResponseDataList, backupResponseRecordList, backupResponseErrorList);
    }

    /**
     * read recovery response data from file
     *
     * @param recoveryResponseList list for save {@link CloudMetaDataRecord}
     * @param filePath             file that save recovery raw json data from server
     */
    public static void loadRecoveryResponseFromFile(List<CloudMetaDataRecord> recoveryResponseList, String filePath) {
        if (recoveryResponseList == null || filePath == null) {
            CloudKitLog.info(TAG, "loadRecoveryResponseFromFile input param is null");
            return;
        }

        try {
            // The whole file is bound to one List in a single call. Syntax errors are not caught
            // here and reach the caller.
            JsonReader jsonReader = new JsonReader(new FileReader(filePath));

            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<List<CloudMetaDataRecord>>() {
            }.getType();
            List<CloudMetaDataRecord> recordList = gson.fromJson(jsonReader, type);

            // Gson yields null for a JSON null or an empty document; nothing is added then.
            if (recordList != null) {
                recoveryResponseList.addAll(recordList);
            }
        } catch (FileNotFoundException e) {
            CloudKitLog.error(TAG, "loadRecoveryResponseFromFile e:" + e.getMessage());
        }
    }

    /**
     * @param context application context
     * @param container  cloud data container
     * @param zoneName   cloud data zone's name
     * @param recordList meta data record {@link CloudMetaDataRecord} list
     * @param cloudDataType {@link com.heytap.cloudkit.libsync.service.CloudDataType}
     * @return json raw data save success file path or "" if save failed
     */
    public static String saveBackupRequest2File(Context context
            , String container, String zoneName
            , List<CloudMetaDataRecord> recordList
            , CloudDataType cloudDataType){


        // Any missing or empty input returns "" and does not touch the file system.
        if (context == null || TextUtils.isEmpty(container) || TextUtils.isEmpty(zoneName) || recordList == null || recordList.isEmpty() || cloudDataType == null) {
            return "";
        }
        String key = Utils.getKey(cloudDataType, container, zoneName);

        String targetFilePath = getBackupRequestFileName(context,key);
        // Starts from an empty file, so a request left over for the same key is replaced, not
        // extended.
        deleteFile(context, targetFilePath);
        createFileIfNotExist(targetFilePath);

        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<CloudMetaDataRecord>() {
        }.getType();

        try (JsonWriter writer = new JsonWriter(new FileWriter(targetFilePath))) {
            // Records are streamed one at a time into a single JSON array, so the file reads back
            // as a list of CloudMetaDataRecord.
            writer.beginArray();

            for (CloudMetaDataRecord record : recordList) {
                gson.toJson(record, type, writer);
            }

            writer.endArray();
            writer.flush();
        } catch (IOException e) {
            CloudKitLog.error(TAG, "saveBackupRequest2File e:" + e.getMessage());
            // A failed write returns "", but the partly written file stays on disk.
            return "";
        }
        return targetFilePath;
    }

    /**
     * parse raw data in {@link CloudBackupResponseData} and store data to {@link CloudBackupResponseRecord} and {@link CloudBackupResponseError}
     *
     * @param originResponseList  response data from server
     * @param backupResponseList  easy to operate backup response list
     * @param backupResponseError easy to operate backup response error list
     */
    private static void setBackupResponseList(List<CloudBackupResponseData> originResponseList
            , List<CloudBackupResponseRecord> backupResponseList
            , List<CloudBackupResponseError> backupResponseError) {

        // Error records from all batches are gathered first and converted once. Null batches are
        // skipped.
        List<CloudBackupResponseErrorRecord> errorRecordList = new ArrayList<>();

        for (CloudBackupResponseData responseData : originResponseList) {
            if (responseData == null) {
                continue;
            }

            if (responseData.getSuccessRecords() != null && !responseData.getSuccessRecords().isEmpty()) {
                backupResponseList.addAll(responseData.getSuccessRecords());
            }

            if (responseData.getErrorRecords() != null && !responseData.getErrorRecords().isEmpty()) {
                errorRecordList.addAll(responseData.getErrorRecords());
            }
        }

        backupResponseError.addAll(convertToBizBackupResponseError(errorRecordList));
    }

    /**
     * write meta data content to file under filePath.
     * the last flag decides whether the data is appended or replaces the file content
     *
     * @param filePath file path of file that will save meta data content
     * @param data     data save to file
     * @param type     data type
     * @throws IOException
     */
    public static void writeMetaData(String filePath, Object data, Type type, boolean useBackupRequestCache) throws IOException {
        // Null data or type is a silent no-op; the file is not even created.
        if (data == null || type == null) {
            return;
        }
        createFileIfNotExist(filePath);
        // The flag is passed as the append mode: true appends to existing content, false truncates
        // the file first.
        writeObject(filePath, data, type, useBackupRequestCache);
    }


    /**
     * progressively write meta data content to file under filePath
     *
     * @param filePath    file path of file that will save meta data content
     * @param data        data save to file
     * @param type        data type
     * @param isFirstData data is first list in total data
     * @param isLastData  data is last list in total data
     * @param useBackupRequestCache if backup request cache enable
     * @throws IOException
     */
    public static void writeMetaDataBatchList(String filePath, Object data, Type type, boolean isFirstData, boolean isLastData, boolean useBackupRequestCache) throws IOException {
        if (data == null || type == null) {
            return;
        }

        createFileIfNotExist(filePath);

        // Successive calls build one JSON array. The first call writes "[", later calls ",", and
        // the last adds "]". For example, batches A, B, C give "[A,B,C]". A single batch passes
        // both flags true and gives "[A]". The file is valid JSON only after the isLastData call.
        writeString(filePath,isFirstData ? LEFT_BRACKET : COMMA, !isFirstData || useBackupRequestCache);

        // Only the opening write may truncate the file; every later write appends, so earlier
        // output survives.
        writeObject(filePath, data, type, true);

        if (isLastData) {
            writeString(filePath, RIGHT_BRACKET, true);
        }
    }

    /**
     * convert target object to json raw data using gson
     *
     * @param filePath file path of file that will save meta data content
     * @param data     data save to file
     * @param type     data type
     * @throws IOException
     */
    private static void writeObject(String filePath, Object data, Type type, boolean append) throws IOException {
        if (data == null || type == null) {
            return;
        }

        createFileIfNotExist(filePath);
        Gson gson = new GsonBuilder().create();
        // FileWriter with append=true writes at the end, and with false it truncates. It uses the
        // platform default charset.
        try (JsonWriter writer = new JsonWriter(new FileWriter(filePath, append))) {
            gson.toJson(data, type, writer);
            writer.flush();
        }

    }

    private static void writeString(String filePath, String str, boolean append) throws IOException {
        createFileIfNotExist(filePath);
        // Writes raw text with no JSON escaping; it is used only for array punctuation.
        try (FileWriter writer = new FileWriter(filePath, append)) {
            writer.write(str);
            writer.flush();
        }
    }
}
