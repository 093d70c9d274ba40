package com.calvatro;

import java.io.File;

/**
 * Resource wrapping a File.
 */
public class FileResource extends SimpleResource<File> {
    public FileResource(File data) {
        super(data);
    }
}
