/*
 * Declares a singleton object with no members.
 */
package com.oplus.aimemory.router

object RouterHolder
