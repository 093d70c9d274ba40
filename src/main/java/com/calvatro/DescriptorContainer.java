/*
 * Declaration element that also gives, through four getters, getProto's value, a TypeTableDecoder,
 * a VersionRequirementTable and a TypeTable.
 */
package com.calvatro;

public interface DescriptorContainer extends DeclarationDescriptor, MemberElement {
    kotlin.reflect.jvm.internal.impl.protobuf.k getProto();

    TypeTableDecoder getDecoder();

    VersionRequirementTable getVersionRequirementTable();

    TypeTable getTypeTable();
}
