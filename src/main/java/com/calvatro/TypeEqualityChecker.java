/*
 * Declares one operation deciding whether two TypeRef values count as equal types.
 */
package com.calvatro;

public interface TypeEqualityChecker {

    boolean equalTypes(TypeRef first, TypeRef second);
}
