/*
 * Callback for asynchronous document batches reporting successes, failures and completion.
 */
package com.oplus.dmp.sdk.index;

import java.util.List;

public interface IIndexCallback<T> {

    void onSuccess(List<Document<T>> data);

    void onFailure(IndexError.Error<Document<T>> error);

    void onFinish();

}
