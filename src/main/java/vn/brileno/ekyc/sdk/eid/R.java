package vn.brileno.ekyc.sdk.eid;

public final class R {

    public static final class drawable {
        public static final int cancel_button_bg = 2131232965;
        public static final int ic_android_nfc_wave = 2131233054;
        public static final int iphone_ic = 2131233357;
        public static final int top_round_white_bg = 2131233481;
    }

    public static final class id {
        public static final int cancelBtn = 2131362138;
        public static final int guide = 2131362479;
        public static final int icon = 2131362549;
        public static final int loading = 2131362965;
        public static final int status_frame = 2131363414;
        public static final int topAnchor = 2131363543;
    }

    public static final class layout {
        public static final int activity_cicreader = 2131558444;
    }

    public static final class string {
        public static final int cic_cancel = 2131951864;
        public static final int cic_connected_tag = 2131951865;
        public static final int cic_reading = 2131951866;
        public static final int cic_scan_guide = 2131951867;
        public static final int cic_success = 2131951868;
        public static final int cic_verifying_data = 2131951869;
        public static final int cic_waiting_for_id_card = 2131951870;
    }

    public static final class style {
        public static final int CicActivityTheme = 2132017465;
    }
}
