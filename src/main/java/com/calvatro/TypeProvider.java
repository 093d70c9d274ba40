/*
 * Combines ContainerNode and TypeOwner and adds access to a default TypeProjection.
 */
package com.calvatro;

public interface TypeProvider extends ContainerNode, TypeOwner {
    TypeProjection getDefaultType();
}
