package com.google.android.gms.base;

/**
 * The resource ids of Play services base (its drawables and strings); no code runs here.
 */
public final class R {

    /**
     * Values rise in the order listed, which follows the constant names alphabetically; keep that
     * order when adding entries.
     */
    public static final class drawable {

        public static final int common_full_open_on_phone = 0x7f08007d;
        public static final int common_google_signin_btn_icon_dark = 0x7f08007e;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f08007f;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f080080;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080081;
        public static final int common_google_signin_btn_icon_disabled = 0x7f080082;
        public static final int common_google_signin_btn_icon_light = 0x7f080083;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f080084;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f080085;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080086;
        public static final int common_google_signin_btn_text_dark = 0x7f080087;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f080088;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f080089;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08008a;
        public static final int common_google_signin_btn_text_disabled = 0x7f08008b;
        public static final int common_google_signin_btn_text_light = 0x7f08008c;
        public static final int common_google_signin_btn_text_light_focused = 0x7f08008d;
        public static final int common_google_signin_btn_text_light_normal = 0x7f08008e;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f08008f;
        public static final int googleg_disabled_color_18 = 0x7f0800ac;
        public static final int googleg_standard_color_18 = 0x7f0800ad;
    }

    /**
     * Same layout as drawable: constants ascend with the names in alphabetical order.
     */
    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f0f003a;
        public static final int common_google_play_services_enable_text = 0x7f0f003b;
        public static final int common_google_play_services_enable_title = 0x7f0f003c;
        public static final int common_google_play_services_install_button = 0x7f0f003d;
        public static final int common_google_play_services_install_text = 0x7f0f003e;
        public static final int common_google_play_services_install_title = 0x7f0f003f;
        public static final int common_google_play_services_notification_channel_name = 0x7f0f0040;
        public static final int common_google_play_services_notification_ticker = 0x7f0f0041;
        public static final int common_google_play_services_unsupported_text = 0x7f0f0043;
        public static final int common_google_play_services_update_button = 0x7f0f0044;
        public static final int common_google_play_services_update_text = 0x7f0f0045;
        public static final int common_google_play_services_update_title = 0x7f0f0046;
        public static final int common_google_play_services_updating_text = 0x7f0f0047;
        public static final int common_google_play_services_wear_update_text = 0x7f0f0048;
        public static final int common_open_on_phone = 0x7f0f0049;
        public static final int common_signin_button_text = 0x7f0f004a;
        public static final int common_signin_button_text_long = 0x7f0f004b;
    }
}
