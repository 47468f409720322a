package tino.learn.tino_unilibrary;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_close = 0x7f0700bc;
    }

    public static final class style {
        private style() {}

        public static final int NoTitleTranslucentTheme = 0x7f110114;

        public static final int TransparentTheme = 0x7f11023f;
    }
}
