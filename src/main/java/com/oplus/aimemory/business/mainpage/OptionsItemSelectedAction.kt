/*
 * Each numeric collectionAction code from 800 to 803 maps to one MemoryScanWrapper request.
 * DebugSwitches.collectionValue supplies the collection name, the question or the memory name.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.db.MemoryDataTest
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper

// Run the debug collection action chosen in the debug switches
suspend fun runOptionsItemSelectedAction() {
    when (DebugSwitches.collectionAction) {
        800 -> {
            MemoryScanWrapper.requestCheckCollectionNameWithDefaults(
                collectionName = DebugSwitches.collectionValue,
                forceCheck = false,
                source = "title"
            )
        }

        801 -> {
            MemoryScanWrapper.requestCalculateManualCollection(
                question = DebugSwitches.collectionValue,
            )
        }

        802 -> {
            // This is the only branch that reads no value from DebugSwitches.
            MemoryScanWrapper.requestCheckAllLabelCollection()
        }

        803 -> {
            MemoryScanWrapper.requestCheckMemoryToCollectionWithDefaults(
                memoryName = DebugSwitches.collectionValue
            )
        }

        else -> {
            // Any code outside 800 to 803 falls back to MemoryDataTest.debugCollection.
            MemoryDataTest.debugCollection()
        }
    }
}
