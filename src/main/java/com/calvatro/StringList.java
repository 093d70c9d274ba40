/*
 * A List of String elements that declares no members of its own.
 */
package com.calvatro;

import java.util.List;

public interface StringList extends List<String> {}
