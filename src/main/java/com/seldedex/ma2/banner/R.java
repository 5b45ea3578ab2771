package com.seldedex.ma2.banner;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ma_banner_placeholder_image = 2131231173;
    }

    public static final class id {
        private id() {}

        public static int constraint = 2131362068;
        public static int item_image = 2131362472;
        public static int list = 2131362520;
        public static int page_indicator = 2131362761;
        public static int pager = 2131362763;
    }

    public static final class layout {
        private layout() {}

        public static int view_banner_carousel = 2131558822;
        public static int view_banner_item = 2131558823;
        public static int view_banner_list = 2131558824;
    }
}
