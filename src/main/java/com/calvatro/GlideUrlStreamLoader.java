/*
 * Glide model loader that turns a GlideUrl into an InputStream fetch. Each loader built by one
 * Factory shares that factory's cache, so equal URLs resolve to one stored instance, and the
 * fetcher gets a timeout option defaulting to 2500.
 */
package com.calvatro;

import java.io.InputStream;

public class GlideUrlStreamLoader implements ModelLoader<GlideUrl, InputStream> {
   public static final Option<Integer> TIMEOUT;
   private final ModelCache<GlideUrl, GlideUrl> modelCache;

   static {
      TIMEOUT = Option.withDefault("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
   }

   public GlideUrlStreamLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
      this.modelCache = modelCache;
   }

   public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
      ModelCache cache = this.modelCache;
      GlideUrl model = url;
      // The cache is keyed at 0x0 whatever size is requested, so a hit returns the first equal
      // GlideUrl stored; on a miss the url itself is stored and used.
      if (cache != null) {
         GlideUrl cached = (GlideUrl)cache.get(url, 0, 0);
         model = cached;
         if (cached == null) {
            this.modelCache.put(url, 0, 0, url);
            model = url;
         }
      }

      return new LoadData<>(model, new UrlDataFetcher(model, ((Integer)options.get(TIMEOUT)).intValue()));
   }

   public boolean handles(GlideUrl url) {
      return true;
   }

   public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
      private final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500L);

      public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
         return new GlideUrlStreamLoader(this.cache);
      }
   }
}
