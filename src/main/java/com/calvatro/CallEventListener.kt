package com.calvatro

import com.heytap.common.Event

/**
 * Observe the call life cycle
 */
interface CallEventListener {

  /**
   * On event.
   *
   * @param type event type
   * @param call call context
   * @param args event related arguments
   */
  fun onEvent(type: Event, call: CallContext, vararg args: Any?)

}
