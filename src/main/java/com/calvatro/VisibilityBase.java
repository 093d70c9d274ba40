/*
 * Abstract LinkTarget whose accept hands the visitor itself for double dispatch.
 */
package com.calvatro;

public abstract class VisibilityBase extends LinkTarget {

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
