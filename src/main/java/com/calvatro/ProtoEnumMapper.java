/*
 * Converts values of Kotlin's protobuf metadata enums into the matching descriptor enums for class
 * kind, modality and variance. Each method switches on a table in WhenMappings, which is indexed
 * by the source enum's ordinal and holds a case number from 1 up, so the cases do not depend on
 * ordinal order. The tables are filled once, when WhenMappings is first loaded. Null handling
 * differs: toClassKind and toModality map null to a default, while the two variance methods call
 * ordinal() directly.
 */
package com.calvatro;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Modality;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Visibility;
import kotlin.reflect.jvm.internal.impl.types.Variance;

public final class ProtoEnumMapper {
  /**
   * Single shared instance; the private constructor keeps other code from creating more.
   */
  public static final ProtoEnumMapper instance = new ProtoEnumMapper();

  private ProtoEnumMapper() {
  }

  public final ClassKind toClassKind(final ProtoBuf$Class.Kind $this$toClassKind) {
    // Null gives -1 and an unset table slot gives 0; neither matches a case, so both fall through
    // to CLASS.
    switch ($this$toClassKind == null ? -1
        : WhenMappings.$SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Class$Kind[$this$toClassKind.ordinal()]) {
      case 1: return ClassKind.CLASS;
      case 2: return ClassKind.INTERFACE;
      case 3: return ClassKind.ENUM_CLASS;
      case 4: return ClassKind.ENUM_ENTRY;
      case 5: return ClassKind.ANNOTATION_CLASS;
      // Both OBJECT (6) and COMPANION_OBJECT (7) become ClassKind.OBJECT, so the companion
      // distinction is dropped here.
      case 6: return ClassKind.OBJECT;
      case 7: return ClassKind.OBJECT;
    }
    return ClassKind.CLASS;
  }

  public final Modality toModality(final ProtoBuf$Modality $this$toModality) {
    // As in toClassKind, null and unmapped values fall through to a default, here FINAL; for
    // example, SEALED reads 4 from the table and returns Modality.SEALED.
    switch ($this$toModality == null ? -1
        : WhenMappings.$SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Modality[$this$toModality.ordinal()]) {
      case 1: return Modality.FINAL;
      case 2: return Modality.OPEN;
      case 3: return Modality.ABSTRACT;
      case 4: return Modality.SEALED;
    }
    return Modality.FINAL;
  }

  public final Variance toTypeArgumentVariance(final ProtoBuf$Type.Argument.Projection projection) {
    Variance variance;
    // There is no null check, so a null projection throws NullPointerException on ordinal(); a
    // value with no table entry reads 0 and reaches the default branch.
    switch (WhenMappings.$SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Type$Argument$Projection[projection.ordinal()]) {
      case 1: variance = Variance.IN_VARIANCE; break;
      case 2: variance = Variance.OUT_VARIANCE; break;
      case 3: variance = Variance.INVARIANT; break;
      // STAR, table value 4, is rejected instead of mapped, and the message names the value
      // received.
      case 4: throw new IllegalArgumentException("Only IN, OUT and INV are supported. Actual argument: " + projection);
      default: throw new NoWhenBranchMatchedException();
    }

    return variance;
  }

  public final Variance toTypeParameterVariance(ProtoBuf$TypeParameter.Variance $this$toTypeParameterVariance) {
    // IN, OUT and INV map to the three variances; null throws on ordinal(), and an unmapped value
    // reaches the NoWhenBranchMatchedException below.
    switch (WhenMappings.$SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$TypeParameter$Variance[$this$toTypeParameterVariance.ordinal()]) {
      case 1: return Variance.IN_VARIANCE;
      case 2: return Variance.OUT_VARIANCE;
      case 3: return Variance.INVARIANT;
    }
    throw new NoWhenBranchMatchedException();
  }

  /**
   * Tables from enum ordinal to case number, one per enum; slots for constants not assigned below
   * keep Java's default 0, which no switch case uses.
   */
  public static final class WhenMappings {
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Modality;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$Modality;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Visibility;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Class$Kind;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$TypeParameter$Variance;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Type$Argument$Projection;
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$types$Variance;

    static {
      // Sizing by values().length makes every ordinal a valid index. Each assignment sits in its
      // own try, so if a constant is missing from the enum on the runtime classpath, the
      // NoSuchFieldError is caught, that slot stays 0 and the remaining entries are still set.
      int[] modalities = new int[ProtoBuf$Modality.values().length];
      try {
        modalities[ProtoBuf$Modality.FINAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        modalities[ProtoBuf$Modality.OPEN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
        modalities[ProtoBuf$Modality.ABSTRACT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
        modalities[ProtoBuf$Modality.SEALED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      // The array is stored in the static field only after all slots are filled, and class
      // initialization runs once, so the switches never see a partial table.
      $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Modality = modalities;
      int[] descriptorModalities = new int[Modality.values().length];
      try {
        descriptorModalities[Modality.FINAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        descriptorModalities[Modality.OPEN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
        descriptorModalities[Modality.ABSTRACT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
        descriptorModalities[Modality.SEALED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$Modality = descriptorModalities;
      // Visibility gets six cases, INTERNAL through LOCAL, numbered in the order written here
      // rather than by ordinal.
      int[] visibilities = new int[ProtoBuf$Visibility.values().length];
      try {
        visibilities[ProtoBuf$Visibility.INTERNAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        visibilities[ProtoBuf$Visibility.PRIVATE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
        visibilities[ProtoBuf$Visibility.PRIVATE_TO_THIS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
        visibilities[ProtoBuf$Visibility.PROTECTED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
        visibilities[ProtoBuf$Visibility.PUBLIC.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
        visibilities[ProtoBuf$Visibility.LOCAL.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Visibility = visibilities;
      // toClassKind's cases 1 to 7 rely on exactly this numbering, so changing a number here means
      // changing the matching case there too.
      int[] classKinds = new int[ProtoBuf$Class.Kind.values().length];
      try {
        classKinds[ProtoBuf$Class.Kind.CLASS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        classKinds[ProtoBuf$Class.Kind.INTERFACE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
        classKinds[ProtoBuf$Class.Kind.ENUM_CLASS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
        classKinds[ProtoBuf$Class.Kind.ENUM_ENTRY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
        classKinds[ProtoBuf$Class.Kind.ANNOTATION_CLASS.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
        classKinds[ProtoBuf$Class.Kind.OBJECT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
        classKinds[ProtoBuf$Class.Kind.COMPANION_OBJECT.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Class$Kind = classKinds;
      int[] descriptorClassKinds = new int[ClassKind.values().length];
      try {
        descriptorClassKinds[ClassKind.CLASS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        descriptorClassKinds[ClassKind.INTERFACE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
        descriptorClassKinds[ClassKind.ENUM_CLASS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
        descriptorClassKinds[ClassKind.ENUM_ENTRY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
        descriptorClassKinds[ClassKind.ANNOTATION_CLASS.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
        descriptorClassKinds[ClassKind.OBJECT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$reflect$jvm$internal$impl$descriptors$ClassKind = descriptorClassKinds;
      // Type parameter variance has only IN, OUT and INV, numbered 1 to 3 as
      // toTypeParameterVariance expects.
      int[] parameterVariances = new int[ProtoBuf$TypeParameter.Variance.values().length];
      try {
        parameterVariances[ProtoBuf$TypeParameter.Variance.IN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        parameterVariances[ProtoBuf$TypeParameter.Variance.OUT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
        parameterVariances[ProtoBuf$TypeParameter.Variance.INV.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$TypeParameter$Variance = parameterVariances;
      // Projection adds STAR as 4, the value toTypeArgumentVariance turns into an
      // IllegalArgumentException.
      int[] projections = new int[ProtoBuf$Type.Argument.Projection.values().length];
      try {
        projections[ProtoBuf$Type.Argument.Projection.IN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        projections[ProtoBuf$Type.Argument.Projection.OUT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
        projections[ProtoBuf$Type.Argument.Projection.INV.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
        projections[ProtoBuf$Type.Argument.Projection.STAR.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$ProtoBuf$Type$Argument$Projection = projections;
      // Descriptor Variance gets the same 1 to 3 numbering for IN_VARIANCE, OUT_VARIANCE and
      // INVARIANT.
      int[] variances = new int[Variance.values().length];
      try {
        variances[Variance.IN_VARIANCE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        variances[Variance.OUT_VARIANCE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
        variances[Variance.INVARIANT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$kotlin$reflect$jvm$internal$impl$types$Variance = variances;
    }
  }
}
