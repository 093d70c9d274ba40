/*
 * Tells whether a command code equals five.
 */
package com.calvatro

object CommandChecker {
    fun isCommandFive(cmd: Int) =  cmd == 5

}
