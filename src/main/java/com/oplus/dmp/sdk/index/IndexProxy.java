/*
 * Wraps a remote index service reached through one shared IndexServiceProxy. Every call is packed
 * into a Bundle that carries the resource, the method name and the data, and a reply counts as
 * successful only when its errorCode is 0. Document and id writes first pass isAccessible, which
 * fetches and caches the index state. execCall or callServiceByIds then sends the list in batches
 * and halves a batch whenever the reply reports an oversized Bundle (-2). Config and state are
 * cached per instance; clear drops both, and async calls need setLooper to have been called first.
 */
package com.oplus.dmp.sdk.index;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.oplus.dmp.sdk.GlobalContext;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.GsonHelper;
import com.oplus.dmp.sdk.connector.IndexServiceProxy;
import com.oplus.dmp.sdk.index.config.ConfigException;
import com.oplus.dmp.sdk.index.config.FieldConfig;
import com.oplus.dmp.sdk.index.config.IndexConfig;
import com.oplus.dmp.sdk.index.utils.DataHelper;
import com.oplus.wrapper.os.SystemProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * This class is used to build connects to DMP Service, which dominate the index creation, query, and
 * maintenance.
 *
 */
public class IndexProxy implements IIndexProxy {
    private static final String TAG = "IndexProxy";

    /**
     * Shared by every write path that is refused because isAccessible is false; those failures
     * always carry error code 1.
     */
    private static final String INDEX_STATE_ERROR_MSG = "The index state is not accessible";
    /**
     * Name of the system property that execCall reads before each batch; when its integer value is
     * 1, each batch is capped at PULL_DONATE_DOCMENTS_NUM documents.
     */
    private static final String PULL_DONATE_DOCMENTS = "dmp_donate_docments_pull";
    /**
     * Name of the system property that updateDocuments reads; when its value is 1, the documents
     * are appended to this resource's text file before they are sent.
     */
    private static final String SAVE_DONATE_DOCMENTS = "dmp_donate_docments";
    /**
     * Appended to mResource to form the file name, so saveDocments and loadDocments always use the
     * same MediaStore entry.
     */
    private static final String SUFFIXES_DOCMENTS = ".txt";
    /**
     * Worked example: with the pull property set, 25 documents go out as batches of 10, 10 and 5,
     * unless an oversize reply halves one of them.
     */
    private static final int PULL_DONATE_DOCMENTS_NUM = 10;
    /**
     * Written under the "resource" key of every request built by getRequest, so all calls from
     * this instance target the same service implementation.
     */
    private final String mResource;
    /**
     * Static, so every IndexProxy instance sends through the same connector.
     */
    private static IndexServiceProxy sIndexConnector = new IndexServiceProxy();
    /**
     * Null until getConfig fetches it or setConfig succeeds; clear resets it, so the next
     * getConfig queries the service again.
     */
    private IndexConfig mIndexConfig;
    /**
     * Reused by getState only while it holds a settled state; null or an unsettled state causes a
     * fresh query.
     */
    private IndexState mIndexState;
    /**
     * Null until setLooper is given a looper; callServiceAsync posts work here and fails with code
     * 1 while it is null.
     */
    private Handler mHandler;

    /**
     * Constructor for IndexProxy.
     *
     * @param resource identify a proper implementation of an index service interface.
     */
    public IndexProxy(String resource) {
        mResource = resource;
    }

    /**
     * fill in default values and check that non-nullable fields are set.
     */
    private <T> IndexError.Error<Document<T>> addAndCheckValues(IndexConfig indexConfig,
                                                          List<Document<T>> documents) {
        // Despite its name, this list collects the fields whose config forbids null, and those are
        // the ones checked below.
        List<String> nullable = new ArrayList<>();
        List<String> setDefault = new ArrayList<>();
        List<Object> defaultValue = new ArrayList<>();
        for (FieldConfig fieldConfig : indexConfig.getFieldConfigs()) {
            if (!fieldConfig.isNullable()) {
                nullable.add(fieldConfig.getName());
            }
            // setDefault and defaultValue are parallel lists: entry i of one belongs to entry i of
            // the other.
            if (fieldConfig.getDefaultValue() != null) {
                setDefault.add(fieldConfig.getName());
                defaultValue.add(fieldConfig.getDefaultValue());
            }
        }
        // Documents are changed in place, and defaults are added before the null check. A
        // non-nullable field that has a default therefore never fails. For example, a required
        // "title" with default "" gets "" and passes.
        for (Document<T> doc : documents) {
            for (int i = 0; i < setDefault.size(); i++) {
                String name = setDefault.get(i);
                if (doc.getObject(name) == null) {
                    doc.add(name, defaultValue.get(i));
                }
            }
            for (int i = 0; i < nullable.size(); i++) {
                String name = nullable.get(i);
                if (doc.getObject(name) == null) {
                    String errorMsg = "Field[" + name + "] should not be null";
                    Logger.e(TAG, errorMsg);
                    // Stops at the first missing field. Documents checked before it already hold
                    // their defaults. The 3003 error carries the whole list, not just the
                    // offending document.
                    return new IndexError.Error<>(3003,
                            errorMsg, documents);
                }
            }
        }
        // Null signals that every document now has all required fields.
        return null;
    }

    /**
     * Runs execCall on the calling thread and keeps only the failures. Each failed batch adds one
     * error, while successful batches leave no trace in the returned IndexError.
     */
    private <T> IndexError<Document<T>> callService(String method, List<Document<T>> documents) {
        Logger.i(TAG, "callService start, method: " + method);
        IndexError<Document<T>> indexError = new IndexError<>();
        execCall(method, documents, new IIndexCallback<T>() {
            @Override
            public void onSuccess(List<Document<T>> list) {
            }

            @Override
            public void onFailure(IndexError.Error<Document<T>> error) {
                indexError.addError(error);
            }

            @Override
            public void onFinish() {
            }
        });
        Logger.i(TAG, "callService end, method: " + method);
        return indexError;
    }

    private <T> void callServiceAsync(String method,
                                      List<Document<T>> documents, IIndexCallback<T> callback) {
        Logger.i(TAG, "callServiceAsync start, method: " + method);
        // execCall runs later on the handler's looper thread, so all callbacks for this call fire
        // there and not on the caller's thread.
        if (mHandler != null) {
            mHandler.post(() -> {
                execCall(method, documents, callback);
                Logger.i(TAG, "callServiceAsync end, method: " + method);
            });
        } else {
            // Without a looper, the callback is invoked at once on the caller's thread: onFailure
            // with code 1 for the whole list, then onFinish.
            String errorMsg = "Must set looper before calling async task!";
            Logger.e(TAG, "callServiceAsync failed, error: " + errorMsg);
            callback.onFailure(new IndexError.Error<>(1, errorMsg, documents));
            callback.onFinish();
            Logger.i(TAG, "callServiceAsync end, method: " + method);
        }
    }

    /**
     * Sends identifiers in batches and keeps going after a failed batch. One IndexError can
     * therefore hold several errors, each tied to the sublist of ids in its batch.
     */
    private <T> IndexError<T> callServiceByIds(String method, List<T> identifications) {
        int total = identifications.size();
        Logger.i(TAG, "callServiceByIds start, method: " + method + ", total: " + total);

        IndexError<T> indexError = new IndexError<>();
        int offset = 0;
        Bundle result;
        try {
            int count;
            while (true) {
                // The starting batch size is chosen by DataHelper for the current offset and is
                // recomputed for every batch, even after an earlier batch was halved.
                count = DataHelper.getIdCountInBatch(identifications, offset);

                // Retries the same offset with half as many ids while the reply reports an
                // oversized Bundle, e.g. 40 to 20 to 10. At count 1 the result is kept even if it
                // is still oversized.
                while (true) {
                    Bundle request = DataHelper.putIdentifications(identifications, offset, count);
                    Logger.d(TAG, "callServiceByIds running, method: " + method
                            + ", total: " + total + ", offset: " + offset
                            + ", count: " + count);

                    result = tryOnceExecution(request, method);
                    if (!isBundleOverSizeError(result) || count <= 1) {
                        break;
                    }
                    count /= 2;
                }

                // The batch just sent covered exactly offset to offset+count after any halving, so
                // the next batch starts right after the ids that were actually sent.
                int nextOffset = offset + count;
                List<T> errorSubList = identifications.subList(offset, nextOffset);
                int errorCode = getErrorCode(result);
                if (errorCode != 0) {
                    String errorString = getErrorMessage(result);
                    Logger.e(TAG, "callServiceByIds failed, method: " + method
                            + ", offset: " + offset + ", count: " + count
                            + ", total: " + total);
                    indexError.addError(errorCode, errorString, errorSubList);
                }

                if (nextOffset >= total) {
                    break;
                }
                offset = nextOffset;
            }
        } catch (Exception e) {
            String errorString = e.getMessage();
            Logger.e(TAG, "callServiceByIds failed, method: " + method
                    + ", error: " + errorString);
            indexError.addError(-1, errorString,
                    identifications.subList(offset, total));
        }
        Logger.i(TAG, "callServiceByIds end, method: " + method);
        return indexError;
    }

    /**
     * Control flow: the config must be available, which also requires an accessible state; then
     * defaults and null checks are applied; then documents are sent in batches. onSuccess or
     * onFailure fires per batch, and onFinish fires exactly once on every path.
     */
    private <T> void execCall(String method, List<Document<T>> documents,
                              IIndexCallback<T> iIndexCallback) {
        IndexConfig indexConfig = getConfig();
        if (indexConfig == null) {
            Logger.e(TAG, "execCall, get null config");
            iIndexCallback.onFailure(new IndexError.Error<>(-1, "get null config", documents));
            iIndexCallback.onFinish();
            return;
        }

        int total = documents.size();
        Logger.i(TAG, "execCall start, method: " + method + ", total: " + total);

        int errorCode;
        Bundle data = null;
        IndexError.Error<Document<T>> defaultError = addAndCheckValues(indexConfig, documents);
        if (defaultError != null) {
            iIndexCallback.onFailure(defaultError);
            iIndexCallback.onFinish();
            return;
        }

        // split data
        int offset = 0;
        int count;
        do {
            try {
                // Re-read before every batch, so a change to the property takes effect in the
                // middle of a large list.
                int readParam = SystemProperties.getInt(PULL_DONATE_DOCMENTS, 0);
                Logger.i(TAG, "before getDocCountInBatch "+ readParam);
                count = DataHelper.getDocCountInBatch(indexConfig, documents, offset);
                // use a fixed batch size when the pull property is set
                if ( readParam == 1 ){
                    // Math.min keeps the last batch inside the list, e.g. total 25 at offset 20
                    // gives 5.
                    count = Math.min(PULL_DONATE_DOCMENTS_NUM, total - offset);
                }
                // Same halving retry as callServiceByIds: an oversize reply halves count at the
                // same offset until the request fits or count reaches 1.
                while (true) {
                    Bundle request = DataHelper.putDocuments(indexConfig, documents, offset, count);
                    Logger.d(TAG, "execCall running, method: " + method
                            + ", total: " + total + ", offset: " + offset
                            + ", count: " + count);

                    data = tryOnceExecution(request, method);
                    if (!isBundleOverSizeError(data) || count <= 1) {
                        break;
                    }
                    count /= 2;
                }

                int endOffset = offset + count;
                // This is a view backed by the caller's list, handed directly to the callbacks.
                List<Document<T>> subDocuments = documents.subList(offset, endOffset);
                // A failed batch does not stop the loop; later batches are still sent and reported
                // separately.
                errorCode = getErrorCode(data);
                if (errorCode == 0) {
                    iIndexCallback.onSuccess(subDocuments);
                } else {
                    String errorString = getErrorMessage(data);
                    Logger.e(TAG, "execCall failed, method: " + method + ", offset: " + offset
                            + ", count: " + count + ", total: " + total + ", error: " + errorString);
                    iIndexCallback.onFailure(
                            new IndexError.Error<>(errorCode, errorString, subDocuments));
                }

                offset = endOffset;
            } catch (Exception e) {
                String errorString = e.getMessage();
                Logger.e(TAG, "execCall failed, method: " + method + ", error: " + errorString);
                // On an exception, all remaining documents from offset onward are reported
                // together with code -1, and the loop stops.
                count = total - offset;
                List<Document<T>> subDocuments = documents.subList(offset, offset + count);
                iIndexCallback.onFailure(
                        new IndexError.Error<>(-1, errorString, subDocuments));
                break;
            }
        } while (offset < total);
        Logger.i(TAG, "execCall end, method: " + method);
        iIndexCallback.onFinish();
    }

    /**
     * look up the MediaStore uri of an existing file.
     */
    private Uri findExistingFile(ContentResolver contentResolver, String fileName, String relativePath) {
        // Looks up the _ID of the entry whose display name and relative path both match.
        // MediaStore stores the relative path with a trailing slash, hence the "/" appended to the
        // argument.
        String[] projection = {MediaStore.Files.FileColumns._ID};
        String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + " = ? AND " + MediaStore.Files.FileColumns.RELATIVE_PATH + " = ?";
        String[] selectionArgs = {fileName, relativePath + "/"};
        MediaStore.getExternalVolumeNames(GlobalContext.getContext());

        // Only the first matching row is used. A query error is logged and treated as "not found",
        // which makes saveDocments create a new entry.
        try (Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
            }
        } catch (Exception e) {
            Logger.e(TAG, "File query error: " + e.getMessage());
        }
        return null;
    }

    /**
     * reading data.
     *
     * @param bundle .
     * @return bundle
     */
    private Bundle getData(Bundle bundle) {
        // Service replies nest their payload under "data". A missing payload becomes Bundle.EMPTY,
        // so callers can call getString directly and get null for an absent key.
        Bundle data = bundle.getBundle("data");
        return data == null ? Bundle.EMPTY : data;
    }

    /**
     * organizing data
     *
     * @param errorCode    error code
     * @param errorMessage error message
     * @return return bundle.
     */
    private Bundle getErrorBundle(int errorCode,
                                  String errorMessage) {
        // tryOnceExecution uses code 2 here for transport failures other than an oversized Bundle.
        Bundle errorBundle = new Bundle();
        errorBundle.putInt("errorCode", errorCode);
        errorBundle.putString("errorMessage", errorMessage);
        return errorBundle;
    }

    /**
     * get the value of the specified key in bundle. The default return is -1.
     *
     * @param errorBundle the bundle to get the value.
     * @return corresponding key-value becomes error code.
     */
    private int getErrorCode(Bundle errorBundle) {
        // Both a null bundle and a missing key yield -1, so a reply without errorCode is counted
        // as a failure.
        return errorBundle != null
                ? errorBundle.getInt("errorCode", -1)
                : -1;
    }

    private String getErrorMessage(Bundle errorBundle) {
        return errorBundle != null ? errorBundle.getString("errorMessage") : null;
    }

    /**
     * Code -2 is the marker that isBundleOverSizeError looks for to trigger batch halving.
     */
    private Bundle getOverSizeResult(String errorString) {
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", errorString);
        bundle.putInt("errorCode", -2);
        return bundle;
    }


    /**
     * Every request uses this envelope: resource, method and the caller's data Bundle nested under
     * "data".
     */
    private Bundle getRequest(String method, Bundle data) {
        Bundle request = new Bundle();
        request.putString("resource", mResource);
        request.putString("method", method);
        request.putBundle("data", data);
        return request;
    }

    /**
     * Bundle.getInt returns 0 for an absent key, so a reply without errorCode is never mistaken
     * for an oversize result.
     */
    private boolean isBundleOverSizeError(Bundle result) {
        return -2 == result.getInt("errorCode");
    }

    /**
     * Reduces the three StatedBundle outcomes to one Bundle shape. Success returns the service
     * payload with its own errorCode, oversize gives -2, and anything else gives 2, so the batch
     * loops only ever inspect errorCode.
     */
    private Bundle tryOnceExecution(Bundle request, String method) {
        Bundle data;
        Logger.d(TAG, "tryOnceExecution running, method: " + method);
        IndexServiceProxy.StatedBundle statedBundle = sendWithState(method, request);
        if (statedBundle.isSuccess()) {
            data = statedBundle.getData();
        } else if (statedBundle.isBundleOverSize()) {
            data = getOverSizeResult(statedBundle.getMessage());
        } else {
            data = getErrorBundle(2, statedBundle.getMessage());
        }
        return data;
    }

    @Override
    public <T> IndexError<Document<T>> addDocument(Document<T> document) {
        Logger.i(TAG, "addDocument start");
        IndexError<Document<T>> indexError = addDocuments(Collections.singletonList(document));
        Logger.i(TAG, "addDocument end");
        return indexError;
    }

    @Override
    public <T> IndexError<Document<T>> addDocuments(List<Document<T>> documents) {
        Logger.i(TAG, "addDocuments start");
        IndexError indexError;
        if (isAccessible()) {
            indexError = callService("add", documents);
            if (!indexError.isSuccess()) {
                Logger.e(TAG, "addDocuments failed, error: " + indexError.errorToString());
            }
        } else {
            String errorMsg = INDEX_STATE_ERROR_MSG;
            indexError = new IndexError(1, errorMsg, documents);
            Logger.e(TAG, "addDocuments failed, indexState: " + getState());
        }
        Logger.i(TAG, "addDocuments end");
        return indexError;
    }

    @Override
    public <T> void addDocumentsAsync(List<Document<T>> documents, IIndexCallback<T> callback) {
        Logger.i(TAG, "addDocumentsAsync start");
        if (isAccessible()) {
            callServiceAsync("add", documents, callback);
        } else {
            Logger.e(TAG, "addDocumentsAsync failed, indexState: " + getState());
            callback.onFailure(new IndexError.Error<>(
                    1, INDEX_STATE_ERROR_MSG, documents));
            callback.onFinish();
            Logger.i(TAG, "addDocumentsAsync end");
        }
    }

    @Override
    public boolean clear() {
        Logger.i(TAG, "clear start");
        Bundle result = send("clear");
        if (!isSuccess(result)) {
            Logger.e(TAG, "clear failed");
            return false;
        }
        mIndexConfig = null;
        mIndexState = null;
        Logger.i(TAG, "clear end");
        return true;
    }

    @Override
    public <T> IndexError<T> deleteDocument(T identification) {
        Logger.i(TAG, "deleteDocument start");
        IndexError<T> indexError = deleteDocuments(Collections.singletonList(identification));
        Logger.i(TAG, "deleteDocument end");
        return indexError;
    }

    @Override
    public <T> IndexError<T> deleteDocuments(List<T> identifications) {
        Logger.i(TAG, "deleteDocuments start");
        IndexError<T> indexError;
        if (isAccessible()) {
            indexError = callServiceByIds("delete", identifications);
            if (!indexError.isSuccess()) {
                Logger.e(TAG, "deleteDocuments failed, error: " + indexError.errorToString());
            }
        } else {
            String errorMsg = INDEX_STATE_ERROR_MSG;
            indexError = new IndexError<>(1, errorMsg, identifications);
            Logger.e(TAG, "deleteDocuments failed, indexState: " + getState());
        }
        Logger.i(TAG, "deleteDocuments end");
        return indexError;
    }

    /**
     * Requires an accessible state and otherwise returns null. Once parsed, the config is cached;
     * before that, the JSON string is read from the "data" key inside the reply's "data" Bundle.
     */
    public IndexConfig getConfig() {
        Logger.i(TAG, "getConfig");
        if (!isAccessible()) {
            Logger.e(TAG, "getConfig failed, cannot access, indexState:" + getState());
            return null;
        }

        if (mIndexConfig != null) {
            return mIndexConfig;
        }

        Bundle result = send("getConfig");
        if (!isSuccess(result)) {
            Logger.e(TAG, "getConfig failed: return error");
            return null;
        }

        String configStr = getData(result).getString("data");
        if (TextUtils.isEmpty(configStr)) {
            Logger.w(TAG, "getConfig: no config");
            return null;
        }

        // When parsing fails, mIndexConfig stays null. This call returns null and the next call
        // queries the service again.
        try {
            mIndexConfig = new IndexConfig.Builder().setJsonConfig(configStr).build();
        } catch (ConfigException exception) {
            Logger.e(TAG, "getConfig parse failed:" + Log.getStackTraceString(exception));
        }
        return mIndexConfig;
    }

    @Override
    public IndexInfo getIndexInfo() {
        Logger.i(TAG, "getIndexInfo");
        if (!isAccessible()) {
            Logger.e(TAG, "getIndexInfo failed, cannot access, indexState:" + getState());
            return null;
        }

        Bundle result = send("getInfo");
        if (!isSuccess(result)) {
            Logger.e(TAG, "getIndexInfo failed: return error");
            return null;
        }
        Bundle data = getData(result);
        IndexInfo indexInfo = IndexInfo.parse(data.getString("data"));
        Logger.i(TAG, "getIndexInfo success:" + indexInfo);
        return indexInfo;
    }

    @Override
    public String getResource() {
        return mResource;
    }

    @Override
    public IndexState getState() {
        if (mIndexState != null
                && IndexState.INDEX_STATE_UNKNOWN != mIndexState
                && IndexState.INDEX_STATE_INDEX_NOT_READY != mIndexState
                && IndexState.INDEX_STATE_NO_PERMISSION != mIndexState
                && IndexState.INDEX_STATE_CLIENT_NOT_MATCH_INDEX != mIndexState) {
            return mIndexState;
        }

        Bundle result = send("getIndexState");
        if (!isSuccess(result)) {
            Logger.e(TAG, "getState failed: return error");
            // A failed query returns UNKNOWN without touching mIndexState, so an earlier unsettled
            // value stays cached.
            return IndexState.INDEX_STATE_UNKNOWN;
        }

        Bundle data = getData(result);
        mIndexState = IndexState.parse(data.getString("data"));
        Logger.i(TAG, "getState:" + mIndexState);
        return mIndexState;
    }

    @Override
    public boolean isAccessible() {
        IndexState state = getState();
        return IndexState.INDEX_STATE_OK == state || IndexState.INDEX_STATE_INDEX_CORRUPTED == state;
    }

    @Override
    public boolean isRebuildRequired() {
        boolean isRebuild;
        IndexState state = getState();
        switch (state) {
            case INDEX_STATE_INDEX_CORRUPTED:
            case INDEX_STATE_CLIENT_NOT_MATCH_INDEX:
            case INDEX_STATE_INDEX_STRUCTURE_CHANGED:
                isRebuild = true;
                break;
            default:
                isRebuild = false;
        }
        return isRebuild;
    }

    /**
     * A null reply counts as a communication failure. Otherwise errorCode must be exactly 0, so a
     * missing key, read as -1, also fails.
     */
    public boolean isSuccess(Bundle result) {
        if (result == null) {
            Logger.e(TAG, "communication failed");
            return false;
        }

        int errorCode = getErrorCode(result);
        if (errorCode != 0) {
            Logger.e(TAG, "errorCode:" + errorCode + ", fail message:"
                    + result.getString("errorMessage"));
            return false;
        }
        return true;
    }

    /**
     * Reads back the file that saveDocments appends to. Each line is a JSON array of serialized
     * documents, and each element's "mFields" map is rebuilt into a Document with a fixed set of
     * fields. Returns null if the file is missing or on the caught errors, otherwise a list that
     * may be empty.
     */
    public <T> List<Document<T>> loadDocments(Class<T> type) {
        List<Document<T>> documentsList = new ArrayList<>();
        ContentResolver contentResolver = GlobalContext.getContext().getContentResolver();
        String[] projection = {MediaStore.Files.FileColumns._ID};
        String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + " = ? AND " + MediaStore.Files.FileColumns.DISPLAY_NAME + " = ?";
        String[] selectionArgs = {Environment.DIRECTORY_DOCUMENTS + "/", mResource + SUFFIXES_DOCMENTS};
        // Each resource depends on the one before it and is null if that step found nothing.
        // Try-with-resources skips null resources when closing, so the missing-file case reaches
        // the null check below.
        try (Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null);
             InputStream inputStream = (cursor != null && cursor.moveToFirst()) ?
                     contentResolver.openInputStream(ContentUris.withAppendedId(
                             MediaStore.Files.getContentUri("external"),
                             cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)))) : null;
             BufferedReader bufferedReader = (inputStream != null) ? new BufferedReader(new InputStreamReader(inputStream)) : null) {

            if (inputStream == null) {
                Logger.e(TAG, "File not found in MediaStore");
                return null;
            }

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Numbers in the parsed maps come back as Double, which is why the numeric fields
                // below are cast to Double and then narrowed.
                List<?> dataList = (List<?>) GsonHelper.from(line);
                // Lines that cannot be parsed and empty arrays are skipped, and the rest of the
                // file is still read.
                if (dataList == null) {
                    Logger.e(TAG, "loadDocments fail" + line);
                    continue;
                } else if (dataList.isEmpty()) {
                    Logger.e(TAG, "loadDocments empty" + line);
                    continue;
                }
                for (int i = 0; i < dataList.size(); i++) {
                    Document<T> document = new Document<>();
                    // If a numeric field is missing, unboxing the null Double throws
                    // NullPointerException. That is caught below and makes the whole load return
                    // null. A missing string field becomes the text "null" through String.valueOf.
                    LinkedTreeMap map = (LinkedTreeMap) ((LinkedTreeMap<?, ?>) dataList.get(i)).get("mFields");
                    document.add("schemaType", String.valueOf(map.get("schemaType")));
                    document.add("namespace", String.valueOf(map.get("namespace")));
                    document.add("creationTimestampMillis", ((Double) map.get("creationTimestampMillis")).longValue());
                    document.add("ttlMillis", ((Double) map.get("ttlMillis")).longValue());
                    // scores is narrowed to int, while the other numeric fields become long.
                    document.add("scores", ((Double) map.get("scores")).intValue());
                    document.add("name", String.valueOf(map.get("name")));
                    document.add("alternateNames", String.valueOf(map.get("alternateNames")));
                    document.add("description", String.valueOf(map.get("description")));
                    document.add("image", String.valueOf(map.get("image")));
                    document.add("url", String.valueOf(map.get("url")));
                    document.add("potentialActions", String.valueOf(map.get("potentialActions")));

                    document.add("memoryId", String.valueOf(map.get("memoryId")));
                    document.add("titleSummary", String.valueOf(map.get("titleSummary")));
                    document.add("title", String.valueOf(map.get("title")));
                    document.add("summary", String.valueOf(map.get("summary")));
                    document.add("keywords", String.valueOf(map.get("keywords")));
                    document.add("intent", String.valueOf(map.get("intent")));
                    document.add("dataSource", String.valueOf(map.get("dataSource")));
                    document.add("dataText", String.valueOf(map.get("dataText")));
                    document.add("appName", String.valueOf(map.get("appName")));
                    document.add("screenshot", String.valueOf(map.get("screenshot")));
                    document.add("deeplink", String.valueOf(map.get("deeplink")));
                    document.add("dataCategory", String.valueOf(map.get("dataCategory")));
                    document.add("sceneName", String.valueOf(map.get("sceneName")));
                    document.add("sceneType", String.valueOf(map.get("sceneType")));
                    document.add("labels", String.valueOf(map.get("labels")));
                    document.add("extraData", String.valueOf(map.get("extraData")));
                    document.add("subSceneData", String.valueOf(map.get("subSceneData")));
                    document.add("createdTime", ((Double) map.get("createdTime")).longValue());
                    document.add("updateTime", ((Double) map.get("updateTime")).longValue());
                    document.add("recycleTime", ((Double) map.get("recycleTime")).longValue());
                    document.add("notes", String.valueOf(map.get("notes")));
                    document.add("attachmentsPaths", String.valueOf(map.get("attachmentsPaths")));
                    document.add("attachmentsTexts", String.valueOf(map.get("attachmentsTexts")));
                    document.add("entitiesContents", String.valueOf(map.get("entitiesContents")));
                    document.add("schedulesTimes", String.valueOf(map.get("schedulesTimes")));
                    document.add("schedulesContents", String.valueOf(map.get("schedulesContents")));
                    document.add("identification", String.valueOf(map.get("identification")));
                    // checksum is narrowed to long like the timestamp fields, and identification
                    // above is stored as its string form.
                    document.add("checksum", ((Double) map.get("checksum")).longValue());
                    documentsList.add(document);
                }
            }
        } catch (IOException | SecurityException | NullPointerException e) {
            Logger.e(TAG, "Error reading file: " + e.getMessage());
            return null;
        }
        return documentsList;
    }

    /**
     * Each call appends one JSON line holding the whole list to the resource's text file under the
     * shared Documents folder, creating the MediaStore entry first if the lookup finds none.
     */
    public <T> void saveDocments(List<Document<T>> documents) {
        Logger.d(TAG, getResource() + "save documents: " + documents.size());
        String fileName = mResource + SUFFIXES_DOCMENTS;
        String relativePath = Environment.DIRECTORY_DOCUMENTS;
        ContentResolver resolver = GlobalContext.getContext().getContentResolver();
        Uri fileUri = findExistingFile(resolver, fileName, relativePath);
        if (fileUri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
            values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, relativePath + "/");
            fileUri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
            if (fileUri == null) {
                Logger.e(TAG, "Failed to create file URI");
                return;
            }
        }
        // Mode "wa" opens for writing and appending, so repeated saves add lines instead of
        // replacing the file, matching the line-by-line read in loadDocments.
        try (OutputStream outputStream = resolver.openOutputStream(fileUri, "wa")) {
            if (outputStream != null) {
                OutputStreamWriter writer = new OutputStreamWriter(outputStream);
                String jsonString = GsonHelper.toJson(documents);
                writer.append(jsonString);
                writer.append("\n");
                writer.flush();
            }
        } catch (IOException | SecurityException e) {
            // Write failures are only logged; the caller cannot tell whether the documents were
            // saved.
            Logger.e(TAG, "Error writing file: " + e.getMessage());
        }
    }

    /**
     * Communicate with a specific service and return the StatedBundle object.
     *
     * @param method The methods included in IIndexService are add, delete, update, etc.
     * @param data   The parameter passed to IIndexService's methods through bundle.
     * @return a StatedBundle object.
     */
    public IndexServiceProxy.StatedBundle sendWithState(String method, Bundle data) {
        // Unlike send, this returns the connector's StatedBundle, which lets tryOnceExecution tell
        // an oversized Bundle apart from other failures.
        return sIndexConnector.callWithState(getRequest(method, data));
    }

    /**
     * Serializes the config to JSON, sends it under "data", and caches the given object only after
     * the service accepts it, so a rejected config leaves the previous cache in place.
     */
    public boolean setConfig(IndexConfig config) {
        String configStr = null;
        Bundle request = new Bundle();

        Logger.i(TAG, "setConfig:" + config);
        if (config == null) {
            Logger.w(TAG, "null config");
            return false;
        }

        try {
            // A JSON failure leaves configStr null, and the empty check below then returns false.
            configStr = config.toJsonString();
        } catch (JSONException e) {
            Logger.e(TAG, "parse config failed:" + Log.getStackTraceString(e));
        }

        if (TextUtils.isEmpty(configStr)) {
            Logger.e(TAG, "empty config string");
            return false;
        }

        Logger.i(TAG, "configStr:" + configStr);

        request.putString("data", configStr);

        Bundle result = send("setConfig", request);
        if (isSuccess(result)) {
            mIndexConfig = config;
        } else {
            Logger.e(TAG, "setConfig failed");
            return false;
        }
        return true;
    }

    @Override
    public void setLooper(Looper looper) {
        Logger.d(TAG, "setLooper: " + looper);

        if (looper != null) {
            if (mHandler == null || looper != mHandler.getLooper()) {
                mHandler = new Handler(looper);
            }
        } else {
            mHandler = null;
        }
    }

    @Override
    public boolean tryDailyTask() {
        Logger.i(TAG, "tryDailyTask start");
        Bundle result = send("dailyTask");
        if (!isSuccess(result)) {
            Logger.e(TAG, "tryDailyTask failed");
            return false;
        }
        Logger.i(TAG, "tryDailyTask end");
        return true;
    }

    @Override
    public boolean tryRearrange() {
        // Same pattern as tryDailyTask with the "rearrange" method: no state check, and false for
        // a null reply or a nonzero errorCode.
        Logger.i(TAG, "tryRearrange start");
        Bundle result = send("rearrange");
        if (!isSuccess(result)) {
            Logger.e(TAG, "tryRearrange failed");
            return false;
        }
        Logger.i(TAG, "tryRearrange end");
        return true;
    }

    @Override
    public <T> IndexError<Document<T>> updateDocument(Document<T> document) {
        Logger.i(TAG, "updateDocument start");
        IndexError<Document<T>> indexError =
                updateDocuments(Collections.singletonList(document));
        Logger.i(TAG, "updateDocument end");
        return indexError;
    }

    @Override
    public <T> IndexError<Document<T>> updateDocuments(List<Document<T>> documents) {
        Logger.i(TAG, "updateDocuments start "+ mResource);
        IndexError indexError;
        if (isAccessible()) {
            int readParam = SystemProperties.getInt(SAVE_DONATE_DOCMENTS, 0);
            Logger.i(TAG, "before start Document " + readParam);
            // save docments to file
            if ( readParam == 1) {
                saveDocments(documents);
            }
            indexError = callService("update", documents);
            if (!indexError.isSuccess()) {
                Logger.e(TAG, "updateDocuments failed, error: "
                        + indexError.errorToString());
            }
        } else {
            String errorMsg = INDEX_STATE_ERROR_MSG;
            indexError = new IndexError(1, errorMsg, documents);
            Logger.e(TAG, "updateDocuments failed, indexState: " + getState());
        }
        Logger.i(TAG, "updateDocuments end");
        return indexError;
    }

    @Override
    public <T> void updateDocumentsAsync(List<Document<T>> documents, IIndexCallback<T> callback) {
        Logger.i(TAG, "updateDocumentsAsync start");
        if (isAccessible()) {
            callServiceAsync("update", documents, callback);
        } else {
            Logger.e(TAG, "updateDocumentsAsync failed, indexState: " + getState());
            callback.onFailure(new IndexError.Error<>(
                    1, INDEX_STATE_ERROR_MSG, documents));
            callback.onFinish();
            Logger.i(TAG, "updateDocumentsAsync end");
        }
    }

    /**
     * Sends the method with an empty data Bundle, for calls that need no arguments.
     */
    public Bundle send(String method) {
        return send(method, new Bundle());
    }

    /**
     * Returns the connector's raw reply; isSuccess treats a null reply as a communication failure
     * and otherwise requires errorCode 0.
     */
    public Bundle send(String method, Bundle data) {
        return sIndexConnector.call(getRequest(method, data));
    }

}
