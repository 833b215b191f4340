package com.belravel.residemenu;

public final class R {
    private R() {
    }

    /**
     * Custom layouts used in this library.
     * 
     */
    public static final class layout {
        public static final int residemenu_custom = 0x7f0d02fa;
        public static final int residemenu_custom_left_scrollview = 0x7f0d02fb;
        public static final int residemenu_custom_right_scrollview = 0x7f0d02fc;
        public static final int residemenu_item = 0x7f0d02fd;
        private layout() {
        }
    }

    /**
     * String resources used in this library.
     * 
     */
    public static final class string {
        public static final int app_name = 0x7f120298;
        private string() {
        }
    }

    /**
     * Custom IDs used in this library.
     */
    public static final class id {
        public static final int sv_right_menu = 0x7f0a0c00;
        public static final int sv_left_menu = 0x7f0a0bfe;
        public static final int sv_menu_holder = 0x7f0a0bff;
        public static final int layout_left_menu = 0x7f0a0794;
        public static final int layout_right_menu = 0x7f0a0795;
        public static final int iv_background = 0x7f0a077c;
        public static final int iv_icon = 0x7f0a077d;
        public static final int tv_title = 0x7f0a0cb6;
        public static final int iv_shadow = 0x7f0a077e;
        public static final int nav_menu_logo = 0x7f0a089e;
        public static final int nav_divider = 0x7f0a0895;

        private id() {
        }
    }

    /**
     * Drawable resources use in this library.
     * 
     */
    public static final class drawable {
        public static final int ic_launcher = 0x7f0801f3;
        public static final int nav_panel_divider = 0x7f080468;
        public static final int shadow = 0x7f080513;
        private drawable() {
        }
    }


    public static final class dimen {
        public static final int reside_scrollview_width = 0x7f07016d;
        private dimen() {
        }
    }
}
