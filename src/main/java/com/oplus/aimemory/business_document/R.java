package com.oplus.aimemory.business_document;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int label_color = 0x7f060737;
        public static final int label_count_color = 0x7f060738;
        public static final int label_select_color = 0x7f06073a;

        private color() {
        }
    }

    public static final class dimen {
        public static final int personal_info_label_radius = 0x7f070aa3;
        public static final int personal_info_radius = 0x7f070aa4;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int back_arrow = 0x7f0802ab;
        public static final int copy = 0x7f080333;
        public static final int menu_search = 0x7f080549;

        private drawable() {
        }
    }

    public static final class id {
        public static final int add_info = 0x7f0a006d;
        public static final int container = 0x7f0a0153;
        public static final int expiryDate = 0x7f0a0232;
        public static final int fragment_container = 0x7f0a0253;
        public static final int hint = 0x7f0a028a;
        public static final int icon = 0x7f0a029c;
        public static final int id = 0x7f0a02a2;
        public static final int info_list_View = 0x7f0a02cd;
        public static final int issure = 0x7f0a02df;
        public static final int label_count = 0x7f0a030f;
        public static final int label_data_type = 0x7f0a0310;
        public static final int label_list_view = 0x7f0a0311;
        public static final int personal_info = 0x7f0a040b;
        public static final int personal_info_item = 0x7f0a040c;
        public static final int rightPart = 0x7f0a0462;
        public static final int search = 0x7f0a048f;
        public static final int tag_item = 0x7f0a051d;
        public static final int title = 0x7f0a055f;
        public static final int toolbar = 0x7f0a056d;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_personal_info = 0x7f0d0126;
        public static final int personal_info_activity = 0x7f0d01d2;
        public static final int personal_info_item = 0x7f0d01d3;
        public static final int personal_info_label_item = 0x7f0d01d4;

        private layout() {
        }
    }

    public static final class menu {
        public static final int personal_info_options_menu = 0x7f0f0016;

        private menu() {
        }
    }

    public static final class string {
        public static final int add_info = 0x7f13002a;
        public static final int personal_info = 0x7f130571;
        public static final int search_info = 0x7f13059d;

        private string() {
        }
    }
}
