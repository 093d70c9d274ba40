/*
 * Declares an empty class with no members, fields or constructor parameters.
 */
package com.calvatro

class ReservedTypeA
