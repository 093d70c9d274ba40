package com.oplus.aimemory.markdown.core.dash

import com.calvatro.ac1
import com.calvatro.b80
import com.calvatro.jy0
import com.calvatro.kn1
import com.calvatro.wd

/**
 * Holds either a bracket opener or a DashOpener. Whenever a DashOpener is set, every getter reads
 * from it and the bracket opener is ignored.
 */
class OpenerState {

    private var bracketOpener: wd? = null
    private var dashOpener: DashOpener? = null


    fun isEmpty(): Boolean {
        return bracketOpener == null && dashOpener == null
    }

    fun isDash(): Boolean {
        return dashOpener != null
    }

    /**
     * Both fields are replaced together, so passing two nulls makes isEmpty true.
     */
    fun set(opener: wd?, dashOpener: DashOpener?) {
        this.bracketOpener = opener
        this.dashOpener = dashOpener
    }

    /**
     * With nothing set, canClose is false and canOpen is true.
     */
    fun canClose(): Boolean {
        return if (isDash()) {
            dashOpener?.canClose ?: false
        } else {
            bracketOpener?.g ?: false
        }
    }

    fun canOpen(): Boolean {
        return if (isDash()) {
            dashOpener?.canOpen ?: true
        } else {
            bracketOpener?.f ?: true
        }
    }

    fun getIndex(): Int {
        return if (isDash()) {
            dashOpener?.index ?: 0
        } else {
            bracketOpener?.b ?: 0
        }
    }

    fun getNode(): kn1? {
        return if (isDash()) {
            dashOpener?.node
        } else {
            bracketOpener?.a
        }
    }

    fun getDelimiter(): b80? {
        return if (isDash()) {
            dashOpener?.previousDelimiter
        } else {
            bracketOpener?.e
        }
    }

    /**
     * A dash opener always yields a LinkNode. Otherwise the bracket opener's c flag picks jy0 over
     * ac1.
     */
    fun createLink(destination: String?, title: String?): kn1 {
        return if (isDash()) {
            LinkNode(destination, title)
        } else {
            if (bracketOpener?.c == true)
                jy0(destination, title) else ac1(destination, title)
        }
    }


    /**
     * False for a dash opener and when nothing is set.
     */
    @Synchronized
    fun canOpenBracket(): Boolean {
        return if (!isDash()) {
            bracketOpener?.c ?: false
        } else {
            false
        }
    }
}
