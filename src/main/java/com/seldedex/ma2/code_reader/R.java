package com.seldedex.ma2.code_reader;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int description_rounded_border = 2131230948;
    }

    public static final class id {
        private id() {}

        public static int nautilus_code_reader_description = 2131362696;
        public static int nautilus_code_reader_detector = 2131362697;
        public static int toolbar = 2131363141;
    }

    public static final class layout {
        private layout() {}

        public static int fragment_nautilus_code_reader = 2131558548;
    }
}
