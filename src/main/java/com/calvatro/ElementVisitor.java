/*
 * Callback contract that receives a ListIterator over Element values to process.
 */
package com.calvatro;

import java.util.ListIterator;

interface ElementVisitor {

  void visit(ListIterator<Element> iterator);
}
