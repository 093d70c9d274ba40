/*
 * Opens output streams to files after creating any missing parent directories, and holds shared
 * option arrays. openOutput picks CREATE plus TRUNCATE_EXISTING or CREATE plus APPEND and calls
 * openOutputStream. When the target does not exist, openOutputStream first creates its parent
 * directories, then merges the open and link options into one array for Files.newOutputStream.
 */
package com.calvatro;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileAttribute;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class SafeFileOps {
    private static final OpenOption[] overwriteOptions;
    private static final OpenOption[] appendOptions;
    public static final CopyOption[] copyOptions;
    public static final FileDeleteOption[] noDeleteOptions;
    public static final FileAttribute<?>[] noAttributes;
    public static final FileVisitOption[] noVisitOptions;
    public static final LinkOption[] noLinkOptions;
    @Deprecated
    public static final LinkOption[] noFollowLinkOptions;
    static final LinkOption defaultLinkOption;
    public static final OpenOption[] noOpenOptions;
    public static final Path[] noPaths;

    /**
     * Returns the existing or newly created parent, or null when the path has none, such as a bare
     * relative name like out.txt.
     */
    public static Path createDirectoriesIfMissing(Path path, LinkOption option, FileAttribute<?>... attrs) throws IOException {
        Path parent = parentOf(path);
        // Unless NOFOLLOW_LINKS is given, a symlinked parent is replaced by the link target,
        // resolved against the directory holding the link.
        if (option != LinkOption.NOFOLLOW_LINKS) {
            parent = resolveSymlink(parent);
        }
        if (parent == null) {
            return null;
        }
        // Files.createDirectories also creates missing ancestors.
        return !(option == null ? Files.exists(parent) : Files.exists(parent, option)) ? Files.createDirectories(parent, attrs) : parent;
    }

    private static boolean exists(Path path, LinkOption... linkOptions) {
        Objects.requireNonNull(path, "path");
        // A null array means no link options, which has the same effect as an empty one.
        return linkOptions != null ? Files.exists(path, linkOptions) : Files.exists(path);
    }

    private static Path parentOf(Path path) {
        if (path == null) {
            return null;
        }
        return path.getParent();
    }

    public static OutputStream openOutput(Path path, boolean append) throws IOException {
        return openOutputStream(path, noLinkOptions, append ? appendOptions : overwriteOptions);
    }

    static OutputStream openOutputStream(Path path, LinkOption[] linkOptions, OpenOption... openOptions) throws IOException {
        if (!exists(path, linkOptions)) {
            // The first link option, if any, decides symlink handling for the parent; with none,
            // the null default follows links.
            createDirectoriesIfMissing(path, linkOptions != null && linkOptions.length > 0 ? linkOptions[0] : defaultLinkOption);
        }
        // For example, openOutput(p, true) yields [CREATE, APPEND]. A NOFOLLOW_LINKS link option
        // is appended too, since LinkOption is also an OpenOption.
        List<OpenOption> list = new ArrayList<>(Arrays.asList(openOptions == null ? noOpenOptions : openOptions));
        list.addAll(Arrays.asList(linkOptions == null ? noLinkOptions : linkOptions));
        // The empty array only fixes the element type; toArray allocates a new array of the right
        // size.
        return Files.newOutputStream(path, (OpenOption[]) list.toArray(noOpenOptions));
    }

    private static Path resolveSymlink(Path path) throws IOException {
        return (path != null && Files.isSymbolicLink(path)) ? path.resolveSibling(Files.readSymbolicLink(path)) : path;
    }

    static {
        // CREATE is in both arrays, so a missing file is created whether overwriting or appending.
        OpenOption[] standardOpenOptionArr = new OpenOption[2];
        StandardOpenOption standardOpenOption = StandardOpenOption.CREATE;
        standardOpenOptionArr[0] = standardOpenOption;
        standardOpenOptionArr[1] = StandardOpenOption.TRUNCATE_EXISTING;
        overwriteOptions = standardOpenOptionArr;
        OpenOption[] standardOpenOptionArr3 = new OpenOption[2];
        standardOpenOptionArr3[0] = standardOpenOption;
        standardOpenOptionArr3[1] = StandardOpenOption.APPEND;
        appendOptions = standardOpenOptionArr3;
        copyOptions = new CopyOption[0];
        noDeleteOptions = new FileDeleteOption[0];
        noAttributes = new FileAttribute[0];
        noVisitOptions = new FileVisitOption[0];
        noLinkOptions = new LinkOption[0];
        noFollowLinkOptions = new LinkOption[]{LinkOption.NOFOLLOW_LINKS};
        // A null default makes createDirectoriesIfMissing follow symlinks and check existence
        // without options.
        defaultLinkOption = null;
        noOpenOptions = new OpenOption[0];
        noPaths = new Path[0];
    }
}
