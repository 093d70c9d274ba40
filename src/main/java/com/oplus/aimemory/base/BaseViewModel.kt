/*
 * Base ViewModel that subclasses extend; it holds a private string LiveData.
 */
package com.oplus.aimemory.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
open class BaseViewModel : ViewModel() {

  private val messageEvent = MutableLiveData<String>()
}
