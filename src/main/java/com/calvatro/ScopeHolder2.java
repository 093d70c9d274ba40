/*
 * Combines three interfaces and adds one accessor that returns a Scope.
 */
package com.calvatro;

public interface ScopeHolder2 extends ScopeElement, ScopeMember, ScopeNode {
	
	Scope getScope();
	
	
}
