/*
 * Builds the two legal-text screens of the settings module, a user agreement and an
 * info-protection notice, as COUIPrivacyPolicyView instances filled with sections of resource
 * strings. Each public entry point creates a view, sets a title, adds an update-time section, then
 * calls a chain of add… helpers in a fixed order. Each helper opens one or more sections and hands
 * them to build… functions, which add titles and bodies whose text comes from text… functions.
 * Brand checks through BrandDetector choose brand-specific strings, whether a contact link opens a
 * mail composer or a URI, and whether the last notice section appears at all. Link taps end in
 * openLinkByType or in an intent with a fixed action.
 */
package com.oplus.aimemory.business.settings.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.icu.text.DateFormat
import android.icu.util.ULocale
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.garberex.appcompat.privacypolicy.COUIPrivacyPolicyView
import com.garberex.appcompat.privacypolicy.body
import com.garberex.appcompat.privacypolicy.boldBody
import com.garberex.appcompat.privacypolicy.section
import com.garberex.appcompat.privacypolicy.sectionTitle
import com.garberex.appcompat.privacypolicy.spanBuilder
import com.garberex.appcompat.privacypolicy.title
import com.oplus.aimemory.brandconfig.Brand
import com.oplus.aimemory.brandconfig.BrandDetector
import com.oplus.aimemory.business.settings.R
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.widget.ToastUtil
import java.util.Date

/**
 * Holds no properties, so each call to an entry point reads the resources and the current brand
 * again and returns a new, independent view.
 */
object PrivacyPolicyViews {

  // The brand picks the texts and whether the contact link is an e-mail address.
  @JvmStatic
  fun createUserAgreementView(context: Context): COUIPrivacyPolicyView {
    // The four values are declared without initializers and assigned exactly once in every when
    // branch, so the compiler checks that no branch leaves one unset.
    val firstText: String
    val endText: String
    val linkText: String
    val isEmail: Boolean
    // Any Brand value other than ONEPLUS and REALME falls to the else branch, which is the only
    // branch that sets isEmail to false; for that branch the closing contact link opens as a URI
    // rather than in a mail composer.
    when (BrandDetector.parseBrand()) {
      Brand.ONEPLUS -> {
        firstText = StringResUtil.getStringById(R.string.export_ua_agreement_0_1_oplus)
        endText = StringResUtil.getStringById(R.string.export_ua_agreement_13_oplus)
        linkText = StringResUtil.getStringById(R.string.export_ua_agreement_13_oplus_link)
        isEmail = true
      }

      Brand.REALME -> {
        firstText = StringResUtil.getStringById(R.string.export_ua_agreement_0_1_me)
        endText = StringResUtil.getStringById(R.string.export_ua_agreement_13_me)
        linkText = StringResUtil.getStringById(R.string.export_ua_agreement_13_me_link)
        isEmail = true
      }

      else -> {
        firstText = StringResUtil.getStringById(R.string.export_ua_agreement_0_1_oppo)
        endText = StringResUtil.getStringById(R.string.export_ua_agreement_13_oppo)
        linkText = StringResUtil.getStringById(R.string.export_ua_agreement_13_oppo_link)
        isEmail = false
      }
    }
    // Named arguments keep the three String parameters from being swapped, since they share a type
    // and would compile in any order.
    return buildUserAgreementView(
      context = context,
      firstText = firstText,
      endText = endText,
      linkText = linkText,
      isEmail = isEmail,
    )
  }

  /**
   * Builds the info-protection notice. Unlike the user agreement, no brand is chosen up front:
   * sections 0 and 8 read BrandDetector.parseBrand() inside their own helpers, and section 10
   * checks BrandDetector.onePlusCheck, so each makes its own brand decision.
   */
  @JvmStatic
  fun createInfoProtectionView(context: Context): COUIPrivacyPolicyView {
    // One constant serves as both the update time and the effective time. Date reads it as
    // milliseconds since the epoch and formatDate renders it in the default locale, so the shown
    // dates change only when this value changes.
    val infoTime = 1746806400000L
    // apply runs the block against the new view and then returns that same view, so the caller
    // gets the view with all sections already added.
    return COUIPrivacyPolicyView(context).apply {
      // The lambda's receiver is a TextView; the string returned by textInfoProtectionTitle is the
      // value handed to title.
      title { textInfoProtectionTitle(this) }
      // The same time is passed twice, and this section uses the info-protection update and
      // effective-time strings rather than the user-agreement ones.
      addUpdateTimeSection(this, infoTime, infoTime)

      // Sections 0 through 9 are added in numeric order. Every add… call works on the same view,
      // so moving a call moves where its block is added.
      addInfoProtection0Sections(this)

      // Section 1 has three subparts grouped in addInfoProtection1Sections rather than one flat
      // list.
      addInfoProtection1Sections(this)

      addInfoProtection2Section(this)

      addInfoProtection3Sections(this)

      addInfoProtection4Section(this)

      addInfoProtection5Sections(this)

      addInfoProtection6Sections(this)

      addInfoProtection7Section(this)

      addInfoProtection8Sections(this)

      addInfoProtection9Sections(this)

      // This is the only conditional section. When its check fails nothing is added, and the
      // notice ends with section 9.
      addConditionalInfoProtection10Section(this)
    }
  }

  /**
   * The user-agreement builder is shared by every brand. Only firstText, endText, linkText and
   * isEmail vary, and they reach only the first body of section 0 and the final section 13.
   */
  private fun buildUserAgreementView(
    context: Context,
    firstText: String,
    endText: String,
    linkText: String,
    isEmail: Boolean,
  ): COUIPrivacyPolicyView {
    // As in createInfoProtectionView, a single millisecond value is used for both the update and
    // effective times, here formatted through the user-agreement strings.
    val uaTime = 1745971200000L
    return COUIPrivacyPolicyView(context).apply {
      // The title comes from the app_agreement resource, not from an export_ua_agreement string
      // like the section texts.
      title { getAppAgreementTitle(this) }
      // This uses addUaUpdateTimeSection, not addUpdateTimeSection, so the dates appear inside the
      // user-agreement wording.
      addUaUpdateTimeSection(this, uaTime, uaTime)

      // firstText is the brand-chosen opening paragraph; it is the only brand-dependent text
      // before section 13.
      addUaAgreement0Sections(this, firstText)

      // Sections 1 through 12 take no brand input and are the same for every brand.
      addUaAgreement1Sections(this)

      addUaAgreement2Sections(this)

      addUaAgreement3Sections(this)

      addUaAgreement4Sections(this)

      addUaAgreement5Section(this)

      addUaAgreement6Sections(this)

      // The context is passed through because the link in section 7 starts an activity directly,
      // rather than through the TextView's context as the other links do.
      addUaAgreement7Section(this, context)

      addUaAgreement8Section(this)

      addUaAgreement9Section(this)

      addUaAgreement10Section(this)

      addUaAgreement11Sections(this)

      addUaAgreement12Sections(this)

      // The brand-chosen closing text, contact value and e-mail flag are used only in this final
      // section.
      addUaAgreement13Section(this, endText, linkText, isEmail)
    }
  }

  /**
   * Groups the three subparts of notice section 1. addInfoProtection1_0Sections adds section 1's
   * own heading first, so it has to stay ahead of the 1_1 and 1_2 parts.
   */
  private fun addInfoProtection1Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      addInfoProtection1_0Sections(this)

      addInfoProtection1_1Sections(this)

      addInfoProtection1_2Sections(this)
    }
  }

  /**
   * Adds one section holding the notice's update-time and effective-time lines, built from the
   * info-protection format strings.
   */
  private fun addUpdateTimeSection(view: COUIPrivacyPolicyView, updateTime: Long, effectTime: Long) {
    view.apply { section { buildUpdateTimesSection(updateTime, effectTime, this) } }
  }

  /**
   * Same shape as addUpdateTimeSection, but the two lines come from the user-agreement format
   * strings via buildUpdateTimesSecondSection.
   */
  private fun addUaUpdateTimeSection(view: COUIPrivacyPolicyView, updateTime: Long, effectTime: Long) {
    view.apply { section { buildUpdateTimesSecondSection(updateTime, effectTime, this) } }
  }

  /**
   * Adds four separate sections for the agreement's opening. Only the first takes a parameter; the
   * third is the only one drawn in the bold body style.
   */
  private fun addUaAgreement0Sections(view: COUIPrivacyPolicyView, firstText: String) {
    view.apply {
      // The brand-chosen firstText is captured here and styled with a bold span in
      // textUaAgreement0_1Bold.
      section { buildUaAgreement0_1Section(firstText, this) }
      section { buildUaAgreement0_2Section(this) }
      section { buildUaAgreement0_3Section(this) }
      section { buildUaAgreement0_4Section(this) }
    }
  }

  /**
   * Adds four sections for agreement section 1. The first carries the heading and five bodies; the
   * others add further bodies without headings.
   */
  private fun addUaAgreement1Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildUaAgreement1Section(this) }
      section { buildUaAgreement1_2Section(this) }
      section { buildUaAgreement1_3Section(this) }
      section { buildUaAgreement1_4Section(this) }
    }
  }

  /**
   * Adds three sections for agreement section 12; only the first has a heading.
   */
  private fun addUaAgreement12Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildUaAgreement12Section(this) }
      section { buildUaAgreement12_2Section(this) }
      section { buildUaAgreement12_3Section(this) }
    }
  }

  /**
   * Agreement section 10 is a single section with a heading and one body.
   */
  private fun addUaAgreement10Section(view: COUIPrivacyPolicyView) {
    view.apply { section { buildUaAgreement10Section(this) } }
  }

  /**
   * Adds three sections for agreement section 3. The middle one is built by a function named …Body
   * because it adds a body only, as does the third.
   */
  private fun addUaAgreement3Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildUaAgreement3Section(this) }
      section { buildUaAgreement3_2Body(this) }
      section { buildUaAgreement3_3Section(this) }
    }
  }

  /**
   * Adds six sections for agreement section 4. The first holds the heading and a 26-item bold
   * list; the other five each add one bold body.
   */
  private fun addUaAgreement4Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildUaAgreement4Section(this) }
      section { buildUaAgreement4_2Section(this) }
      section { buildUaAgreement4_3Section(this) }
      section { buildUaAgreement4_4Section(this) }
      section { buildUaAgreement4_5Section(this) }
      section { buildUaAgreement4_6Section(this) }
    }
  }

  /**
   * Agreement section 5 is one section with a heading and two bodies.
   */
  private fun addUaAgreement5Section(view: COUIPrivacyPolicyView) {
    view.apply { section { buildUaAgreement5Section(this) } }
  }

  /**
   * Builds the notice's opening two sections. The brand decides the first paragraph using the same
   * three-way split as createUserAgreementView, with else covering every other brand.
   */
  private fun addInfoProtection0Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      // sceneText is read once, before any section is created, and is captured by the first
      // section's lambda.
      val sceneText = when (BrandDetector.parseBrand()) {
        Brand.ONEPLUS -> StringResUtil.getStringById(R.string.export_info_protection_0_1_oplus)
        Brand.REALME -> StringResUtil.getStringById(R.string.export_info_protection_0_1_me)
        else -> StringResUtil.getStringById(R.string.export_info_protection_0_1_oppo)
      }
      // The brand text goes through buildInfoProtection0_1Section, where a fixed resource is
      // marked bold inside it.
      section { buildInfoProtection0_1Section(sceneText, this) }
      section { buildInfoProtection0_2Section(this) }
    }
  }

  /**
   * Agreement section 9 is one section: a heading followed by nine plain bodies.
   */
  private fun addUaAgreement9Section(view: COUIPrivacyPolicyView) {
    view.apply { section { buildUaAgreement9Section(this) } }
  }

  /**
   * Notice section 2 is one section with a heading and one body.
   */
  private fun addInfoProtection2Section(view: COUIPrivacyPolicyView) {
    view.apply { section { buildInfoProtection2Section(this) } }
  }

  /**
   * Adds six sections for notice section 9: a heading with an intro, a sub-heading with a partly
   * bold body, three bold-style items (two followed by a plain body), and a closing sub-heading
   * with its body.
   */
  private fun addInfoProtection9Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildInfoProtection9Section(this) }
      section { buildInfoProtection9_1Section(this) }
      section { buildInfoProtection9_1_2Section(this) }
      section { buildInfoProtection9_1_3Section(this) }
      section { buildInfoProtection9_1_4Section(this) }
      section { buildInfoProtection9_2Section(this) }
    }
  }

  /**
   * Only this helper takes a Context besides the public entry points; it is forwarded so the
   * section 7 link tap can start an activity.
   */
  private fun addUaAgreement7Section(view: COUIPrivacyPolicyView, context: Context) {
    view.apply { section { buildUaAgreement7Section(context, this) } }
  }

  /**
   * Adds two sections for agreement section 11; only the first has a heading.
   */
  private fun addUaAgreement11Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildUaAgreement11Section(this) }
      section { buildUaAgreement11_2Section(this) }
    }
  }

  /**
   * Adds two sections for agreement section 6. Both bodies combine bold and underline on a phrase
   * taken from a second resource.
   */
  private fun addUaAgreement6Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildUaAgreement6Section(this) }
      section { buildUaAgreement6_2Section(this) }
    }
  }

  /**
   * Adds six sections for notice subpart 1.1: headings for 1.1, 1.1.1 and 1.1.2, each followed by
   * its bodies.
   */
  private fun addInfoProtection1_1Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildInfoProtection1_1Section(this) }
      section { buildInfoProtection1_1_1Section(this) }
      section { buildInfoProtection1_1_1_1Section(this) }
      section { buildInfoProtection1_1_1_2Section(this) }
      section { buildInfoProtection1_1_2Section(this) }
      section { buildInfoProtection1_1_2_1Section(this) }
    }
  }

  /**
   * Adds three sections for notice subpart 1.2: a heading-only section, then two plain bodies.
   */
  private fun addInfoProtection1_2Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildInfoProtection1_2Section(this) }
      section { buildInfoProtection1_2_1Section(this) }
      section { buildInfoProtection1_2_2Section(this) }
    }
  }

  /**
   * Adds six sections for notice section 3. The 3.1 and 3.2 headings sit in their own sections,
   * separate from the bodies under them.
   */
  private fun addInfoProtection3Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildInfoProtection3Section(this) }
      section { buildInfoProtection3_1Section(this) }
      section { buildInfoProtection3_1_1Section(this) }
      section { buildInfoProtection3_2Section(this) }
      section { buildInfoProtection3_2_1Section(this) }
      section { buildInfoProtection3_2_2Section(this) }
    }
  }

  /**
   * Notice section 4 is one section whose body has a bold phrase.
   */
  private fun addInfoProtection4Section(view: COUIPrivacyPolicyView) {
    view.apply { section { buildInfoProtection4Section(this) } }
  }

  /**
   * Adds five sections opening notice section 1. The first is the heading of the whole section;
   * the 1_0_x parts follow as bodies under it.
   */
  private fun addInfoProtection1_0Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildInfoProtection1Section(this) }
      section { buildInfoProtection1_0_1Section(this) }
      section { buildInfoProtection1_0_2Section(this) }
      section { buildInfoProtection1_0_3Section(this) }
      section { buildInfoProtection1_0_4Section(this) }
    }
  }

  /**
   * Adds four sections for notice section 8. The third section holds the brand-dependent contact
   * link.
   */
  private fun addInfoProtection8Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildInfoProtection8Section(this) }
      section { buildInfoProtection8_2Section(this) }
      section { buildInfoProtection8_3Section(this) }
      section { buildInfoProtection8_4Section(this) }
    }
  }

  /**
   * Adds two sections for agreement section 2; only the first has a heading.
   */
  private fun addUaAgreement2Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildUaAgreement2Section(this) }
      section { buildUaAgreement2_2Section(this) }
    }
  }

  /**
   * Adds three sections for notice section 5: a heading-only section, a body with a bold phrase,
   * and a plain body.
   */
  private fun addInfoProtection5Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildInfoProtection5Section(this) }
      section { buildInfoProtection5_1Section(this) }
      section { buildInfoProtection5_2Section(this) }
    }
  }

  /**
   * Agreement section 8 is one section: a heading followed by 18 bold-style items.
   */
  private fun addUaAgreement8Section(view: COUIPrivacyPolicyView) {
    view.apply { section { buildUaAgreement8Section(this) } }
  }

  /**
   * Adds two sections for notice section 6: a heading with a partly bold body, then a plain body.
   */
  private fun addInfoProtection6Sections(view: COUIPrivacyPolicyView) {
    view.apply {
      section { buildInfoProtection6Section(this) }
      section { buildInfoProtection6_2Section(this) }
    }
  }

  /**
   * Supplies the user-agreement heading from the app_agreement resource; the TextView receiver is
   * what title passes in.
   */
  private fun getAppAgreementTitle(view: TextView) =
    StringResUtil.getStringById(R.string.app_agreement)

  /**
   * Supplies the notice heading. Like every text… function, it returns the text for the element
   * that the section builder is filling.
   */
  private fun textInfoProtectionTitle(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_title)

  /**
   * Builds a section's heading and one body; sectionTitle and body each get a lambda that returns
   * their text.
   */
  private fun buildUaAgreement10Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement10(this) }
    section.body { textUaAgreement10_1(this) }
  }

  private fun textUaAgreement10(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_10)

  private fun textUaAgreement10_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_10_1)

  /**
   * Holds only the heading and the first paragraph of section 3; the second and third paragraphs
   * go into their own sections.
   */
  private fun buildUaAgreement3Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement3(this) }
    section.body { textUaAgreement3_1(this) }
  }

  /**
   * Adds no heading, so it continues agreement section 3 under the heading added by
   * buildUaAgreement3Section.
   */
  private fun buildUaAgreement3_2Body(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement3_2(this) }
  }

  private fun textUaAgreement3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_3)

  private fun textUaAgreement3_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_3_1)

  private fun textUaAgreement3_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_3_2)

  private fun buildUaAgreement3_3Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement3_3(this) }
  }

  private fun textUaAgreement3_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_3_3)

  /**
   * The heading and all 26 bold items go into one section; the items are listed in
   * addUaAgreement4BoldItems.
   */
  private fun buildUaAgreement4Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement4(this) }
    addUaAgreement4BoldItems(section)
  }

  /**
   * Each of 4_2 through 4_6 is its own section holding one body in the bold style, with no
   * heading.
   */
  private fun buildUaAgreement4_2Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textUaAgreement4_2(this) }
  }

  private fun buildUaAgreement4_3Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textUaAgreement4_3(this) }
  }

  private fun buildUaAgreement4_4Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textUaAgreement4_4(this) }
  }
  private fun buildUaAgreement4_5Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textUaAgreement4_5(this) }
  }

  private fun buildUaAgreement4_6Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textUaAgreement4_6(this) }
  }

  private fun textUaAgreement4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4)

  /**
   * Adds 26 bold-style bodies in order: 4_1, then 4_1_1 through 4_1_25. Adding an item needs a new
   * string resource, a matching text function and a line here, in the same numeric position.
   */
  private fun addUaAgreement4BoldItems(section: COUIPrivacyPolicyView.Section) {
    section.apply {
      boldBody { textUaAgreement4_1(this) }
      boldBody { textUaAgreement4_1_1(this) }
      boldBody { textUaAgreement4_1_2(this) }
      boldBody { textUaAgreement4_1_3(this) }
      boldBody { textUaAgreement4_1_4(this) }
      boldBody { textUaAgreement4_1_5(this) }
      boldBody { textUaAgreement4_1_6(this) }
      boldBody { textUaAgreement4_1_7(this) }
      boldBody { textUaAgreement4_1_8(this) }
      boldBody { textUaAgreement4_1_9(this) }
      boldBody { textUaAgreement4_1_10(this) }
      boldBody { textUaAgreement4_1_11(this) }
      boldBody { textUaAgreement4_1_12(this) }
      boldBody { textUaAgreement4_1_13(this) }
      boldBody { textUaAgreement4_1_14(this) }
      boldBody { textUaAgreement4_1_15(this) }
      boldBody { textUaAgreement4_1_16(this) }
      boldBody { textUaAgreement4_1_17(this) }
      boldBody { textUaAgreement4_1_18(this) }
      boldBody { textUaAgreement4_1_19(this) }
      boldBody { textUaAgreement4_1_20(this) }
      boldBody { textUaAgreement4_1_21(this) }
      boldBody { textUaAgreement4_1_22(this) }
      boldBody { textUaAgreement4_1_23(this) }
      boldBody { textUaAgreement4_1_24(this) }
      boldBody { textUaAgreement4_1_25(this) }
    }
  }

  /**
   * Text functions return plain strings unless they chain a spanBuilder, which marks part of the
   * text with a style or a link.
   */
  private fun textUaAgreement4_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1)

  private fun textUaAgreement4_1_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_1)
  private fun textUaAgreement4_1_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_2)
  private fun textUaAgreement4_1_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_3)
  private fun textUaAgreement4_1_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_4)
  private fun textUaAgreement4_1_5(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_5)
  private fun textUaAgreement4_1_6(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_6)
  private fun textUaAgreement4_1_7(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_7)
  private fun textUaAgreement4_1_8(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_8)
  private fun textUaAgreement4_1_9(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_9)
  private fun textUaAgreement4_1_10(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_10)
  private fun textUaAgreement4_1_11(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_11)
  private fun textUaAgreement4_1_12(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_12)
  private fun textUaAgreement4_1_13(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_13)
  private fun textUaAgreement4_1_14(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_14)
  private fun textUaAgreement4_1_15(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_15)
  private fun textUaAgreement4_1_16(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_16)
  private fun textUaAgreement4_1_17(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_17)
  private fun textUaAgreement4_1_18(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_18)

  private fun textUaAgreement4_1_19(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_19)

  private fun textUaAgreement4_1_20(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_20)

  private fun textUaAgreement4_1_21(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_21)

  private fun textUaAgreement4_1_22(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_22)

  private fun textUaAgreement4_1_23(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_23)

  private fun textUaAgreement4_1_24(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_24)

  private fun textUaAgreement4_1_25(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_1_25)

  private fun textUaAgreement4_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_2)

  private fun textUaAgreement4_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_3)

  private fun textUaAgreement4_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_4)

  private fun textUaAgreement4_5(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_5)

  private fun textUaAgreement4_6(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_4_6)

  /**
   * The two bodies stay in the same section, after the heading.
   */
  private fun buildUaAgreement5Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement5(this) }
    section.body { textUaAgreement5_1(this) }
    section.body { textUaAgreement5_2(this) }
  }

  private fun textUaAgreement5(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_5)

  private fun textUaAgreement5_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_5_1)

  private fun textUaAgreement5_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_5_2)

  /**
   * Notice section 2: heading plus one plain paragraph.
   */
  private fun buildInfoProtection2Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection2(this) }
    section.body { textInfoProtection2_1(this) }
  }

  private fun textInfoProtection2(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_2)

  private fun textInfoProtection2_1(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_2_1)

  /**
   * Opens notice section 9 with its heading and an introductory paragraph.
   */
  private fun buildInfoProtection9Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection9(this) }
    section.body { textInfoProtection9_0(this) }
  }

  private fun textInfoProtection9(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_9)

  private fun textInfoProtection9_0(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_9_0)

  /**
   * The sub-heading and its body share one section; the body's text is partly bold.
   */
  private fun buildInfoProtection9_1Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection9_1(this) }
    section.body { textInfoProtection9_1_1(this) }
  }

  private fun textInfoProtection9_1(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_9_1)

  /**
   * The full paragraph comes from one resource and the phrase to make bold comes from a second, so
   * the bold part is identified by its text, not by a position in the string.
   */
  private fun textInfoProtection9_1_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_9_1_1).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_9_1_1_1))

  /**
   * The bold style here comes from boldBody itself, not from a span, so the whole item is bold.
   */
  private fun buildInfoProtection9_1_2Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textInfoProtection9_1_2(this) }
  }

  private fun textInfoProtection9_1_2(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_9_1_2)

  /**
   * A bold item followed by a plain explanatory body in the same section.
   */
  private fun buildInfoProtection9_1_3Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textInfoProtection9_1_3(this) }
    section.body { textInfoProtection9_1_3_1(this) }
  }

  private fun textInfoProtection9_1_3(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_9_1_3)

  private fun textInfoProtection9_1_3_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_9_1_3_1)

  /**
   * Same shape as 9_1_3: a bold item, then its plain body.
   */
  private fun buildInfoProtection9_1_4Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textInfoProtection9_1_4(this) }
    section.body { textInfoProtection9_1_4_1(this) }
  }

  private fun textInfoProtection9_1_4(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_9_1_4)

  private fun textInfoProtection9_1_4_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_9_1_4_1)

  /**
   * Closes notice section 9 with a second sub-heading and its body.
   */
  private fun buildInfoProtection9_2Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection9_2(this) }
    section.body { textInfoProtection9_2_1(this) }
  }

  private fun textInfoProtection9_2(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_9_2)

  private fun textInfoProtection9_2_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_9_2_1)

  /**
   * Reached only through addConditionalInfoProtection10Section, so this heading and link are added
   * only when BrandDetector.onePlusCheck is true.
   */
  private fun buildInfoProtection10Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection10(this) }
    section.body { textInfoProtection10_1Link(this) }
  }

  private fun textInfoProtection10(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_10)

  /**
   * The same export_info_protection_10_1_link string is given to setLink and read again in
   * openInfoProtectionLink, so the linked text and the address it opens stay identical.
   */
  private fun textInfoProtection10_1Link(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_10_1).spanBuilder(view)
      .setLink(StringResUtil.getStringById(R.string.export_info_protection_10_1_link)) {
        openInfoProtectionLink(view, it)
      }

  /**
   * Passes false for isEmail, so the link opens through ACTION_VIEW rather than a mail composer.
   * The resource is read again at tap time instead of being captured when the text was built.
   */
  private fun openInfoProtectionLink(view: TextView, v: View) {
    openLinkByType(view.context, StringResUtil.getStringById(R.string.export_info_protection_10_1_link), false)
  }

  /**
   * Used by the agreement's section 7 link. The intent carries only this action string, so
   * whichever activity declares the action handles it; no package or component is set.
   */
  private fun openInfoProtectionAction(context: Context, v: View) {
    startActivityForAction(context, "com.oplus.aimemory.action.INFO_PROTECTION")
  }

  /**
   * Builds an implicit intent from the action alone, with no data, extras or flags.
   */
  private fun startActivityForAction(context: Context, action: String) {
    context.startActivity(Intent(action))
  }

  /**
   * Opens notice section 3 with its heading and a lead paragraph; the subparts follow in their own
   * sections.
   */
  private fun buildInfoProtection3Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection3(this) }
    section.body { textInfoProtection3_0(this) }
  }

  private fun textInfoProtection3(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_3)

  private fun textInfoProtection3_0(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_3_0)

  /**
   * Heading-only section; its body is added by buildInfoProtection3_1_1Section in the next
   * section.
   */
  private fun buildInfoProtection3_1Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection3_1(this) }
  }

  private fun textInfoProtection3_1(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_3_1)

  private fun buildInfoProtection3_1_1Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection3_1_1(this) }
  }

  private fun textInfoProtection3_1_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_3_1_1)

  /**
   * Heading-only section; the two bodies under it come in the following two sections.
   */
  private fun buildInfoProtection3_2Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection3_2(this) }
  }

  private fun textInfoProtection3_2(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_3_2)

  private fun buildInfoProtection3_2_1Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection3_2_1(this) }
  }

  /**
   * The paragraph and its bold phrase come from separate resources, so a translated paragraph
   * needs a matching translated phrase.
   */
  private fun textInfoProtection3_2_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_3_2_1).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_3_2_1_1))

  private fun buildInfoProtection3_2_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection3_2_2(this) }
  }

  /**
   * Same pattern as 3_2_1: full text from one resource, bold phrase from another.
   */
  private fun textInfoProtection3_2_2(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_3_2_2).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_3_2_2_1))

  /**
   * Notice section 4: heading plus one body with a bold phrase.
   */
  private fun buildInfoProtection4Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection4(this) }
    section.body { textInfoProtection4_1(this) }
  }

  private fun textInfoProtection4(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_4)

  private fun textInfoProtection4_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_4_1).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_4_1_1))

  /**
   * Heading-only section; the two bodies for section 5 are separate sections.
   */
  private fun buildInfoProtection5Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection5(this) }
  }

  private fun textInfoProtection5(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_5)

  private fun buildInfoProtection5_1Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection5_1Bold(this) }
  }

  /**
   * The Bold suffix marks that part of the body is styled through spanBuilder, unlike boldBody,
   * which styles the whole element.
   */
  private fun textInfoProtection5_1Bold(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_5_1).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_5_1_1))

  private fun buildInfoProtection5_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection5_2(this) }
  }

  private fun textInfoProtection5_2(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_5_2)

  /**
   * Heading and a partly bold body together in one section.
   */
  private fun buildInfoProtection6Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection6(this) }
    section.body { textInfoProtection6_1Bold(this) }
  }

  private fun textInfoProtection6(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_6)

  private fun textInfoProtection6_1Bold(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_6_1).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_6_1_1))

  private fun buildInfoProtection6_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection6_2(this) }
  }

  private fun textInfoProtection6_2(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_6_2)

  /**
   * Notice section 7: heading plus one plain paragraph, added through addInfoProtection7Section.
   */
  private fun buildInfoProtection7Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection7(this) }
    section.body { textInfoProtection7_1(this) }
  }

  private fun textInfoProtection7(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_7)

  private fun textInfoProtection7_1(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_7_1)

  /**
   * Opens notice section 8; the following three sections add bodies under this heading.
   */
  private fun buildInfoProtection8Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection8(this) }
    section.body { textInfoProtection8_1(this) }
  }

  private fun textInfoProtection8(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_8)

  private fun textInfoProtection8_1(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_8_1)

  private fun buildInfoProtection8_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection8_2(this) }
  }

  private fun textInfoProtection8_2(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_8_2)

  /**
   * The body's text, link and tap target all depend on the brand, decided in
   * textInfoProtection8_3Link.
   */
  private fun buildInfoProtection8_3Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection8_3Link(this) }
  }

  /**
   * Each branch pairs a paragraph resource with a link resource and its own click handler. Only
   * the ONEPLUS branch ends in a mail composer; REALME and the else branch open their links as
   * URIs.
   */
  private fun textInfoProtection8_3Link(view: TextView) =
    when (BrandDetector.parseBrand()) {
      Brand.ONEPLUS -> {
        StringResUtil.getStringById(R.string.export_info_protection_8_3_oplus).spanBuilder(view)
          .setLink(
            StringResUtil.getStringById(R.string.export_info_protection_8_3_oplus_link),
          ) { openOplusLink(view, it) }
      }

      Brand.REALME -> {
        StringResUtil.getStringById(R.string.export_info_protection_8_3_me).spanBuilder(view)
          .setLink(StringResUtil.getStringById(R.string.export_info_protection_8_3_me_link)) { openMeLink(view, it) }
      }

      else -> {
        StringResUtil.getStringById(R.string.export_info_protection_8_3_oppo).spanBuilder(view)
          .setLink(
            StringResUtil.getStringById(R.string.export_info_protection_8_3_oppo_link),
          ) { openOppoLink(view, it) }
      }
    }

  /**
   * Passes true for isEmail, so the oplus link value is used as an e-mail address with a mailto:
   * URI.
   */
  private fun openOplusLink(view: TextView, v: View) {
    openLinkByType(view.context, StringResUtil.getStringById(R.string.export_info_protection_8_3_oplus_link), true)
  }

  /**
   * Passes false, so the oppo link value is parsed as a URI and opened with ACTION_VIEW.
   */
  private fun openOppoLink(view: TextView, v: View) {
    openLinkByType(view.context, StringResUtil.getStringById(R.string.export_info_protection_8_3_oppo_link), false)
  }

  /**
   * Passes false as well, so in this notice the REALME link opens as a URI, although the user
   * agreement's closing link for REALME is treated as e-mail.
   */
  private fun openMeLink(view: TextView, v: View) {
    openLinkByType(view.context, StringResUtil.getStringById(R.string.export_info_protection_8_3_me_link), false)
  }

  /**
   * Last part of notice section 8: one plain body with no heading.
   */
  private fun buildInfoProtection8_4Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection8_4(this) }
  }

  private fun textInfoProtection8_4(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_8_4)

  /**
   * Heading-only section for subpart 1.2; its two bodies follow in their own sections.
   */
  private fun buildInfoProtection1_2Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection1_2(this) }
  }

  private fun textInfoProtection1_2(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_1_2)

  private fun buildInfoProtection1_2_1Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection1_2_1(this) }
  }

  private fun textInfoProtection1_2_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_2_1)

  private fun buildInfoProtection1_2_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection1_2_2(this) }
  }

  private fun textInfoProtection1_2_2(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_2_2)

  /**
   * Opens agreement section 12 with heading and first paragraph; two more paragraphs follow in
   * their own sections.
   */
  private fun buildUaAgreement12Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement12(this) }
    section.body { textUaAgreement12_1(this) }
  }

  private fun textUaAgreement12(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_12)

  private fun textUaAgreement12_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_12_1)

  private fun buildUaAgreement12_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement12_2(this) }
  }

  private fun textUaAgreement12_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_12_2)

  private fun buildUaAgreement12_3Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement12_3(this) }
  }

  private fun textUaAgreement12_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_12_3)

  /**
   * Heading for the whole of notice section 1; subparts 1.0, 1.1 and 1.2 follow it.
   */
  private fun buildInfoProtection1Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection1(this) }
  }

  private fun textInfoProtection1(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_1)

  /**
   * Heading-only section for subpart 1.1, followed by the deeper 1.1.1 heading.
   */
  private fun buildInfoProtection1_1Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection1_1(this) }
  }

  private fun textInfoProtection1_1(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_1_1)

  private fun buildInfoProtection1_1_1Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection1_1_1(this) }
  }

  private fun textInfoProtection1_1_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_1_1)

  /**
   * First body under the 1.1.1 heading; the second, partly bold body is in
   * buildInfoProtection1_1_1_2Section.
   */
  private fun buildInfoProtection1_1_1_1Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection1_1_1_1(this) }
  }

  private fun textInfoProtection1_1_1_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_1_1_1)

  /**
   * A body with a bold phrase supplied by a second resource.
   */
  private fun buildInfoProtection1_0_1Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection1_0_1Bold(this) }
  }

  private fun textInfoProtection1_0_1Bold(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_0_1).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_1_0_1_1))

  /**
   * Styled through boldBody, so the whole paragraph is bold despite the plain string it returns.
   */
  private fun buildInfoProtection1_0_2Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textInfoProtection1_0_2Bold(this) }
  }

  private fun textInfoProtection1_0_2Bold(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_0_2)

  private fun buildInfoProtection1_0_3Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection1_0_3Bold(this) }
  }

  /**
   * Two bold phrases are marked in the same paragraph by chaining setBold twice; each phrase comes
   * from its own resource.
   */
  private fun textInfoProtection1_0_3Bold(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_0_3).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_1_0_3_1))
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_1_0_3_2))

  private fun buildInfoProtection1_0_4Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection1_0_4(this) }
  }

  private fun textInfoProtection1_0_4(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_0_4)

  /**
   * Body with a bold phrase, under the 1.1.1 heading.
   */
  private fun buildInfoProtection1_1_1_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection1_1_1_2Bold(this) }
  }

  private fun textInfoProtection1_1_1_2Bold(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_1_1_2).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_1_1_1_2_1))

  /**
   * Heading-only section for 1.1.2; its one body follows in buildInfoProtection1_1_2_1Section.
   */
  private fun buildInfoProtection1_1_2Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textInfoProtection1_1_2(this) }
  }

  private fun textInfoProtection1_1_2(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_1_2)

  private fun buildInfoProtection1_1_2_1Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection1_1_2_1(this) }
  }

  private fun textInfoProtection1_1_2_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_info_protection_1_1_2_1)

  /**
   * The brand-chosen opening text arrives as scenePreTitle and is wrapped as one body.
   */
  private fun buildInfoProtection0_1Section(scenePreTitle: String, section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection0_1(scenePreTitle, this) }
  }

  /**
   * The base text is the brand string, and the bold phrase comes from a resource shared by all
   * brands, so every brand's opening paragraph has to contain that phrase for it to be marked.
   */
  private fun textInfoProtection0_1(scenePreTitle: String, view: TextView) =
    scenePreTitle.spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_info_protection_0_1_1))

  private fun buildInfoProtection0_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textInfoProtection0_2(this) }
  }

  private fun textInfoProtection0_2(view: TextView) = StringResUtil.getStringById(R.string.export_info_protection_0_2)

  /**
   * The heading and five bodies go into one section; the bodies are listed in
   * addUaAgreement1Bodies.
   */
  private fun buildUaAgreement1Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement1(this) }
    addUaAgreement1Bodies(section)
  }

  /**
   * Two bodies in one section, with no heading.
   */
  private fun buildUaAgreement1_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement1_2(this) }
    section.body { textUaAgreement1_2_1(this) }
  }

  private fun buildUaAgreement1_3Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement1_3(this) }
  }

  private fun buildUaAgreement1_4Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement1_4(this) }
  }

  /**
   * The brand-chosen firstText becomes the agreement's first body, with part of it bold.
   */
  private fun buildUaAgreement0_1Section(scenePreTitle: String, section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement0_1Bold(scenePreTitle, this) }
  }

  private fun buildUaAgreement0_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement0_2(this) }
  }

  /**
   * The only opening section drawn with boldBody, so the whole paragraph is bold.
   */
  private fun buildUaAgreement0_3Section(section: COUIPrivacyPolicyView.Section) {
    section.boldBody { textUaAgreement0_3Bold(this) }
  }

  private fun buildUaAgreement0_4Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement0_4(this) }
  }

  /**
   * The annotation silences the lint warning about querying installed packages, which
   * resolveActivity does below.
   */
  @SuppressLint("QueryPermissionsNeeded")
  private fun sendEmail(context: Context, linkText: String) {
    // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps. Uri.encode percent-encodes
    // the address, so an '@' becomes %40 and a space becomes %20.
    val emailSelectorIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:" + Uri.encode(linkText)))
    // Checks that a handler exists before starting the activity; if none does, a short toast with
    // the app_toast_no_email text is shown instead.
    if (emailSelectorIntent.resolveActivity(context.packageManager) != null) {
      context.startActivity(emailSelectorIntent)
    } else {
      ToastUtil.showShortToast(StringResUtil.getStringById(R.string.app_toast_no_email))
    }
  }

  /**
   * Bridges the click lambda to openLinkByType using the TextView's own context, so no separate
   * Context has to be captured.
   */
  private fun openLinkFromView(view: TextView, linkText: String, isEmail: Boolean, v: View) {
    openLinkByType(view.context, linkText, isEmail)
  }

  // E-mail addresses open a mail composer, anything else is opened as a URI.
  private fun openLinkByType(context: Context, linkText: String, isEmail: Boolean) {
    // isEmail is fixed when the text is built: by the brand branch in createUserAgreementView, or
    // by the specific open… function for notice links.
    if (isEmail) {
      sendEmail(context, linkText)
    } else {
      openViewLink(context, linkText)
    }
  }

  /**
   * Uri.parse does not validate the string, so the scheme in linkText decides which app receives
   * the ACTION_VIEW intent.
   */
  private fun openViewLink(context: Context, linkText: String) {
    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(linkText))
    context.startActivity(intent)
  }

  /**
   * Five plain bodies in order: 1_1, then 1_1_1 through 1_1_4.
   */
  private fun addUaAgreement1Bodies(section: COUIPrivacyPolicyView.Section) {
    section.apply {
      body { textUaAgreement1_1(this) }

      body { textUaAgreement1_1_1(this) }

      body { textUaAgreement1_1_2(this) }

      body { textUaAgreement1_1_3(this) }

      body { textUaAgreement1_1_4(this) }
    }
  }

  private fun textUaAgreement1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1)

  private fun textUaAgreement1_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_1)

  private fun textUaAgreement1_1_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_1_1)

  private fun textUaAgreement1_1_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_1_2)

  private fun textUaAgreement1_1_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_1_3)

  private fun textUaAgreement1_1_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_1_4)

  private fun textUaAgreement1_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_2)

  private fun textUaAgreement1_2_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_2_1)

  private fun textUaAgreement1_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_3)

  private fun textUaAgreement1_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_1_4)

  /**
   * Same pattern as textInfoProtection0_1: brand base text with a bold phrase shared by all
   * brands.
   */
  private fun textUaAgreement0_1Bold(scenePreTitle: String, view: TextView) =
    scenePreTitle.spanBuilder(view).setBold(StringResUtil.getStringById(R.string.export_ua_agreement_0_1_1))

  private fun textUaAgreement0_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_0_2)

  /**
   * Returns a plain string; the bold look comes from boldBody in buildUaAgreement0_3Section.
   */
  private fun textUaAgreement0_3Bold(view: TextView) =
    StringResUtil.getStringById(R.string.export_ua_agreement_0_3)

  private fun textUaAgreement0_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_0_4)

  /**
   * Opens agreement section 2 with heading and first body; the second body is a separate section.
   */
  private fun buildUaAgreement2Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement2(this) }
    section.body { textUaAgreement2_1(this) }
  }

  private fun buildUaAgreement2_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement2_2(this) }
  }

  private fun textUaAgreement2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_2)

  private fun textUaAgreement2_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_2_1)

  private fun textUaAgreement2_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_2_2)

  /**
   * The formatted date is passed as a format argument to the update-time resource through the
   * getStringRes extension on the TextView.
   */
  private fun textUpdateTime(timeMills: Long, view: TextView) = view.getStringRes(
    R.string.export_info_protection_update_time,
    formatDate(timeMills),
  )

  /**
   * Uses ICU's LONG date style with the default ULocale, which is read on each call. The day shown
   * follows the default time zone, so one millisecond value can show different days in zones on
   * either side of midnight UTC.
   */
  private fun formatDate(timeMills: Long): String {
    val date = Date(timeMills)
    return DateFormat.getDateInstance(DateFormat.LONG, ULocale.getDefault()).format(date)
  }

  /**
   * Opens agreement section 11 with heading and first body; the second body is its own section.
   */
  private fun buildUaAgreement11Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement11(this) }
    section.body { textUaAgreement11_1(this) }
  }

  private fun buildUaAgreement11_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement11_2(this) }
  }

  private fun textUaAgreement11(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_11)

  private fun textUaAgreement11_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_11_1)

  private fun textUaAgreement11_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_11_2)

  /**
   * The heading and the linked body share one section; context is kept for the tap handler.
   */
  private fun buildUaAgreement7Section(context: Context, section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement7(this) }
    section.body { textUaAgreement7_1Link(context, this) }
  }

  private fun textUaAgreement7(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_7)

  /**
   * The linked text comes from app_memory_invitation_info_protection_privacy, but the tap does not
   * open that text: it starts the INFO_PROTECTION action through openInfoProtectionAction.
   */
  private fun textUaAgreement7_1Link(context: Context, view: TextView) =
    StringResUtil.getStringById(R.string.export_ua_agreement_7_1).spanBuilder(view)
      .setLink(StringResUtil.getStringById(R.string.app_memory_invitation_info_protection_privacy)) {
        openInfoProtectionAction(context, it)
      }

  /**
   * Opens agreement section 6 with heading and the first styled body.
   */
  private fun buildUaAgreement6Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement6(this) }
    section.body { textUaAgreement6_1(this) }
  }

  private fun buildUaAgreement6_2Section(section: COUIPrivacyPolicyView.Section) {
    section.body { textUaAgreement6_2(this) }
  }

  private fun textUaAgreement6(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_6)

  /**
   * The same phrase resource is given to setBold and to setUnderLine, so the one phrase gets both
   * styles.
   */
  private fun textUaAgreement6_1(view: TextView) =
    StringResUtil.getStringById(R.string.export_ua_agreement_6_1).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_ua_agreement_6_1_1))
      .setUnderLine(StringResUtil.getStringById(R.string.export_ua_agreement_6_1_1))

  /**
   * Same pattern as 6_1, with its own phrase resource for bold and underline.
   */
  private fun textUaAgreement6_2(view: TextView) =
    StringResUtil.getStringById(R.string.export_ua_agreement_6_2).spanBuilder(view)
      .setBold(StringResUtil.getStringById(R.string.export_ua_agreement_6_2_1))
      .setUnderLine(StringResUtil.getStringById(R.string.export_ua_agreement_6_2_1))

  /**
   * The heading and all 18 bold items go into one section.
   */
  private fun buildUaAgreement8Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement8(this) }
    addUaAgreement8BoldItems(section)
  }

  private fun textUaAgreement8(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8)

  private fun textUaAgreement8_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_1)

  /**
   * Adds 18 bold-style bodies: 8_1, 8_2, 8_2_1 to 8_2_5, 8_3, 8_3_1 to 8_3_5, then 8_4 to 8_8. The
   * order here is the reading order, not resource order.
   */
  private fun addUaAgreement8BoldItems(section: COUIPrivacyPolicyView.Section) {
    section.apply {
      boldBody { textUaAgreement8_1(this) }
      boldBody { textUaAgreement8_2(this) }
      boldBody { textUaAgreement8_2_1(this) }
      boldBody { textUaAgreement8_2_2(this) }
      boldBody { textUaAgreement8_2_3(this) }
      boldBody { textUaAgreement8_2_4(this) }
      boldBody { textUaAgreement8_2_5(this) }
      boldBody { textUaAgreement8_3(this) }
      boldBody { textUaAgreement8_3_1(this) }
      boldBody { textUaAgreement8_3_2(this) }
      boldBody { textUaAgreement8_3_3(this) }
      boldBody { textUaAgreement8_3_4(this) }
      boldBody { textUaAgreement8_3_5(this) }
      boldBody { textUaAgreement8_4(this) }
      boldBody { textUaAgreement8_5(this) }
      boldBody { textUaAgreement8_6(this) }
      boldBody { textUaAgreement8_7(this) }
      boldBody { textUaAgreement8_8(this) }
    }
  }

  private fun textUaAgreement8_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_2)

  private fun textUaAgreement8_2_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_2_1)

  private fun textUaAgreement8_2_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_2_2)

  private fun textUaAgreement8_2_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_2_3)

  private fun textUaAgreement8_2_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_2_4)

  private fun textUaAgreement8_2_5(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_2_5)

  private fun textUaAgreement8_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_3)

  private fun textUaAgreement8_3_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_3_1)

  private fun textUaAgreement8_3_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_3_2)

  private fun textUaAgreement8_3_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_3_3)

  private fun textUaAgreement8_3_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_3_4)

  private fun textUaAgreement8_3_5(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_3_5)

  private fun textUaAgreement8_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_4)

  private fun textUaAgreement8_5(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_5)

  private fun textUaAgreement8_6(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_6)

  private fun textUaAgreement8_7(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_7)

  private fun textUaAgreement8_8(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_8_8)

  /**
   * Heading plus nine plain bodies in one section.
   */
  private fun buildUaAgreement9Section(section: COUIPrivacyPolicyView.Section) {
    section.sectionTitle { textUaAgreement9(this) }
    addUaAgreement9Bodies(section)
  }

  /**
   * Nine plain bodies: 9_1, 9_1_1 to 9_1_5, then 9_2 to 9_4.
   */
  private fun addUaAgreement9Bodies(section: COUIPrivacyPolicyView.Section) {
    section.apply {
      body { textUaAgreement9_1(this) }
      body { textUaAgreement9_1_1(this) }
      body { textUaAgreement9_1_2(this) }
      body { textUaAgreement9_1_3(this) }
      body { textUaAgreement9_1_4(this) }
      body { textUaAgreement9_1_5(this) }
      body { textUaAgreement9_2(this) }
      body { textUaAgreement9_3(this) }
      body { textUaAgreement9_4(this) }
    }
  }

  private fun textUaAgreement9(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9)

  private fun textUaAgreement9_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_1)

  private fun textUaAgreement9_1_1(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_1_1)

  private fun textUaAgreement9_1_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_1_2)

  private fun textUaAgreement9_1_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_1_3)

  private fun textUaAgreement9_1_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_1_4)

  private fun textUaAgreement9_1_5(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_1_5)

  private fun textUaAgreement9_2(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_2)

  private fun textUaAgreement9_3(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_3)

  private fun textUaAgreement9_4(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_9_4)

  /**
   * Wraps the final agreement section so the brand values from createUserAgreementView reach
   * buildUaAgreement13Section.
   */
  private fun addUaAgreement13Section(
    view: COUIPrivacyPolicyView,
    endText: String,
    linkText: String,
    isEmail: Boolean,
  ) {
    view.apply { section { buildUaAgreement13Section(endText, linkText, isEmail, this) } }
  }

  /**
   * Adds the shared heading and a body whose text and link are chosen by brand.
   */
  private fun buildUaAgreement13Section(
    endText: String,
    linkText: String,
    isEmail: Boolean,
    section: COUIPrivacyPolicyView.Section,
  ) {
    section.sectionTitle { textUaAgreement13(this) }
    section.body { textLinkWithAction(endText, linkText, isEmail, this) }
  }

  /**
   * linkText is both the text passed to setLink and the value opened on tap, so the visible link
   * always matches its destination; isEmail then decides between a mail composer and ACTION_VIEW.
   */
  private fun textLinkWithAction(endText: String, linkText: String, isEmail: Boolean, view: TextView) =
    endText.spanBuilder(view)
      .setLink(linkText) { openLinkFromView(view, linkText, isEmail, v = it) }

  private fun textUaAgreement13(view: TextView) = StringResUtil.getStringById(R.string.export_ua_agreement_13)

  /**
   * Two bodies in one section: the update line, then the effective-time line, both from
   * info-protection resources.
   */
  private fun buildUpdateTimesSection(updateTime: Long, effectTime: Long, section: COUIPrivacyPolicyView.Section) {
    section.body { textUpdateTime(updateTime, this) }
    section.body { textActiveTime(effectTime, this) }
  }

  /**
   * Same layout as buildUpdateTimesSection, but both lines use the user-agreement format strings.
   */
  private fun buildUpdateTimesSecondSection(
    updateTime: Long,
    effectTime: Long,
    section: COUIPrivacyPolicyView.Section,
  ) {
    section.body { textUaUpdateTime(updateTime, this) }
    section.body { textUaActiveTime(effectTime, this) }
  }

  /**
   * Formats the update time into export_ua_agreement_update_time.
   */
  private fun textUaUpdateTime(timeMills: Long, view: TextView) = view.getStringRes(
    R.string.export_ua_agreement_update_time,
    formatDate(timeMills),
  )

  /**
   * Formats the effective time into export_ua_agreement_active_time.
   */
  private fun textUaActiveTime(activeTimeMills: Long, view: TextView) = view.getStringRes(
    R.string.export_ua_agreement_active_time,
    formatDate(activeTimeMills),
  )

  /**
   * Formats the effective time into export_info_protection_active_time; used only by
   * buildUpdateTimesSection.
   */
  private fun textActiveTime(activeTimeMills: Long, view: TextView) = view.getStringRes(
    R.string.export_info_protection_active_time,
    formatDate(activeTimeMills),
  )

  /**
   * Notice section 7 is one section: heading and one body.
   */
  private fun addInfoProtection7Section(view: COUIPrivacyPolicyView) {
    view.apply { section { buildInfoProtection7Section(this) } }
  }

  /**
   * Gated on BrandDetector.onePlusCheck rather than parseBrand(), so this section's presence comes
   * from a different check than the brand texts used elsewhere in the notice.
   */
  private fun addConditionalInfoProtection10Section(view: COUIPrivacyPolicyView) {
    if (BrandDetector.onePlusCheck) {
      view.apply { section { buildInfoProtection10Section(this) } }
    }
  }
}
