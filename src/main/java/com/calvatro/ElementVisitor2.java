/*
 * A single callback that receives each VisitedElement passed to visit.
 */
package com.calvatro;

public interface ElementVisitor2 {
	void visit(VisitedElement element);
	
}
