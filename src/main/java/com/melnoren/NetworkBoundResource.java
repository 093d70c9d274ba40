/*
 * Drives one load through LiveData: read local data, decide whether to fetch, fetch, store, and
 * publish the outcome as Resource values on a single MediatorLiveData. handle starts the load by
 * publishing a loading resource and calling loadData; subclasses supply loadFromDb, shouldFetch,
 * createCall with getRequestParam, and saveCallResult. Sources are attached to and removed from
 * result step by step, and dbSource remembers the one left attached for final values so the next
 * handle can detach it. Saving runs on the disk IO executor, and reading the data back afterwards
 * is posted to the main looper.
 */
package com.melnoren;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.heytap.usercenter.accountsdk.utils.StatusCodeUtil;
import com.calvatro.AppExecutors;
import com.calvatro.ObjectUtil;
import com.calvatro.Resource;
import com.calvatro.ResourceHandler;
import com.calvatro.ValueObserver;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;

public abstract class NetworkBoundResource<ResultType, RequestType>
    implements ResourceHandler<ResultType>
{

    private final AppExecutors appExecutors;
    /**
     * The source left attached after a load ends; it is kept only so that loadData can remove it.
     */
    private LiveData<ResultType> dbSource;
    private final MediatorLiveData<Resource<ResultType>> result;

    protected NetworkBoundResource()
    {
        appExecutors = AppExecutors.getInstance();
        result = new MediatorLiveData<>();
    }

    // Only publishes a resource that differs from the current value
    private void dispatchResult(Resource<ResultType> resource)
    {
        // The resource is compared with the mediator's current value through ObjectUtil.equals, so
        // a re-added source delivering the same data doesn't notify observers again.
        if (!ObjectUtil.equals(result.e(), resource))
        {
            result.n(resource);
        }
    }

    private void fetchFromNetwork(final LiveData<ResultType> local)
    {
        // The request starts as soon as createCall runs, using the parameter from getRequestParam.
        final LiveData<CoreResponse<RequestType>> apiResponse = createCall(getRequestParam());
        // While the call is pending, local values are republished as loading so observers can show
        // cached data.
        result.addSource(local, new ValueObserver<ResultType>() {

            @Override
            public void onChanged(ResultType value)
            {
                dispatchResult(Resource.loading(value));
            }
        });
        result.addSource(apiResponse, new ValueObserver<CoreResponse<RequestType>>() {

            @Override
            public void onChanged(final CoreResponse<RequestType> response)
            {
                // Both sources are removed first, so neither the response observer nor the loading
                // observer fires again after the answer arrives.
                result.removeSource(apiResponse);
                result.removeSource(local);
                // Null data counts as failure whatever the response code is.
                if (response.getData() == null)
                {
                    onFetchFailed();
                    dbSource = local;
                    result.addSource(dbSource, new ValueObserver<ResultType>() {

                        @Override
                        public void onChanged(ResultType value)
                        {
                            // The error object's code and message are used when present; otherwise
                            // the response's own code and message are used.
                            if (response.getError() != null)
                            {
                                dispatchResult(Resource.error(response.getError().code, response.getError().message, value));
                                return;
                            } else
                            {
                                dispatchResult(Resource.error(response.getCode(), response.message, value));
                                return;
                            }
                        }
                    });
                } else
                {
                    // Saving runs on the disk IO executor to keep storage work off the main
                    // thread.
                    appExecutors.diskIO().execute(new Runnable() {

                        @Override
                        public void run()
                        {
                            saveCallResult(processResponse(response));
                            // MediatorLiveData.addSource must be called on the main thread, hence
                            // the post.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run()
                                {
                                    // A fresh loadFromDb call is made so that the data just saved
                                    // is read, not the older local source.
                                    dbSource = loadFromDb();
                                    result.addSource(dbSource, new ValueObserver<ResultType>() {

                                        @Override
                                        public void onChanged(ResultType value)
                                        {
                                            dispatchResult(Resource.success(value));
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void loadData()
    {
        // The previous run's final source is detached so that a repeated handle doesn't publish
        // from two sources.
        if (dbSource != null)
        {
            result.removeSource(dbSource);
        }
        final LiveData<ResultType> local = loadFromDb();
        result.addSource(local, new ValueObserver<ResultType>() {

            @Override
            public void onChanged(ResultType value)
            {
                // The source is removed on its first value, so shouldFetch is decided only once
                // per load.
                result.removeSource(local);
                if (shouldFetch(value))
                {
                    fetchFromNetwork(local);
                    return;
                } else
                {
                    dbSource = local;
                    result.addSource(dbSource, new ValueObserver<ResultType>() {

                        @Override
                        public void onChanged(ResultType cached)
                        {
                            // When no fetch is needed, each cached value is published as an error
                            // resource carrying the cached data, code 2000 and the message
                            // StatusCodeUtil returns for it.
                            dispatchResult(Resource.error(Integer.parseInt("2000"), StatusCodeUtil.matchResultMsg("2000"), cached));
                        }
                    });
                    return;
                }
            }
        });
    }

    protected abstract LiveData<CoreResponse<RequestType>> createCall(String param);

    @Override
    public LiveData<Resource<ResultType>> asLiveData()
    {
        return result;
    }

    protected abstract String getRequestParam();

    @Override
    public void handle()
    {
        // A loading resource without data goes out before any read, so observers see the start of
        // the load.
        dispatchResult(Resource.loading(null));
        loadData();
    }

    protected abstract LiveData<ResultType> loadFromDb();

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void onFetchFailed()
    {
    }

    /**
     * By default, the response's data is stored unchanged.
     */
    protected RequestType processResponse(CoreResponse<RequestType> response)
    {
        return response.getData();
    }

    protected abstract void saveCallResult(RequestType item);

    protected abstract boolean shouldFetch(ResultType data);
}
