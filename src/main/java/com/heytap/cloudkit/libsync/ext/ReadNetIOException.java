/*
 * A distinct IOException subtype, so callers can catch this case on its own. Its four constructors
 * mirror IOException's message and cause forms.
 */
package com.heytap.cloudkit.libsync.ext;

import java.io.IOException;

public class ReadNetIOException extends IOException {
    public ReadNetIOException() {
    }

    public ReadNetIOException(String str) {
        super(str);
    }

    public ReadNetIOException(String str, Throwable th) {
        super(str, th);
    }

    public ReadNetIOException(Throwable th) {
        super(th);
    }
}
