/*
 * Glide model loader that treats the model as its own data: buildLoadData keys the request with
 * ObjectKey(model) and returns a fetcher that hands the same object straight to the callback. The
 * factory and the loader are shared singletons cast to whatever type a caller asks for; neither
 * holds per-model state.
 */
package com.calvatro;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/**
 * 处理一些特值，简单型，不需要加载数据，加载进来什么，直接回调出去
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
    @SuppressWarnings("rawtypes")
    private static final IdentityModelLoader<?> instance = new IdentityModelLoader();

    @Deprecated
    public IdentityModelLoader() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityModelLoader<T> getInstance() {
        return (IdentityModelLoader<T>) instance;
    }

    @Override
    public LoadData<Model> buildLoadData(
            Model model, int width, int height, Options options) {
        return new LoadData<Model>(new ObjectKey(model), new IdentityDataFetcher<Model>(model));
    }

    @Override
    public boolean handles(Model model) {
        // Accepts every model without inspecting it.
        return true;
    }

    public static class IdentityModelLoaderFactory<Model>
            implements ModelLoaderFactory<Model, Model> {
        @SuppressWarnings("rawtypes")
        private static final IdentityModelLoaderFactory<?> instance =
                new IdentityModelLoaderFactory();

        @Deprecated
        public IdentityModelLoaderFactory() {
        }

        @SuppressWarnings("unchecked")
        public static <T> IdentityModelLoaderFactory<T> getInstance() {
            return (IdentityModelLoaderFactory<T>) instance;
        }

        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            return IdentityModelLoader.getInstance();
        }
    }

    private static class IdentityDataFetcher<Model> implements DataFetcher<Model> {
        private final Model model;

        IdentityDataFetcher(Model model) {
            this.model = model;
        }

        /**
         * @return The class of the model passed to the constructor.
         */
        @Override
        @SuppressWarnings("unchecked")
        public Class<Model> getDataClass() {
            // Uses the model's runtime class, so a null model throws NullPointerException here.
            return (Class<Model>) model.getClass();
        }

        /**
         * Nothing needs releasing or cancelling: no resource is opened, and loadData finishes
         * before it returns.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Model> callback) {
            // Delivers synchronously on the calling thread; getDataSource reports the data as
            // LOCAL.
            callback.onDataReady(model);
        }
    }
}
