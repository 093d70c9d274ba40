/*
 * Gives each named boolean resource a fixed int identifier; each value is a compile-time constant,
 * so code that reads one has it copied in when compiled.
 */
package com.oplus.aimemory.business.settings;

public final class R$bool {
    public static final int show_app_collection_of_personal_info = 2131034135;
    public static final int show_app_conversation_recommend = 2131034136;
    public static final int show_app_invitation_info_protection_desc = 2131034137;
    public static final int show_app_third_party_info_list = 2131034138;
    public static final int show_app_user_experience_program = 2131034139;

    private R$bool() {
    }
}
