package com.oplus.aimemory.markdown.custom

import com.calvatro.LeafNode

/**
 * Leaf node with no content. It is made for a "[↵]" line.
 */
internal class SpacerNode : LeafNode()
