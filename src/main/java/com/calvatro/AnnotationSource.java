/*
 * Wraps one java.lang.annotation.Annotation as a source element, keeping it for getAnnotation and
 * reporting no backing source file.
 */
package com.calvatro;

import java.lang.annotation.Annotation;

public final class AnnotationSource implements SourceElement {
    private final Annotation annotation;

    public AnnotationSource(Annotation annotation) {
        Checks.checkNotNullParameter(annotation, "annotation");
        this.annotation = annotation;
    }

    /**
     * Hands back the shared NO_SOURCE_FILE constant whatever annotation is wrapped.
     */
    @Override
    public SourceFile getContainingFile() {
        SourceFile source = SourceFile.NO_SOURCE_FILE;
        Checks.checkNotNullExpressionValue(source, "NO_SOURCE_FILE");
        return source;
    }

    public final Annotation getAnnotation() {
        return this.annotation;
    }
}
