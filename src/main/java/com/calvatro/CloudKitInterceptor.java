/*
 * Builds a synthetic HTTP 200 response from any result object, with its JSON in the body and again
 * Base64-encoded in a header, and reads two boolean annotations off a request, treating an absent
 * annotation as false.
 */
package com.calvatro;

import android.util.Base64;

import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudForceAllow;
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudNotInit;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class CloudKitInterceptor extends CloudPreParseInterceptor {
   private final MediaType jsonType = MediaType.parse("application/json; charset=UTF-8");
   private final String headerName = "CLOUD-KIT-OOS-DOWNLOAD";

   public Response buildResponse(Request request, Object result) {
      String json = JsonUtil.toJson(result);
      // The header repeats the body JSON, Base64 with NO_WRAP so no line breaks end up in the
      // header value; getBytes uses the default charset while the body is declared UTF-8.
      return new Response.Builder().body(ResponseBody.create(this.jsonType, json)).request(request).header(this.headerName, new String(Base64.encode(json.getBytes(), Base64.NO_WRAP))).protocol(Protocol.HTTP_1_1).code(200).message("").build();
   }

   public boolean isForceAllowed(Request request) {
      CloudForceAllow allow = CloudAnnotationUtil.getAnnotation(request, CloudForceAllow.class);
      return allow != null ? allow.value() : false;
   }

   public boolean isCloudNotInit(Request request) {
      CloudNotInit notInit = CloudAnnotationUtil.getAnnotation(request, CloudNotInit.class);
      return notInit != null ? notInit.value() : false;
   }
}
