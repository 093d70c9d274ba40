package com.calvatro

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

/**
 * Class ids of selected JVM annotations, and a check for the repeatable annotation on binary classes.
 */
object RepeatableAnnotations {
    val annotationClassIds: Set<ClassId> = listOf(
        JvmAnnotationNames.TARGET_ANNOTATION,
        JvmAnnotationNames.RETENTION_ANNOTATION,
        JvmAnnotationNames.DOCUMENTED_ANNOTATION,
        JvmAnnotationNames.DEPRECATED_ANNOTATION,
        JvmAnnotationNames.MUST_BE_DOCUMENTED_ANNOTATION,
        JvmAnnotationNames.TYPE_ANNOTATION
    ).map(ClassId.factory::create).toSet()

    val repeatableAnnotationId: ClassId = ClassId.factory.create(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    /**
     * Checks if given kotlin class has repeatable annotation.
     */
    fun containsRepeatableAnnotation(klass: KotlinJvmBinaryClass): Boolean {
        // The visitor writes into this shared ref; it starts false, so a class without the
        // annotation returns false.
        val result = Ref.BooleanRef()
        klass.loadClassAnnotations(RepeatableAnnotationVisitor(result), null)
        return result.element
    }

    /**
     * Annotation visitor for checking for repeatable annotation.
     */
    class RepeatableAnnotationVisitor(
        private val ref: Ref.BooleanRef
    ) : KotlinJvmBinaryClass.AnnotationVisitor {
        override fun visitAnnotation(
            classId: ClassId,
            source: SourceFile
        ): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
            // Only the class id is compared, so any match sets the flag and it never resets.
            if (classId == AnnotationClassIds.repeatableAnnotationId) {
                ref.element = true
            }
            // Returning null skips the annotation's arguments, which this check does not need.
            return null
        }

        override fun visitEnd() {}
    }
}
