/*
 * A constraint widget that holds a growable array of other widgets. add appends any widget except
 * null and itself, and copy rebuilds that list by mapping the source's children through a widget
 * map. applyToChildren puts every child into one layout group before searching each child's
 * dependents. getChildDimension reports the first assigned group id in one orientation.
 */
package com.calvatro;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ReferenceWidget extends ConstraintWidget implements ChildContainer {
    /**
     * Starts with four slots; only the first childCount entries are meaningful and the rest may be
     * null.
     */
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    @Override
    public void clear() {
        this.childCount = 0;
        // Nulls every slot so cleared widgets are no longer referenced, while the grown capacity
        // is kept.
        Arrays.fill(this.children, (Object)null);
    }

    @Override
    public void add(ConstraintWidget widget) {
        if (widget != this && widget != null) {
            int index = this.childCount + 1;
            ConstraintWidget[] array = this.children;
            // Capacity doubles when full: with childCount 4 and length 4, the needed size 5
            // exceeds 4 and the array is copied to length 8.
            if (index > array.length) {
                this.children = (ConstraintWidget[])Arrays.copyOf(array, array.length * 2);
            }

            // Re-read after a possible grow so the write goes into the new array.
            array = this.children;
            index = this.childCount;
            array[index] = widget;
            this.childCount = index + 1;
        }

    }

    @Override
    public void visit(androidx.constraintlayout.core.widgets.ConstraintWidgetContainer container) {
    }

    @Override
    public void copy(ConstraintWidget source, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(source, map);
        ReferenceWidget other = (ReferenceWidget)source;
        this.childCount = 0;
        int i = 0;

        for(int count = other.childCount; i < count; ++i) {
            // Source children missing from the map come back as null and add skips them, so the
            // copy can end with fewer children.
            this.add((ConstraintWidget)map.get(other.children[i]));
        }

    }

    public void applyToChildren(ArrayList<LayoutPass> groups, int orientation, LayoutPass group) {
        int j = 0;

        int i;
        // Every child joins the group before any dependent search starts.
        for(i = 0; i < this.childCount; ++i) {
            group.add(this.children[i]);
        }

        while(j < this.childCount) {
            Grouping.findDependents(this.children[j], orientation, groups, group);
            ++j;
        }

    }

    /**
     * Orientation 0 reads horizontalGroup and 1 reads verticalGroup, returning the first that is
     * not -1. Children with groups -1 then 3 give 3; no match or any other orientation gives -1.
     */
    public int getChildDimension(int orientation) {
        int i = 0;

        while(i < this.childCount) {
            ConstraintWidget widget = this.children[i];
            if (orientation == 0) {
                int group = widget.horizontalGroup;
                if (group != -1) {
                    return group;
                }
            }

            if (orientation == 1) {
                int group = widget.verticalGroup;
                if (group != -1) {
                    return group;
                }
            }

            ++i;
        }

        return -1;
    }
}
