package com.oplus.dmp.sdk.index;

import android.os.Looper;

import java.util.List;

/**
 * Client handle for one index. Synchronous writes return an IndexError whose isSuccess() is true
 * when no error was recorded.
 */
public interface IIndexProxy {

    /**
     * Name of the index this proxy serves, given to the subclass constructors.
     */
    String getResource();

    /**
     * Get the state of the index
     */
    IndexState getState();

    /**
     * Get the index info
     */
    IndexInfo getIndexInfo();

    /**
     * Check if the index is accessible
     */
    boolean isAccessible();

    /**
     * Check if the index needs to be rebuilt
     */
    boolean isRebuildRequired();

    /**
     * Try to run the daily task
     */
    boolean tryDailyTask();

    /**
     * Rearrange request, try rearrange index
     */
    boolean tryRearrange();

    /**
     * Set callback looper
     */
    void setLooper(Looper looper);

    /**
     * Add document to index library
     *
     * @return failed error
     */
    <T> IndexError<Document<T>> addDocument(Document<T> doc);

    /**
     * Add documents to index library
     *
     * @return failed error
     */
    <T> IndexError<Document<T>> addDocuments(List<Document<T>> docList);

    /**
     * Add document to index library, result in callback function {@code IIndexCallback}
     */
    <T> void addDocumentsAsync(List<Document<T>> docList, IIndexCallback<T> callback);

    /**
     * Update document in index library
     *
     * @return failed error
     */
    <T> IndexError<Document<T>> updateDocument(Document<T> doc);

    /**
     * Update document in index library
     *
     * @return failed error
     */
    <T> IndexError<Document<T>> updateDocuments(List<Document<T>> docList);

    /**
     * Async update document in index library
     *
     */
    <T> void updateDocumentsAsync(List<Document<T>> docList, IIndexCallback<T> callback);

    /**
     * Delete document in index library
     *
     * @return failed error
     */
    <T> IndexError<T> deleteDocument(T identification);

    /**
     * Delete documents in index library
     *
     * @return failed error
     */
    <T> IndexError<T> deleteDocuments(List<T> identificationList);

    /**
     * Delete all documents in index library
     */
    boolean clear();
}
