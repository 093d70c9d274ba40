package com.oplus.support.dmp.aiask.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.common.log.Logger
import androidx.core.content.ContextCompat
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Settings menu icon utility class, used to get corresponding icons based on menu list names.
 */
class SettingsMenuIconUtils private constructor() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: SettingsMenuIconUtils? = null

        /**
         * Gets the singleton instance of SettingsMenuIconUtils.
         *
         * @return The singleton instance of SettingsMenuIconUtils.
         */
        fun getInstance(): SettingsMenuIconUtils {
            // The @Volatile field lets the unlocked read see a fully built instance. The second
            // check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: SettingsMenuIconUtils().also { instance = it }
            }
        }
    }

    /**
     * All resource ids below resolve against the Settings package, not this app.
     * createPackageContext throws if that package is absent, and the error surfaces from the first
     * getInstance call.
     */
    private val context: Context = GlobalContext.getContext().createPackageContext(
        "com.android.settings",
        Context.CONTEXT_INCLUDE_CODE
    )
    /**
     * Replace non-breaking hyphen with normal hyphen
     */
    private fun replaceNonBreakingHyphen(input: String): String {
        val nonBreakingHyphen = 0x2011.toChar()
        val normalHyphen = '-'
        return input.replace(nonBreakingHyphen, normalHyphen)
    }

    /**
     * Load icon drawable from resource id
     *
     * @param iconId The resource id of the icon.
     * @return The drawable object, or null if the icon id is not valid.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun loadIconDrawable(iconId: Int): Drawable? {
        // Ids of 0 or below are never looked up.
        return if (iconId > 0) {
            try {
                ContextCompat.getDrawable(context, iconId)
            } catch (e: Resources.NotFoundException) {
                Logger.e("SettingsMenuIconUtils", "Get Drawable Fail: ${e.message}")
                null
            }
        } else {
            null
        }
    }

    /**
     * Obtain the top-level settings XML resource of the settings app.
     *
     * @return A XmlResourceParser object, or null if the resource file is not found.
     */
    @SuppressLint("DiscouragedApi")
    private fun findSettingsXml(): XmlResourceParser? {
        return try {
            val settingsResId = context.resources.getIdentifier(
                "top_level_settings_oplus",
                "xml",
                "com.android.settings"
            )
            // getIdentifier returns 0 when the name is unknown.
            if (settingsResId > 0) {
                context.resources.getXml(settingsResId)
            } else {
                null
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e("SettingsMenuIconUtils", "Get XML Fail: ${e.message}")
            null
        }
    }

    /**
     * Find the corresponding icon ID for the menu name in the XML resource file.
     *
     * @param xmlParser The XmlResourceParser object to parse the XML file.
     * @param menuListName The name or title of the menu.
     * @return The icon ID of the menu item, or 0 if the corresponding icon is not found.
     */
    private fun findMenuIconId(xmlParser: XmlResourceParser, menuListName: String): Int {
        try {
            var eventType = xmlParser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Rule out null attribute value interference
                    val title = xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "title")

                    if (title.isNullOrEmpty()) { // No resource id
                        eventType = xmlParser.next()
                        continue
                    }

                    if (!title.startsWith("@")) { // Not resource id
                        eventType = xmlParser.next()
                        continue
                    }

                    // In compiled XML a resource reference reads as "@" followed by the decimal
                    // id. Literal titles were skipped above.
                    val resourceId = title.substring(1).toIntOrNull() ?: 0
                    if (resourceId > 0) {
                        // Get the displayed menu name based on resourceId
                        val menuTitle = context.resources.getString(resourceId, context.theme)
                        // Only the caller's name is normalized before comparing. The first item
                        // whose resolved title matches wins.
                        if (menuTitle == replaceNonBreakingHyphen(menuListName)) {
                            val iconIdStr = xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "icon")

                            // The icon uses the same "@id" form. A non-numeric remainder yields 0,
                            // which getMenuIcon treats as not found.
                            if (iconIdStr.isNotEmpty() && iconIdStr.length > 1 && iconIdStr.startsWith("@")) {
                                val iconId = iconIdStr.substring(1).toIntOrNull() ?: 0
                                Logger.d("SettingsMenuIconUtils", "****ICONID**** = $iconId")
                                return iconId
                            }
                        }
                    } else {
                        Logger.e("SettingsMenuIconUtils", "Empty Menu")
                    }
                }
                eventType = xmlParser.next() // Check the next XML event
            }
        } catch (e: XmlPullParserException) {
            Logger.e("SettingsMenuIconUtils", "XmlPullParserException: ${e.message}")
        }
        return 0
    }

    /**
     * Get the corresponding menu icon according to the menu name
     * @param menuListName The name of the menu list item whose icon is to be obtained.
     * @return The Drawable object of the corresponding icon, or the default icon if not found.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "DiscouragedApi")
    fun getMenuIcon(menuListName: String): Drawable? {
        val xmlParser = findSettingsXml()
        var iconId = 0
        xmlParser?.use {
            // Any exception from the lookup is swallowed and leaves iconId at 0. use closes the
            // parser either way.
            runCatching {
                iconId = findMenuIconId(it, menuListName)
            }
        }

        return if (iconId > 0) {
            loadIconDrawable(iconId)
        } else {
            // Falls back to a fixed Settings drawable when no matching item or usable icon id was
            // found.
            val defaultIconResId = context.resources.getIdentifier(
                "settings_general_system_ic",
                "drawable",
                "com.android.settings"
            )
            context.getDrawable(defaultIconResId)
        }
    }
}
