/*
 * Lists the entries of one directory whose names match a glob, with "*" as the default pattern.
 * The whole stream is copied into a List before returning, and the finally block passes the
 * stream, plus any error caught while reading it, to CloseableKt.closeFinally.
 */
package com.calvatro;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import kotlin.collections.CollectionsKt;

class DirectoryListingKt extends BaseFileUtils {
    public static final List<Path> listMatching(Path path, String glob) throws IOException {
      Intrinsics.checkNotNullParameter(path, "<this>");
      Intrinsics.checkNotNullParameter(glob, "glob");
      // Files.newDirectoryStream matches names in this folder only, without recursing, and throws
      // NotDirectoryException when path is not a directory.
      DirectoryStream<Path> stream = Files.newDirectoryStream(path, glob);
      Throwable error = null;
      try {
        Intrinsics.checkNotNull(stream);
        // The list is built before the stream is closed because a DirectoryStream can be iterated
        // only once and not after it is closed.
        return CollectionsKt.toList(stream);
      } catch (Throwable e) {
        error = e;
        throw e;
      } finally {
        CloseableKt.closeFinally(stream, error);
      }
    }

    // Default-argument bridge: bit 0 of mask means glob was omitted
    public static List listMatchingDefault(Path path, String glob, int mask, Object unused) throws IOException {
      if ((mask & 1) != 0) {
        // "*" matches every entry name, so omitting glob lists the whole directory.
        glob = "*";
      }

      return listMatching(path, glob);
    }
}
