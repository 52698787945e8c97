package com.zalbetro.sdk.manager;

public final class R {
    private R() {

    }
    public static final class style{
        public static int JFDialog=2131427328;
        public static int JFDialog_Common=2131427329;
        public static int JFDialog_Loading=2131427330;
        public static int JFDialog_Login=2131427331;
        public static int JFPopViewStyle=2131427332;

        private style() {}
    }
    public static final class id{
        public static int agreement_web=2131099687;
        public static int health_info=2131099712;
        public static int jf_ok=2131099718;
        public static int jalnomex_confirm=2131099720;
        public static int jalnomex_exit=2131099721;
        public static int real_name_user_icon=2131099744;
        public static int real_number_user_icon=2131099745;
        public static int sdk_et_user_cardnumber=2131099749;
        public static int sdk_et_user_realname=2131099750;
        public static int sdk_tvbutton_exit=2131099752;
        /**
         * 立即开启
         */
        public static int sdk_tvbutton_open_setting=2131099754;
        public static int sdk_tvbutton_realname_commit =2131099756;
        /**
         * 暂不开启
         */
        public static int sdk_tvbutton_to_open_jurisdiction=2131099757;
        public static int sdk_yinsi_expain=2131099759;

        private id() {}
    }
    public static final class drawable{
        public static int dialog_window_bg=2131034114;
         public static int jf_group =2131034117;
        public static int jf_realname_bg=2131034118;
        public static int jf_realname_bt_h=2131034119;
        public static int jf_realname_bt_n=2131034120;
        public static int jf_user_icon=2131034121;
        public static int jalnomex_agreement_bg=2131034122;
        public static int jalnomex_anti_addiction_layout_bg=2131034123;
        public static int jalnomex_border_btn_bg=2131034124;
        public static int jalnomex_btn_bg=2131034125;
        public static int jalnomex_realname_bt=2131034130;
        public static int jalnomex_tvbutton_bg=2131034131;
        public static int jalnomex_tvbutton_bg_zong=2131034133;

        private drawable() {}
    }
    public static final class layout{
        public static int sdk_dialog_get_permission_faild=2131230742;
        public static int jf_blank_layout=2131230724;
        public static int jf_sdk_dialog_real_name_certification=2131230725;
        public static int jf_sdk_dialog_refuse_agreement=2131230726;
        public static int jalnomex_dialog_agreement_tip =2131230729;
        public static int jalnomex_dialog_get_permission_tip=2131230730;
        public static int jalnomex_dialog_health_tip=2131230731;

        private layout() {}
    }
    public static final class string{
        public static int  error_encountered=2131361795;
        public static int init_faild=2131361807;

        private string() {}
    }
}
