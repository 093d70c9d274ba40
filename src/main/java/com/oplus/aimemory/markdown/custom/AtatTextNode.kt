/*
 * Inline node holding the label text of one matched @@ badge.
 */
package com.oplus.aimemory.markdown.custom

import org.commonmark.node.CustomNode

internal class AtatTextNode(val text: String) : CustomNode() {
}
