/*
 * A BlockNode with a settable name that passes itself to Visitor.visit when accepted.
 */
package com.calvatro;

public class NamedElement extends BlockNode {
    private String name;

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    public void setName(String name) {
        this.name = name;
    }
}
