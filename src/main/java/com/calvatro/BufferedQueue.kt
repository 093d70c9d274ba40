/*
 * Specializes QueueBase to Token elements, passing false to its constructor.
 */
package com.calvatro

class BufferedQueue : QueueBase<Token>(false) {
}
