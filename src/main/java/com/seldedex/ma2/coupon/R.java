package com.seldedex.ma2.coupon;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int colorButtonBackgroundDisable = 2131099705;
        public static int colorButtonUseBackground = 2131099706;
        public static int colorButtonUseText = 2131099707;
        public static int nautilus_coupon_color_state_use = 2131100500;
    }

    public static final class dimen {
        private dimen() {}

        public static int coupon_vertical_margin = 2131165282;
    }

    public static final class drawable {
        private drawable() {}

        public static int ma_coupon_detail_add_favorite_button = 2131231184;
        public static int ma_coupon_detail_close_button = 2131231185;
        public static int ma_coupon_detail_overlay_before_publish = 2131231186;
        public static int ma_coupon_detail_overlay_expire = 2131231187;
        public static int ma_coupon_detail_overlay_icon_coupon_type_prize = 2131231188;
        public static int ma_coupon_detail_overlay_limited = 2131231189;
        public static int ma_coupon_detail_overlay_used = 2131231190;
        public static int ma_coupon_detail_remove_favorite_button = 2131231191;
        public static int ma_coupon_favorite_list_cell_add_favorite_button = 2131231192;
        public static int ma_coupon_favorite_list_cell_no_image = 2131231193;
        public static int ma_coupon_favorite_list_cell_overlay_before_publish = 2131231194;
        public static int ma_coupon_favorite_list_cell_overlay_expire = 2131231195;
        public static int ma_coupon_favorite_list_cell_overlay_icon_coupon_type_prize = 2131231196;
        public static int ma_coupon_favorite_list_cell_overlay_limited = 2131231197;
        public static int ma_coupon_favorite_list_cell_overlay_used = 2131231198;
        public static int ma_coupon_favorite_list_cell_remove_favorite_button = 2131231199;
        public static int ma_coupon_favorite_list_close_button = 2131231200;
        public static int ma_coupon_list_cell_add_favorite_button = 2131231201;
        public static int ma_coupon_list_cell_no_image = 2131231202;
        public static int ma_coupon_list_cell_overlay_before_publish = 2131231203;
        public static int ma_coupon_list_cell_overlay_expire = 2131231204;
        public static int ma_coupon_list_cell_overlay_icon_coupon_type_prize = 2131231205;
        public static int ma_coupon_list_cell_overlay_limited = 2131231206;
        public static int ma_coupon_list_cell_overlay_used = 2131231207;
        public static int ma_coupon_list_cell_remove_favorite_button = 2131231208;
        public static int ma_coupon_list_open_favorite_list_button = 2131231209;
        public static int ma_coupon_use_condition_dialog_close_button = 2131231210;
    }

    public static final class id {
        private id() {}

        public static int above_title = 2131361806;
        public static int button_barcode = 2131361970;
        public static int button_coupon_code = 2131361975;
        public static int button_upper_divider = 2131361989;
        public static int button_use = 2131361990;
        public static int cell_footer = 2131362023;
        public static int checkbox_favorite = 2131362037;
        public static int checkbox_favorite_wrapper = 2131362038;
        public static int constraint = 2131362068;
        public static int container = 2131362070;
        public static int container_available = 2131362071;
        public static int container_barcode = 2131362073;
        public static int container_barcode_upper_divider = 2131362074;
        public static int container_title = 2131362082;
        public static int container_use = 2131362083;
        public static int container_use_end_datetime = 2131362084;
        public static int container_use_end_datetime_upper_divider = 2131362085;
        public static int coupon_detail_expired = 2131362098;
        public static int coupon_list_detail_item_expired = 2131362099;
        public static int fragment_coupon_detail_coupon_code = 2131362271;
        public static int fragment_coupon_detail_notice = 2131362272;
        public static int fragment_coupon_detail_notice_hr = 2131362273;
        public static int fragment_coupon_detail_notice_title = 2131362274;
        public static int guid_vertical_center = 2131362342;
        public static int image_view_barcode = 2131362425;
        public static int image_view_coupon = 2131362428;
        public static int image_view_coupon_overlay_prize = 2131362429;
        public static int image_view_overlay = 2131362435;
        public static int list_state_view = 2131362524;
        public static int loading_view = 2131362606;
        public static int pager = 2131362763;
        public static int recycler = 2131362819;
        public static int scroll = 2131362878;
        public static int state_view = 2131363003;
        public static int swipe_refresh = 2131363019;
        public static int tab_layout = 2131363023;
        public static int text_view_barcode = 2131363079;
        public static int text_view_coupon_text = 2131363086;
        public static int text_view_coupon_usable_text = 2131363087;
        public static int text_view_end_datetime = 2131363089;
        public static int text_view_end_datetime_barcode = 2131363090;
        public static int text_view_notice_text = 2131363095;
        public static int text_view_title = 2131363117;
        public static int text_view_use_end_datetime = 2131363118;
        public static int text_view_use_end_datetime_barcode = 2131363119;
        public static int text_view_use_end_datetime_text = 2131363120;
        public static int text_view_without_barcode = 2131363121;
        public static int toolbar = 2131363141;
        public static int view_barcode_shadow = 2131363286;
        public static int view_coupon_image_right_divider = 2131363293;
        public static int view_coupon_overlay_prize = 2131363294;
        public static int view_image_divider = 2131363302;
        public static int view_overlay = 2131363309;
        public static int view_without_barcode_upper_divider = 2131363330;
    }

    public static final class integer {
        private integer() {}

        public static int coupon_api_timer_waiting_mils = 2131427336;
    }

    public static final class layout {
        private layout() {}

        public static int activity_common_coupon_list = 2131558429;
        public static int activity_coupon_detail = 2131558431;
        public static int activity_favorite_coupon_list = 2131558433;
        public static int fragment_coupon_detail = 2131558531;
        public static int fragment_coupon_list = 2131558532;
        public static int fragment_coupon_pager = 2131558533;
        public static int fragment_coupon_single = 2131558534;
        public static int fragment_favorite_coupon_list = 2131558537;
        public static int view_coupon_grid_item = 2131558826;
        public static int view_coupon_list_detail_item = 2131558827;
        public static int view_coupon_list_item = 2131558828;
    }
}
