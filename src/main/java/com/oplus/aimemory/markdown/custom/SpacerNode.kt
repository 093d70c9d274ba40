/*
 * Block node marking one fixed-height blank line in the output.
 */
package com.oplus.aimemory.markdown.custom

import org.commonmark.node.CustomBlock

internal class SpacerNode : CustomBlock()
