/*
 * Puts either a commonmark Bracket or a DashOpener behind one set of accessors, so the parser can
 * read index, node, delimiter and the open and close flags without branching itself. Every
 * accessor checks isDash first, so a set DashOpener takes priority over the bracket. With neither
 * set, canOpen is true, canClose is false, index is 0, and node and delimiter are null.
 */
package com.oplus.aimemory.markdown.core.dash

import org.commonmark.node.Link
import org.commonmark.internal.Delimiter
import org.commonmark.node.Image
import org.commonmark.node.Node
import org.commonmark.internal.Bracket

class OpenerState {

    private var bracketOpener: Bracket? = null
    private var dashOpener: DashOpener? = null


    fun isEmpty(): Boolean {
        return bracketOpener == null && dashOpener == null
    }

    fun isDash(): Boolean {
        return dashOpener != null
    }

    /**
     * Both fields are replaced together. Passing a non-null DashOpener makes the bracket ignored
     * even when it is also non-null.
     */
    fun set(opener: Bracket?, dashOpener: DashOpener?) {
        this.bracketOpener = opener
        this.dashOpener = dashOpener
    }

    fun canClose(): Boolean {
        return if (isDash()) {
            dashOpener?.canClose ?: false
        } else {
            bracketOpener?.bracketAfter ?: false
        }
    }

    fun canOpen(): Boolean {
        return if (isDash()) {
            dashOpener?.canOpen ?: true
        } else {
            bracketOpener?.allowed ?: true
        }
    }

    fun getIndex(): Int {
        return if (isDash()) {
            dashOpener?.index ?: 0
        } else {
            bracketOpener?.index ?: 0
        }
    }

    fun getNode(): Node? {
        return if (isDash()) {
            dashOpener?.node
        } else {
            bracketOpener?.node
        }
    }

    fun getDelimiter(): Delimiter? {
        return if (isDash()) {
            dashOpener?.previousDelimiter
        } else {
            bracketOpener?.previousDelimiter
        }
    }

    /**
     * A dash opener always yields a LinkNode. Otherwise the bracket opener's c flag picks Image over
     * Link.
     */
    fun createLink(destination: String?, title: String?): Node {
        return if (isDash()) {
            LinkNode(destination, title)
        } else {
            if (bracketOpener?.image == true)
                Image(destination, title) else Link(destination, title)
        }
    }


    @Synchronized
    fun canOpenBracket(): Boolean {
        // True only for a bracket opener flagged as an image; a dash opener always gives false.
        return if (!isDash()) {
            bracketOpener?.image ?: false
        } else {
            false
        }
    }
}
