/*
 * Declares updates to the delete flags of collection-label links, scoped three ways: one
 * collection and chosen labels, many collections, or many labels. It also offers a paged label-id
 * read and a batch replace-insert.
 */
package com.oplus.aimemory.db.repository

import androidx.paging.PagingSource
import com.oplus.aimemory.db.table.CollectionLabelCrossRef

/**
 * Collection to label links (table `collection_label_cross_ref`) as the repository offers them.
 */
interface CollectionLabelDao {

    fun updateDeleteCollectionLabelIds(
        collectionId: String,
        crossLabelIds: List<String>,
        deleteType: Int = 0,
        isDelete: Boolean = true,
        isCompletelyDelete: Boolean = false,
    )

    /**
     * The only one of the three delete updates that takes callFrom.
     */
    fun updateDeleteAllCrossLabelIdByCollectionId(
        collectionIds: List<String>,
        deleteType: Int = 0,
        isDelete: Boolean = true,
        isCompletelyDelete: Boolean = false,
        callFrom: Int = 0,
    )

    fun updateDeleteAllCrossCollectionIdByLabelId(
        labelIds: List<String>,
        deleteType: Int = 0,
        isDelete: Boolean = true,
        isCompletelyDelete: Boolean = false,
    )

    /**
     * Pages bare label id strings rather than full link rows.
     */
    fun getLabelIdsByCollectionId(collectionId: String, isDelete: Boolean = false): PagingSource<Int, String>

    fun batchInsertCollectionsLcrWithReplace(
        collectionsLcrList: List<CollectionLabelCrossRef>,
        callFrom: Int = 0,
    ): List<CollectionLabelCrossRef>
}
