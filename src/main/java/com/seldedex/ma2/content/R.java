package com.seldedex.ma2.content;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static int content_vertical_margin = 2131165281;
    }

    public static final class drawable {
        private drawable() {}

        public static int ma_contents_detail_add_favorite_button = 2131231174;
        public static int ma_contents_detail_remove_favorite_button = 2131231175;
        public static int ma_contents_favorite_list_cell_add_favorite_button = 2131231176;
        public static int ma_contents_favorite_list_cell_no_image = 2131231177;
        public static int ma_contents_favorite_list_cell_remove_favorite_button = 2131231178;
        public static int ma_contents_favorite_list_close_button = 2131231179;
        public static int ma_contents_list_cell_add_favorite_button = 2131231180;
        public static int ma_contents_list_cell_no_image = 2131231181;
        public static int ma_contents_list_cell_remove_favorite_button = 2131231182;
        public static int ma_contents_list_open_favorite_list_button = 2131231183;
    }

    public static final class id {
        private id() {}

        public static int above_title = 2131361806;
        public static int button_action = 2131361968;
        public static int cell_footer = 2131362023;
        public static int checkbox_favorite = 2131362037;
        public static int constraint = 2131362068;
        public static int container = 2131362070;
        public static int footer = 2131362267;
        public static int image_view_content = 2131362427;
        public static int list_state_view = 2131362524;
        public static int loading_view = 2131362606;
        public static int pager = 2131362763;
        public static int pager_container = 2131362764;
        public static int recycler = 2131362819;
        public static int scroll = 2131362878;
        public static int state_view = 2131363003;
        public static int swipe_refresh = 2131363019;
        public static int tab_layout = 2131363023;
        public static int text_view_category = 2131363083;
        public static int text_view_content_text = 2131363085;
        public static int text_view_publish_start_datetime = 2131363104;
        public static int text_view_title = 2131363117;
        public static int toolbar = 2131363141;
        public static int view_footer_shadow = 2131363301;
    }

    public static final class integer {
        private integer() {}

        public static int content_api_timer_waiting_mils = 2131427335;
    }

    public static final class layout {
        private layout() {}

        public static int activity_common_content_list_pager = 2131558428;
        public static int activity_content_detail = 2131558430;
        public static int activity_favorite_content_list = 2131558432;
        public static int fragment_common_content_list_pager = 2131558527;
        public static int fragment_common_content_list_single = 2131558528;
        public static int fragment_content_detail = 2131558529;
        public static int fragment_content_list = 2131558530;
        public static int fragment_favorite_content_list = 2131558536;
        public static int view_content_list_item = 2131558825;
    }
}
