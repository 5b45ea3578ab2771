package com.seldedex.ma2.core;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int ma2_query_url_schemes = 2130903042;
    }

    public static final class integer {
        private integer() {}

        public static int ma2_shop_account_app_id = 2131427371;
    }

    public static final class string {
        private string() {}

        public static int ma2_api_key = 2131952132;
        public static int ma2_app_package_name = 2131952133;
        public static int ma_feature_unavailable_error_message = 2131952142;
        public static int ma_feature_unavailable_error_title = 2131952143;
        public static int ma_feature_uninitialized_error_message = 2131952144;
        public static int ma_feature_uninitialized_error_title = 2131952145;
    }
}
