/*
 * Lookup helpers for a map that keeps entries in an array parallel to sorted hashes: a binary
 * search finds a matching hash, then a scan over equal hashes matches the key.
 */
package com.calvatro

import java.util.ConcurrentModificationException

fun <E> allocateArrays(map: HashArrayMap<E>, size: Int) {
    map.hashes = IntArray(size)
    map.array = arrayOfNulls<Any>(size)
}

fun <E> indexOfHash(map: HashArrayMap<E>, hash: Int): Int {
    return try {
        ContainerHelpers.binarySearch(map.hashes, map.size, hash)
    } catch (e: IndexOutOfBoundsException) {
        // The arrays changed underneath the search.
        throw ConcurrentModificationException()
    }
}

fun <E> indexOfKey(map: HashArrayMap<E>, key: Any?, hash: Int): Int {
    val N: Int = map.size
    if (N == 0) {
        return -1
    }
    var index = indexOfHash(map, hash)
    if (index < 0) {
        return index
    } else if (key == map.array[index]) {
        return index
    }
    // Scans forward, then backward, across the run of equal hashes; a miss returns the inverse of
    // the position past the run, for example hashes [3,5,5,7] searching 5 gives end 3 and returns
    // -4.
    var end = index + 1
    while (end < N && map.hashes[end] == hash) {
        if (key == map.array[end]) return end
        end++
    }
    var i = index - 1
    while (i >= 0 && map.hashes[i] == hash) {
        if (key == map.array[i]) return i
        i--
    }
    return end.inv()
}


fun <E> indexOfNull(map: HashArrayMap<E>): Int {
    // Null keys are stored and looked up under hash 0.
    return indexOfKey(map, null, 0)
}
