/*
 * Adds a copy method to Kotlin's callable member descriptor, taking receiver, parameter and return
 * TypeReferences plus a user-data pair.
 */
package com.calvatro;

import java.util.List;

import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public interface CopyableCallableDescriptor extends CallableMemberDescriptor {
	CopyableCallableDescriptor copy(TypeReference receiverType, List<TypeReference> parameterTypes, TypeReference returnType, Pair<kotlin.reflect.jvm.internal.impl.descriptors.a_2.a_3<?>, ?> userData);
}
