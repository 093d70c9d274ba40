// Stands in for the UI kit's COUILinkMovementMethod: the platform LinkMovementMethod, as one shared object.
package com.garberex.appcompat.statement

import android.text.method.LinkMovementMethod

object COUILinkMovementMethod : LinkMovementMethod()
