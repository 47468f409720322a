package com.fh.unimodule;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int back = 2131165271;
        public static final int circle = 2131165282;
        public static final int ic_launcher_background = 2131165374;

        private drawable() {
        }
    }

    public static final class id {
        public static final int LinearLayout1 = 2131230728;
        public static final int album = 2131230798;
        public static final int camera = 2131230838;
        public static final int container = 2131230878;
        public static final int express_container = 2131230983;
        public static final int grid_photo = 2131231038;
        public static final int image = 2131231061;
        public static final int my_edittext = 2131231170;
        public static final int my_frame = 2131231171;
        public static final int nav_top_bar = 2131231173;
        public static final int takePicture = 2131231341;
        public static final int text_nodata = 2131231360;
        public static final int toggleCamera = 2131231376;
        public static final int tv_image_count = 2131231414;
        public static final int view_cad = 2131231431;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_album = 2131427356;
        public static final int banner_view = 2131427358;
        public static final int cadglview = 2131427359;
        public static final int camera_view = 2131427360;
        public static final int item_picture = 2131427442;
        public static final int ks_view = 2131427443;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int icon_deg = 2131558410;
        public static final int icon_psani = 2131558411;
        public static final int icon_xiace = 2131558412;
        public static final int img_sxto = 2131558417;

        private mipmap() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        public static final int file_paths = 2131951621;

        private xml() {
        }
    }
}
