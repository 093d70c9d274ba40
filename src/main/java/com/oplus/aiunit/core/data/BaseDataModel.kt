/*
 * Declares an empty abstract base type with no members or state.
 */
package com.oplus.aiunit.core.data

abstract class BaseDataModel {}
