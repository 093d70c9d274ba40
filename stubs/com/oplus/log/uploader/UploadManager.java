// Stand-in for the vendor log SDK's upload listeners (com.oplus.log.uploader.UploadManager); there is no log server here.
package com.oplus.log.uploader;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

/**
 * Only the nested listener types and report body; nothing here starts an upload.
 */
public class UploadManager {
    public static class ReportBody {
        public final String reason;

        public ReportBody(String reason) {
            this.reason = reason;
        }
    }

    public interface ReportUploaderListener {
        void onReporterFailed(String errorMsg, ReportBody reportBody);

        void onReporterSuccess(ResponseWrapper responseWrapper);
    }

    public interface UploaderListener {
        void onUploaderFailed(String errorMsg);

        void onUploaderSuccess();
    }

    public interface UploadCheckerListener {
        void onDontNeedUpload(String msg);

        void onNeedUpload(UserTraceConfigDto dto);
    }
}
