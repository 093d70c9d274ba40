/*
 * Keeps a list of memories in an AndroidViewModel, so it survives configuration changes of the
 * screen that owns the model.
 */
package com.oplus.aimemory.list.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.oplus.aimemory.db.bean.MemoryCoreField
import java.util.concurrent.CopyOnWriteArrayList

class MemorySelectionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The copy-on-write list lets readers iterate while another thread modifies it.
     */
    val items: CopyOnWriteArrayList<MemoryCoreField> = CopyOnWriteArrayList()

}
