/*
 * Assembles an OkHttpClient from an optional config, a list of interceptors and two flags. A
 * non-null config sets fixed 30/40/40-second connect/write/read timeouts and passes its heyConfig
 * object to a builder method named config by reflection. Interceptors are added in list order, the
 * speed-limit flag looks up enableSpeedLimit reflectively, and the idle-connection flag installs a
 * pool of 1 to 5 idle connections. Every client gets an EventListener whose overrides only call
 * the base implementations.
 */
package com.calvatro;

import com.heytap.okhttp.extension.HeyConfig;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientFactory {
   /**
    * Shorthand with speed limiting and the idle-connection limit both off.
    */
   public static OkHttpClient create(OkHttpClientFactory.ClientConfig config, List<Interceptor> interceptors) {
      return createClient(config, interceptors, false, false);
   }

   public static OkHttpClient createClient(OkHttpClientFactory.ClientConfig config, List<Interceptor> interceptors, boolean speedLimit, boolean limitIdleConnections) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      // The timeouts are literals and apply only when config is non-null; ClientConfig's timeout
      // fields are not read here, and a null config leaves OkHttp's default timeouts.
      if (config != null) {
         TimeUnit unit = TimeUnit.SECONDS;
         builder.connectTimeout(30L, unit);
         builder.writeTimeout(40L, unit);
         builder.readTimeout(40L, unit);

         try {
            // keeps the ClassNotFoundException handler valid for the compiler
            if (false) {
               throw (ClassNotFoundException)null;
            }

            // The parameter type is given explicitly so the config method is resolved by
            // signature; a ClassNotFoundException is printed and the client is still built, just
            // without that config.
            ReflectUtil.invokeMethod(builder, "config", new Class[]{HeyConfig.class}, new Object[]{config.heyConfig});
         } catch (ClassNotFoundException e) {
            e.printStackTrace();
         }
      }

      // OkHttp runs application interceptors in the order they were added, so the list order
      // becomes the call order.
      if (interceptors != null) {
         Iterator<Interceptor> iterator = interceptors.iterator();

         while(iterator.hasNext()) {
            builder.addInterceptor(iterator.next());
         }
      }

      // A failure here is logged inside enableSpeedLimit and does not stop the build.
      if (speedLimit) {
         enableSpeedLimit(builder);
      }

      // Only values 1 through 5 are accepted: maxIoIdleConnections 3 gives a pool of 3 idle
      // connections kept alive 5 minutes, while 0 or 8 leaves OkHttp's default pool in place.
      if (limitIdleConnections && AppContextHolder.getConfig() != null && AppContextHolder.getConfig().maxIoIdleConnections > 0 && AppContextHolder.getConfig().maxIoIdleConnections <= 5) {
         int maxIdleConnections = AppContextHolder.getConfig().maxIoIdleConnections;
         builder.connectionPool(new ConnectionPool(maxIdleConnections, 5L, TimeUnit.MINUTES));
      }

      // Each override forwards to the base EventListener, whose methods are empty, so the
      // installed listener records nothing about DNS, connect, request or response phases.
      builder.eventListener(new EventListener() {
         @Override
         public void cacheConditionalHit(Call call, Response response) {
            super.cacheConditionalHit(call, response);
         }

         @Override
         public void cacheHit(Call call, Response response) {
            super.cacheHit(call, response);
         }

         @Override
         public void cacheMiss(Call call) {
            super.cacheMiss(call);
         }

         @Override
         public void callEnd(Call call) {
            super.callEnd(call);
         }

         @Override
         public void callFailed(Call call, IOException e) {
            super.callFailed(call, e);
         }

         @Override
         public void callStart(Call call) {
            super.callStart(call);
         }

         @Override
         public void canceled(Call call) {
            super.canceled(call);
         }

         @Override
         public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
            super.connectEnd(call, address, proxy, protocol);
         }

         @Override
         public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException e) {
            super.connectFailed(call, address, proxy, protocol, e);
         }

         @Override
         public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
            super.connectStart(call, address, proxy);
         }

         @Override
         public void connectionAcquired(Call call, Connection connection) {
            super.connectionAcquired(call, connection);
         }

         @Override
         public void connectionReleased(Call call, Connection connection) {
            super.connectionReleased(call, connection);
         }

         @Override
         public void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
            super.dnsEnd(call, domainName, addresses);
         }

         @Override
         public void dnsStart(Call call, String domainName) {
            super.dnsStart(call, domainName);
         }

         @Override
         public void proxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
            super.proxySelectEnd(call, url, proxies);
         }

         @Override
         public void proxySelectStart(Call call, HttpUrl url) {
            super.proxySelectStart(call, url);
         }

         @Override
         public void requestBodyEnd(Call call, long byteCount) {
            super.requestBodyEnd(call, byteCount);
         }

         @Override
         public void requestBodyStart(Call call) {
            super.requestBodyStart(call);
         }

         @Override
         public void requestFailed(Call call, IOException e) {
            super.requestFailed(call, e);
         }

         @Override
         public void requestHeadersEnd(Call call, Request request) {
            super.requestHeadersEnd(call, request);
         }

         @Override
         public void requestHeadersStart(Call call) {
            super.requestHeadersStart(call);
         }

         @Override
         public void responseBodyEnd(Call call, long byteCount) {
            super.responseBodyEnd(call, byteCount);
         }

         @Override
         public void responseBodyStart(Call call) {
            super.responseBodyStart(call);
         }

         @Override
         public void responseFailed(Call call, IOException e) {
            super.responseFailed(call, e);
         }

         @Override
         public void responseHeadersEnd(Call call, Response response) {
            super.responseHeadersEnd(call, response);
         }

         @Override
         public void responseHeadersStart(Call call) {
            super.responseHeadersStart(call);
         }

         @Override
         public void satisfactionFailure(Call call, Response response) {
            super.satisfactionFailure(call, response);
         }

         @Override
         public void secureConnectEnd(Call call, Handshake handshake) {
            super.secureConnectEnd(call, handshake);
         }

         @Override
         public void secureConnectStart(Call call) {
            super.secureConnectStart(call);
         }
      });
      // build() creates the client from the builder's current settings; later changes to this
      // builder would not reach it.
      return builder.build();
   }

   /**
    * Scans only methods declared directly on the builder's runtime class, not inherited ones, and
    * invokes the first one named enableSpeedLimit with true; if none exists nothing happens. Any
    * reflection failure, such as a wrong argument type, is logged under the CloudOkHttpCreator tag
    * instead of thrown.
    */
   private static void enableSpeedLimit(OkHttpClient.Builder builder) {
      Method[] methods = builder.getClass().getDeclaredMethods();

      try {
         for (Method method : methods) {
            if ("enableSpeedLimit".equals(method.getName())) {
               method.invoke(builder, true);
               return;
            }
         }
      } catch (Exception e) {
         CloudKitLog.error("CloudOkHttpCreator", "CloudReflectUtil enableSpeedLimit failed, " + e.getMessage());
      }
   }

   /**
    * Carries the object handed to the builder's config method; its timeout fields are constants
    * that createClient does not read.
    */
   public static class ClientConfig {
      public final int connectTimeout = 30;
      public final int writeTimeout = 40;
      public final int readTimeout = 40;
      /**
       * Passed reflectively as the single argument of the config method.
       */
      public Object heyConfig;
   }
}
