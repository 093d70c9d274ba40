/*
 * Builds the in-app legal texts (a user agreement, an information-protection policy, an
 * open-source license note and a third-party information list) as privacy-policy views, using a
 * section/body DSL whose lambdas return the text to display. createProtocolView is the single
 * public entry. For each ProtocolType and the overseas debug switch, it picks either a
 * PrivacyPolicyViews factory or a local builder, and the agreement builder also varies three
 * strings by the detected brand. Taps on embedded links start ACTION_VIEW, ACTION_SENDTO or
 * implicit action intents, or call the host-supplied ActionListener. While the
 * information-protection view is built, selected strings are appended to textLines; its download
 * link writes them to a text file and reports success through SaveSuccessListener, and since click
 * handlers read the listener fields at tap time and skip nulls, listeners set later still take
 * effect.
 */
package com.oplus.aimemory.business.settings.utils

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.icu.text.DateFormat
import android.icu.util.ULocale
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.garberex.appcompat.privacypolicy.COUIPrivacyPolicyView
import com.garberex.appcompat.privacypolicy.body
import com.garberex.appcompat.privacypolicy.boldBody
import com.garberex.appcompat.privacypolicy.columnBody
import com.garberex.appcompat.privacypolicy.row
import com.garberex.appcompat.privacypolicy.section
import com.garberex.appcompat.privacypolicy.sectionTitle
import com.garberex.appcompat.privacypolicy.spanBuilder
import com.garberex.appcompat.privacypolicy.table
import com.garberex.appcompat.privacypolicy.title
import com.oplus.aimemory.brandconfig.Brand
import com.oplus.aimemory.brandconfig.BrandDetector
import com.oplus.aimemory.business.settings.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.formatString
import com.oplus.aimemory.widget.ToastUtil
import java.util.Date

/**
 * Holds one Context for the whole helper. It creates every view built here, starts the implicit
 * intents from openAction and supplies the ContentResolver used by downloadProtocol, while links
 * that go through startViewIntent or openBrandLink use the body's own context instead. The only
 * state kept across calls is the two listeners and textLines, so if one instance builds the
 * information-protection view more than once, the download copy reflects only the latest build.
 */
class SettingsProtocolHelper(
    private val context: Context
) {
    /**
     * Receives the fixed key string sent by the personal-information link in the
     * information-protection view; while it is null, that link tap has no effect. It can be
     * replaced or cleared at any time through setActionListener.
     */
    private var actionListener: ActionListener? = null
    /**
     * Notified by downloadProtocol after its write block finishes without throwing; while null,
     * the save completes with no callback. It is set only through setShowSaveSuccessListener,
     * which takes a non-null listener, so once set it cannot be cleared again through this class.
     */
    private var saveSuccessListener: SaveSuccessListener? = null

    // Lines collected while building the info protection view, used for the downloadable copy.
    private val textLines: MutableList<String> = ArrayList()

    /**
     * Chooses how the closing link of the brand agreement is opened, using the same brand that
     * picked the link text in buildBrandAgreementView. The first branch's two brands hand the
     * string to startViewIntent as an ACTION_VIEW URI. The next brand sends it as an ACTION_SENDTO
     * target through openEmailLink, and a null brand makes the tap do nothing. The when has no
     * else branch, so a new Brand entry needs its own branch here.
     */
    private fun openBrandLink(context: Context, link: String, brand: Brand?) {
        when (brand) {
            Brand.OPPO, Brand.ONEPLUS -> {
                startViewIntent(context, link)
            }

            Brand.REALME -> {
                openEmailLink(context, link)
            }

            null -> {}
        }
    }

    /**
     * Single public factory for the four document types. For the information-protection and
     * agreement types, the overseasArea debug switch decides between the PrivacyPolicyViews
     * factories and the local builders; the source-license and third-party views are always built
     * locally. Only the local information-protection builder clears and refills textLines, and the
     * overseas factory leaves it as it was. The when is an expression without else, so a new
     * ProtocolType entry must get a branch here.
     */
    fun createProtocolView(protocolType: ProtocolType): COUIPrivacyPolicyView {
        return when (protocolType) {
            ProtocolType.PROTOCOL_INFO_PROTECTION -> {
                // The switch is read on every call at this point, so flipping it between calls
                // changes which variant the next view uses.
                if (DebugSwitches.overseasArea) {
                    PrivacyPolicyViews.createInfoProtectionView(context)
                } else {
                    buildInfoProtectionView()
                }
            }

            ProtocolType.PROTOCOL_AGREEMENT -> {
                if (DebugSwitches.overseasArea) {
                    PrivacyPolicyViews.createUserAgreementView(context)
                } else {
                    // Brand-specific strings are resolved inside buildBrandAgreementView, not
                    // here, so this branch needs no brand input.
                    buildBrandAgreementView()
                }
            }

            ProtocolType.PROTOCOL_SOURCE_LICENSE -> {
                buildSourceLicenseView()
            }

            ProtocolType.PROTOCOL_THIRD_LIST -> {
                buildThirdPartyListView()
            }
        }
    }

    /**
     * Assembles the user agreement in a fixed reading order: title, date line, the brand-dependent
     * opening block, then numbered parts built inline or by the add helpers. Sections are added in
     * call order on this view, so moving a helper call moves that block in the document. The three
     * strings come from buildBrandAgreementView: firstText opens the agreement, endText is the
     * final paragraph, and linkText marks the fragment of endText that opens the brand contact
     * through openBrandLink. Nothing here touches textLines, so the agreement never contributes to
     * a download copy.
     */
    private fun buildAgreementView(
        firstText: String,
        endText: String,
        linkText: String,
        brand: Brand?
    ): COUIPrivacyPolicyView {
        return COUIPrivacyPolicyView(context).apply {
            title {
                StringResUtil.getStringById(R.string.ua_agreement_title)
            }
            section {
                body {
                    // The date line is formatString applied to the time resource and a fixed
                    // millisecond timestamp, formatted by dateToString with type 2. A default
                    // locale whose language is zh yields the ULocale.CHINA long date; any other
                    // locale yields the ULocale.ENGLISH long date. The same constant is repeated
                    // in the information-protection date lines, so keeping the documents' dates
                    // aligned means editing every occurrence.
                    formatString(R.string.ua_agreement_time, dateToString(1740326400000L, 2))
                }
            }
            // Passes the brand's opening paragraph; addFirstSections decides which fragment of it
            // is bolded and which links follow it.
            addFirstSections(this, firstText)
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_1)
                }
                // The extension is called with this section as receiver, so its bodies land under
                // the ua_agreement_1 title rather than in a new section.
                addUaAgreement1Bodies()
            }
            // These helpers take the view and add whole sections, unlike the Section extensions,
            // which only add bodies to the current section.
            addConsentSections(this)
            addInfoSections(this)
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_4)
                }
                addUaAgreement4BoldBodies()
            }
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_5)
                }
                addUaAgreement5Bodies()
            }
            // Adds the sections built from the ua_agreement_6 resources, which is why the call
            // sits between the _5 and _7 sections.
            addUaAgreement0Sections(this)
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_7)
                }
                body {
                    // The tap handler starts the information-protection action with openAction,
                    // which uses the helper's context rather than the body's. The same target is
                    // also linked from addUaAgreement1Bodies, so both places open the same screen.
                    spanBuilder(StringResUtil.getStringById(R.string.ua_agreement_7_1), this).setLink(
                        StringResUtil.getStringById(R.string.ua_agreement_1_4_1_link)
                    ) {
                        openAction("com.oplus.aimemory.action.INFO_PROTECTION")
                    }
                }
            }
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_8)
                }
                addUaAgreement8BoldBodies()
            }
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_9)
                }
                addUaAgreement9Bodies()
            }
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_10)
                }
                addUaAgreement10Bodies()
            }
            // Adds the sections built from the ua_agreement_11 resources, which is why the call
            // sits between the _10 and _12 sections.
            addUaAgreement6Sections(this)
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_12)
                }
                addUaAgreement12Bodies()
            }
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.ua_agreement_13)
                }
                body {
                    // endText and linkText are both brand-specific. The tap passes this body's
                    // context and the unchanged brand to openBrandLink, so with a null brand the
                    // text still renders but tapping the link does nothing.
                    spanBuilder(endText, this).setLink(linkText) {
                        // this@body picks the body receiver's context explicitly. An unlabelled
                        // context inside this nested lambda would resolve to whichever implicit
                        // receiver is innermost, not necessarily the helper's field.
                        openBrandLink(this@body.context, linkText, brand)
                    }
                }
            }
        }
    }

    /**
     * Adds three consecutive sections from the ua_agreement_2 resources. Only the first carries a
     * sectionTitle; the other two are untitled sections that follow it directly, all with plain
     * bodies and no spans or links.
     */
    private fun addConsentSections(privacyPolicyView: COUIPrivacyPolicyView) {
        privacyPolicyView.section {
            sectionTitle {
                StringResUtil.getStringById(R.string.ua_agreement_2)
            }
            body {
                StringResUtil.getStringById(R.string.ua_agreement_2_1)
            }
        }
        privacyPolicyView.section {
            body {
                StringResUtil.getStringById(R.string.ua_agreement_2_2)
            }
        }
        privacyPolicyView.section {
            body {
                StringResUtil.getStringById(R.string.ua_agreement_2_3)
            }
        }
    }

    /**
     * Builds the short open-source license document: a title and one body. The body reuses the
     * opening-paragraph resource that buildBrandAgreementView picks in its else branch and bolds
     * the ua_agreement_0_1_1 fragment, which addFirstSections also bolds, so editing either
     * resource changes both documents.
     */
    private fun buildSourceLicenseView(): COUIPrivacyPolicyView {
        return COUIPrivacyPolicyView(context).apply {
            title {
                StringResUtil.getStringById(R.string.app_open_source_license)
            }
            section {
                body {
                    spanBuilder(StringResUtil.getStringById(R.string.ua_agreement_0_1_oppo), this).setBold(
                        StringResUtil.getStringById(R.string.ua_agreement_0_1_1)
                    )
                }
            }
        }
    }

    /**
     * Adds four sections from the ua_agreement_3 resources, titled only on the first, following
     * the same pattern as addConsentSections.
     */
    private fun addInfoSections(privacyPolicyView: COUIPrivacyPolicyView) {
        privacyPolicyView.section {
            sectionTitle {
                StringResUtil.getStringById(R.string.ua_agreement_3)
            }
            body {
                StringResUtil.getStringById(R.string.ua_agreement_3_1)
            }
        }
        privacyPolicyView.section {
            body {
                StringResUtil.getStringById(R.string.ua_agreement_3_2)
            }
        }
        privacyPolicyView.section {
            body {
                StringResUtil.getStringById(R.string.ua_agreement_3_3)
            }
        }
        privacyPolicyView.section {
            body {
                StringResUtil.getStringById(R.string.ua_agreement_3_4)
            }
        }
    }

    /**
     * Adds a titled section whose body has the ua_agreement_6_1_1 fragment both bolded and
     * underlined, then an untitled boldBody section. In that second section the underline fragment
     * is the same resource as the text, so the whole ua_agreement_6_2 paragraph is underlined.
     * Calls chained on one span builder all apply to the same body.
     */
    private fun addUaAgreement0Sections(privacyPolicyView: COUIPrivacyPolicyView) {
        privacyPolicyView.section {
            sectionTitle {
                StringResUtil.getStringById(R.string.ua_agreement_6)
            }
            body {
                spanBuilder(StringResUtil.getStringById(R.string.ua_agreement_6_1), this).setBold(
                    StringResUtil.getStringById(R.string.ua_agreement_6_1_1)
                ).setUnderLine(StringResUtil.getStringById(R.string.ua_agreement_6_1_1))
            }
        }
        privacyPolicyView.section {
            boldBody {
                spanBuilder(StringResUtil.getStringById(R.string.ua_agreement_6_2), this).setUnderLine(
                    StringResUtil.getStringById(R.string.ua_agreement_6_2)
                )
            }
        }
    }

    /**
     * Adds the ua_agreement_11 title with its first paragraph, then the second paragraph as an
     * untitled section after it.
     */
    private fun addUaAgreement6Sections(privacyPolicyView: COUIPrivacyPolicyView) {
        privacyPolicyView.section {
            sectionTitle {
                StringResUtil.getStringById(R.string.ua_agreement_11)
            }
            body {
                StringResUtil.getStringById(R.string.ua_agreement_11_1)
            }
        }
        privacyPolicyView.section {
            body {
                StringResUtil.getStringById(R.string.ua_agreement_11_2)
            }
        }
    }

    /**
     * Adds the agreement's opening block as five sections. The first uses the caller's
     * brand-specific text and bolds the shared ua_agreement_0_1_1 fragment inside whichever
     * variant is passed. The fourth is a bold body carrying two links, to the account link and the
     * account protection link, both opened with ACTION_VIEW through the body's context.
     */
    private fun addFirstSections(privacyPolicyView: COUIPrivacyPolicyView, first: String) {
        privacyPolicyView.section {
            body {
                spanBuilder(first, this).setBold(StringResUtil.getStringById(R.string.ua_agreement_0_1_1))
            }
        }
        privacyPolicyView.section {
            body {
                StringResUtil.getStringById(R.string.ua_agreement_0_2)
            }
        }
        privacyPolicyView.section {
            boldBody {
                StringResUtil.getStringById(R.string.ua_agreement_0_3)
            }
        }
        privacyPolicyView.section {
            boldBody {
                // The visible link fragments come from the _link resources, while the URIs opened
                // come from the separate ua_agreement_account resources, so a label and its target
                // can be changed independently.
                spanBuilder(StringResUtil.getStringById(R.string.ua_agreement_0_4), this).setLink(
                    StringResUtil.getStringById(R.string.ua_agreement_0_4_1_link)
                ) {
                    startViewIntent(
                        this@boldBody.context,
                        StringResUtil.getStringById(R.string.ua_agreement_account_link)
                    )
                }.setLink(StringResUtil.getStringById(R.string.ua_agreement_0_4_2_link)) {
                    startViewIntent(
                        this@boldBody.context,
                        StringResUtil.getStringById(R.string.ua_agreement_account_protection_link)
                    )
                }
            }
        }
        privacyPolicyView.section {
            body {
                StringResUtil.getStringById(R.string.ua_agreement_0_5)
            }
        }
    }

    /**
     * Builds the information-protection policy and, as a side effect, records its headings and
     * many paragraphs into textLines for downloadProtocol. Only text produced through
     * fetchTextAndLog or recordText is recorded; bodies that call StringResUtil.getStringById
     * directly are shown but left out of the downloaded copy. Recorded lines follow the order in
     * which the DSL evaluates these lambdas. When they run in declaration order, the first
     * recorded line is the title, which downloadProtocol turns into the file name.
     */
    private fun buildInfoProtectionView(): COUIPrivacyPolicyView {
        // Clearing first keeps lines from an earlier build by this helper out of the new copy.
        // Without it, building the view twice would make the downloaded file contain the policy
        // twice.
        textLines.clear()
        return COUIPrivacyPolicyView(context).apply {
            title {
                fetchTextAndLog(R.string.info_protection_title)
            }
            section {
                body {
                    // The body text is recorded, so the download link's own sentence is also
                    // written into the file. The link fragment is the same resource as the whole
                    // body, so the entire body acts as the link. Tapping it writes the current
                    // textLines without rebuilding anything.
                    spanBuilder(fetchTextAndLog(R.string.info_protection_download), this).setLink(
                        StringResUtil.getStringById(R.string.info_protection_download)
                    ) {
                        downloadProtocol()
                    }
                }
            }
            section {
                body {
                    // recordText is used instead of fetchTextAndLog because the line is already
                    // formatted. The update and effective dates come from the same timestamp and
                    // type 2, so a zh default locale gives two ULocale.CHINA long dates and any
                    // other locale two ULocale.ENGLISH ones.
                    recordText(formatString(R.string.info_protection_time_update, dateToString(1740326400000L, 2)))
                }
                body {
                    recordText(formatString(R.string.info_protection_time_effective, dateToString(1740326400000L, 2)))
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_1)
                }
                body {
                    // The paragraph text is recorded, but the bolding exists only as a display
                    // span. The file keeps the plain string, as it does for every styled or linked
                    // body in this view.
                    spanBuilder(fetchTextAndLog(R.string.info_protection_1_1), this).setBold(
                        StringResUtil.getStringById(R.string.info_protection_bold_1)
                    )
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_2)
                }
                // Every entry in this section is a boldBody, and all seven texts are recorded.
                boldBody {
                    fetchTextAndLog(R.string.info_protection_2_1)
                }
                boldBody {
                    fetchTextAndLog(R.string.info_protection_2_2)
                }
                boldBody {
                    fetchTextAndLog(R.string.info_protection_2_3)
                }
                boldBody {
                    fetchTextAndLog(R.string.info_protection_2_4)
                }
                boldBody {
                    fetchTextAndLog(R.string.info_protection_2_5)
                }
                boldBody {
                    fetchTextAndLog(R.string.info_protection_2_6)
                }
                boldBody {
                    fetchTextAndLog(R.string.info_protection_2_7)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_3)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_3)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_4)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_5)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_6)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_7)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_8)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_9)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_10)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_11)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_3_12)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4)
                }
                // Neither this paragraph nor the sub-heading after it is recorded, so the
                // downloaded file lacks both. The link does not start an activity: it sends a
                // fixed key string to actionListener and leaves navigation to the host, and with
                // no listener set the tap is ignored.
                body {
                    spanBuilder(StringResUtil.getStringById(R.string.info_protection_4_0_1), this).setBold(
                        StringResUtil.getStringById(R.string.info_protection_bold_2)
                    ).setLink(StringResUtil.getStringById(R.string.info_protection_4_0_1_link)) {
                        actionListener?.onAction("fragment_collect_individual")
                    }
                }
                // This sectionTitle is declared after the body within the same section, so in
                // declaration order it follows the paragraph instead of heading it.
                sectionTitle {
                    StringResUtil.getStringById(R.string.info_protection_4_0_2)
                }
            }
            section {
                body {
                    spanBuilder(StringResUtil.getStringById(R.string.info_protection_4_0_3), this).setBold(
                        StringResUtil.getStringById(R.string.info_protection_bold_4)
                    )
                }
            }
            // Only the heading is recorded here. The two bodies use getStringById, so in the
            // downloaded file this heading is followed directly by the next recorded heading. The
            // same holds for the following sections through section 6, where even the sub-headings
            // are left out.
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_2_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_2_2)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_3)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_3_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_3_2)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_4)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_4_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_4_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_4_3)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_5)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_5_1)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_6)
                }
                body {
                    spanBuilder(StringResUtil.getStringById(R.string.info_protection_4_6_1), this).setBold(
                        StringResUtil.getStringById(R.string.info_protection_bold_6)
                    ).setLink(StringResUtil.getStringById(R.string.info_protection_4_6_1_link)) {
                        // The visible fragment is the _link resource, while the URI opened comes
                        // from the info_projection_profile resource, started with ACTION_VIEW
                        // through the body's context.
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.info_projection_profile)
                        )
                    }
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_7)
                }
                body {
                    // Two setBold calls on one builder bold two separate fragments of the same
                    // paragraph.
                    spanBuilder(StringResUtil.getStringById(R.string.info_protection_4_7_1), this).setBold(
                        StringResUtil.getStringById(R.string.info_protection_bold_7)
                    ).setBold(StringResUtil.getStringById(R.string.info_protection_bold_8))
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_8)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_8_1)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_9)
                }
                body {
                    spanBuilder(StringResUtil.getStringById(R.string.info_protection_4_9_1), this).setBold(
                        StringResUtil.getStringById(R.string.info_protection_bold_9)
                    )
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_4_10)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_10_0)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_10_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_10_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_10_3)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_10_4)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_10_5)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_4_10_6)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_5)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_5_1)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_6)
                }
                // Section 6 nests its sub-headings as further sectionTitle calls inside one
                // section. Neither sub-heading nor any of their bodies is recorded; only the main
                // heading is.
                sectionTitle {
                    StringResUtil.getStringById(R.string.info_protection_6_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_6_1_1)
                }
                sectionTitle {
                    StringResUtil.getStringById(R.string.info_protection_6_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_6_2_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_6_2_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_6_2_3)
                }
            }
            // Recording in section 7 is mixed. The heading and most sub-headings are recorded, but
            // the _7_2_0_2, _7_2_1_1 and _7_4_3 titles and all plain bodies are not. The two link
            // paragraphs are the exception, and their full text is recorded.
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_1_1)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_2_0_1)
                }
                sectionTitle {
                    StringResUtil.getStringById(R.string.info_protection_7_2_0_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_2_0_3)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7_2_1)
                }
                sectionTitle {
                    StringResUtil.getStringById(R.string.info_protection_7_2_1_1)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7_2_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_2_2_1)
                }
                body {
                    // Both link paragraphs in this section fire the third-party-list action
                    // through openAction, which starts it with the helper's context.
                    spanBuilder(fetchTextAndLog(R.string.info_protection_7_2_2_2), this).setLink(
                        StringResUtil.getStringById(R.string.info_protection_7_2_2_2_link)
                    ) {
                        openAction("com.oplus.aimemory.action.THIRD_LIST")
                    }
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7_2_3)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_2_3_1)
                }
                body {
                    spanBuilder(fetchTextAndLog(R.string.info_protection_7_2_3_2), this).setLink(
                        StringResUtil.getStringById(R.string.info_protection_7_2_2_2_link)
                    ) {
                        openAction("com.oplus.aimemory.action.THIRD_LIST")
                    }
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7_2_4)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_2_4_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_2_4_2)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7_3)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_3_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_3_1_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_3_1_2)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_3_1_3)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_7_4)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_4_0)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_4_1)
                }
                body {
                    StringResUtil.getStringById(R.string.info_protection_7_4_2)
                }
                sectionTitle {
                    StringResUtil.getStringById(R.string.info_protection_7_4_3)
                }
            }
            // Every heading and body from here through the info_protection_16 paragraph goes
            // through fetchTextAndLog, so these parts appear in the downloaded file in full, minus
            // their spans.
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_8)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_8_1)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_8_1_0)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_1_1)
                }
                body {
                    spanBuilder(fetchTextAndLog(R.string.info_protection_8_1_2), this).setBold(
                        StringResUtil.getStringById(R.string.info_protection_bold_9)
                    )
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_1_3)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_1_4)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_1_5)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_1_6)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_1_7)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_1_8)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_8_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_2_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_8_2_2)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9)
                }
                body {
                    spanBuilder(fetchTextAndLog(R.string.info_protection_9_0), this).setBold(
                        StringResUtil.getStringById(R.string.info_protection_bold_10)
                    )
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_1_1)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_0)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_3)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_4)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_5)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_6)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_7)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_8)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_9)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_2_10)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9_3)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_3_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_4_3)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9_5)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_5_0)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_5_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_5_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_5_3)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_5_4)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9_6)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_6_1)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9_7)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_7_1)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9_8)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_8_1)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_9_9)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_9_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_9_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_9_9_3)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_10)
                }
                body {
                    spanBuilder(fetchTextAndLog(R.string.info_protection_10_1), this).setLink(
                        StringResUtil.getStringById(R.string.info_protection_bold_11)
                    ) {
                        // The link fragment is info_protection_bold_11, and the URI comes from the
                        // ua_agreement_children resource, opened with ACTION_VIEW.
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.ua_agreement_children)
                        )
                    }
                }
                body {
                    fetchTextAndLog(R.string.info_protection_10_2)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_11)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_11_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_11_2)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_12)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_12_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_12_1_1)
                }
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_12_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_12_2_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_12_2_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_12_2_3)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_13)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_13_1)
                }
                body {
                    // The same ua_agreement_privacy resource is both the visible link fragment and
                    // the string given to Uri.parse, so one edit changes both the label and the
                    // target.
                    spanBuilder(fetchTextAndLog(R.string.info_protection_13_2), this).setLink(
                        StringResUtil.getStringById(R.string.ua_agreement_privacy)
                    ) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.ua_agreement_privacy)
                        )
                    }
                }
                body {
                    fetchTextAndLog(R.string.info_protection_13_3)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_14)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_14_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_14_2)
                }
            }
            section {
                sectionTitle {
                    fetchTextAndLog(R.string.info_protection_15)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_15_1)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_15_2)
                }
                body {
                    fetchTextAndLog(R.string.info_protection_15_3)
                }
            }
            // Last recorded line; the table that follows is display-only and never reaches the
            // downloaded file.
            section {
                body {
                    fetchTextAndLog(R.string.info_protection_16)
                }
            }
            // A table of three rows, each with six columnBody cells. In the second and third rows,
            // the fourth and fifth cells both show the shared info_protection_table_yes text.
            // Adding a cell to one row and not the others leaves the rows with different cell
            // counts.
            section {
                table {
                    row {
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_1_1)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_1_2)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_1_3)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_1_4)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_1_5)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_1_6)
                        }
                    }
                    row {
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_2_1)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_2_2)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_2_3)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_yes)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_yes)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_2_6)
                        }
                    }
                    row {
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_7_1)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_7_2)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_7_3)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_yes)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_yes)
                        }
                        columnBody {
                            StringResUtil.getStringById(R.string.info_protection_table_7_6)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the third-party information list: a description, two heading sections, four entries
     * and a closing note. Each entry is a paragraph with two links opened through ACTION_VIEW with
     * the body's context. Nothing here is recorded to textLines.
     */
    private fun buildThirdPartyListView(): COUIPrivacyPolicyView {
        return COUIPrivacyPolicyView(context).apply {
            title {
                StringResUtil.getStringById(R.string.app_third_party_info_list)
            }
            section {
                body {
                    StringResUtil.getStringById(R.string.tp_desc)
                }
            }
            // The group headings are sections with only a sectionTitle, so the entries below them
            // are separate untitled sections, not bodies of the heading's section.
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.tp_algorithm_title)
                }
            }
            section {
                body {
                    // In every entry, each _ow_link and _privacy_link resource serves both as the
                    // displayed fragment and as the URI passed to startViewIntent, so changing the
                    // wording also changes the address opened.
                    spanBuilder(StringResUtil.getStringById(R.string.tp_algorithm_1), this).setLink(
                        StringResUtil.getStringById(R.string.tp_algorithm_1_ow_link)
                    ) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.tp_algorithm_1_ow_link)
                        )
                    }.setLink(StringResUtil.getStringById(R.string.tp_algorithm_1_privacy_link)) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.tp_algorithm_1_privacy_link)
                        )
                    }
                }
            }
            section {
                body {
                    spanBuilder(StringResUtil.getStringById(R.string.tp_algorithm_2), this).setLink(
                        StringResUtil.getStringById(R.string.tp_algorithm_2_ow_link)
                    ) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.tp_algorithm_2_ow_link)
                        )
                    }.setLink(StringResUtil.getStringById(R.string.tp_algorithm_2_privacy_link)) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.tp_algorithm_2_privacy_link)
                        )
                    }
                }
            }
            section {
                sectionTitle {
                    StringResUtil.getStringById(R.string.tp_interface_title)
                }
            }
            section {
                body {
                    spanBuilder(StringResUtil.getStringById(R.string.tp_algorithm_3), this).setLink(
                        StringResUtil.getStringById(R.string.tp_algorithm_3_ow_link)
                    ) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.tp_algorithm_3_ow_link)
                        )
                    }.setLink(StringResUtil.getStringById(R.string.tp_algorithm_3_privacy_link)) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.tp_algorithm_3_privacy_link)
                        )
                    }
                }
            }
            section {
                body {
                    spanBuilder(StringResUtil.getStringById(R.string.tp_algorithm_4), this).setLink(
                        StringResUtil.getStringById(R.string.tp_algorithm_4_ow_link)
                    ) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.tp_algorithm_4_ow_link)
                        )
                    }.setLink(StringResUtil.getStringById(R.string.tp_algorithm_4_privacy_link)) {
                        startViewIntent(
                            this@body.context,
                            StringResUtil.getStringById(R.string.tp_algorithm_4_privacy_link)
                        )
                    }
                }
            }
            // Closing note of the list, as plain text with no links.
            section {
                body {
                    StringResUtil.getStringById(R.string.tp_interface_ending)
                }
            }
        }
    }

    /**
     * Resolves the brand once and chooses three matching strings: the opening paragraph, the
     * closing paragraph and the link fragment within it. The last branch is an else, so every
     * other brand, and a null result if BrandDetector yields one, gets its strings. Each branch
     * must assign all three vals, since Kotlin requires them to be definitely assigned before the
     * return.
     */
    private fun buildBrandAgreementView(): COUIPrivacyPolicyView {
        val brand = BrandDetector.parseBrand()
        val firstText: String
        val endText: String
        val linkText: String
        when (brand) {
            Brand.ONEPLUS -> {
                firstText = StringResUtil.getStringById(R.string.ua_agreement_0_1_oplus)
                endText = StringResUtil.getStringById(R.string.ua_agreement_13_oplus)
                linkText = StringResUtil.getStringById(R.string.ua_agreement_13_oplus_link)
            }

            Brand.REALME -> {
                firstText = StringResUtil.getStringById(R.string.ua_agreement_0_1_me)
                endText = StringResUtil.getStringById(R.string.ua_agreement_13_me)
                linkText = StringResUtil.getStringById(R.string.ua_agreement_13_me_link)
            }

            else -> {
                firstText = StringResUtil.getStringById(R.string.ua_agreement_0_1_oppo)
                endText = StringResUtil.getStringById(R.string.ua_agreement_13_oppo)
                linkText = StringResUtil.getStringById(R.string.ua_agreement_13_oppo_link)
            }
        }
        // The brand is passed on unchanged, so openBrandLink opens the link in the way that
        // matches the chosen strings, and for a null brand the closing link ignores taps.
        return buildAgreementView(firstText, endText, linkText, brand)
    }

    /**
     * Builds an ACTION_VIEW intent whose data is the parsed string and starts it from the context
     * the caller passes, which in this class is a body receiver's context.
     */
    private fun startViewIntent(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
    }

    /**
     * Used for the email-style brand link. An ACTION_SENDTO intent with the given URI is started
     * only when resolveActivity finds a handler; otherwise a short toast with app_toast_no_email
     * is shown. The suppressed lint check concerns package visibility: on newer Android versions
     * resolveActivity only sees packages the app is allowed to query, so the outcome depends on
     * that visibility.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun openEmailLink(context: Context, url: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse(url))
        if (emailIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(emailIntent)
        } else {
            ToastUtil.showShortToast(StringResUtil.getStringById(R.string.app_toast_no_email))
        }
    }

    // Writes the collected policy lines as a text file into the Downloads directory.
    private fun downloadProtocol() {
        // Each recorded line is followed by a newline, so ["A", "B"] becomes "A\nB\n" with a
        // trailing line break. An empty list gives a file with no content.
        val text = StringBuilder()
        for (value in textLines) {
            text.append(value).append("\n")
        }
        // The file is named after the first recorded line, normally the title from
        // buildInfoProtectionView: a title "Policy" gives "Policy.txt". If nothing was recorded,
        // for example when the local view has not been built, the title resource is used instead.
        val title = textLines.firstOrNull() ?: StringResUtil.getStringById(R.string.info_protection_title)
        val name = "$title.txt"
        // runCatching turns any exception from insert, openOutputStream or write into the
        // onFailure log instead of a crash. A null URI or null stream is only logged and does not
        // throw.
        runCatching {
            // Requests a text/plain entry in the MediaStore Downloads collection, placed under the
            // public Downloads directory through RELATIVE_PATH. Both MediaStore.Downloads and
            // RELATIVE_PATH require API level 29 or later.
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, name)
                put(MediaStore.Downloads.MIME_TYPE, "text/plain")
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            val resolver = context.contentResolver
            // insert creates the entry and returns its content URI, or null when the provider
            // refuses; the content is written afterwards through that URI.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            // Logs the URI together with the whole document text at debug level.
            AiMemoryLog.debugWithThrowable(TAG, "downloadProtocol, uri=$uri, text=$text")
            // A null URI means no entry was created, so the error is logged and nothing is
            // written.
            if (uri == null) {
                AiMemoryLog.error(TAG, "Failed to create file in Download directory")
            } else {
                // use closes the stream after the write, even when write throws. The elvis branch
                // runs only when openOutputStream returns null, because otherwise use returns the
                // Unit from write. The text is encoded as UTF-8.
                resolver.openOutputStream(uri)?.use { output ->
                    output.write(text.toString().toByteArray(Charsets.UTF_8))
                } ?: AiMemoryLog.error(TAG, "Failed to create file in Download directory")
            }
        }.onFailure {
            AiMemoryLog.error(TAG, "downloadProtocol failure, ${it.message}")
        }.onSuccess {
            saveSuccessListener?.onSaveSuccess()
        }
    }

    /**
     * Starts an implicit intent carrying only the action string, so whichever activity declares
     * that action in an intent filter is opened. It uses the helper's context, not a body's.
     */
    private fun openAction(action: String) {
        context.startActivity(Intent(action))
    }

    /**
     * An extension on Section, so it must be called inside a section lambda, and its bodies join
     * that section; it supplies part 1 of the agreement. One body links to the
     * information-protection action through openAction, the same target as the link in part 7.
     */
    private fun COUIPrivacyPolicyView.Section.addUaAgreement1Bodies() {
        body {
            StringResUtil.getStringById(R.string.ua_agreement_1_1)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_1_1_1)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_1_1_2)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_1_2)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_1_3)
        }
        body {
            spanBuilder(StringResUtil.getStringById(R.string.ua_agreement_1_4), this).setLink(
                StringResUtil.getStringById(R.string.ua_agreement_1_4_1_link)
            ) {
                openAction("com.oplus.aimemory.action.INFO_PROTECTION")
            }
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_1_4_1)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_1_4_2)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_1_5)
        }
    }

    /**
     * Adds every ua_agreement_4 entry to the current section as a boldBody, so the whole of part 4
     * renders bold. The numbered sub-items are added as siblings in the listed order.
     */
    private fun COUIPrivacyPolicyView.Section.addUaAgreement4BoldBodies() {
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_1)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_2)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_3)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_4)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_5)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_6)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_7)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_8)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_9)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_10)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_11)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_12)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_13)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_14)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_15)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_16)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_17)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_18)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_19)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_20)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_1_21)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_2)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_3)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_4)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_4_1)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_4_2)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_4_3)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_4_4)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_4_5)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_4_6)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_4_7)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_5)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_6)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_4_7)
        }
    }

    /**
     * Part 5 starts with one plain body and continues with three bold ones.
     */
    private fun COUIPrivacyPolicyView.Section.addUaAgreement5Bodies() {
        body {
            StringResUtil.getStringById(R.string.ua_agreement_5_1)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_5_2)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_5_3)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_5_4)
        }
    }

    /**
     * Every entry of part 8 is a boldBody, added in the listed order.
     */
    private fun COUIPrivacyPolicyView.Section.addUaAgreement8BoldBodies() {
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_1)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_2)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_2_1)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_2_2)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_2_3)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_2_4)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_2_5)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_3)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_3_1)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_3_2)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_3_3)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_3_4)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_3_5)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_4)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_5)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_6)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_7)
        }
        boldBody {
            StringResUtil.getStringById(R.string.ua_agreement_8_8)
        }
    }

    /**
     * Part 9 consists of nine plain bodies, with its numbered sub-items added as siblings after
     * their lead paragraph.
     */
    private fun COUIPrivacyPolicyView.Section.addUaAgreement9Bodies() {
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_1)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_1_1)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_1_2)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_1_3)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_1_4)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_1_5)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_2)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_3)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_9_4)
        }
    }

    /**
     * Adds the three plain bodies of part 10 to the current section.
     */
    private fun COUIPrivacyPolicyView.Section.addUaAgreement10Bodies() {
        body {
            StringResUtil.getStringById(R.string.ua_agreement_10_1)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_10_2)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_10_3)
        }
    }

    /**
     * Adds the three plain bodies of part 12 to the current section.
     */
    private fun COUIPrivacyPolicyView.Section.addUaAgreement12Bodies() {
        body {
            StringResUtil.getStringById(R.string.ua_agreement_12_1)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_12_2)
        }
        body {
            StringResUtil.getStringById(R.string.ua_agreement_12_3)
        }
    }

    /**
     * Creates a new ICU long-style date formatter for the locale on each call and formats the
     * millisecond timestamp. ICU chooses the wording, such as month names and field order, from
     * the locale.
     */
    private fun formatDate(time: Long, locale: ULocale): String {
        val date = Date(time)
        return DateFormat.getDateInstance(DateFormat.LONG, locale).format(date)
    }

    // translationType: 0 = default locale, 1 = Chinese, 2 = Chinese for zh devices, otherwise English.
    private fun dateToString(timeMills: Long, translationType: Int): String {
        // Every caller in this class passes 2, so the 0 and 1 branches run only for new callers.
        return when (translationType) {
            0 -> formatDate(timeMills, ULocale.getDefault())
            1 -> formatDate(timeMills, ULocale.CHINA)
            2 -> {
                // Only the language code is compared, so zh-CN, zh-TW and zh-HK defaults all get
                // the ULocale.CHINA format, while a fr-FR default falls to English.
                if (ULocale.getDefault().language == "zh") {
                    formatDate(timeMills, ULocale.CHINA)
                } else {
                    formatDate(timeMills, ULocale.ENGLISH)
                }
            }

            else -> {
                // Unknown types log a warning and yield an empty string, so the surrounding
                // sentence would show no date.
                AiMemoryLog.warn(TAG, "dateToString else: $translationType")
                ""
            }
        }
    }

    /**
     * Appends without de-duplication, so a text recorded twice appears twice in the file.
     */
    private fun addTextLine(content: String) {
        textLines.add(content)
    }

    /**
     * Resolves the resource, records it for the download copy and returns it so it can stand as a
     * lambda's result. Replacing a body's getStringById call with this call is how a paragraph is
     * added to the downloaded file.
     */
    private fun fetchTextAndLog(resId: Int): String {
        val text = StringResUtil.getStringById(resId)
        addTextLine(text)
        return text
    }

    /**
     * Records text that is already built, such as the formatted date lines, and returns it
     * unchanged.
     */
    private fun recordText(text: String): String {
        addTextLine(text)
        return text
    }

    /**
     * Accepts null to detach the host, after which the collection link tap is ignored.
     */
    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    /**
     * Replaces any earlier listener. It is called synchronously from downloadProtocol, so it runs
     * on the same thread as the download link's tap handler.
     */
    fun setShowSaveSuccessListener(showSaveSuccessListener: SaveSuccessListener) {
        saveSuccessListener = showSaveSuccessListener
    }

    /**
     * A fun interface, so a Kotlin lambda can be passed. The parameter is nullable, though the
     * only call here passes a fixed key string.
     */
    fun interface ActionListener {
        fun onAction(value: String?)
    }

    /**
     * A single-method callback, so setShowSaveSuccessListener accepts a lambda; it receives no
     * file name or URI.
     */
    fun interface SaveSuccessListener {
        fun onSaveSuccess()
    }

    companion object {
        /**
         * Log tag shared by the download messages and the date-formatting warning.
         */
        private const val TAG = "SettingsProtocolHelper"
    }
}
