// Stand-in for the vendor log SDK's HTTP hook (com.oplus.log.uploader.IHttpDelegate): how the log SDK asks for trace orders and uploads.
package com.oplus.log.uploader;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;
import java.io.IOException;

public interface IHttpDelegate {
    UserTraceConfigDto checkUpload(String url) throws IOException;

    ResponseWrapper uploadCode(String url) throws IOException;

    ResponseWrapper uploadFile(String url, File file) throws IOException;
}
