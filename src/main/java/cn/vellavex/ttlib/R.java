package cn.vellavex.ttlib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int tt_use_type = 0x7f030413;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int tt_web_progressbar = 0x7f070110;

        private drawable() {
        }
    }

    public static final class id {
        public static final int active_ad_container = 0x7f08004b;
        public static final int feed_list_ad_fl = 0x7f08010a;
        public static final int it_webview = 0x7f080161;
        public static final int iv_back = 0x7f080167;
        public static final int lv_dislike_custom = 0x7f080184;
        public static final int progress_bar = 0x7f0801ef;
        public static final int rl_toolbar = 0x7f080206;
        public static final int status_bar = 0x7f08024c;
        public static final int tt_dislike_custom = 0x7f0802a9;
        public static final int tv_personalize_prompt = 0x7f0802ba;
        public static final int tv_title = 0x7f0802bd;
        public static final int use_height = 0x7f0802c3;
        public static final int use_padding_top = 0x7f0802c4;

        private id() {
        }
    }

    public static final class layout {
        public static final int tt_active_ad_container = 0x7f0b00c5;
        public static final int tt_activity_active_ad_container = 0x7f0b00c6;
        public static final int tt_dislike_custom = 0x7f0b00c8;
        public static final int tt_dislike_custom_1 = 0x7f0b00c9;
        public static final int tt_feed_list_ad_item_view = 0x7f0b00ca;
        public static final int tt_status_bar_layout = 0x7f0b00cb;
        public static final int tt_web_activity_h5 = 0x7f0b00cc;
        public static final int tt_web_activity_online = 0x7f0b00cd;
        public static final int tt_web_fragment_h5 = 0x7f0b00ce;
        public static final int tt_web_tabview_h5 = 0x7f0b00cf;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int tt_nav_btn_back = 0x7f0d0015;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int tt_hello = 0x7f1001f9;

        private string() {
        }
    }

    public static final class style {
        public static final int tt_ActTheme = 0x7f11031c;
        public static final int tt_FuncDialogStyle = 0x7f11031d;
        public static final int tt_H5Theme = 0x7f11031e;

        private style() {
        }
    }

    public static final class styleable {
        public static final int tt_StatusBarHeightView_tt_use_type = 0x00000000;
        public static final int[] tt_StatusBarHeightView = {0x7f030413};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int tt_download_paths = 0x7f13000c;
        public static final int tt_file_paths = 0x7f13000d;

        private xml() {
        }
    }
}
