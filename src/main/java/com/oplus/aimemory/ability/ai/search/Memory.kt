/*
 * Memory is an AppSearch Thing document that carries the base Thing properties plus a flat set of
 * memory-specific strings and timestamps. Callers make a Builder with a namespace and id, chain
 * setters that fill private builder fields, then call build(), which copies the inherited Thing
 * builder state and these fields into the Memory constructor. Two setters, for the screenshot and
 * the attachment paths, also call CollectFileUtils.grantUriPermissions at the moment they are
 * called. That call reads AppContextHolder.context, so the context must be set before either
 * setter runs.
 */
package com.oplus.aimemory.ability.ai.search

import android.net.Uri
import androidx.appsearch.builtintypes.PotentialAction
import androidx.appsearch.builtintypes.Thing
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.utils.CollectFileUtils

/**
 * Constructor parameters without val go straight to Thing in its order, and those declared with
 * val become Memory's own read-only properties. Every memory property is nullable, so a Memory
 * built without calling a setter holds null there rather than an empty string or zero.
 */
class Memory(
    namespace: String,

    id: String,

    documentScore: Int,

    creationTimestampMillis: Long,

    documentTtlMillis: Long,

    name: String?,


    alternateNames: List<String>?,

    description: String?,

    image: String?,

    url: String?,

    potentialActions: List<PotentialAction>?,

    val memoryId: String?,

    val titleSummary: String?,

    val title: String?,

    val summary: String?,

    val keywords: String?,

    val intent: String?,

    val dataText: String?,

    val packageName: String?,

    val appName: String?,

    val screenshot: String?,

    val deeplink: String?,

    val dataCategory: String?,

    val sceneType: String?,

    val labels: String?,

    val extraData: String?,

    val subSceneData: String?,

    val createdTime: Long?,


    val updateTime: Long?,

    val recycleTime: Long?,

    val notes: String?,

    val attachmentsPaths: String?,

    val attachmentsTexts: String?,

    val entitiesPois: String?,

    val entitiesContents: String?,

    val schedulesTimes: String?,

    val schedulesContents: String?,

    ) : Thing(
    namespace, id, documentScore, creationTimestampMillis, documentTtlMillis, name, alternateNames, description,
    image, url, potentialActions
) {

    /**
     * T is the concrete builder type, so each setter can return this cast to T and a chain of
     * calls keeps the subclass type. The cast is unchecked and matches only when T is the class
     * being built, as Builder arranges by passing itself.
     */
    open class BaseBuilder<T : BaseBuilder<T>>(namespace: String, id: String) :
        Thing.BuilderImpl<T>(namespace, id) {
        /**
         * All fields start as null. A setter that is never called leaves that property null in the
         * Memory that build() returns.
         */
        private var memoryId: String? = null
        private var titleSummary: String? = null
        private var title: String? = null
        private var summary: String? = null
        private var keywords: String? = null
        private var intent: String? = null
        private var dataText: String? = null
        private var packageName: String? = null
        private var appName: String? = null
        private var screenshot: String? = null
        private var deeplink: String? = null
        private var dataCategory: String? = null
        private var sceneType: String? = null
        private var labels: String? = null
        private var extraData: String? = null
        private var subSceneData: String? = null
        private var createdTime: Long? = null
        private var updateTime: Long? = null
        private var recycleTime: Long? = null
        private var notes: String? = null
        private var attachmentsPaths: String? = null
        private var attachmentsTexts: String? = null
        private var entitiesPois: String? = null
        private var entitiesContents: String? = null
        private var schedulesTimes: String? = null
        private var schedulesContents: String? = null

        /**
         * Each setter stores its argument, overwriting any earlier value, and returns the builder.
         * Passing null clears the value, and setters can be called in any order and any number of
         * times before build().
         */
        fun setMemoryId(memoryId: String?): T {
            this.memoryId = memoryId
            return this as T
        }

        fun setTitleSummary(titleSummary: String?): T {
            this.titleSummary = titleSummary
            return this as T
        }

        fun setTitle(title: String?): T {
            this.title = title
            return this as T
        }

        fun setSummary(summary: String?): T {
            this.summary = summary
            return this as T
        }

        fun setKeywords(keywords: String?): T {
            this.keywords = keywords
            return this as T
        }

        fun setIntent(intent: String?): T {
            this.intent = intent
            return this as T
        }

        fun setDataText(dataText: String?): T {
            this.dataText = dataText
            return this as T
        }

        fun setPackageName(packageName: String?): T {
            this.packageName = packageName
            return this as T
        }

        fun setAppName(appName: String?): T {
            this.appName = appName
            return this as T
        }

        /**
         * Besides storing the string, a non-null screenshot is parsed with Uri.parse and passed
         * right away, with a one-entry package list, to CollectFileUtils.grantUriPermissions, not
         * at build(). The call is made even if the value is replaced later or build() is never
         * called, and setting the same string twice makes the call twice. Null skips the call.
         */
        fun setScreenshot(screenshot: String?): T {
            this.screenshot = screenshot
            if (screenshot != null) {
                CollectFileUtils.grantUriPermissions(AppContextHolder.context, Uri.parse(screenshot), listOf("com.oplus.dmp"))
            }
            return this as T
        }

        fun setDeeplink(deeplink: String?): T {
            this.deeplink = deeplink
            return this as T
        }

        fun setDataCategory(dataCategory: String?): T {
            this.dataCategory = dataCategory
            return this as T
        }

        fun setSceneType(sceneType: String?): T {
            this.sceneType = sceneType
            return this as T
        }

        fun setLabels(labels: String?): T {
            this.labels = labels
            return this as T
        }

        fun setExtraData(extraData: String?): T {
            this.extraData = extraData
            return this as T
        }

        fun setSubSceneData(subSceneData: String?): T {
            this.subSceneData = subSceneData
            return this as T
        }

        fun setCreatedTime(createdTime: Long?): T {
            this.createdTime = createdTime
            return this as T
        }

        fun setUpdateTime(updateTime: Long?): T {
            this.updateTime = updateTime
            return this as T
        }

        fun setRecycleTime(recycleTime: Long?): T {
            this.recycleTime = recycleTime
            return this as T
        }

        fun setNotes(notes: String?): T {
            this.notes = notes
            return this as T
        }

        /**
         * Like setScreenshot, the whole attachmentsPaths string, whatever it holds, is parsed as a
         * single Uri and passed to CollectFileUtils.grantUriPermissions for the same package at
         * set time. Null only clears the value.
         */
        fun setAttachmentsPaths(attachmentsPaths: String?): T {
            this.attachmentsPaths = attachmentsPaths
            if (attachmentsPaths != null) {
                CollectFileUtils.grantUriPermissions(
                    AppContextHolder.context,
                    Uri.parse(attachmentsPaths),
                    listOf("com.oplus.dmp")
                )
            }
            return this as T
        }

        fun setAttachmentsTexts(attachmentsTexts: String?): T {
            this.attachmentsTexts = attachmentsTexts
            return this as T
        }

        fun setEntitiesPois(entitiesPois: String?): T {
            this.entitiesPois = entitiesPois
            return this as T
        }

        fun setEntitiesContents(entitiesContents: String?): T {
            this.entitiesContents = entitiesContents
            return this as T
        }

        fun setSchedulesTimes(schedulesTimes: String?): T {
            this.schedulesTimes = schedulesTimes
            return this as T
        }

        fun setSchedulesContents(schedulesContents: String?): T {
            this.schedulesContents = schedulesContents
            return this as T
        }


        /**
         * Returns a new Memory on each call from the builder's current state, so the builder can
         * be reused, and reassigning a builder field afterwards does not alter a Memory already
         * built. Arguments are positional and many share the type String?, so this order must
         * match the Memory constructor exactly, because swapping two would still compile but put
         * values in the wrong properties.
         */
        override fun build(): Memory {
            return Memory(
                mNamespace,
                mId,
                mDocumentScore,
                mCreationTimestampMillis,
                mDocumentTtlMillis,
                mName,
                mAlternateNames,
                mDescription,
                mImage,
                mUrl,
                mPotentialActions,
                memoryId,
                titleSummary,
                title,
                summary,
                keywords,
                intent,
                dataText,
                packageName,
                appName,
                screenshot,
                deeplink,
                dataCategory,
                sceneType,
                labels,
                extraData,
                subSceneData,
                createdTime,
                updateTime,
                recycleTime,
                notes,
                attachmentsPaths,
                attachmentsTexts,
                entitiesPois,
                entitiesContents,
                schedulesTimes,
                schedulesContents,
            )
        }
    }

    /**
     * Fixes T to Builder itself, so a chain such as Memory.Builder(ns,
     * id).setTitle(t).setSummary(s).build() type-checks without casts.
     */
    class Builder(namespace: String, id: String) : BaseBuilder<Builder>(namespace, id)
}
