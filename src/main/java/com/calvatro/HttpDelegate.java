// The cloud sync SDK's HTTP transport handed to the log SDK (HttpDelegate), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Transport of the log uploader; the log SDK here has no server to upload to, so it carries nothing.
 */
public class HttpDelegate {
}
