/*
 * Declares class-model lookups by annotation name, by name match and by class id.
 */
package com.calvatro;

import java.util.Collection;

public interface EntityRepository {
    Collection<ClassModel> findAll(AnnotationName name);

    boolean matches(AnnotationName name, Name other);

    ClassModel resolve(ClassId classId);
}
