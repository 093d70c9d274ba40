/*
 * Resource ID constants for strings in the db package: card types, intro and export texts, a tips
 * app name and recommendation labels.
 */
package com.oplus.aimemory.db;

public final class R$string {
    /**
     * Nine card type labels, from admission ticket to social security card.
     */
    public static final int card_admission_ticket = 2131951899;
    public static final int card_bank = 2131951900;
    public static final int card_business_license = 2131951901;
    public static final int card_driver = 2131951902;
    public static final int card_hk_macao_permit = 2131951903;
    public static final int card_id = 2131951904;
    public static final int card_passport = 2131951905;
    public static final int card_residence_permit = 2131951906;
    public static final int card_social_security = 2131951907;
    /**
     * Intro and export summary texts; the no_key variant is a separate entry beside the standard
     * summary.
     */
    public static final int export_intro_how_record_memory_summary = 2131952325;
    public static final int export_intro_how_record_memory_summary_no_key = 2131952326;
    public static final int intro_label_beginner = 2131952707;
    public static final int intro_label_deeplink_page_name_15_0_1 = 2131952708;
    public static final int intro_label_deeplink_page_name_15_0_2 = 2131952709;
    public static final int intro_label_flash = 2131952710;
    public static final int intro_memory_summary = 2131952711;
    public static final int intro_memory_title = 2131952712;
    public static final int oplus_tips_app_name = 2131952994;
    /**
     * Recommendation labels, a summary and titles for read-later and card-expiry items; the expire
     * and expired titles are separate entries.
     */
    public static final int recommend_label_card_expire = 2131953030;
    public static final int recommend_label_read_later = 2131953031;
    public static final int recommend_summary_read_later = 2131953033;
    public static final int recommend_title_card_expire = 2131953035;
    public static final int recommend_title_card_expired = 2131953036;

    /**
     * Private so the class is never instantiated.
     */
    private R$string() {
    }
}
