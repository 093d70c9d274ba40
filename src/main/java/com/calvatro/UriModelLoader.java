/*
 * ModelDataLoader for Uri that accepts only http and https schemes and hands each request to a
 * wrapped ImageUrl loader built from the Uri's string form. The nested factory builds it from the
 * ImageUrl-to-InputStream loader in LoaderOptions.
 */
package com.calvatro;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriModelLoader<Data> implements ModelDataLoader<Uri, Data> {
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList("http", "https")));
    private final ModelDataLoader<ImageUrl, Data> urlLoader;

    public UriModelLoader(ModelDataLoader<ImageUrl, Data> modelLoader) {
        this.urlLoader = modelLoader;
    }

    @Override // com.calvatro.ModelDataLoader
    public ModelDataLoader.LoadRequest<Data> buildLoadRequest(Uri uri, int width, int height, OptionSet options) {
        // The full Uri string is passed along unchanged, so query and fragment stay in the URL.
        return this.urlLoader.buildLoadRequest(new ImageUrl(uri.toString()), width, height, options);
    }

    @Override // com.calvatro.ModelDataLoader
    public boolean handles(Uri uri) {
        // The match is case-sensitive: "HTTP" is rejected, and a relative Uri with a null scheme
        // gives false.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public static class UriLoaderFactory implements ModelDataLoaderFactory<Uri, InputStream> {
        @Override // com.calvatro.ModelDataLoaderFactory
        public ModelDataLoader<Uri, InputStream> build(LoaderOptions loaderOptions) {
            return new UriModelLoader(loaderOptions.getModelLoader(ImageUrl.class, InputStream.class));
        }
    }
}
