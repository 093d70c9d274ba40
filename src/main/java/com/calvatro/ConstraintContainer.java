/*
 * Extends a ConstraintWidget into a parent that owns a list of child widgets, keeping each child's
 * parent link in step with membership, clearing children on reset and passing solver-variable
 * resets down to each child.
 */
package com.calvatro;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ConstraintContainer extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    /**
     * Any existing parent is cast to ConstraintContainer, so a child may only come from another
     * container; setParent runs last, after the old parent has removed and reset the widget.
     */
    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        if (widget.getParent() != null) {
            ConstraintContainer container = (ConstraintContainer) widget.getParent();
            container.removeChild(widget);
        }
        widget.setParent(this);
    }

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    public void updateDescendants() {
        if (children == null) {
            return;
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget widget = children.get(i);
            if (widget instanceof ConstraintContainer) {
                ((ConstraintContainer) widget).updateDescendants();
            }
        }
    }

    /**
     * Resets the removed widget as well as dropping it from the list.
     */
    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        widget.reset();
    }

    @Override
    public void resetSolverVariables(Cache system) {
        super.resetSolverVariables(system);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget widget = children.get(i);
            widget.resetSolverVariables(system);
        }
    }

    public void removeAllChildren() {
        children.clear();
    }
}
