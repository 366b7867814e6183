package com.synelor.android;

/**
 * Top level class representating a package's resources.
 */
public final class R {
    
    /**
     * Fields describing array resources.
     */
    public static final class array {
        /**
         * Fields describing array <em>tencent_tls_ui_countryCode</em>.
         */
        public static final  int tencent_tls_ui_countryCode=2131492864;
    }
    
    /**
     * Fields describing animation resources.
     */
    public static final class anim {
        /**
         * Frame animation.
         */
        public static final  int frame_anim=2131034112;
        /**
         * Animation image_shower_in.
         */
        public static final  int image_shower_in=2131034113;
        /**
         * Animation image_shower_out.
         */
        public static final  int image_shower_out=2131034114;
        /**
         * Animation message_catalog_hide_anim.
         */
        public static final  int message_catalog_hide_anim=2131034115;
        /**
         * Animation message_catalog_show_anim.
         */
        public static final  int message_catalog_show_anim=2131034116;
        /**
         * Animation myclass_pca_pophidden_anim.
         */
        public static final  int myclass_pca_pophidden_anim=2131034117;
        /**
         * Animation myclass_pca_popshow_anim.
         */
        public static final  int myclass_pca_popshow_anim=2131034118;
        /**
         * Animation pop_up_down_hide.
         */
        public static final  int pop_up_down_hide=2131034119;
        /**
         * Animation pop_up_down_show.
         */
        public static final  int pop_up_down_show=2131034120;
        /**
         * Animation push_bottom_in.
         */
        public static final  int push_bottom_in=2131034121;
        /**
         * Animation push_bottom_out.
         */
        public static final  int push_bottom_out=2131034122;
    }
    /**
     * Fields describing attribute resources.
     */
    public static final class attr {
        /**
         * Attribute actionSheetBackground.
         */
        public static final  int actionSheetBackground=2130771983;
        /**
         * Attribute actionSheetPadding.
         */
        public static final  int actionSheetPadding=2130771991;
        /**
         * Attribute actionSheetStyle.
         */
        public static final  int actionSheetStyle=2130771982;
        /**
         * Attribute actionSheetTextSize.
         */
        public static final  int actionSheetTextSize=2130771994;
        /**
         * Attribute backText.
         */
        public static final  int backText=2130772010;
        /**
         * Attribute behindOffset.
         */
        public static final  int behindOffset=2130771971;
        /**
         * Attribute behindScrollScale.
         */
        public static final  int behindScrollScale=2130771973;
        /**
         * Attribute behindWidth.
         */
        public static final  int behindWidth=2130771972;
        /**
         * Attribute canBack.
         */
        public static final  int canBack=2130772009;
        /**
         * Attribute canNav.
         */
        public static final  int canNav=2130772006;
        /**
         * Attribute cancelButtonBackground.
         */
        public static final  int cancelButtonBackground=2130771984;
        /**
         * Attribute cancelButtonMarginTop.
         */
        public static final  int cancelButtonMarginTop=2130771993;
        /**
         * Attribute cancelButtonTextColor.
         */
        public static final  int cancelButtonTextColor=2130771989;
        /**
         * Attribute content.
         */
        public static final  int content=2130772004;
        /**
         * Attribute count.
         */
        public static final  int count=2130771995;
        /**
         * Attribute fadeDegree.
         */
        public static final  int fadeDegree=2130771979;
        /**
         * Attribute fadeEnabled.
         */
        public static final  int fadeEnabled=2130771978;
        /**
         * Attribute isBottom.
         */
        public static final  int isBottom=2130772005;
        /**
         * Attribute isSwitch.
         */
        public static final  int isSwitch=2130772007;
        /**
         * Attribute left_icon.
         */
        public static final  int left_icon=2130771998;
        /**
         * Attribute left_text.
         */
        public static final  int left_text=2130771997;
        /**
         * Attribute mode.
         */
        public static final  int mode=2130771968;
        /**
         * Attribute moreImg.
         */
        public static final  int moreImg=2130772011;
        /**
         * Attribute moreText.
         */
        public static final  int moreText=2130772012;
        /**
         * Attribute name.
         */
        public static final  int name=2130772003;
        /**
         * Attribute otherButtonBottomBackground.
         */
        public static final  int otherButtonBottomBackground=2130771987;
        /**
         * Attribute otherButtonMiddleBackground.
         */
        public static final  int otherButtonMiddleBackground=2130771986;
        /**
         * Attribute otherButtonSingleBackground.
         */
        public static final  int otherButtonSingleBackground=2130771988;
        /**
         * Attribute otherButtonSpacing.
         */
        public static final  int otherButtonSpacing=2130771992;
        /**
         * Attribute otherButtonTextColor.
         */
        public static final  int otherButtonTextColor=2130771990;
        /**
         * Attribute otherButtonTopBackground.
         */
        public static final  int otherButtonTopBackground=2130771985;
        /**
         * Attribute right_icon.
         */
        public static final  int right_icon=2130772000;
        /**
         * Attribute right_left_icon.
         */
        public static final  int right_left_icon=2130772002;
        /**
         * Attribute right_left_text.
         */
        public static final  int right_left_text=2130772001;
        /**
         * Attribute right_text.
         */
        public static final  int right_text=2130771999;
        /**
         * Attribute selectorDrawable.
         */
        public static final  int selectorDrawable=2130771981;
        /**
         * Attribute selectorEnabled.
         */
        public static final  int selectorEnabled=2130771980;
        /**
         * Attribute shadowDrawable.
         */
        public static final  int shadowDrawable=2130771976;
        /**
         * Attribute shadowWidth.
         */
        public static final  int shadowWidth=2130771977;
        /**
         * Attribute titleText.
         */
        public static final  int titleText=2130772008;
        /**
         * Attribute title_text.
         */
        public static final  int title_text=2130771996;
        /**
         * Attribute touchModeAbove.
         */
        public static final  int touchModeAbove=2130771974;
        /**
         * Attribute touchModeBehind.
         */
        public static final  int touchModeBehind=2130771975;
        /**
         * Attribute viewAbove.
         */
        public static final  int viewAbove=2130771969;
        /**
         * Attribute viewBehind.
         */
        public static final  int viewBehind=2130771970;
    }
    
    /**
     * Fields describing color resources.
     */
    public static final class color {
        /**
         * Color background.
         */
        public static final  int background=2131427381;
        /**
         * Color background_gray1.
         */
        public static final  int background_gray1=2131427382;
        /**
         * Color background_gray2.
         */
        public static final  int background_gray2=2131427383;
        /**
         * Color background_gray3.
         */
        public static final  int background_gray3=2131427384;
        /**
         * Color background_gray4.
         */
        public static final  int background_gray4=2131427385;
        /**
         * Color black.
         */
        public static final  int black=2131427394;
        /**
         * Color bottom_text_c.
         */
        public static final  int bottom_text_c=2131427343;
        /**
         * Color bottom_text_n.
         */
        public static final  int bottom_text_n=2131427342;
        /**
         * Color btn_blue.
         */
        public static final  int btn_blue=2131427397;
        /**
         * Color btn_blue_hover.
         */
        public static final  int btn_blue_hover=2131427398;
        /**
         * Color btn_red.
         */
        public static final  int btn_red=2131427395;
        /**
         * Color btn_red_hover.
         */
        public static final  int btn_red_hover=2131427396;
        /**
         * Color btn_text.
         */
        public static final  int btn_text=2131427399;
        /**
         * Color btn_text_hover.
         */
        public static final  int btn_text_hover=2131427400;
        /**
         * Color class_detail_item_n.
         */
        public static final  int class_detail_item_n=2131427355;
        /**
         * Color class_detail_item_p.
         */
        public static final  int class_detail_item_p=2131427356;
        /**
         * Color colorAccent.
         */
        public static final  int colorAccent=2131427379;
        /**
         * Color colorMask.
         */
        public static final  int colorMask=2131427401;
        /**
         * Color colorPrimary.
         */
        public static final  int colorPrimary=2131427377;
        /**
         * Color colorPrimaryDark.
         */
        public static final  int colorPrimaryDark=2131427378;
        /**
         * Color common_bg_blue.
         */
        public static final  int common_bg_blue=2131427365;
        /**
         * Color common_bg_color.
         */
        public static final  int common_bg_color=2131427363;
        /**
         * Color common_bg_gray.
         */
        public static final  int common_bg_gray=2131427364;
        /**
         * Color common_bg_line.
         */
        public static final  int common_bg_line=2131427366;
        /**
         * Color common_bg_white.
         */
        public static final  int common_bg_white=2131427362;
        /**
         * Color common_wheel_line_border.
         */
        public static final  int common_wheel_line_border=2131427367;
        /**
         * Color dangan_left_txt_bg_n.
         */
        public static final  int dangan_left_txt_bg_n=2131427345;
        /**
         * Color dangan_left_txt_bg_p.
         */
        public static final  int dangan_left_txt_bg_p=2131427346;
        /**
         * Color dangan_left_txt_p.
         */
        public static final  int dangan_left_txt_p=2131427344;
        /**
         * Color line.
         */
        public static final  int line=2131427386;
        /**
         * Color line_btn.
         */
        public static final  int line_btn=2131427387;
        /**
         * Color main_color_info.
         */
        public static final  int main_color_info=2131427347;
        /**
         * Color message_award_color.
         */
        public static final  int message_award_color=2131427371;
        /**
         * Color message_homework_color.
         */
        public static final  int message_homework_color=2131427369;
        /**
         * Color message_notice_color.
         */
        public static final  int message_notice_color=2131427368;
        /**
         * Color message_score_color.
         */
        public static final  int message_score_color=2131427372;
        /**
         * Color message_topic_color.
         */
        public static final  int message_topic_color=2131427373;
        /**
         * Color message_vote_color.
         */
        public static final  int message_vote_color=2131427370;
        /**
         * Color my_rect_txt_green.
         */
        public static final  int my_rect_txt_green=2131427350;
        /**
         * Color my_rect_txt_red.
         */
        public static final  int my_rect_txt_red=2131427348;
        /**
         * Color my_rect_txt_yellow.
         */
        public static final  int my_rect_txt_yellow=2131427349;
        /**
         * Color myclass_student_item_bg_01.
         */
        public static final  int myclass_student_item_bg_01=2131427351;
        /**
         * Color myclass_student_item_bg_02.
         */
        public static final  int myclass_student_item_bg_02=2131427352;
        /**
         * Color notice_icon_n.
         */
        public static final  int notice_icon_n=2131427353;
        /**
         * Color notice_icon_p.
         */
        public static final  int notice_icon_p=2131427354;
        /**
         * Color panel_black.
         */
        public static final  int panel_black=2131427392;
        /**
         * Color seg_radio_button_selected_color.
         */
        public static final  int seg_radio_button_selected_color=2131427374;
        /**
         * Color seg_radio_button_unselected_color.
         */
        public static final  int seg_radio_button_unselected_color=2131427375;
        /**
         * Color seg_radio_stroke_color.
         */
        public static final  int seg_radio_stroke_color=2131427376;
        /**
         * Color shadow_black.
         */
        public static final  int shadow_black=2131427360;
        /**
         * Color shadow_green.
         */
        public static final  int shadow_green=2131427357;
        /**
         * Color shadow_red.
         */
        public static final  int shadow_red=2131427359;
        /**
         * Color shadow_white.
         */
        public static final  int shadow_white=2131427358;
        /**
         * Color tab_text.
         */
        public static final  int tab_text=2131427361;
        /**
         * Color tencent_tls_ui_background.
         */
        public static final  int tencent_tls_ui_background=2131427412;
        /**
         * Color tencent_tls_ui_black.
         */
        public static final  int tencent_tls_ui_black=2131427407;
        /**
         * Color tencent_tls_ui_countryCodeColor.
         */
        public static final  int tencent_tls_ui_countryCodeColor=2131427406;
        /**
         * Color tencent_tls_ui_deepgray.
         */
        public static final  int tencent_tls_ui_deepgray=2131427405;
        /**
         * Color tencent_tls_ui_defaultButtonColor.
         */
        public static final  int tencent_tls_ui_defaultButtonColor=2131427410;
        /**
         * Color tencent_tls_ui_gray.
         */
        public static final  int tencent_tls_ui_gray=2131427403;
        /**
         * Color tencent_tls_ui_pressedButtonColor.
         */
        public static final  int tencent_tls_ui_pressedButtonColor=2131427411;
        /**
         * Color tencent_tls_ui_shadowgray.
         */
        public static final  int tencent_tls_ui_shadowgray=2131427404;
        /**
         * Color tencent_tls_ui_titleBackground.
         */
        public static final  int tencent_tls_ui_titleBackground=2131427408;
        /**
         * Color tencent_tls_ui_titleFontColor.
         */
        public static final  int tencent_tls_ui_titleFontColor=2131427409;
        /**
         * Color tencent_tls_ui_transparent.
         */
        public static final  int tencent_tls_ui_transparent=2131427413;
        /**
         * Color tencent_tls_ui_txt_color.
         */
        public static final  int tencent_tls_ui_txt_color=2131427414;
        /**
         * Color tencent_tls_ui_white.
         */
        public static final  int tencent_tls_ui_white=2131427402;
        /**
         * Color text_black.
         */
        public static final  int text_black=2131427331;
        /**
         * Color text_blue.
         */
        public static final  int text_blue=2131427336;
        /**
         * Color text_blue1.
         */
        public static final  int text_blue1=2131427390;
        /**
         * Color text_blue2.
         */
        public static final  int text_blue2=2131427391;
        /**
         * Color text_btn.
         */
        public static final  int text_btn=2131427415;
        /**
         * Color text_dark.
         */
        public static final  int text_dark=2131427330;
        /**
         * Color text_gray.
         */
        public static final  int text_gray=2131427332;
        /**
         * Color text_gray1.
         */
        public static final  int text_gray1=2131427388;
        /**
         * Color text_gray2.
         */
        public static final  int text_gray2=2131427389;
        /**
         * Color text_green.
         */
        public static final  int text_green=2131427340;
        /**
         * Color text_light_blue.
         */
        public static final  int text_light_blue=2131427337;
        /**
         * Color text_light_gray.
         */
        public static final  int text_light_gray=2131427333;
        /**
         * Color text_light_white.
         */
        public static final  int text_light_white=2131427328;
        /**
         * Color text_light_yellow.
         */
        public static final  int text_light_yellow=2131427339;
        /**
         * Color text_orange.
         */
        public static final  int text_orange=2131427335;
        /**
         * Color text_red.
         */
        public static final  int text_red=2131427334;
        /**
         * Color text_white.
         */
        public static final  int text_white=2131427329;
        /**
         * Color text_yellow.
         */
        public static final  int text_yellow=2131427338;
        /**
         * Color translate.
         */
        public static final  int translate=2131427341;
        /**
         * Color transparent.
         */
        public static final  int transparent=2131427380;
        /**
         * Color white.
         */
        public static final  int white=2131427393;
    }
    
    /**
     * Fields describing dimension resources.
     */
    public static final class dimen {
        /**
         * Dimension activity_horizontal_margin.
         */
        public static final  int activity_horizontal_margin=2131296256;
        /**
         * Dimension activity_vertical_margin.
         */
        public static final  int activity_vertical_margin=2131296257;
        /**
         * Dimension bottom_tab_font_size.
         */
        public static final  int bottom_tab_font_size=2131296259;
        /**
         * Dimension bottom_tab_padding_drawable.
         */
        public static final  int bottom_tab_padding_drawable=2131296261;
        /**
         * Dimension bottom_tab_padding_up.
         */
        public static final  int bottom_tab_padding_up=2131296260;
        /**
         * Dimension emotion_item_view_height.
         */
        public static final  int emotion_item_view_height=2131296273;
        /**
         * Dimension fab_margin.
         */
        public static final  int fab_margin=2131296281;
        /**
         * Dimension large_padding_length.
         */
        public static final  int large_padding_length=2131296265;
        /**
         * Dimension new_blog_size.
         */
        public static final  int new_blog_size=2131296272;
        /**
         * Dimension no_result_padding_length.
         */
        public static final  int no_result_padding_length=2131296278;
        /**
         * Dimension normal_padding_length.
         */
        public static final  int normal_padding_length=2131296277;
        /**
         * Dimension shadow_width.
         */
        public static final  int shadow_width=2131296280;
        /**
         * Dimension slidingmenu_offset.
         */
        public static final  int slidingmenu_offset=2131296279;
        /**
         * Dimension splash_test_center_margin_right.
         */
        public static final  int splash_test_center_margin_right=2131296275;
        /**
         * Dimension splash_test_top_margin_top.
         */
        public static final  int splash_test_top_margin_top=2131296274;
        /**
         * Dimension sta_height.
         */
        public static final  int sta_height=2131296264;
        /**
         * Dimension switch_logo_bottom_padding.
         */
        public static final  int switch_logo_bottom_padding=2131296262;
        /**
         * Dimension tencent_tls_ui_activity_horizontal_margin.
         */
        public static final  int tencent_tls_ui_activity_horizontal_margin=2131296282;
        /**
         * Dimension tencent_tls_ui_activity_vertical_margin.
         */
        public static final  int tencent_tls_ui_activity_vertical_margin=2131296283;
        /**
         * Dimension tencent_tls_ui_buttonFontSize.
         */
        public static final  int tencent_tls_ui_buttonFontSize=2131296290;
        /**
         * Dimension tencent_tls_ui_edittext_height.
         */
        public static final  int tencent_tls_ui_edittext_height=2131296284;
        /**
         * Dimension tencent_tls_ui_edittext_leftpadding.
         */
        public static final  int tencent_tls_ui_edittext_leftpadding=2131296285;
        /**
         * Dimension tencent_tls_ui_edittext_margin.
         */
        public static final  int tencent_tls_ui_edittext_margin=2131296287;
        /**
         * Dimension tencent_tls_ui_edittext_rightpadding.
         */
        public static final  int tencent_tls_ui_edittext_rightpadding=2131296286;
        /**
         * Dimension tencent_tls_ui_titleBarHeight.
         */
        public static final  int tencent_tls_ui_titleBarHeight=2131296288;
        /**
         * Dimension tencent_tls_ui_titleFontSize.
         */
        public static final  int tencent_tls_ui_titleFontSize=2131296289;
        /**
         * Dimension textSize.
         */
        public static final  int textSize=2131296258;
        /**
         * Dimension title_height.
         */
        public static final  int title_height=2131296271;
        /**
         * Dimension title_text_size.
         */
        public static final  int title_text_size=2131296276;
        /**
         * Dimension widget_content_margin_left.
         */
        public static final  int widget_content_margin_left=2131296269;
        /**
         * Dimension widget_content_margin_top.
         */
        public static final  int widget_content_margin_top=2131296268;
        /**
         * Dimension widget_height.
         */
        public static final  int widget_height=2131296263;
        /**
         * Dimension widget_logo_size.
         */
        public static final  int widget_logo_size=2131296270;
        /**
         * Dimension widget_write_margin_left.
         */
        public static final  int widget_write_margin_left=2131296267;
        /**
         * Dimension widget_write_margin_top.
         */
        public static final  int widget_write_margin_top=2131296266;
    }
    
    /**
     * Fields describing drawable resources.
     */
    public static final class drawable {
        /**
         * Drawable about_logo.
         */
        public static final  int about_logo=2130837504;
        /**
         * Drawable actionsheet_as_bg_ios6.
         */
        public static final  int actionsheet_as_bg_ios6=2130837505;
        /**
         * Drawable actionsheet_as_cancel_bt_bg.
         */
        public static final  int actionsheet_as_cancel_bt_bg=2130837506;
        /**
         * Drawable actionsheet_as_other_bt_bg.
         */
        public static final  int actionsheet_as_other_bt_bg=2130837507;
        /**
         * Drawable actionsheet_bottom_normal.
         */
        public static final  int actionsheet_bottom_normal=2130837508;
        /**
         * Drawable actionsheet_bottom_pressed.
         */
        public static final  int actionsheet_bottom_pressed=2130837509;
        /**
         * Drawable actionsheet_middle_normal.
         */
        public static final  int actionsheet_middle_normal=2130837510;
        /**
         * Drawable actionsheet_middle_pressed.
         */
        public static final  int actionsheet_middle_pressed=2130837511;
        /**
         * Drawable actionsheet_single_normal.
         */
        public static final  int actionsheet_single_normal=2130837512;
        /**
         * Drawable actionsheet_single_pressed.
         */
        public static final  int actionsheet_single_pressed=2130837513;
        /**
         * Drawable actionsheet_slt_as_ios7_cancel_bt.
         */
        public static final  int actionsheet_slt_as_ios7_cancel_bt=2130837514;
        /**
         * Drawable actionsheet_slt_as_ios7_other_bt_bottom.
         */
        public static final  int actionsheet_slt_as_ios7_other_bt_bottom=2130837515;
        /**
         * Drawable actionsheet_slt_as_ios7_other_bt_middle.
         */
        public static final  int actionsheet_slt_as_ios7_other_bt_middle=2130837516;
        /**
         * Drawable actionsheet_slt_as_ios7_other_bt_single.
         */
        public static final  int actionsheet_slt_as_ios7_other_bt_single=2130837517;
        /**
         * Drawable actionsheet_slt_as_ios7_other_bt_top.
         */
        public static final  int actionsheet_slt_as_ios7_other_bt_top=2130837518;
        /**
         * Drawable actionsheet_top_normal.
         */
        public static final  int actionsheet_top_normal=2130837519;
        /**
         * Drawable actionsheet_top_pressed.
         */
        public static final  int actionsheet_top_pressed=2130837520;
        /**
         * Drawable add.
         */
        public static final  int add=2130837521;
        /**
         * Drawable add2.
         */
        public static final  int add2=2130837522;
        /**
         * Drawable agree.
         */
        public static final  int agree=2130837523;
        /**
         * Drawable agree2.
         */
        public static final  int agree2=2130837524;
        /**
         * Drawable agree2_hover.
         */
        public static final  int agree2_hover=2130837525;
        /**
         * Drawable agree_hover.
         */
        public static final  int agree_hover=2130837526;
        /**
         * Drawable alert_list_item_bg_sel.
         */
        public static final  int alert_list_item_bg_sel=2130837527;
        /**
         * Drawable alert_list_item_txt_sel.
         */
        public static final  int alert_list_item_txt_sel=2130837528;
        /**
         * Drawable animation_voice.
         */
        public static final  int animation_voice=2130837529;
        /**
         * Drawable arrow_down_01.
         */
        public static final  int arrow_down_01=2130837530;
        /**
         * Drawable arrow_down_n.
         */
        public static final  int arrow_down_n=2130837531;
        /**
         * Drawable arrow_right_01.
         */
        public static final  int arrow_right_01=2130837532;
        /**
         * Drawable arrow_right_02.
         */
        public static final  int arrow_right_02=2130837533;
        /**
         * Drawable bar.
         */
        public static final  int bar=2130837534;
        /**
         * Drawable bdp_update_bg_dialog_btn.
         */
        public static final  int bdp_update_bg_dialog_btn=2130837535;
        /**
         * Drawable bdp_update_bg_dialog_content.
         */
        public static final  int bdp_update_bg_dialog_content=2130837536;
        /**
         * Drawable bdp_update_bg_dialog_title.
         */
        public static final  int bdp_update_bg_dialog_title=2130837537;
        /**
         * Drawable bdp_update_logo.
         */
        public static final  int bdp_update_logo=2130837538;
        /**
         * Drawable bdp_update_progress_download.
         */
        public static final  int bdp_update_progress_download=2130837539;
        /**
         * Drawable bg_bubble_blue.
         */
        public static final  int bg_bubble_blue=2130837540;
        /**
         * Drawable bg_bubble_gray.
         */
        public static final  int bg_bubble_gray=2130837541;
        /**
         * Drawable bg_inputbox.
         */
        public static final  int bg_inputbox=2130837542;
        /**
         * Drawable bg_negative_btn.
         */
        public static final  int bg_negative_btn=2130837543;
        /**
         * Drawable bg_positive_btn.
         */
        public static final  int bg_positive_btn=2130837544;
        /**
         * Drawable bg_search_inputbox.
         */
        public static final  int bg_search_inputbox=2130837545;
        /**
         * Drawable bg_tab_text.
         */
        public static final  int bg_tab_text=2130837546;
        /**
         * Drawable bg_voice_sending.
         */
        public static final  int bg_voice_sending=2130837547;
        /**
         * Drawable bottom_app_n.
         */
        public static final  int bottom_app_n=2130837548;
        /**
         * Drawable bottom_app_s.
         */
        public static final  int bottom_app_s=2130837549;
        /**
         * Drawable bottom_class_n.
         */
        public static final  int bottom_class_n=2130837550;
        /**
         * Drawable bottom_class_s.
         */
        public static final  int bottom_class_s=2130837551;
        /**
         * Drawable bottom_create_pic.
         */
        public static final  int bottom_create_pic=2130837552;
        /**
         * Drawable bottom_image_app.
         */
        public static final  int bottom_image_app=2130837553;
        /**
         * Drawable bottom_image_class.
         */
        public static final  int bottom_image_class=2130837554;
        /**
         * Drawable bottom_image_message.
         */
        public static final  int bottom_image_message=2130837555;
        /**
         * Drawable bottom_image_score.
         */
        public static final  int bottom_image_score=2130837556;
        /**
         * Drawable bottom_image_talk.
         */
        public static final  int bottom_image_talk=2130837557;
        /**
         * Drawable bottom_message_n.
         */
        public static final  int bottom_message_n=2130837558;
        /**
         * Drawable bottom_message_s.
         */
        public static final  int bottom_message_s=2130837559;
        /**
         * Drawable bottom_score_n.
         */
        public static final  int bottom_score_n=2130837560;
        /**
         * Drawable bottom_score_s.
         */
        public static final  int bottom_score_s=2130837561;
        /**
         * Drawable bottom_talk_n.
         */
        public static final  int bottom_talk_n=2130837562;
        /**
         * Drawable bottom_talk_s.
         */
        public static final  int bottom_talk_s=2130837563;
        /**
         * Drawable bottom_txt_color_sel.
         */
        public static final  int bottom_txt_color_sel=2130837564;
        /**
         * Drawable btn_add.
         */
        public static final  int btn_add=2130837565;
        /**
         * Drawable btn_back.
         */
        public static final  int btn_back=2130837566;
        /**
         * Drawable btn_group.
         */
        public static final  int btn_group=2130837567;
        /**
         * Drawable btn_person.
         */
        public static final  int btn_person=2130837568;
        /**
         * Drawable btn_send.
         */
        public static final  int btn_send=2130837569;
        /**
         * Drawable btn_video.
         */
        public static final  int btn_video=2130837570;
        /**
         * Drawable btn_video_hover.
         */
        public static final  int btn_video_hover=2130837571;
        /**
         * Drawable btn_video_record.
         */
        public static final  int btn_video_record=2130837572;
        /**
         * Drawable btn_voice_normal.
         */
        public static final  int btn_voice_normal=2130837573;
        /**
         * Drawable btn_voice_pressed.
         */
        public static final  int btn_voice_pressed=2130837574;
        /**
         * Drawable bubble_blue.
         */
        public static final  int bubble_blue=2130837575;
        /**
         * Drawable bubble_blue_hover.
         */
        public static final  int bubble_blue_hover=2130837576;
        /**
         * Drawable bubble_gray.
         */
        public static final  int bubble_gray=2130837577;
        /**
         * Drawable bubble_gray_hover.
         */
        public static final  int bubble_gray_hover=2130837578;
        /**
         * Drawable chat.
         */
        public static final  int chat=2130837579;
        /**
         * Drawable chat_hover.
         */
        public static final  int chat_hover=2130837580;
        /**
         * Drawable chatroom.
         */
        public static final  int chatroom=2130837581;
        /**
         * Drawable check_circle_n.
         */
        public static final  int check_circle_n=2130837582;
        /**
         * Drawable check_circle_p.
         */
        public static final  int check_circle_p=2130837583;
        /**
         * Drawable check_circle_selector.
         */
        public static final  int check_circle_selector=2130837584;
        /**
         * Drawable circle_rect_blue_bg.
         */
        public static final  int circle_rect_blue_bg=2130837585;
        /**
         * Drawable circle_rect_blue_white_bg.
         */
        public static final  int circle_rect_blue_white_bg=2130837586;
        /**
         * Drawable circle_rect_gray_bg.
         */
        public static final  int circle_rect_gray_bg=2130837587;
        /**
         * Drawable circle_rect_green_bg.
         */
        public static final  int circle_rect_green_bg=2130837588;
        /**
         * Drawable circle_rect_white_bg.
         */
        public static final  int circle_rect_white_bg=2130837589;
        /**
         * Drawable close.
         */
        public static final  int close=2130837590;
        /**
         * Drawable comm_no_data_pic.
         */
        public static final  int comm_no_data_pic=2130837591;
        /**
         * Drawable commom_progressbar_pic.
         */
        public static final  int commom_progressbar_pic=2130837592;
        /**
         * Drawable common_alert_bg.
         */
        public static final  int common_alert_bg=2130837593;
        /**
         * Drawable common_bg_title.
         */
        public static final  int common_bg_title=2130837594;
        /**
         * Drawable common_bg_toast.
         */
        public static final  int common_bg_toast=2130837595;
        /**
         * Drawable common_gap_line.
         */
        public static final  int common_gap_line=2130837596;
        /**
         * Drawable common_progressbar.
         */
        public static final  int common_progressbar=2130837597;
        /**
         * Drawable common_title_bg.
         */
        public static final  int common_title_bg=2130837598;
        /**
         * Drawable contacts.
         */
        public static final  int contacts=2130837599;
        /**
         * Drawable contacts_hover.
         */
        public static final  int contacts_hover=2130837600;
        /**
         * Drawable courselist_left_btn.
         */
        public static final  int courselist_left_btn=2130837601;
        /**
         * Drawable courselist_right_btn.
         */
        public static final  int courselist_right_btn=2130837602;
        /**
         * Drawable create_new_award_n.
         */
        public static final  int create_new_award_n=2130837603;
        /**
         * Drawable create_new_award_s.
         */
        public static final  int create_new_award_s=2130837604;
        /**
         * Drawable create_new_homework_n.
         */
        public static final  int create_new_homework_n=2130837605;
        /**
         * Drawable create_new_homework_s.
         */
        public static final  int create_new_homework_s=2130837606;
        /**
         * Drawable create_new_hottopic_n.
         */
        public static final  int create_new_hottopic_n=2130837607;
        /**
         * Drawable create_new_hottopic_s.
         */
        public static final  int create_new_hottopic_s=2130837608;
        /**
         * Drawable create_new_notice_n.
         */
        public static final  int create_new_notice_n=2130837609;
        /**
         * Drawable create_new_notice_s.
         */
        public static final  int create_new_notice_s=2130837610;
        /**
         * Drawable create_new_score_n.
         */
        public static final  int create_new_score_n=2130837611;
        /**
         * Drawable create_new_score_s.
         */
        public static final  int create_new_score_s=2130837612;
        /**
         * Drawable create_new_vote_n.
         */
        public static final  int create_new_vote_n=2130837613;
        /**
         * Drawable create_new_vote_s.
         */
        public static final  int create_new_vote_s=2130837614;
        /**
         * Drawable delete.
         */
        public static final  int delete=2130837615;
        /**
         * Drawable delete2.
         */
        public static final  int delete2=2130837616;
        /**
         * Drawable delete_big.
         */
        public static final  int delete_big=2130837617;
        /**
         * Drawable discussion.
         */
        public static final  int discussion=2130837618;
        /**
         * Drawable dot_focused.
         */
        public static final  int dot_focused=2130837619;
        /**
         * Drawable dot_n.
         */
        public static final  int dot_n=2130837620;
        /**
         * Drawable dot_normal.
         */
        public static final  int dot_normal=2130837621;
        /**
         * Drawable dot_p.
         */
        public static final  int dot_p=2130837622;
        /**
         * Drawable dot_selector.
         */
        public static final  int dot_selector=2130837623;
        /**
         * Drawable empty.
         */
        public static final  int empty=2130837624;
        /**
         * Drawable floating_layer.
         */
        public static final  int floating_layer=2130837625;
        /**
         * Drawable friend.
         */
        public static final  int friend=2130837626;
        /**
         * Drawable group.
         */
        public static final  int group=2130837627;
        /**
         * Drawable group_item_expand.
         */
        public static final  int group_item_expand=2130837628;
        /**
         * Drawable guide_bg.
         */
        public static final  int guide_bg=2130837629;
        /**
         * Drawable guide_page_pic_01.
         */
        public static final  int guide_page_pic_01=2130837630;
        /**
         * Drawable guide_page_pic_02.
         */
        public static final  int guide_page_pic_02=2130837631;
        /**
         * Drawable guide_page_pic_03.
         */
        public static final  int guide_page_pic_03=2130837632;
        /**
         * Drawable head.
         */
        public static final  int head=2130837633;
        /**
         * Drawable head2.
         */
        public static final  int head2=2130837634;
        /**
         * Drawable head3.
         */
        public static final  int head3=2130837635;
        /**
         * Drawable head_chat_room.
         */
        public static final  int head_chat_room=2130837636;
        /**
         * Drawable head_discussion_group.
         */
        public static final  int head_discussion_group=2130837637;
        /**
         * Drawable head_group.
         */
        public static final  int head_group=2130837638;
        /**
         * Drawable head_me.
         */
        public static final  int head_me=2130837639;
        /**
         * Drawable head_other.
         */
        public static final  int head_other=2130837640;
        /**
         * Drawable home_bg.
         */
        public static final  int home_bg=2130837641;
        /**
         * Drawable home_class_n.
         */
        public static final  int home_class_n=2130837642;
        /**
         * Drawable home_class_p.
         */
        public static final  int home_class_p=2130837643;
        /**
         * Drawable home_class_txt.
         */
        public static final  int home_class_txt=2130837644;
        /**
         * Drawable home_courselist_n.
         */
        public static final  int home_courselist_n=2130837645;
        /**
         * Drawable home_courselist_p.
         */
        public static final  int home_courselist_p=2130837646;
        /**
         * Drawable home_courselist_txt.
         */
        public static final  int home_courselist_txt=2130837647;
        /**
         * Drawable home_homework_n.
         */
        public static final  int home_homework_n=2130837648;
        /**
         * Drawable home_homework_p.
         */
        public static final  int home_homework_p=2130837649;
        /**
         * Drawable home_homework_txt.
         */
        public static final  int home_homework_txt=2130837650;
        /**
         * Drawable home_image_class.
         */
        public static final  int home_image_class=2130837651;
        /**
         * Drawable home_image_courselist.
         */
        public static final  int home_image_courselist=2130837652;
        /**
         * Drawable home_image_homework.
         */
        public static final  int home_image_homework=2130837653;
        /**
         * Drawable home_image_notice.
         */
        public static final  int home_image_notice=2130837654;
        /**
         * Drawable home_image_support.
         */
        public static final  int home_image_support=2130837655;
        /**
         * Drawable home_notice_n.
         */
        public static final  int home_notice_n=2130837656;
        /**
         * Drawable home_notice_p.
         */
        public static final  int home_notice_p=2130837657;
        /**
         * Drawable home_notice_txt.
         */
        public static final  int home_notice_txt=2130837658;
        /**
         * Drawable home_score_0.
         */
        public static final  int home_score_0=2130837659;
        /**
         * Drawable home_score_1.
         */
        public static final  int home_score_1=2130837660;
        /**
         * Drawable home_score_10.
         */
        public static final  int home_score_10=2130837661;
        /**
         * Drawable home_score_11.
         */
        public static final  int home_score_11=2130837662;
        /**
         * Drawable home_score_12.
         */
        public static final  int home_score_12=2130837663;
        /**
         * Drawable home_score_2.
         */
        public static final  int home_score_2=2130837664;
        /**
         * Drawable home_score_3.
         */
        public static final  int home_score_3=2130837665;
        /**
         * Drawable home_score_4.
         */
        public static final  int home_score_4=2130837666;
        /**
         * Drawable home_score_5.
         */
        public static final  int home_score_5=2130837667;
        /**
         * Drawable home_score_6.
         */
        public static final  int home_score_6=2130837668;
        /**
         * Drawable home_score_7.
         */
        public static final  int home_score_7=2130837669;
        /**
         * Drawable home_score_8.
         */
        public static final  int home_score_8=2130837670;
        /**
         * Drawable home_score_9.
         */
        public static final  int home_score_9=2130837671;
        /**
         * Drawable home_score_bg.
         */
        public static final  int home_score_bg=2130837672;
        /**
         * Drawable home_score_txt.
         */
        public static final  int home_score_txt=2130837673;
        /**
         * Drawable home_support_n.
         */
        public static final  int home_support_n=2130837674;
        /**
         * Drawable home_support_p.
         */
        public static final  int home_support_p=2130837675;
        /**
         * Drawable home_support_txt.
         */
        public static final  int home_support_txt=2130837676;
        /**
         * Drawable homework_add_btn.
         */
        public static final  int homework_add_btn=2130837677;
        /**
         * Drawable homework_callback_icon.
         */
        public static final  int homework_callback_icon=2130837678;
        /**
         * Drawable homework_check_n.
         */
        public static final  int homework_check_n=2130837679;
        /**
         * Drawable homework_check_s.
         */
        public static final  int homework_check_s=2130837680;
        /**
         * Drawable homework_new_bg.
         */
        public static final  int homework_new_bg=2130837681;
        /**
         * Drawable homework_new_blue_bg.
         */
        public static final  int homework_new_blue_bg=2130837682;
        /**
         * Drawable homework_new_white_bg.
         */
        public static final  int homework_new_white_bg=2130837683;
        /**
         * Drawable homework_new_white_gray_bg.
         */
        public static final  int homework_new_white_gray_bg=2130837684;
        /**
         * Drawable homework_phone_icon.
         */
        public static final  int homework_phone_icon=2130837685;
        /**
         * Drawable homework_push_icon.
         */
        public static final  int homework_push_icon=2130837686;
        /**
         * Drawable homework_radio_selector.
         */
        public static final  int homework_radio_selector=2130837687;
        /**
         * Drawable homework_receipt_icon.
         */
        public static final  int homework_receipt_icon=2130837688;
        /**
         * Drawable homework_sms_icon.
         */
        public static final  int homework_sms_icon=2130837689;
        /**
         * Drawable hot_topic_bottom_collect_n.
         */
        public static final  int hot_topic_bottom_collect_n=2130837690;
        /**
         * Drawable hot_topic_bottom_collect_p.
         */
        public static final  int hot_topic_bottom_collect_p=2130837691;
        /**
         * Drawable hot_topic_bottom_msg.
         */
        public static final  int hot_topic_bottom_msg=2130837692;
        /**
         * Drawable hot_topic_bottom_share.
         */
        public static final  int hot_topic_bottom_share=2130837693;
        /**
         * Drawable hot_topic_bottom_zan.
         */
        public static final  int hot_topic_bottom_zan=2130837694;
        /**
         * Drawable hot_topic_item_zan_n.
         */
        public static final  int hot_topic_item_zan_n=2130837695;
        /**
         * Drawable hot_topic_item_zan_p.
         */
        public static final  int hot_topic_item_zan_p=2130837696;
        /**
         * Drawable hottop_icon_01.
         */
        public static final  int hottop_icon_01=2130837697;
        /**
         * Drawable hottop_icon_02.
         */
        public static final  int hottop_icon_02=2130837698;
        /**
         * Drawable hottop_icon_03.
         */
        public static final  int hottop_icon_03=2130837699;
        /**
         * Drawable hottop_icon_04.
         */
        public static final  int hottop_icon_04=2130837700;
        /**
         * Drawable hottop_icon_05.
         */
        public static final  int hottop_icon_05=2130837701;
        /**
         * Drawable hottopic_add_pic_icon.
         */
        public static final  int hottopic_add_pic_icon=2130837702;
        /**
         * Drawable hottopic_detail_collect_btn.
         */
        public static final  int hottopic_detail_collect_btn=2130837703;
        /**
         * Drawable hottopic_detail_zan_btn.
         */
        public static final  int hottopic_detail_zan_btn=2130837704;
        /**
         * Drawable ic_activity_common_cancel_hor_line.
         */
        public static final  int ic_activity_common_cancel_hor_line=2130837705;
        /**
         * Drawable ic_add.
         */
        public static final  int ic_add=2130837706;
        /**
         * Drawable ic_add_input.
         */
        public static final  int ic_add_input=2130837707;
        /**
         * Drawable ic_add_more.
         */
        public static final  int ic_add_more=2130837708;
        /**
         * Drawable ic_big_del.
         */
        public static final  int ic_big_del=2130837709;
        /**
         * Drawable ic_contact.
         */
        public static final  int ic_contact=2130837710;
        /**
         * Drawable ic_contact_hover.
         */
        public static final  int ic_contact_hover=2130837711;
        /**
         * Drawable ic_conversation.
         */
        public static final  int ic_conversation=2130837712;
        /**
         * Drawable ic_conversation_hover.
         */
        public static final  int ic_conversation_hover=2130837713;
        /**
         * Drawable ic_error.
         */
        public static final  int ic_error=2130837714;
        /**
         * Drawable ic_expression.
         */
        public static final  int ic_expression=2130837715;
        /**
         * Drawable ic_expression_hover.
         */
        public static final  int ic_expression_hover=2130837716;
        /**
         * Drawable ic_face_input.
         */
        public static final  int ic_face_input=2130837717;
        /**
         * Drawable ic_file.
         */
        public static final  int ic_file=2130837718;
        /**
         * Drawable ic_group.
         */
        public static final  int ic_group=2130837719;
        /**
         * Drawable ic_group_hover.
         */
        public static final  int ic_group_hover=2130837720;
        /**
         * Drawable ic_head.
         */
        public static final  int ic_head=2130837721;
        /**
         * Drawable ic_image.
         */
        public static final  int ic_image=2130837722;
        /**
         * Drawable ic_keyboard.
         */
        public static final  int ic_keyboard=2130837723;
        /**
         * Drawable ic_keyboard_hover.
         */
        public static final  int ic_keyboard_hover=2130837724;
        /**
         * Drawable ic_keyboard_input.
         */
        public static final  int ic_keyboard_input=2130837725;
        /**
         * Drawable ic_launcher.
         */
        public static final  int ic_launcher=2130837726;
        /**
         * Drawable ic_more.
         */
        public static final  int ic_more=2130837727;
        /**
         * Drawable ic_more_hover.
         */
        public static final  int ic_more_hover=2130837728;
        /**
         * Drawable ic_news.
         */
        public static final  int ic_news=2130837729;
        /**
         * Drawable ic_person.
         */
        public static final  int ic_person=2130837730;
        /**
         * Drawable ic_person_hover.
         */
        public static final  int ic_person_hover=2130837731;
        /**
         * Drawable ic_photography.
         */
        public static final  int ic_photography=2130837732;
        /**
         * Drawable ic_return.
         */
        public static final  int ic_return=2130837733;
        /**
         * Drawable ic_right.
         */
        public static final  int ic_right=2130837734;
        /**
         * Drawable ic_setting.
         */
        public static final  int ic_setting=2130837735;
        /**
         * Drawable ic_setting_hover.
         */
        public static final  int ic_setting_hover=2130837736;
        /**
         * Drawable ic_video.
         */
        public static final  int ic_video=2130837737;
        /**
         * Drawable ic_voice.
         */
        public static final  int ic_voice=2130837738;
        /**
         * Drawable ic_voice_hover.
         */
        public static final  int ic_voice_hover=2130837739;
        /**
         * Drawable ic_voice_input.
         */
        public static final  int ic_voice_input=2130837740;
        /**
         * Drawable icon_logo.
         */
        public static final  int icon_logo=2130837741;
        /**
         * Drawable icon_refresh_arrow.
         */
        public static final  int icon_refresh_arrow=2130837742;
        /**
         * Drawable img_translate_blue_color_sel.
         */
        public static final  int img_translate_blue_color_sel=2130837743;
        /**
         * Drawable info_arrow.
         */
        public static final  int info_arrow=2130837744;
        /**
         * Drawable info_camera_icon.
         */
        public static final  int info_camera_icon=2130837745;
        /**
         * Drawable info_default_photo.
         */
        public static final  int info_default_photo=2130837746;
        /**
         * Drawable info_photo_mask.
         */
        public static final  int info_photo_mask=2130837747;
        /**
         * Drawable item_bg_white_gray_color_sel.
         */
        public static final  int item_bg_white_gray_color_sel=2130837748;
        /**
         * Drawable item_press.
         */
        public static final  int item_press=2130837975;
        /**
         * Drawable left_menu_collect_pic.
         */
        public static final  int left_menu_collect_pic=2130837749;
        /**
         * Drawable left_menu_invite_pic.
         */
        public static final  int left_menu_invite_pic=2130837750;
        /**
         * Drawable left_menu_photo.
         */
        public static final  int left_menu_photo=2130837751;
        /**
         * Drawable left_menu_send_pic.
         */
        public static final  int left_menu_send_pic=2130837752;
        /**
         * Drawable left_menu_setting_pic.
         */
        public static final  int left_menu_setting_pic=2130837753;
        /**
         * Drawable left_menu_suggest_pic.
         */
        public static final  int left_menu_suggest_pic=2130837754;
        /**
         * Drawable left_menu_unsend_pic.
         */
        public static final  int left_menu_unsend_pic=2130837755;
        /**
         * Drawable left_voice.
         */
        public static final  int left_voice=2130837756;
        /**
         * Drawable left_voice1.
         */
        public static final  int left_voice1=2130837757;
        /**
         * Drawable left_voice2.
         */
        public static final  int left_voice2=2130837758;
        /**
         * Drawable left_voice3.
         */
        public static final  int left_voice3=2130837759;
        /**
         * Drawable management.
         */
        public static final  int management=2130837760;
        /**
         * Drawable message_circle_rect_blue_bg.
         */
        public static final  int message_circle_rect_blue_bg=2130837761;
        /**
         * Drawable message_circle_rect_white_border.
         */
        public static final  int message_circle_rect_white_border=2130837762;
        /**
         * Drawable message_collect_pic.
         */
        public static final  int message_collect_pic=2130837763;
        /**
         * Drawable message_collect_pic_p.
         */
        public static final  int message_collect_pic_p=2130837764;
        /**
         * Drawable message_create_icon_bg.
         */
        public static final  int message_create_icon_bg=2130837765;
        /**
         * Drawable message_media_delete_icon.
         */
        public static final  int message_media_delete_icon=2130837766;
        /**
         * Drawable message_no_class.
         */
        public static final  int message_no_class=2130837767;
        /**
         * Drawable message_no_login.
         */
        public static final  int message_no_login=2130837768;
        /**
         * Drawable message_option_txt_bg_sel.
         */
        public static final  int message_option_txt_bg_sel=2130837769;
        /**
         * Drawable message_option_txt_sel.
         */
        public static final  int message_option_txt_sel=2130837770;
        /**
         * Drawable message_photo_n.
         */
        public static final  int message_photo_n=2130837771;
        /**
         * Drawable message_pic_icon.
         */
        public static final  int message_pic_icon=2130837772;
        /**
         * Drawable message_pop_close.
         */
        public static final  int message_pop_close=2130837773;
        /**
         * Drawable message_reply_pic.
         */
        public static final  int message_reply_pic=2130837774;
        /**
         * Drawable message_reply_pic_p.
         */
        public static final  int message_reply_pic_p=2130837775;
        /**
         * Drawable message_save_delete_pic.
         */
        public static final  int message_save_delete_pic=2130837776;
        /**
         * Drawable message_share_pic.
         */
        public static final  int message_share_pic=2130837777;
        /**
         * Drawable message_share_pic_p.
         */
        public static final  int message_share_pic_p=2130837778;
        /**
         * Drawable message_type_border_award.
         */
        public static final  int message_type_border_award=2130837779;
        /**
         * Drawable message_type_border_homework.
         */
        public static final  int message_type_border_homework=2130837780;
        /**
         * Drawable message_type_border_notice.
         */
        public static final  int message_type_border_notice=2130837781;
        /**
         * Drawable message_type_border_score.
         */
        public static final  int message_type_border_score=2130837782;
        /**
         * Drawable message_type_border_topic.
         */
        public static final  int message_type_border_topic=2130837783;
        /**
         * Drawable message_type_border_vote.
         */
        public static final  int message_type_border_vote=2130837784;
        /**
         * Drawable message_voice_frame_04.
         */
        public static final  int message_voice_frame_04=2130837785;
        /**
         * Drawable message_voice_icon.
         */
        public static final  int message_voice_icon=2130837786;
        /**
         * Drawable message_voice_recorder_blue_bg.
         */
        public static final  int message_voice_recorder_blue_bg=2130837787;
        /**
         * Drawable message_voice_recorder_btn_bg_sel.
         */
        public static final  int message_voice_recorder_btn_bg_sel=2130837788;
        /**
         * Drawable message_voice_recorder_red_bg.
         */
        public static final  int message_voice_recorder_red_bg=2130837789;
        /**
         * Drawable microphone1.
         */
        public static final  int microphone1=2130837790;
        /**
         * Drawable microphone2.
         */
        public static final  int microphone2=2130837791;
        /**
         * Drawable microphone3.
         */
        public static final  int microphone3=2130837792;
        /**
         * Drawable microphone4.
         */
        public static final  int microphone4=2130837793;
        /**
         * Drawable microphone5.
         */
        public static final  int microphone5=2130837794;
        /**
         * Drawable more.
         */
        public static final  int more=2130837795;
        /**
         * Drawable msg_count_bg.
         */
        public static final  int msg_count_bg=2130837796;
        /**
         * Drawable msg_point_icon.
         */
        public static final  int msg_point_icon=2130837797;
        /**
         * Drawable my_bg.
         */
        public static final  int my_bg=2130837798;
        /**
         * Drawable my_item_txt_color_sel.
         */
        public static final  int my_item_txt_color_sel=2130837799;
        /**
         * Drawable my_phono_icon.
         */
        public static final  int my_phono_icon=2130837800;
        /**
         * Drawable my_setting_icon.
         */
        public static final  int my_setting_icon=2130837801;
        /**
         * Drawable myclass_add_pic.
         */
        public static final  int myclass_add_pic=2130837802;
        /**
         * Drawable myclass_followed_pic.
         */
        public static final  int myclass_followed_pic=2130837803;
        /**
         * Drawable myclass_people_icon.
         */
        public static final  int myclass_people_icon=2130837804;
        /**
         * Drawable myclass_pop_phone_n.
         */
        public static final  int myclass_pop_phone_n=2130837805;
        /**
         * Drawable myclass_pop_phone_p.
         */
        public static final  int myclass_pop_phone_p=2130837806;
        /**
         * Drawable myclass_quesstion_btn_bg.
         */
        public static final  int myclass_quesstion_btn_bg=2130837807;
        /**
         * Drawable myclass_search_p.
         */
        public static final  int myclass_search_p=2130837808;
        /**
         * Drawable myclass_select_down_pic.
         */
        public static final  int myclass_select_down_pic=2130837809;
        /**
         * Drawable myclass_select_pop_bg.
         */
        public static final  int myclass_select_pop_bg=2130837810;
        /**
         * Drawable myclass_setting_n.
         */
        public static final  int myclass_setting_n=2130837811;
        /**
         * Drawable myclass_setting_p.
         */
        public static final  int myclass_setting_p=2130837812;
        /**
         * Drawable myclass_title_gray_bg.
         */
        public static final  int myclass_title_gray_bg=2130837813;
        /**
         * Drawable network_error_pic.
         */
        public static final  int network_error_pic=2130837814;
        /**
         * Drawable newfri_agree.
         */
        public static final  int newfri_agree=2130837815;
        /**
         * Drawable noclolor.
         */
        public static final  int noclolor=2130837816;
        /**
         * Drawable notice_biaoyangxin_bg_01.
         */
        public static final  int notice_biaoyangxin_bg_01=2130837817;
        /**
         * Drawable notice_biaoyangxin_bg_02.
         */
        public static final  int notice_biaoyangxin_bg_02=2130837818;
        /**
         * Drawable notice_biaoyangxin_bg_03.
         */
        public static final  int notice_biaoyangxin_bg_03=2130837819;
        /**
         * Drawable notice_biaoyangxin_bg_04.
         */
        public static final  int notice_biaoyangxin_bg_04=2130837820;
        /**
         * Drawable notice_biaoyangxin_icon_01.
         */
        public static final  int notice_biaoyangxin_icon_01=2130837821;
        /**
         * Drawable notice_biaoyangxin_icon_02.
         */
        public static final  int notice_biaoyangxin_icon_02=2130837822;
        /**
         * Drawable notice_biaoyangxin_icon_03.
         */
        public static final  int notice_biaoyangxin_icon_03=2130837823;
        /**
         * Drawable notice_biaoyangxin_icon_04.
         */
        public static final  int notice_biaoyangxin_icon_04=2130837824;
        /**
         * Drawable notice_icon_selector.
         */
        public static final  int notice_icon_selector=2130837825;
        /**
         * Drawable notice_jiangzhuang_bg_01.
         */
        public static final  int notice_jiangzhuang_bg_01=2130837826;
        /**
         * Drawable notice_jiangzhuang_bg_02.
         */
        public static final  int notice_jiangzhuang_bg_02=2130837827;
        /**
         * Drawable notice_jiangzhuang_bg_03.
         */
        public static final  int notice_jiangzhuang_bg_03=2130837828;
        /**
         * Drawable notice_jiangzhuang_bg_04.
         */
        public static final  int notice_jiangzhuang_bg_04=2130837829;
        /**
         * Drawable notice_jiangzhuang_icon_01.
         */
        public static final  int notice_jiangzhuang_icon_01=2130837830;
        /**
         * Drawable notice_jiangzhuang_icon_02.
         */
        public static final  int notice_jiangzhuang_icon_02=2130837831;
        /**
         * Drawable notice_jiangzhuang_icon_03.
         */
        public static final  int notice_jiangzhuang_icon_03=2130837832;
        /**
         * Drawable notice_jiangzhuang_icon_04.
         */
        public static final  int notice_jiangzhuang_icon_04=2130837833;
        /**
         * Drawable notice_rect_bg.
         */
        public static final  int notice_rect_bg=2130837834;
        /**
         * Drawable notice_repeat_bg.
         */
        public static final  int notice_repeat_bg=2130837835;
        /**
         * Drawable notice_weirenzhuang_bg_01.
         */
        public static final  int notice_weirenzhuang_bg_01=2130837836;
        /**
         * Drawable notice_weirenzhuang_bg_02.
         */
        public static final  int notice_weirenzhuang_bg_02=2130837837;
        /**
         * Drawable notice_weirenzhuang_icon_01.
         */
        public static final  int notice_weirenzhuang_icon_01=2130837838;
        /**
         * Drawable notice_weirenzhuang_icon_02.
         */
        public static final  int notice_weirenzhuang_icon_02=2130837839;
        /**
         * Drawable open.
         */
        public static final  int open=2130837840;
        /**
         * Drawable parent_list_item_press.
         */
        public static final  int parent_list_item_press=2130837841;
        /**
         * Drawable point1.
         */
        public static final  int point1=2130837842;
        /**
         * Drawable point2.
         */
        public static final  int point2=2130837843;
        /**
         * Drawable red.
         */
        public static final  int red=2130837844;
        /**
         * Drawable refuse_hover.
         */
        public static final  int refuse_hover=2130837845;
        /**
         * Drawable refuse_icon.
         */
        public static final  int refuse_icon=2130837846;
        /**
         * Drawable return_icon.
         */
        public static final  int return_icon=2130837847;
        /**
         * Drawable right.
         */
        public static final  int right=2130837848;
        /**
         * Drawable right_voice.
         */
        public static final  int right_voice=2130837849;
        /**
         * Drawable right_voice1.
         */
        public static final  int right_voice1=2130837850;
        /**
         * Drawable right_voice2.
         */
        public static final  int right_voice2=2130837851;
        /**
         * Drawable right_voice3.
         */
        public static final  int right_voice3=2130837852;
        /**
         * Drawable score_bottom_gray_bg.
         */
        public static final  int score_bottom_gray_bg=2130837853;
        /**
         * Drawable score_main_analyse.
         */
        public static final  int score_main_analyse=2130837854;
        /**
         * Drawable score_main_query.
         */
        public static final  int score_main_query=2130837855;
        /**
         * Drawable score_main_table.
         */
        public static final  int score_main_table=2130837856;
        /**
         * Drawable score_rank_down.
         */
        public static final  int score_rank_down=2130837857;
        /**
         * Drawable score_rank_right.
         */
        public static final  int score_rank_right=2130837858;
        /**
         * Drawable score_rank_up.
         */
        public static final  int score_rank_up=2130837859;
        /**
         * Drawable score_solid_triangle_down.
         */
        public static final  int score_solid_triangle_down=2130837860;
        /**
         * Drawable score_solid_triangle_up.
         */
        public static final  int score_solid_triangle_up=2130837861;
        /**
         * Drawable score_title_blue_bg.
         */
        public static final  int score_title_blue_bg=2130837862;
        /**
         * Drawable score_title_gray_bg.
         */
        public static final  int score_title_gray_bg=2130837863;
        /**
         * Drawable search.
         */
        public static final  int search=2130837864;
        /**
         * Drawable seg_button_text_color.
         */
        public static final  int seg_button_text_color=2130837865;
        /**
         * Drawable seg_radio_shape.
         */
        public static final  int seg_radio_shape=2130837866;
        /**
         * Drawable seg_shape.
         */
        public static final  int seg_shape=2130837867;
        /**
         * Drawable selected.
         */
        public static final  int selected=2130837868;
        /**
         * Drawable send.
         */
        public static final  int send=2130837869;
        /**
         * Drawable send_hover.
         */
        public static final  int send_hover=2130837870;
        /**
         * Drawable set.
         */
        public static final  int set=2130837871;
        /**
         * Drawable set_hover.
         */
        public static final  int set_hover=2130837872;
        /**
         * Drawable share_image.
         */
        public static final  int share_image=2130837873;
        /**
         * Drawable splash_copyright.
         */
        public static final  int splash_copyright=2130837874;
        /**
         * Drawable splash_logo.
         */
        public static final  int splash_logo=2130837875;
        /**
         * Drawable splash_txt.
         */
        public static final  int splash_txt=2130837876;
        /**
         * Drawable ssdk_auth_title_back.
         */
        public static final  int ssdk_auth_title_back=2130837877;
        /**
         * Drawable ssdk_back_arr.
         */
        public static final  int ssdk_back_arr=2130837878;
        /**
         * Drawable ssdk_logo.
         */
        public static final  int ssdk_logo=2130837879;
        /**
         * Drawable ssdk_oks_classic_alipay.
         */
        public static final  int ssdk_oks_classic_alipay=2130837880;
        /**
         * Drawable ssdk_oks_classic_bluetooth.
         */
        public static final  int ssdk_oks_classic_bluetooth=2130837881;
        /**
         * Drawable ssdk_oks_classic_check_checked.
         */
        public static final  int ssdk_oks_classic_check_checked=2130837882;
        /**
         * Drawable ssdk_oks_classic_check_default.
         */
        public static final  int ssdk_oks_classic_check_default=2130837883;
        /**
         * Drawable ssdk_oks_classic_douban.
         */
        public static final  int ssdk_oks_classic_douban=2130837884;
        /**
         * Drawable ssdk_oks_classic_dropbox.
         */
        public static final  int ssdk_oks_classic_dropbox=2130837885;
        /**
         * Drawable ssdk_oks_classic_email.
         */
        public static final  int ssdk_oks_classic_email=2130837886;
        /**
         * Drawable ssdk_oks_classic_evernote.
         */
        public static final  int ssdk_oks_classic_evernote=2130837887;
        /**
         * Drawable ssdk_oks_classic_facebook.
         */
        public static final  int ssdk_oks_classic_facebook=2130837888;
        /**
         * Drawable ssdk_oks_classic_facebookmessenger.
         */
        public static final  int ssdk_oks_classic_facebookmessenger=2130837889;
        /**
         * Drawable ssdk_oks_classic_flickr.
         */
        public static final  int ssdk_oks_classic_flickr=2130837890;
        /**
         * Drawable ssdk_oks_classic_foursquare.
         */
        public static final  int ssdk_oks_classic_foursquare=2130837891;
        /**
         * Drawable ssdk_oks_classic_googleplus.
         */
        public static final  int ssdk_oks_classic_googleplus=2130837892;
        /**
         * Drawable ssdk_oks_classic_instagram.
         */
        public static final  int ssdk_oks_classic_instagram=2130837893;
        /**
         * Drawable ssdk_oks_classic_instapaper.
         */
        public static final  int ssdk_oks_classic_instapaper=2130837894;
        /**
         * Drawable ssdk_oks_classic_kaixin.
         */
        public static final  int ssdk_oks_classic_kaixin=2130837895;
        /**
         * Drawable ssdk_oks_classic_kakaostory.
         */
        public static final  int ssdk_oks_classic_kakaostory=2130837896;
        /**
         * Drawable ssdk_oks_classic_kakaotalk.
         */
        public static final  int ssdk_oks_classic_kakaotalk=2130837897;
        /**
         * Drawable ssdk_oks_classic_laiwang.
         */
        public static final  int ssdk_oks_classic_laiwang=2130837898;
        /**
         * Drawable ssdk_oks_classic_laiwangmoments.
         */
        public static final  int ssdk_oks_classic_laiwangmoments=2130837899;
        /**
         * Drawable ssdk_oks_classic_line.
         */
        public static final  int ssdk_oks_classic_line=2130837900;
        /**
         * Drawable ssdk_oks_classic_linkedin.
         */
        public static final  int ssdk_oks_classic_linkedin=2130837901;
        /**
         * Drawable ssdk_oks_classic_mingdao.
         */
        public static final  int ssdk_oks_classic_mingdao=2130837902;
        /**
         * Drawable ssdk_oks_classic_pinterest.
         */
        public static final  int ssdk_oks_classic_pinterest=2130837903;
        /**
         * Drawable ssdk_oks_classic_platform_cell_back.
         */
        public static final  int ssdk_oks_classic_platform_cell_back=2130837904;
        /**
         * Drawable ssdk_oks_classic_platfrom_cell_back_nor.
         */
        public static final  int ssdk_oks_classic_platfrom_cell_back_nor=2130837976;
        /**
         * Drawable ssdk_oks_classic_platfrom_cell_back_sel.
         */
        public static final  int ssdk_oks_classic_platfrom_cell_back_sel=2130837977;
        /**
         * Drawable ssdk_oks_classic_pocket.
         */
        public static final  int ssdk_oks_classic_pocket=2130837905;
        /**
         * Drawable ssdk_oks_classic_progressbar.
         */
        public static final  int ssdk_oks_classic_progressbar=2130837906;
        /**
         * Drawable ssdk_oks_classic_qq.
         */
        public static final  int ssdk_oks_classic_qq=2130837907;
        /**
         * Drawable ssdk_oks_classic_qzone.
         */
        public static final  int ssdk_oks_classic_qzone=2130837908;
        /**
         * Drawable ssdk_oks_classic_renren.
         */
        public static final  int ssdk_oks_classic_renren=2130837909;
        /**
         * Drawable ssdk_oks_classic_shortmessage.
         */
        public static final  int ssdk_oks_classic_shortmessage=2130837910;
        /**
         * Drawable ssdk_oks_classic_sinaweibo.
         */
        public static final  int ssdk_oks_classic_sinaweibo=2130837911;
        /**
         * Drawable ssdk_oks_classic_tencentweibo.
         */
        public static final  int ssdk_oks_classic_tencentweibo=2130837912;
        /**
         * Drawable ssdk_oks_classic_tumblr.
         */
        public static final  int ssdk_oks_classic_tumblr=2130837913;
        /**
         * Drawable ssdk_oks_classic_twitter.
         */
        public static final  int ssdk_oks_classic_twitter=2130837914;
        /**
         * Drawable ssdk_oks_classic_vkontakte.
         */
        public static final  int ssdk_oks_classic_vkontakte=2130837915;
        /**
         * Drawable ssdk_oks_classic_wechat.
         */
        public static final  int ssdk_oks_classic_wechat=2130837916;
        /**
         * Drawable ssdk_oks_classic_wechatfavorite.
         */
        public static final  int ssdk_oks_classic_wechatfavorite=2130837917;
        /**
         * Drawable ssdk_oks_classic_wechatmoments.
         */
        public static final  int ssdk_oks_classic_wechatmoments=2130837918;
        /**
         * Drawable ssdk_oks_classic_whatsapp.
         */
        public static final  int ssdk_oks_classic_whatsapp=2130837919;
        /**
         * Drawable ssdk_oks_classic_yixin.
         */
        public static final  int ssdk_oks_classic_yixin=2130837920;
        /**
         * Drawable ssdk_oks_classic_yixinmoments.
         */
        public static final  int ssdk_oks_classic_yixinmoments=2130837921;
        /**
         * Drawable ssdk_oks_classic_youdao.
         */
        public static final  int ssdk_oks_classic_youdao=2130837922;
        /**
         * Drawable ssdk_oks_ptr_ptr.
         */
        public static final  int ssdk_oks_ptr_ptr=2130837923;
        /**
         * Drawable ssdk_title_div.
         */
        public static final  int ssdk_title_div=2130837924;
        /**
         * Drawable start_image.
         */
        public static final  int start_image=2130837925;
        /**
         * Drawable style_recorder_progress.
         */
        public static final  int style_recorder_progress=2130837926;
        /**
         * Drawable switch_btn_bottom.
         */
        public static final  int switch_btn_bottom=2130837927;
        /**
         * Drawable switch_btn_btn_pressed.
         */
        public static final  int switch_btn_btn_pressed=2130837928;
        /**
         * Drawable switch_btn_btn_unpressed.
         */
        public static final  int switch_btn_btn_unpressed=2130837929;
        /**
         * Drawable switch_btn_frame.
         */
        public static final  int switch_btn_frame=2130837930;
        /**
         * Drawable switch_btn_mask.
         */
        public static final  int switch_btn_mask=2130837931;
        /**
         * Drawable tab_contact.
         */
        public static final  int tab_contact=2130837932;
        /**
         * Drawable tab_conversation.
         */
        public static final  int tab_conversation=2130837933;
        /**
         * Drawable tab_setting.
         */
        public static final  int tab_setting=2130837934;
        /**
         * Drawable talk_default_bg.
         */
        public static final  int talk_default_bg=2130837935;
        /**
         * Drawable talk_detail_list_my_bg.
         */
        public static final  int talk_detail_list_my_bg=2130837936;
        /**
         * Drawable talk_detail_list_other_bg.
         */
        public static final  int talk_detail_list_other_bg=2130837937;
        /**
         * Drawable talk_person_list_icon.
         */
        public static final  int talk_person_list_icon=2130837938;
        /**
         * Drawable tencent_tls_ui_arrow_left_blue.
         */
        public static final  int tencent_tls_ui_arrow_left_blue=2130837939;
        /**
         * Drawable tencent_tls_ui_btn_blue_bg.
         */
        public static final  int tencent_tls_ui_btn_blue_bg=2130837940;
        /**
         * Drawable tencent_tls_ui_btn_white_gray_bg.
         */
        public static final  int tencent_tls_ui_btn_white_gray_bg=2130837941;
        /**
         * Drawable tencent_tls_ui_dialog_bg.
         */
        public static final  int tencent_tls_ui_dialog_bg=2130837942;
        /**
         * Drawable tencent_tls_ui_dialog_btn.
         */
        public static final  int tencent_tls_ui_dialog_btn=2130837943;
        /**
         * Drawable tencent_tls_ui_dialog_btn_normal.
         */
        public static final  int tencent_tls_ui_dialog_btn_normal=2130837944;
        /**
         * Drawable tencent_tls_ui_dialog_btn_pressed.
         */
        public static final  int tencent_tls_ui_dialog_btn_pressed=2130837945;
        /**
         * Drawable tencent_tls_ui_dialog_edittext.
         */
        public static final  int tencent_tls_ui_dialog_edittext=2130837946;
        /**
         * Drawable tencent_tls_ui_divider.
         */
        public static final  int tencent_tls_ui_divider=2130837947;
        /**
         * Drawable tencent_tls_ui_down_arrow.
         */
        public static final  int tencent_tls_ui_down_arrow=2130837948;
        /**
         * Drawable tencent_tls_ui_normal_rectangle.
         */
        public static final  int tencent_tls_ui_normal_rectangle=2130837949;
        /**
         * Drawable tencent_tls_ui_normal_rectangle_normal.
         */
        public static final  int tencent_tls_ui_normal_rectangle_normal=2130837950;
        /**
         * Drawable tencent_tls_ui_normal_rectangle_pressed.
         */
        public static final  int tencent_tls_ui_normal_rectangle_pressed=2130837951;
        /**
         * Drawable tencent_tls_ui_qq.
         */
        public static final  int tencent_tls_ui_qq=2130837952;
        /**
         * Drawable tencent_tls_ui_rounded_rectangle.
         */
        public static final  int tencent_tls_ui_rounded_rectangle=2130837953;
        /**
         * Drawable tencent_tls_ui_rounded_rectangle_deepblue.
         */
        public static final  int tencent_tls_ui_rounded_rectangle_deepblue=2130837954;
        /**
         * Drawable tencent_tls_ui_rounded_rectangle_normal.
         */
        public static final  int tencent_tls_ui_rounded_rectangle_normal=2130837955;
        /**
         * Drawable tencent_tls_ui_rounded_rectangle_pressed.
         */
        public static final  int tencent_tls_ui_rounded_rectangle_pressed=2130837956;
        /**
         * Drawable tencent_tls_ui_rounded_rectangle_shadowblue.
         */
        public static final  int tencent_tls_ui_rounded_rectangle_shadowblue=2130837957;
        /**
         * Drawable tencent_tls_ui_text_field_clear_btn.
         */
        public static final  int tencent_tls_ui_text_field_clear_btn=2130837958;
        /**
         * Drawable tencent_tls_ui_up_arrow.
         */
        public static final  int tencent_tls_ui_up_arrow=2130837959;
        /**
         * Drawable tencent_tls_ui_visitor.
         */
        public static final  int tencent_tls_ui_visitor=2130837960;
        /**
         * Drawable tencent_tls_ui_wechat.
         */
        public static final  int tencent_tls_ui_wechat=2130837961;
        /**
         * Drawable textview_green_rect_border.
         */
        public static final  int textview_green_rect_border=2130837962;
        /**
         * Drawable textview_red_rect_border.
         */
        public static final  int textview_red_rect_border=2130837963;
        /**
         * Drawable txt_dark_blue_color_sel.
         */
        public static final  int txt_dark_blue_color_sel=2130837964;
        /**
         * Drawable unselected.
         */
        public static final  int unselected=2130837965;
        /**
         * Drawable vote_new_add_pic.
         */
        public static final  int vote_new_add_pic=2130837966;
        /**
         * Drawable vote_new_addpicture_pic.
         */
        public static final  int vote_new_addpicture_pic=2130837967;
        /**
         * Drawable vote_new_delete_pic.
         */
        public static final  int vote_new_delete_pic=2130837968;
        /**
         * Drawable wheel_bg.
         */
        public static final  int wheel_bg=2130837969;
        /**
         * Drawable wheel_val.
         */
        public static final  int wheel_val=2130837970;
        /**
         * Drawable widget_tab_bg.
         */
        public static final  int widget_tab_bg=2130837971;
        /**
         * Drawable widget_tab_btn.
         */
        public static final  int widget_tab_btn=2130837972;
        /**
         * Drawable widget_tab_btn_selector.
         */
        public static final  int widget_tab_btn_selector=2130837973;
        /**
         * Drawable xlistview_arrow.
         */
        public static final  int xlistview_arrow=2130837974;
    }
    
    /**
     * Fields describing id resources.
     */
    public static final class id {
        /**
         * ID GroupMemTitle.
         */
        public static final  int GroupMemTitle=2131165260;
        /**
         * ID TextViewButton.
         */
        public static final  int TextViewButton=2131165350;
        /**
         * ID about.
         */
        public static final  int about=2131165393;
        /**
         * ID aboutLayout.
         */
        public static final  int aboutLayout=2131165841;
        /**
         * ID accountEdit.
         */
        public static final  int accountEdit=2131165359;
        /**
         * ID accountLayout.
         */
        public static final  int accountLayout=2131165837;
        /**
         * ID accountLogin.
         */
        public static final  int accountLogin=2131165879;
        /**
         * ID addBtn.
         */
        public static final  int addBtn=2131165710;
        /**
         * ID addClassBtn.
         */
        public static final  int addClassBtn=2131165224;
        /**
         * ID addItemLayout.
         */
        public static final  int addItemLayout=2131165861;
        /**
         * ID addOpt.
         */
        public static final  int addOpt=2131165253;
        /**
         * ID addPicImg.
         */
        public static final  int addPicImg=2131165852;
        /**
         * ID addPicImgBtn.
         */
        public static final  int addPicImgBtn=2131165470;
        /**
         * ID addPicLayout.
         */
        public static final  int addPicLayout=2131165857;
        /**
         * ID addStudentBtn.
         */
        public static final  int addStudentBtn=2131165677;
        /**
         * ID addVoiceImgBtn.
         */
        public static final  int addVoiceImgBtn=2131165471;
        /**
         * ID add_friend.
         */
        public static final  int add_friend=2131165328;
        /**
         * ID add_group.
         */
        public static final  int add_group=2131165329;
        /**
         * ID afternoonTxtLayout.
         */
        public static final  int afternoonTxtLayout=2131165335;
        /**
         * ID alertClassNameTxt.
         */
        public static final  int alertClassNameTxt=2131165287;
        /**
         * ID alertDutyTxt.
         */
        public static final  int alertDutyTxt=2131165288;
        /**
         * ID alertSchoolTxt.
         */
        public static final  int alertSchoolTxt=2131165286;
        /**
         * ID alertStageTxt.
         */
        public static final  int alertStageTxt=2131165285;
        /**
         * ID allCheck.
         */
        public static final  int allCheck=2131165577;
        /**
         * ID allLayout.
         */
        public static final  int allLayout=2131165576;
        /**
         * ID allStudentCheck.
         */
        public static final  int allStudentCheck=2131165435;
        /**
         * ID allTopicTxt.
         */
        public static final  int allTopicTxt=2131165488;
        /**
         * ID alwaysBtn.
         */
        public static final  int alwaysBtn=2131165847;
        /**
         * ID answerEdit.
         */
        public static final  int answerEdit=2131165641;
        /**
         * ID answerLayout.
         */
        public static final  int answerLayout=2131165640;
        /**
         * ID apply_group_title.
         */
        public static final  int apply_group_title=2131165225;
        /**
         * ID areaLayout.
         */
        public static final  int areaLayout=2131165661;
        /**
         * ID areaTxt.
         */
        public static final  int areaTxt=2131165663;
        /**
         * ID areaWheel.
         */
        public static final  int areaWheel=2131165704;
        /**
         * ID area_select_layout.
         */
        public static final  int area_select_layout=2131165294;
        /**
         * ID arrow.
         */
        public static final  int arrow=2131165436;
        /**
         * ID arrowImg.
         */
        public static final  int arrowImg=2131165492;
        /**
         * ID arrowImg01.
         */
        public static final  int arrowImg01=2131165656;
        /**
         * ID arrowImg02.
         */
        public static final  int arrowImg02=2131165653;
        /**
         * ID arrowImg03.
         */
        public static final  int arrowImg03=2131165659;
        /**
         * ID arrowImg04.
         */
        public static final  int arrowImg04=2131165662;
        /**
         * ID arrowImg05.
         */
        public static final  int arrowImg05=2131165664;
        /**
         * ID arrowImg06.
         */
        public static final  int arrowImg06=2131165667;
        /**
         * ID arrowImg07.
         */
        public static final  int arrowImg07=2131165669;
        /**
         * ID arrowImg09.
         */
        public static final  int arrowImg09=2131165672;
        /**
         * ID arrowImgView.
         */
        public static final  int arrowImgView=2131165819;
        /**
         * ID avatar.
         */
        public static final  int avatar=2131165201;
        /**
         * ID awardCheck.
         */
        public static final  int awardCheck=2131165584;
        /**
         * ID awardContentLayout.
         */
        public static final  int awardContentLayout=2131165753;
        /**
         * ID awardContentTxt.
         */
        public static final  int awardContentTxt=2131165756;
        /**
         * ID awardDutyLayout.
         */
        public static final  int awardDutyLayout=2131165757;
        /**
         * ID awardDutyTxt.
         */
        public static final  int awardDutyTxt=2131165760;
        /**
         * ID awardLayout.
         */
        public static final  int awardLayout=2131165583;
        /**
         * ID awardNameLayout.
         */
        public static final  int awardNameLayout=2131165749;
        /**
         * ID awardNameTxt.
         */
        public static final  int awardNameTxt=2131165752;
        /**
         * ID awardTypeLayout.
         */
        public static final  int awardTypeLayout=2131165745;
        /**
         * ID awardTypeTxt.
         */
        public static final  int awardTypeTxt=2131165748;
        /**
         * ID bgImg.
         */
        public static final  int bgImg=2131165397;
        /**
         * ID bindImg.
         */
        public static final  int bindImg=2131165688;
        /**
         * ID birthdayBtn.
         */
        public static final  int birthdayBtn=2131165708;
        /**
         * ID birthdayTxt.
         */
        public static final  int birthdayTxt=2131165712;
        /**
         * ID blackList.
         */
        public static final  int blackList=2131165275;
        /**
         * ID bodongImg.
         */
        public static final  int bodongImg=2131165817;
        /**
         * ID bodongItemLayout.
         */
        public static final  int bodongItemLayout=2131165816;
        /**
         * ID bottomLayout.
         */
        public static final  int bottomLayout=2131165297;
        /**
         * ID bottomLine.
         */
        public static final  int bottomLine=2131165921;
        /**
         * ID btnAdd.
         */
        public static final  int btnAdd=2131165207;
        /**
         * ID btnAgree.
         */
        public static final  int btnAgree=2131165247;
        /**
         * ID btnCancel.
         */
        public static final  int btnCancel=2131165241;
        /**
         * ID btnChat.
         */
        public static final  int btnChat=2131165256;
        /**
         * ID btnChatroom.
         */
        public static final  int btnChatroom=2131165380;
        /**
         * ID btnDel.
         */
        public static final  int btnDel=2131165255;
        /**
         * ID btnEmoticon.
         */
        public static final  int btnEmoticon=2131165310;
        /**
         * ID btnExit.
         */
        public static final  int btnExit=2131165258;
        /**
         * ID btnLayout.
         */
        public static final  int btnLayout=2131165289;
        /**
         * ID btnNewFriend.
         */
        public static final  int btnNewFriend=2131165379;
        /**
         * ID btnOk.
         */
        public static final  int btnOk=2131165240;
        /**
         * ID btnPrivateGroup.
         */
        public static final  int btnPrivateGroup=2131165378;
        /**
         * ID btnPublicGroup.
         */
        public static final  int btnPublicGroup=2131165377;
        /**
         * ID btnReject.
         */
        public static final  int btnReject=2131165246;
        /**
         * ID btnSend.
         */
        public static final  int btnSend=2131165228;
        /**
         * ID btnSwitch.
         */
        public static final  int btnSwitch=2131165920;
        /**
         * ID btn_action_1.
         */
        public static final  int btn_action_1=2131165302;
        /**
         * ID btn_add.
         */
        public static final  int btn_add=2131165311;
        /**
         * ID btn_add_group_member.
         */
        public static final  int btn_add_group_member=2131165239;
        /**
         * ID btn_back.
         */
        public static final  int btn_back=2131165903;
        /**
         * ID btn_cancel.
         */
        public static final  int btn_cancel=2131165298;
        /**
         * ID btn_confirm.
         */
        public static final  int btn_confirm=2131165905;
        /**
         * ID btn_file.
         */
        public static final  int btn_file=2131165317;
        /**
         * ID btn_forget.
         */
        public static final  int btn_forget=2131165558;
        /**
         * ID btn_guestlogin.
         */
        public static final  int btn_guestlogin=2131165906;
        /**
         * ID btn_hostLogin.
         */
        public static final  int btn_hostLogin=2131165878;
        /**
         * ID btn_hostRegister.
         */
        public static final  int btn_hostRegister=2131165886;
        /**
         * ID btn_image.
         */
        public static final  int btn_image=2131165314;
        /**
         * ID btn_item01.
         */
        public static final  int btn_item01=2131165642;
        /**
         * ID btn_item02.
         */
        public static final  int btn_item02=2131165643;
        /**
         * ID btn_keyboard.
         */
        public static final  int btn_keyboard=2131165307;
        /**
         * ID btn_login.
         */
        public static final  int btn_login=2131165894;
        /**
         * ID btn_more.
         */
        public static final  int btn_more=2131165914;
        /**
         * ID btn_photo.
         */
        public static final  int btn_photo=2131165315;
        /**
         * ID btn_pick_photo.
         */
        public static final  int btn_pick_photo=2131165836;
        /**
         * ID btn_qqlogin.
         */
        public static final  int btn_qqlogin=2131165907;
        /**
         * ID btn_record.
         */
        public static final  int btn_record=2131165358;
        /**
         * ID btn_regist.
         */
        public static final  int btn_regist=2131165557;
        /**
         * ID btn_register.
         */
        public static final  int btn_register=2131165899;
        /**
         * ID btn_requireCheckCode_hostLogin.
         */
        public static final  int btn_requireCheckCode_hostLogin=2131165876;
        /**
         * ID btn_requireCheckCode_hostRegister.
         */
        public static final  int btn_requireCheckCode_hostRegister=2131165884;
        /**
         * ID btn_requirecheckcode.
         */
        public static final  int btn_requirecheckcode=2131165904;
        /**
         * ID btn_save.
         */
        public static final  int btn_save=2131165612;
        /**
         * ID btn_send.
         */
        public static final  int btn_send=2131165312;
        /**
         * ID btn_take_photo.
         */
        public static final  int btn_take_photo=2131165835;
        /**
         * ID btn_unsave.
         */
        public static final  int btn_unsave=2131165613;
        /**
         * ID btn_verify.
         */
        public static final  int btn_verify=2131165888;
        /**
         * ID btn_video.
         */
        public static final  int btn_video=2131165316;
        /**
         * ID btn_voice.
         */
        public static final  int btn_voice=2131165306;
        /**
         * ID btn_wxlogin.
         */
        public static final  int btn_wxlogin=2131165908;
        /**
         * ID buttonPanel.
         */
        public static final  int buttonPanel=2131165268;
        /**
         * ID c2cMusic.
         */
        public static final  int c2cMusic=2131165271;
        /**
         * ID cacheSizeTxt.
         */
        public static final  int cacheSizeTxt=2131165840;
        /**
         * ID camera_preview.
         */
        public static final  int camera_preview=2131165357;
        /**
         * ID cancel.
         */
        public static final  int cancel=2131165209;
        /**
         * ID cancelBtn.
         */
        public static final  int cancelBtn=2131165321;
        /**
         * ID cancelTxt.
         */
        public static final  int cancelTxt=2131165598;
        /**
         * ID cancel_btn.
         */
        public static final  int cancel_btn=2131165352;
        /**
         * ID catalogLayout.
         */
        public static final  int catalogLayout=2131165490;
        /**
         * ID chat_title.
         */
        public static final  int chat_title=2131165231;
        /**
         * ID checkBox.
         */
        public static final  int checkBox=2131165823;
        /**
         * ID checkBtn01.
         */
        public static final  int checkBtn01=2131165478;
        /**
         * ID checkBtn02.
         */
        public static final  int checkBtn02=2131165479;
        /**
         * ID checkBtn03.
         */
        public static final  int checkBtn03=2131165481;
        /**
         * ID checkBtn04.
         */
        public static final  int checkBtn04=2131165482;
        /**
         * ID checkBtn05.
         */
        public static final  int checkBtn05=2131165484;
        /**
         * ID checkBtn06.
         */
        public static final  int checkBtn06=2131165485;
        /**
         * ID checkCode_hostLogin.
         */
        public static final  int checkCode_hostLogin=2131165877;
        /**
         * ID checkCode_hostRegister.
         */
        public static final  int checkCode_hostRegister=2131165885;
        /**
         * ID checkLayout01.
         */
        public static final  int checkLayout01=2131165477;
        /**
         * ID checkLayout02.
         */
        public static final  int checkLayout02=2131165480;
        /**
         * ID checkLayout03.
         */
        public static final  int checkLayout03=2131165483;
        /**
         * ID chooseTag.
         */
        public static final  int chooseTag=2131165520;
        /**
         * ID chooseTitle.
         */
        public static final  int chooseTitle=2131165234;
        /**
         * ID cipher_text.
         */
        public static final  int cipher_text=2131165676;
        /**
         * ID cityLayout.
         */
        public static final  int cityLayout=2131165658;
        /**
         * ID cityTxt.
         */
        public static final  int cityTxt=2131165660;
        /**
         * ID cityWheel.
         */
        public static final  int cityWheel=2131165703;
        /**
         * ID classCipherEdit.
         */
        public static final  int classCipherEdit=2131165705;
        /**
         * ID classImgBtn.
         */
        public static final  int classImgBtn=2131165405;
        /**
         * ID classImgView.
         */
        public static final  int classImgView=2131165406;
        /**
         * ID classLayout.
         */
        public static final  int classLayout=2131165404;
        /**
         * ID classNameEdit.
         */
        public static final  int classNameEdit=2131165670;
        /**
         * ID classNameLayout.
         */
        public static final  int classNameLayout=2131165633;
        /**
         * ID classNameTxt.
         */
        public static final  int classNameTxt=2131165635;
        /**
         * ID classTxt.
         */
        public static final  int classTxt=2131165450;
        /**
         * ID clauseLayout.
         */
        public static final  int clauseLayout=2131165195;
        /**
         * ID clearCacheLayout.
         */
        public static final  int clearCacheLayout=2131165839;
        /**
         * ID clearTxt.
         */
        public static final  int clearTxt=2131165597;
        /**
         * ID closeBtn.
         */
        public static final  int closeBtn=2131165590;
        /**
         * ID codeEdit.
         */
        public static final  int codeEdit=2131165689;
        /**
         * ID collectImg.
         */
        public static final  int collectImg=2131165454;
        /**
         * ID collectLayout.
         */
        public static final  int collectLayout=2131165453;
        /**
         * ID commIconBtn01.
         */
        public static final  int commIconBtn01=2131165724;
        /**
         * ID commIconBtn02.
         */
        public static final  int commIconBtn02=2131165725;
        /**
         * ID commImgContentTxt.
         */
        public static final  int commImgContentTxt=2131165723;
        /**
         * ID commImgIncTxt.
         */
        public static final  int commImgIncTxt=2131165722;
        /**
         * ID commImgTitleTxt.
         */
        public static final  int commImgTitleTxt=2131165721;
        /**
         * ID commTxtLayout.
         */
        public static final  int commTxtLayout=2131165720;
        /**
         * ID commissionCategoryBtn.
         */
        public static final  int commissionCategoryBtn=2131165727;
        /**
         * ID commissionClassCheck.
         */
        public static final  int commissionClassCheck=2131165729;
        /**
         * ID commissionImg.
         */
        public static final  int commissionImg=2131165719;
        /**
         * ID commissionPersonCheck.
         */
        public static final  int commissionPersonCheck=2131165728;
        /**
         * ID commissionPicLayout.
         */
        public static final  int commissionPicLayout=2131165718;
        /**
         * ID commissionPushTopCheck.
         */
        public static final  int commissionPushTopCheck=2131165731;
        /**
         * ID commissionReceiptCheck.
         */
        public static final  int commissionReceiptCheck=2131165730;
        /**
         * ID commissionStudentBtn.
         */
        public static final  int commissionStudentBtn=2131165726;
        /**
         * ID confirmBtn.
         */
        public static final  int confirmBtn=2131165701;
        /**
         * ID confirmEdit.
         */
        public static final  int confirmEdit=2131165367;
        /**
         * ID confirm_btn.
         */
        public static final  int confirm_btn=2131165353;
        /**
         * ID contactEdit.
         */
        public static final  int contactEdit=2131165846;
        /**
         * ID contactLayout01.
         */
        public static final  int contactLayout01=2131165644;
        /**
         * ID contactLayout02.
         */
        public static final  int contactLayout02=2131165647;
        /**
         * ID contactNameTxt01.
         */
        public static final  int contactNameTxt01=2131165645;
        /**
         * ID contactNameTxt02.
         */
        public static final  int contactNameTxt02=2131165648;
        /**
         * ID contactPhoneTxt01.
         */
        public static final  int contactPhoneTxt01=2131165646;
        /**
         * ID contactPhoneTxt02.
         */
        public static final  int contactPhoneTxt02=2131165649;
        /**
         * ID contactTxt.
         */
        public static final  int contactTxt=2131165714;
        /**
         * ID content.
         */
        public static final  int content=2131165918;
        /**
         * ID contentArrowImg.
         */
        public static final  int contentArrowImg=2131165755;
        /**
         * ID contentEdit.
         */
        public static final  int contentEdit=2131165465;
        /**
         * ID contentEditTxt.
         */
        public static final  int contentEditTxt=2131165858;
        /**
         * ID contentHintTxt.
         */
        public static final  int contentHintTxt=2131165754;
        /**
         * ID contentNum.
         */
        public static final  int contentNum=2131165526;
        /**
         * ID contentPanel.
         */
        public static final  int contentPanel=2131165265;
        /**
         * ID contentText.
         */
        public static final  int contentText=2131165917;
        /**
         * ID contentTxt.
         */
        public static final  int contentTxt=2131165319;
        /**
         * ID content_layout.
         */
        public static final  int content_layout=2131165279;
        /**
         * ID controlInGroup.
         */
        public static final  int controlInGroup=2131165254;
        /**
         * ID controlOutGroup.
         */
        public static final  int controlOutGroup=2131165257;
        /**
         * ID copyrightImg.
         */
        public static final  int copyrightImg=2131165561;
        /**
         * ID countTxt.
         */
        public static final  int countTxt=2131165855;
        /**
         * ID courselistImgBtn.
         */
        public static final  int courselistImgBtn=2131165421;
        /**
         * ID courselistImgView.
         */
        public static final  int courselistImgView=2131165422;
        /**
         * ID courselistLayout.
         */
        public static final  int courselistLayout=2131165420;
        /**
         * ID createAwardTxt.
         */
        public static final  int createAwardTxt=2131165593;
        /**
         * ID createClassBtn.
         */
        public static final  int createClassBtn=2131165223;
        /**
         * ID createHomeWorkTxt.
         */
        public static final  int createHomeWorkTxt=2131165591;
        /**
         * ID createImg.
         */
        public static final  int createImg=2131165573;
        /**
         * ID createLayout.
         */
        public static final  int createLayout=2131165636;
        /**
         * ID createNoticeTxt.
         */
        public static final  int createNoticeTxt=2131165592;
        /**
         * ID createScoreTxt.
         */
        public static final  int createScoreTxt=2131165594;
        /**
         * ID createTopicTxt.
         */
        public static final  int createTopicTxt=2131165596;
        /**
         * ID createVoteTxt.
         */
        public static final  int createVoteTxt=2131165595;
        /**
         * ID create_group_actionbar.
         */
        public static final  int create_group_actionbar=2131165236;
        /**
         * ID createrTxt.
         */
        public static final  int createrTxt=2131165685;
        /**
         * ID daolixiaoTxt.
         */
        public static final  int daolixiaoTxt=2131165215;
        /**
         * ID dataLayout.
         */
        public static final  int dataLayout=2131165213;
        /**
         * ID datePicker.
         */
        public static final  int datePicker=2131165293;
        /**
         * ID dateTxt.
         */
        public static final  int dateTxt=2131165333;
        /**
         * ID dateTxt01.
         */
        public static final  int dateTxt01=2131165383;
        /**
         * ID dateTxt02.
         */
        public static final  int dateTxt02=2131165384;
        /**
         * ID dateTxt03.
         */
        public static final  int dateTxt03=2131165385;
        /**
         * ID dateTxt04.
         */
        public static final  int dateTxt04=2131165386;
        /**
         * ID dateTxt05.
         */
        public static final  int dateTxt05=2131165387;
        /**
         * ID dateTxt06.
         */
        public static final  int dateTxt06=2131165388;
        /**
         * ID dateTxt07.
         */
        public static final  int dateTxt07=2131165389;
        /**
         * ID day.
         */
        public static final  int day=2131165602;
        /**
         * ID day_pv.
         */
        public static final  int day_pv=2131165344;
        /**
         * ID delayBtn.
         */
        public static final  int delayBtn=2131165476;
        /**
         * ID delayTxt.
         */
        public static final  int delayTxt=2131165608;
        /**
         * ID deleteImg.
         */
        public static final  int deleteImg=2131165609;
        /**
         * ID delete_group.
         */
        public static final  int delete_group=2131165539;
        /**
         * ID delteLayout.
         */
        public static final  int delteLayout=2131165856;
        /**
         * ID description.
         */
        public static final  int description=2131165226;
        /**
         * ID detailContentTxt.
         */
        public static final  int detailContentTxt=2131165433;
        /**
         * ID detailStudentGrid.
         */
        public static final  int detailStudentGrid=2131165439;
        /**
         * ID detailStudentLayout.
         */
        public static final  int detailStudentLayout=2131165438;
        /**
         * ID detailStudentTxt.
         */
        public static final  int detailStudentTxt=2131165437;
        /**
         * ID detailTitleTxt.
         */
        public static final  int detailTitleTxt=2131165432;
        /**
         * ID discussContentTxt.
         */
        public static final  int discussContentTxt=2131165796;
        /**
         * ID discussLayout.
         */
        public static final  int discussLayout=2131165442;
        /**
         * ID discussMainLayout.
         */
        public static final  int discussMainLayout=2131165441;
        /**
         * ID discussNameTxt.
         */
        public static final  int discussNameTxt=2131165795;
        /**
         * ID discussReplyTxt.
         */
        public static final  int discussReplyTxt=2131165797;
        /**
         * ID discussTitleLayout.
         */
        public static final  int discussTitleLayout=2131165499;
        /**
         * ID divider.
         */
        public static final  int divider=2131165210;
        /**
         * ID dutyArrowImg.
         */
        public static final  int dutyArrowImg=2131165759;
        /**
         * ID dutyHintTxt.
         */
        public static final  int dutyHintTxt=2131165758;
        /**
         * ID dutyLayout.
         */
        public static final  int dutyLayout=2131165671;
        /**
         * ID dutyTxt.
         */
        public static final  int dutyTxt=2131165444;
        /**
         * ID editContent.
         */
        public static final  int editContent=2131165243;
        /**
         * ID editMessage.
         */
        public static final  int editMessage=2131165206;
        /**
         * ID editNickname.
         */
        public static final  int editNickname=2131165204;
        /**
         * ID editTitle.
         */
        public static final  int editTitle=2131165242;
        /**
         * ID emailEdit.
         */
        public static final  int emailEdit=2131165518;
        /**
         * ID emailTxt.
         */
        public static final  int emailTxt=2131165194;
        /**
         * ID emoticonPanel.
         */
        public static final  int emoticonPanel=2131165318;
        /**
         * ID endTimeTxt.
         */
        public static final  int endTimeTxt=2131165848;
        /**
         * ID env.
         */
        public static final  int env=2131165199;
        /**
         * ID error_textview.
         */
        public static final  int error_textview=2131165326;
        /**
         * ID estimateTimeEdit.
         */
        public static final  int estimateTimeEdit=2131165474;
        /**
         * ID estimateTimeValueTxt.
         */
        public static final  int estimateTimeValueTxt=2131165448;
        /**
         * ID examinArrowImg.
         */
        public static final  int examinArrowImg=2131165775;
        /**
         * ID examinHintTxt.
         */
        public static final  int examinHintTxt=2131165774;
        /**
         * ID examinLayout.
         */
        public static final  int examinLayout=2131165773;
        /**
         * ID examinTxt.
         */
        public static final  int examinTxt=2131165776;
        /**
         * ID examinationBtn.
         */
        public static final  int examinationBtn=2131165368;
        /**
         * ID expandList.
         */
        public static final  int expandList=2131165844;
        /**
         * ID fencengLayout.
         */
        public static final  int fencengLayout=2131165831;
        /**
         * ID fenshuduanLayout.
         */
        public static final  int fenshuduanLayout=2131165830;
        /**
         * ID follow_lay.
         */
        public static final  int follow_lay=2131165283;
        /**
         * ID friendConfirm.
         */
        public static final  int friendConfirm=2131165392;
        /**
         * ID fullscreen.
         */
        public static final  int fullscreen=2131165187;
        /**
         * ID gridLayout.
         */
        public static final  int gridLayout=2131165810;
        /**
         * ID gridView.
         */
        public static final  int gridView=2131165337;
        /**
         * ID group.
         */
        public static final  int group=2131165205;
        /**
         * ID groupArrowImg.
         */
        public static final  int groupArrowImg=2131165462;
        /**
         * ID groupCard.
         */
        public static final  int groupCard=2131165263;
        /**
         * ID groupHintTxt.
         */
        public static final  int groupHintTxt=2131165461;
        /**
         * ID groupIntro.
         */
        public static final  int groupIntro=2131165251;
        /**
         * ID groupList.
         */
        public static final  int groupList=2131165235;
        /**
         * ID groupListTitle.
         */
        public static final  int groupListTitle=2131165259;
        /**
         * ID groupMusic.
         */
        public static final  int groupMusic=2131165272;
        /**
         * ID groupName.
         */
        public static final  int groupName=2131165525;
        /**
         * ID groupTag.
         */
        public static final  int groupTag=2131165524;
        /**
         * ID group_list.
         */
        public static final  int group_list=2131165571;
        /**
         * ID group_mem_title.
         */
        public static final  int group_mem_title=2131165229;
        /**
         * ID guarContactLayout.
         */
        public static final  int guarContactLayout=2131165709;
        /**
         * ID head.
         */
        public static final  int head=2131165873;
        /**
         * ID header.
         */
        public static final  int header=2131165812;
        /**
         * ID hideBtn.
         */
        public static final  int hideBtn=2131165650;
        /**
         * ID hintTxt.
         */
        public static final  int hintTxt=2131165634;
        /**
         * ID homeworkCheck.
         */
        public static final  int homeworkCheck=2131165580;
        /**
         * ID homeworkImgBtn.
         */
        public static final  int homeworkImgBtn=2131165412;
        /**
         * ID homeworkImgView.
         */
        public static final  int homeworkImgView=2131165413;
        /**
         * ID homeworkLayout.
         */
        public static final  int homeworkLayout=2131165411;
        /**
         * ID hostLogin.
         */
        public static final  int hostLogin=2131165895;
        /**
         * ID hostRegisterNewUser.
         */
        public static final  int hostRegisterNewUser=2131165880;
        /**
         * ID hour_pv.
         */
        public static final  int hour_pv=2131165345;
        /**
         * ID hour_text.
         */
        public static final  int hour_text=2131165346;
        /**
         * ID icon.
         */
        public static final  int icon=2131165424;
        /**
         * ID iconImg.
         */
        public static final  int iconImg=2131165491;
        /**
         * ID id.
         */
        public static final  int id=2131165203;
        /**
         * ID idText.
         */
        public static final  int idText=2131165248;
        /**
         * ID idtext.
         */
        public static final  int idtext=2131165390;
        /**
         * ID image.
         */
        public static final  int image=2131165266;
        /**
         * ID imagePreviewTitle.
         */
        public static final  int imagePreviewTitle=2131165267;
        /**
         * ID imagecode.
         */
        public static final  int imagecode=2131165889;
        /**
         * ID img01.
         */
        public static final  int img01=2131165504;
        /**
         * ID img02.
         */
        public static final  int img02=2131165505;
        /**
         * ID img03.
         */
        public static final  int img03=2131165506;
        /**
         * ID img04.
         */
        public static final  int img04=2131165507;
        /**
         * ID imgLayout.
         */
        public static final  int imgLayout=2131165503;
        /**
         * ID imgView.
         */
        public static final  int imgView=2131165320;
        /**
         * ID img_back.
         */
        public static final  int img_back=2131165912;
        /**
         * ID img_more.
         */
        public static final  int img_more=2131165915;
        /**
         * ID immediate_img.
         */
        public static final  int immediate_img=2131165870;
        /**
         * ID immediate_txt.
         */
        public static final  int immediate_txt=2131165871;
        /**
         * ID imsdk.
         */
        public static final  int imsdk=2131165196;
        /**
         * ID infoLayout.
         */
        public static final  int infoLayout=2131165628;
        /**
         * ID input.
         */
        public static final  int input=2131165227;
        /**
         * ID inputSearch.
         */
        public static final  int inputSearch=2131165208;
        /**
         * ID input_group_name.
         */
        public static final  int input_group_name=2131165238;
        /**
         * ID input_panel.
         */
        public static final  int input_panel=2131165232;
        /**
         * ID inviteTxt.
         */
        public static final  int inviteTxt=2131165545;
        /**
         * ID isOri.
         */
        public static final  int isOri=2131165269;
        /**
         * ID itemBtn.
         */
        public static final  int itemBtn=2131165698;
        /**
         * ID itemCountTxt01.
         */
        public static final  int itemCountTxt01=2131165620;
        /**
         * ID itemCountTxt02.
         */
        public static final  int itemCountTxt02=2131165622;
        /**
         * ID itemCountTxt03.
         */
        public static final  int itemCountTxt03=2131165625;
        /**
         * ID itemDetailLayout.
         */
        public static final  int itemDetailLayout=2131165851;
        /**
         * ID itemDetailLayout01.
         */
        public static final  int itemDetailLayout01=2131165740;
        /**
         * ID itemDetailLayout02.
         */
        public static final  int itemDetailLayout02=2131165741;
        /**
         * ID itemDetailLayout03.
         */
        public static final  int itemDetailLayout03=2131165742;
        /**
         * ID itemDetailLayout04.
         */
        public static final  int itemDetailLayout04=2131165743;
        /**
         * ID itemDetailLayout05.
         */
        public static final  int itemDetailLayout05=2131165744;
        /**
         * ID itemInfoLayout.
         */
        public static final  int itemInfoLayout=2131165699;
        /**
         * ID itemLayout.
         */
        public static final  int itemLayout=2131165489;
        /**
         * ID itemLayout01.
         */
        public static final  int itemLayout01=2131165426;
        /**
         * ID itemLayout02.
         */
        public static final  int itemLayout02=2131165429;
        /**
         * ID itemLayout03.
         */
        public static final  int itemLayout03=2131165624;
        /**
         * ID itemLayout04.
         */
        public static final  int itemLayout04=2131165734;
        /**
         * ID itemLayout05.
         */
        public static final  int itemLayout05=2131165737;
        /**
         * ID itemLine01.
         */
        public static final  int itemLine01=2131165428;
        /**
         * ID itemLine02.
         */
        public static final  int itemLine02=2131165431;
        /**
         * ID itemLine03.
         */
        public static final  int itemLine03=2131165627;
        /**
         * ID itemLine04.
         */
        public static final  int itemLine04=2131165736;
        /**
         * ID itemLine05.
         */
        public static final  int itemLine05=2131165739;
        /**
         * ID itemLineImg.
         */
        public static final  int itemLineImg=2131165493;
        /**
         * ID itemMainLayout.
         */
        public static final  int itemMainLayout=2131165865;
        /**
         * ID itemNameTxt01.
         */
        public static final  int itemNameTxt01=2131165621;
        /**
         * ID itemNameTxt02.
         */
        public static final  int itemNameTxt02=2131165623;
        /**
         * ID itemNameTxt03.
         */
        public static final  int itemNameTxt03=2131165626;
        /**
         * ID itemTitle.
         */
        public static final  int itemTitle=2131165697;
        /**
         * ID itemTitleLayout.
         */
        public static final  int itemTitleLayout=2131165696;
        /**
         * ID itemTxt01.
         */
        public static final  int itemTxt01=2131165427;
        /**
         * ID itemTxt02.
         */
        public static final  int itemTxt02=2131165430;
        /**
         * ID itemTxt03.
         */
        public static final  int itemTxt03=2131165733;
        /**
         * ID itemTxt04.
         */
        public static final  int itemTxt04=2131165735;
        /**
         * ID itemTxt05.
         */
        public static final  int itemTxt05=2131165738;
        /**
         * ID itemViewLayout.
         */
        public static final  int itemViewLayout=2131165498;
        /**
         * ID itemZanImg.
         */
        public static final  int itemZanImg=2131165501;
        /**
         * ID itemZanLayout.
         */
        public static final  int itemZanLayout=2131165500;
        /**
         * ID itemZanTxt.
         */
        public static final  int itemZanTxt=2131165502;
        /**
         * ID joinBtn.
         */
        public static final  int joinBtn=2131165695;
        /**
         * ID ketangchuqinTxt.
         */
        public static final  int ketangchuqinTxt=2131165216;
        /**
         * ID kick.
         */
        public static final  int kick=2131165264;
        /**
         * ID last_message.
         */
        public static final  int last_message=2131165521;
        /**
         * ID layout01.
         */
        public static final  int layout01=2131165822;
        /**
         * ID layout02.
         */
        public static final  int layout02=2131165825;
        /**
         * ID layout_imagCodeTitle.
         */
        public static final  int layout_imagCodeTitle=2131165887;
        /**
         * ID left.
         */
        public static final  int left=2131165185;
        /**
         * ID leftAvatar.
         */
        public static final  int leftAvatar=2131165529;
        /**
         * ID leftMessage.
         */
        public static final  int leftMessage=2131165531;
        /**
         * ID leftPanel.
         */
        public static final  int leftPanel=2131165528;
        /**
         * ID legalTxt.
         */
        public static final  int legalTxt=2131165824;
        /**
         * ID lin_other_btns.
         */
        public static final  int lin_other_btns=2131165303;
        /**
         * ID line_img.
         */
        public static final  int line_img=2131165291;
        /**
         * ID linearLayout1.
         */
        public static final  int linearLayout1=2131165214;
        /**
         * ID liner_follow.
         */
        public static final  int liner_follow=2131165715;
        /**
         * ID list.
         */
        public static final  int list=2131165212;
        /**
         * ID listInfo.
         */
        public static final  int listInfo=2131165866;
        /**
         * ID list_item_parent_layout.
         */
        public static final  int list_item_parent_layout=2131165684;
        /**
         * ID list_refresh.
         */
        public static final  int list_refresh=2131165324;
        /**
         * ID ll.
         */
        public static final  int ll=2131165396;
        /**
         * ID logLevel.
         */
        public static final  int logLevel=2131165200;
        /**
         * ID loginBtn.
         */
        public static final  int loginBtn=2131165220;
        /**
         * ID logoImg.
         */
        public static final  int logoImg=2131165191;
        /**
         * ID logoLayout.
         */
        public static final  int logoLayout=2131165559;
        /**
         * ID logout.
         */
        public static final  int logout=2131165394;
        /**
         * ID logoutBtn.
         */
        public static final  int logoutBtn=2131165842;
        /**
         * ID main.
         */
        public static final  int main=2131165189;
        /**
         * ID mainLayout.
         */
        public static final  int mainLayout=2131165811;
        /**
         * ID main_menu.
         */
        public static final  int main_menu=2131165280;
        /**
         * ID main_radio.
         */
        public static final  int main_radio=2131165562;
        /**
         * ID main_title.
         */
        public static final  int main_title=2131165281;
        /**
         * ID manager.
         */
        public static final  int manager=2131165261;
        /**
         * ID manager_group.
         */
        public static final  int manager_group=2131165330;
        /**
         * ID margin.
         */
        public static final  int margin=2131165188;
        /**
         * ID maxScoreTxt.
         */
        public static final  int maxScoreTxt=2131165371;
        /**
         * ID member.
         */
        public static final  int member=2131165249;
        /**
         * ID menuBtn.
         */
        public static final  int menuBtn=2131165403;
        /**
         * ID menu_frame.
         */
        public static final  int menu_frame=2131165544;
        /**
         * ID messageNotify.
         */
        public static final  int messageNotify=2131165252;
        /**
         * ID messagePush.
         */
        public static final  int messagePush=2131165270;
        /**
         * ID message_time.
         */
        public static final  int message_time=2131165522;
        /**
         * ID microphone.
         */
        public static final  int microphone=2131165922;
        /**
         * ID min.
         */
        public static final  int min=2131165604;
        /**
         * ID minScoreTxt.
         */
        public static final  int minScoreTxt=2131165372;
        /**
         * ID mingciImg.
         */
        public static final  int mingciImg=2131165815;
        /**
         * ID mingciItemLayout.
         */
        public static final  int mingciItemLayout=2131165814;
        /**
         * ID minute_pv.
         */
        public static final  int minute_pv=2131165347;
        /**
         * ID minute_text.
         */
        public static final  int minute_text=2131165348;
        /**
         * ID month.
         */
        public static final  int month=2131165601;
        /**
         * ID month_pv.
         */
        public static final  int month_pv=2131165343;
        /**
         * ID morePanel.
         */
        public static final  int morePanel=2131165313;
        /**
         * ID morningTxtLayout.
         */
        public static final  int morningTxtLayout=2131165334;
        /**
         * ID multipleBtn.
         */
        public static final  int multipleBtn=2131165863;
        /**
         * ID myPointImg.
         */
        public static final  int myPointImg=2131165570;
        /**
         * ID myViewPager.
         */
        public static final  int myViewPager=2131165510;
        /**
         * ID name.
         */
        public static final  int name=2131165202;
        /**
         * ID nameArrowImg.
         */
        public static final  int nameArrowImg=2131165751;
        /**
         * ID nameBtn.
         */
        public static final  int nameBtn=2131165686;
        /**
         * ID nameEdit.
         */
        public static final  int nameEdit=2131165515;
        /**
         * ID nameHintTxt.
         */
        public static final  int nameHintTxt=2131165750;
        /**
         * ID nameText.
         */
        public static final  int nameText=2131165250;
        /**
         * ID nameTxt.
         */
        public static final  int nameTxt=2131165338;
        /**
         * ID needTimeEdit.
         */
        public static final  int needTimeEdit=2131165486;
        /**
         * ID netReadBtn.
         */
        public static final  int netReadBtn=2131165277;
        /**
         * ID newEdit.
         */
        public static final  int newEdit=2131165366;
        /**
         * ID newPswEdit.
         */
        public static final  int newPswEdit=2131165827;
        /**
         * ID newfri_avatar.
         */
        public static final  int newfri_avatar=2131165540;
        /**
         * ID newfri_id.
         */
        public static final  int newfri_id=2131165541;
        /**
         * ID newfri_status.
         */
        public static final  int newfri_status=2131165542;
        /**
         * ID nextBtn.
         */
        public static final  int nextBtn=2131165690;
        /**
         * ID nextWeekBtn.
         */
        public static final  int nextWeekBtn=2131165332;
        /**
         * ID nickName.
         */
        public static final  int nickName=2131165391;
        /**
         * ID nightTxtLayout.
         */
        public static final  int nightTxtLayout=2131165336;
        /**
         * ID noClassImg.
         */
        public static final  int noClassImg=2131165222;
        /**
         * ID noClassLayout.
         */
        public static final  int noClassLayout=2131165221;
        /**
         * ID noDataImgView.
         */
        public static final  int noDataImgView=2131165614;
        /**
         * ID noLoginImg.
         */
        public static final  int noLoginImg=2131165219;
        /**
         * ID noLoginLayout.
         */
        public static final  int noLoginLayout=2131165218;
        /**
         * ID noResult.
         */
        public static final  int noResult=2131165211;
        /**
         * ID noticeImgBtn.
         */
        public static final  int noticeImgBtn=2131165415;
        /**
         * ID noticeImgView.
         */
        public static final  int noticeImgView=2131165416;
        /**
         * ID noticeLayout.
         */
        public static final  int noticeLayout=2131165414;
        /**
         * ID numberTxt.
         */
        public static final  int numberTxt=2131165713;
        /**
         * ID okBtn.
         */
        public static final  int okBtn=2131165322;
        /**
         * ID okTxt.
         */
        public static final  int okTxt=2131165599;
        /**
         * ID oldEdit.
         */
        public static final  int oldEdit=2131165365;
        /**
         * ID oldPswEdit.
         */
        public static final  int oldPswEdit=2131165826;
        /**
         * ID optionLayout.
         */
        public static final  int optionLayout=2131165451;
        /**
         * ID overTxt.
         */
        public static final  int overTxt=2131165859;
        /**
         * ID parentTxt.
         */
        public static final  int parentTxt=2131165611;
        /**
         * ID parent_area_list.
         */
        public static final  int parent_area_list=2131165299;
        /**
         * ID partTypeTxt.
         */
        public static final  int partTypeTxt=2131165849;
        /**
         * ID password.
         */
        public static final  int password=2131165893;
        /**
         * ID peopleCountTxt.
         */
        public static final  int peopleCountTxt=2131165700;
        /**
         * ID peopleTxt.
         */
        public static final  int peopleTxt=2131165508;
        /**
         * ID peoplesTxt.
         */
        public static final  int peoplesTxt=2131165850;
        /**
         * ID performIconBtn01.
         */
        public static final  int performIconBtn01=2131165767;
        /**
         * ID performIconBtn02.
         */
        public static final  int performIconBtn02=2131165768;
        /**
         * ID performIconBtn03.
         */
        public static final  int performIconBtn03=2131165769;
        /**
         * ID performIconBtn04.
         */
        public static final  int performIconBtn04=2131165770;
        /**
         * ID performImgContentTxt.
         */
        public static final  int performImgContentTxt=2131165766;
        /**
         * ID performImgIncTxt.
         */
        public static final  int performImgIncTxt=2131165765;
        /**
         * ID performImgTitleTxt.
         */
        public static final  int performImgTitleTxt=2131165764;
        /**
         * ID performTxtLayout.
         */
        public static final  int performTxtLayout=2131165763;
        /**
         * ID performerImg.
         */
        public static final  int performerImg=2131165762;
        /**
         * ID performerPicLayout.
         */
        public static final  int performerPicLayout=2131165761;
        /**
         * ID performerPushTopCheck.
         */
        public static final  int performerPushTopCheck=2131165780;
        /**
         * ID performerReceiptCheck.
         */
        public static final  int performerReceiptCheck=2131165779;
        /**
         * ID performerStudentBtn.
         */
        public static final  int performerStudentBtn=2131165777;
        /**
         * ID performerTmpltBtn.
         */
        public static final  int performerTmpltBtn=2131165778;
        /**
         * ID phone.
         */
        public static final  int phone=2131165901;
        /**
         * ID phoneEdit.
         */
        public static final  int phoneEdit=2131165361;
        /**
         * ID phoneLayout.
         */
        public static final  int phoneLayout=2131165440;
        /**
         * ID phoneNumber_hostLogin.
         */
        public static final  int phoneNumber_hostLogin=2131165875;
        /**
         * ID phoneNumber_hostRegister.
         */
        public static final  int phoneNumber_hostRegister=2131165883;
        /**
         * ID phoneTxt.
         */
        public static final  int phoneTxt=2131165687;
        /**
         * ID photoImg.
         */
        public static final  int photoImg=2131165443;
        /**
         * ID photoLayout.
         */
        public static final  int photoLayout=2131165514;
        /**
         * ID photoMainLayout.
         */
        public static final  int photoMainLayout=2131165513;
        /**
         * ID piankefenxiLayout.
         */
        public static final  int piankefenxiLayout=2131165833;
        /**
         * ID pic01.
         */
        public static final  int pic01=2131165399;
        /**
         * ID pic02.
         */
        public static final  int pic02=2131165401;
        /**
         * ID picDeleteImgBtn.
         */
        public static final  int picDeleteImgBtn=2131165468;
        /**
         * ID picImg.
         */
        public static final  int picImg=2131165467;
        /**
         * ID picImg01.
         */
        public static final  int picImg01=2131165494;
        /**
         * ID picImg02.
         */
        public static final  int picImg02=2131165495;
        /**
         * ID picImg03.
         */
        public static final  int picImg03=2131165496;
        /**
         * ID picImg04.
         */
        public static final  int picImg04=2131165497;
        /**
         * ID picLayout.
         */
        public static final  int picLayout=2131165466;
        /**
         * ID pictureImg.
         */
        public static final  int pictureImg=2131165447;
        /**
         * ID pointImg.
         */
        public static final  int pointImg=2131165872;
        /**
         * ID pointLayout.
         */
        public static final  int pointLayout=2131165568;
        /**
         * ID popLayout.
         */
        public static final  int popLayout=2131165574;
        /**
         * ID pop_layout.
         */
        public static final  int pop_layout=2131165575;
        /**
         * ID preWeekBtn.
         */
        public static final  int preWeekBtn=2131165331;
        /**
         * ID profile_title.
         */
        public static final  int profile_title=2131165244;
        /**
         * ID progress1.
         */
        public static final  int progress1=2131165552;
        /**
         * ID progressBar.
         */
        public static final  int progressBar=2131165511;
        /**
         * ID progress_left.
         */
        public static final  int progress_left=2131165355;
        /**
         * ID progress_right.
         */
        public static final  int progress_right=2131165356;
        /**
         * ID provinceHintTxt.
         */
        public static final  int provinceHintTxt=2131165652;
        /**
         * ID provinceLayout.
         */
        public static final  int provinceLayout=2131165651;
        /**
         * ID provinceTxt.
         */
        public static final  int provinceTxt=2131165654;
        /**
         * ID provinceWheel.
         */
        public static final  int provinceWheel=2131165702;
        /**
         * ID pswConfirmEdit.
         */
        public static final  int pswConfirmEdit=2131165376;
        /**
         * ID pswEdit.
         */
        public static final  int pswEdit=2131165375;
        /**
         * ID pswLayout.
         */
        public static final  int pswLayout=2131165838;
        /**
         * ID pull_to_refresh_image.
         */
        public static final  int pull_to_refresh_image=2131165554;
        /**
         * ID pull_to_refresh_progress.
         */
        public static final  int pull_to_refresh_progress=2131165553;
        /**
         * ID pull_to_refresh_text.
         */
        public static final  int pull_to_refresh_text=2131165555;
        /**
         * ID pull_to_refresh_updated_at.
         */
        public static final  int pull_to_refresh_updated_at=2131165556;
        /**
         * ID qalsdk.
         */
        public static final  int qalsdk=2131165197;
        /**
         * ID qqTxt.
         */
        public static final  int qqTxt=2131165193;
        /**
         * ID queAnsLayout.
         */
        public static final  int queAnsLayout=2131165693;
        /**
         * ID quesstionEdit.
         */
        public static final  int quesstionEdit=2131165639;
        /**
         * ID quesstionLayout.
         */
        public static final  int quesstionLayout=2131165638;
        /**
         * ID quesstionTxt.
         */
        public static final  int quesstionTxt=2131165694;
        /**
         * ID radio_app.
         */
        public static final  int radio_app=2131165565;
        /**
         * ID radio_class.
         */
        public static final  int radio_class=2131165567;
        /**
         * ID radio_message.
         */
        public static final  int radio_message=2131165563;
        /**
         * ID radio_score.
         */
        public static final  int radio_score=2131165566;
        /**
         * ID radio_talk.
         */
        public static final  int radio_talk=2131165564;
        /**
         * ID rankFluctuationLayout.
         */
        public static final  int rankFluctuationLayout=2131165834;
        /**
         * ID rankLayout.
         */
        public static final  int rankLayout=2131165829;
        /**
         * ID rankTrendLayout.
         */
        public static final  int rankTrendLayout=2131165832;
        /**
         * ID receiptCheck.
         */
        public static final  int receiptCheck=2131165487;
        /**
         * ID receiptCountTxt.
         */
        public static final  int receiptCountTxt=2131165458;
        /**
         * ID recoderBtn.
         */
        public static final  int recoderBtn=2131165619;
        /**
         * ID recorderDelteImgBtn.
         */
        public static final  int recorderDelteImgBtn=2131165617;
        /**
         * ID recorderImg.
         */
        public static final  int recorderImg=2131165618;
        /**
         * ID recorderInfoTxt.
         */
        public static final  int recorderInfoTxt=2131165615;
        /**
         * ID recorderLayout.
         */
        public static final  int recorderLayout=2131165616;
        /**
         * ID refreshImageCode.
         */
        public static final  int refreshImageCode=2131165890;
        /**
         * ID registerNewUser.
         */
        public static final  int registerNewUser=2131165896;
        /**
         * ID remark.
         */
        public static final  int remark=2131165274;
        /**
         * ID repassword.
         */
        public static final  int repassword=2131165898;
        /**
         * ID replyBtn.
         */
        public static final  int replyBtn=2131165475;
        /**
         * ID replyImg.
         */
        public static final  int replyImg=2131165456;
        /**
         * ID replyLayout.
         */
        public static final  int replyLayout=2131165455;
        /**
         * ID resetPassword.
         */
        public static final  int resetPassword=2131165902;
        /**
         * ID returnHostLoginActivity.
         */
        public static final  int returnHostLoginActivity=2131165881;
        /**
         * ID returnIndependentLoginActivity.
         */
        public static final  int returnIndependentLoginActivity=2131165897;
        /**
         * ID rg.
         */
        public static final  int rg=2131165509;
        /**
         * ID ribbonIconBtn01.
         */
        public static final  int ribbonIconBtn01=2131165787;
        /**
         * ID ribbonIconBtn02.
         */
        public static final  int ribbonIconBtn02=2131165788;
        /**
         * ID ribbonIconBtn03.
         */
        public static final  int ribbonIconBtn03=2131165789;
        /**
         * ID ribbonIconBtn04.
         */
        public static final  int ribbonIconBtn04=2131165790;
        /**
         * ID ribbonImg.
         */
        public static final  int ribbonImg=2131165782;
        /**
         * ID ribbonImgContentTxt.
         */
        public static final  int ribbonImgContentTxt=2131165786;
        /**
         * ID ribbonImgIncTxt.
         */
        public static final  int ribbonImgIncTxt=2131165785;
        /**
         * ID ribbonImgTitleTxt.
         */
        public static final  int ribbonImgTitleTxt=2131165784;
        /**
         * ID ribbonPicLayout.
         */
        public static final  int ribbonPicLayout=2131165781;
        /**
         * ID ribbonPushTopCheck.
         */
        public static final  int ribbonPushTopCheck=2131165794;
        /**
         * ID ribbonReceiptCheck.
         */
        public static final  int ribbonReceiptCheck=2131165793;
        /**
         * ID ribbonStudentBtn.
         */
        public static final  int ribbonStudentBtn=2131165791;
        /**
         * ID ribbonTmpltBtn.
         */
        public static final  int ribbonTmpltBtn=2131165792;
        /**
         * ID ribbonTxtLayout.
         */
        public static final  int ribbonTxtLayout=2131165783;
        /**
         * ID right.
         */
        public static final  int right=2131165186;
        /**
         * ID rightArrow.
         */
        public static final  int rightArrow=2131165919;
        /**
         * ID rightAvatar.
         */
        public static final  int rightAvatar=2131165533;
        /**
         * ID rightCharacterListView.
         */
        public static final  int rightCharacterListView=2131165867;
        /**
         * ID rightDesc.
         */
        public static final  int rightDesc=2131165535;
        /**
         * ID rightMessage.
         */
        public static final  int rightMessage=2131165534;
        /**
         * ID rightPanel.
         */
        public static final  int rightPanel=2131165532;
        /**
         * ID root.
         */
        public static final  int root=2131165230;
        /**
         * ID saveBtn.
         */
        public static final  int saveBtn=2131165732;
        /**
         * ID saveLayout.
         */
        public static final  int saveLayout=2131165550;
        /**
         * ID schoolCheck.
         */
        public static final  int schoolCheck=2131165582;
        /**
         * ID schoolLayout.
         */
        public static final  int schoolLayout=2131165581;
        /**
         * ID schoolNameTxt.
         */
        public static final  int schoolNameTxt=2131165691;
        /**
         * ID schoolNumEdit.
         */
        public static final  int schoolNumEdit=2131165707;
        /**
         * ID schoolTxt.
         */
        public static final  int schoolTxt=2131165665;
        /**
         * ID scoreBtn.
         */
        public static final  int scoreBtn=2131165276;
        /**
         * ID scoreCheck.
         */
        public static final  int scoreCheck=2131165585;
        /**
         * ID scoreExamineBtn.
         */
        public static final  int scoreExamineBtn=2131165805;
        /**
         * ID scoreImgBtn.
         */
        public static final  int scoreImgBtn=2131165409;
        /**
         * ID scoreImgView.
         */
        public static final  int scoreImgView=2131165410;
        /**
         * ID scoreLayout.
         */
        public static final  int scoreLayout=2131165407;
        /**
         * ID scorePicLayout.
         */
        public static final  int scorePicLayout=2131165408;
        /**
         * ID scorePushTopCheck.
         */
        public static final  int scorePushTopCheck=2131165808;
        /**
         * ID scoreReceiptCheck.
         */
        public static final  int scoreReceiptCheck=2131165807;
        /**
         * ID scoreStudentTxt.
         */
        public static final  int scoreStudentTxt=2131165806;
        /**
         * ID scoreTableHintLayout.
         */
        public static final  int scoreTableHintLayout=2131165809;
        /**
         * ID scoreTxt.
         */
        public static final  int scoreTxt=2131165804;
        /**
         * ID scrollView.
         */
        public static final  int scrollView=2131165512;
        /**
         * ID searchBtn.
         */
        public static final  int searchBtn=2131165717;
        /**
         * ID sec.
         */
        public static final  int sec=2131165605;
        /**
         * ID selDateLayout.
         */
        public static final  int selDateLayout=2131165381;
        /**
         * ID selDateTxt.
         */
        public static final  int selDateTxt=2131165382;
        /**
         * ID selectCountryCode.
         */
        public static final  int selectCountryCode=2131165900;
        /**
         * ID selectCountryCode_hostLogin.
         */
        public static final  int selectCountryCode_hostLogin=2131165874;
        /**
         * ID selectCountryCode_hostRegister.
         */
        public static final  int selectCountryCode_hostRegister=2131165882;
        /**
         * ID select_delete_group.
         */
        public static final  int select_delete_group=2131165354;
        /**
         * ID selected_view.
         */
        public static final  int selected_view=2131165184;
        /**
         * ID sendBtn.
         */
        public static final  int sendBtn=2131165610;
        /**
         * ID sendError.
         */
        public static final  int sendError=2131165538;
        /**
         * ID sendImg.
         */
        public static final  int sendImg=2131165549;
        /**
         * ID sendLayout.
         */
        public static final  int sendLayout=2131165548;
        /**
         * ID sendStatus.
         */
        public static final  int sendStatus=2131165536;
        /**
         * ID sender.
         */
        public static final  int sender=2131165530;
        /**
         * ID sending.
         */
        public static final  int sending=2131165537;
        /**
         * ID setQuiet.
         */
        public static final  int setQuiet=2131165262;
        /**
         * ID settingImg.
         */
        public static final  int settingImg=2131165631;
        /**
         * ID settingTxt.
         */
        public static final  int settingTxt=2131165546;
        /**
         * ID sexManCheck.
         */
        public static final  int sexManCheck=2131165516;
        /**
         * ID sexTxt.
         */
        public static final  int sexTxt=2131165711;
        /**
         * ID sexWomanCheck.
         */
        public static final  int sexWomanCheck=2131165517;
        /**
         * ID shareLayout.
         */
        public static final  int shareLayout=2131165452;
        /**
         * ID singleBtn.
         */
        public static final  int singleBtn=2131165862;
        /**
         * ID slidingmenumain.
         */
        public static final  int slidingmenumain=2131165843;
        /**
         * ID smsBtn.
         */
        public static final  int smsBtn=2131165772;
        /**
         * ID spinner.
         */
        public static final  int spinner=2131165813;
        /**
         * ID stageLayout.
         */
        public static final  int stageLayout=2131165655;
        /**
         * ID stageTxt.
         */
        public static final  int stageTxt=2131165657;
        /**
         * ID startBtn.
         */
        public static final  int startBtn=2131165402;
        /**
         * ID status.
         */
        public static final  int status=2131165543;
        /**
         * ID stuGroupLayout.
         */
        public static final  int stuGroupLayout=2131165460;
        /**
         * ID stuGroupTxt.
         */
        public static final  int stuGroupTxt=2131165463;
        /**
         * ID studentAddBtn.
         */
        public static final  int studentAddBtn=2131165682;
        /**
         * ID studentBtn.
         */
        public static final  int studentBtn=2131165820;
        /**
         * ID studentCheck.
         */
        public static final  int studentCheck=2131165798;
        /**
         * ID studentCountTxt.
         */
        public static final  int studentCountTxt=2131165681;
        /**
         * ID studentLayout.
         */
        public static final  int studentLayout=2131165434;
        /**
         * ID studentListLayout.
         */
        public static final  int studentListLayout=2131165683;
        /**
         * ID subjectBtn.
         */
        public static final  int subjectBtn=2131165369;
        /**
         * ID subjectTxt.
         */
        public static final  int subjectTxt=2131165803;
        /**
         * ID submitBtn.
         */
        public static final  int submitBtn=2131165360;
        /**
         * ID suggestTxt.
         */
        public static final  int suggestTxt=2131165547;
        /**
         * ID supportImgBtn.
         */
        public static final  int supportImgBtn=2131165418;
        /**
         * ID supportImgView.
         */
        public static final  int supportImgView=2131165419;
        /**
         * ID supportLayout.
         */
        public static final  int supportLayout=2131165417;
        /**
         * ID switchBtn.
         */
        public static final  int switchBtn=2131165706;
        /**
         * ID systemMessage.
         */
        public static final  int systemMessage=2131165527;
        /**
         * ID tabContainer.
         */
        public static final  int tabContainer=2131165923;
        /**
         * ID tabIndicator.
         */
        public static final  int tabIndicator=2131165423;
        /**
         * ID tabUnread.
         */
        public static final  int tabUnread=2131165425;
        /**
         * ID talkPointImg.
         */
        public static final  int talkPointImg=2131165569;
        /**
         * ID teacersTxt.
         */
        public static final  int teacersTxt=2131165692;
        /**
         * ID teacherAddBtn.
         */
        public static final  int teacherAddBtn=2131165679;
        /**
         * ID teacherCountTxt.
         */
        public static final  int teacherCountTxt=2131165678;
        /**
         * ID teacherInfoLayout.
         */
        public static final  int teacherInfoLayout=2131165680;
        /**
         * ID teacherNameTxt.
         */
        public static final  int teacherNameTxt=2131165630;
        /**
         * ID teacherPhotoImg.
         */
        public static final  int teacherPhotoImg=2131165629;
        /**
         * ID text.
         */
        public static final  int text=2131165327;
        /**
         * ID textView.
         */
        public static final  int textView=2131165845;
        /**
         * ID textView_countryName.
         */
        public static final  int textView_countryName=2131165909;
        /**
         * ID text_first_char_hint.
         */
        public static final  int text_first_char_hint=2131165868;
        /**
         * ID text_panel.
         */
        public static final  int text_panel=2131165309;
        /**
         * ID text_website_name.
         */
        public static final  int text_website_name=2131165869;
        /**
         * ID textview.
         */
        public static final  int textview=2131165237;
        /**
         * ID theScrollView.
         */
        public static final  int theScrollView=2131165632;
        /**
         * ID time.
         */
        public static final  int time=2131165603;
        /**
         * ID timeBtn.
         */
        public static final  int timeBtn=2131165864;
        /**
         * ID timeHintTxt01.
         */
        public static final  int timeHintTxt01=2131165472;
        /**
         * ID timeHintTxt02.
         */
        public static final  int timeHintTxt02=2131165473;
        /**
         * ID timeTxt.
         */
        public static final  int timeTxt=2131165449;
        /**
         * ID title.
         */
        public static final  int title=2131165190;
        /**
         * ID titleArrowImg.
         */
        public static final  int titleArrowImg=2131165572;
        /**
         * ID titleBaseLayout.
         */
        public static final  int titleBaseLayout=2131165910;
        /**
         * ID titleEdit.
         */
        public static final  int titleEdit=2131165464;
        /**
         * ID titleLayout.
         */
        public static final  int titleLayout=2131165295;
        /**
         * ID titleLine.
         */
        public static final  int titleLine=2131165278;
        /**
         * ID titleTxt.
         */
        public static final  int titleTxt=2131165323;
        /**
         * ID title_addgroup.
         */
        public static final  int title_addgroup=2131165351;
        /**
         * ID title_back.
         */
        public static final  int title_back=2131165911;
        /**
         * ID title_img_left.
         */
        public static final  int title_img_left=2131165673;
        /**
         * ID title_img_right.
         */
        public static final  int title_img_right=2131165674;
        /**
         * ID title_layout.
         */
        public static final  int title_layout=2131165924;
        /**
         * ID title_text.
         */
        public static final  int title_text=2131165675;
        /**
         * ID title_txt_left.
         */
        public static final  int title_txt_left=2131165926;
        /**
         * ID title_txt_right.
         */
        public static final  int title_txt_right=2131165925;
        /**
         * ID tlssdk.
         */
        public static final  int tlssdk=2131165198;
        /**
         * ID topBtn.
         */
        public static final  int topBtn=2131165771;
        /**
         * ID topCheck.
         */
        public static final  int topCheck=2131165579;
        /**
         * ID topLayout.
         */
        public static final  int topLayout=2131165578;
        /**
         * ID topicCheck.
         */
        public static final  int topicCheck=2131165589;
        /**
         * ID topicLayout.
         */
        public static final  int topicLayout=2131165588;
        /**
         * ID totalPeopleTxt.
         */
        public static final  int totalPeopleTxt=2131165637;
        /**
         * ID totalPersonsTxt.
         */
        public static final  int totalPersonsTxt=2131165370;
        /**
         * ID trendView.
         */
        public static final  int trendView=2131165821;
        /**
         * ID tv_cancle.
         */
        public static final  int tv_cancle=2131165339;
        /**
         * ID tv_select.
         */
        public static final  int tv_select=2131165341;
        /**
         * ID tv_title.
         */
        public static final  int tv_title=2131165340;
        /**
         * ID tx_alert_btn_cancel.
         */
        public static final  int tx_alert_btn_cancel=2131165290;
        /**
         * ID tx_alert_btn_ok.
         */
        public static final  int tx_alert_btn_ok=2131165292;
        /**
         * ID tx_alert_contents.
         */
        public static final  int tx_alert_contents=2131165716;
        /**
         * ID tx_alert_title.
         */
        public static final  int tx_alert_title=2131165284;
        /**
         * ID txt01.
         */
        public static final  int txt01=2131165398;
        /**
         * ID txt02.
         */
        public static final  int txt02=2131165400;
        /**
         * ID txtImg.
         */
        public static final  int txtImg=2131165560;
        /**
         * ID txtView.
         */
        public static final  int txtView=2131165325;
        /**
         * ID txt_action_2.
         */
        public static final  int txt_action_2=2131165304;
        /**
         * ID txt_action_3.
         */
        public static final  int txt_action_3=2131165305;
        /**
         * ID txt_back.
         */
        public static final  int txt_back=2131165913;
        /**
         * ID txt_checkcode.
         */
        public static final  int txt_checkcode=2131165891;
        /**
         * ID txt_main_tip.
         */
        public static final  int txt_main_tip=2131165300;
        /**
         * ID txt_minor_tip.
         */
        public static final  int txt_minor_tip=2131165301;
        /**
         * ID txt_more.
         */
        public static final  int txt_more=2131165916;
        /**
         * ID txt_title.
         */
        public static final  int txt_title=2131165296;
        /**
         * ID typeArrowImg.
         */
        public static final  int typeArrowImg=2131165747;
        /**
         * ID typeHintTxt.
         */
        public static final  int typeHintTxt=2131165746;
        /**
         * ID typeTxt.
         */
        public static final  int typeTxt=2131165606;
        /**
         * ID unReadTxt.
         */
        public static final  int unReadTxt=2131165457;
        /**
         * ID unreadTxt.
         */
        public static final  int unreadTxt=2131165607;
        /**
         * ID unread_num.
         */
        public static final  int unread_num=2131165523;
        /**
         * ID unsendImg.
         */
        public static final  int unsendImg=2131165551;
        /**
         * ID username.
         */
        public static final  int username=2131165892;
        /**
         * ID vPager.
         */
        public static final  int vPager=2131165217;
        /**
         * ID validBtn.
         */
        public static final  int validBtn=2131165363;
        /**
         * ID validEdit.
         */
        public static final  int validEdit=2131165364;
        /**
         * ID validHintLayout.
         */
        public static final  int validHintLayout=2131165362;
        /**
         * ID valueImg.
         */
        public static final  int valueImg=2131165854;
        /**
         * ID valueLayout.
         */
        public static final  int valueLayout=2131165853;
        /**
         * ID versionTxt.
         */
        public static final  int versionTxt=2131165192;
        /**
         * ID video.
         */
        public static final  int video=2131165282;
        /**
         * ID view_lineaylay.
         */
        public static final  int view_lineaylay=2131165349;
        /**
         * ID viewpager.
         */
        public static final  int viewpager=2131165395;
        /**
         * ID voiceDelteImgBtn.
         */
        public static final  int voiceDelteImgBtn=2131165469;
        /**
         * ID voiceImg.
         */
        public static final  int voiceImg=2131165446;
        /**
         * ID voiceLayout.
         */
        public static final  int voiceLayout=2131165445;
        /**
         * ID voice_panel.
         */
        public static final  int voice_panel=2131165308;
        /**
         * ID voice_sending.
         */
        public static final  int voice_sending=2131165233;
        /**
         * ID voteCheck.
         */
        public static final  int voteCheck=2131165587;
        /**
         * ID voteLayout.
         */
        public static final  int voteLayout=2131165586;
        /**
         * ID votedTxt.
         */
        public static final  int votedTxt=2131165860;
        /**
         * ID webView.
         */
        public static final  int webView=2131165273;
        /**
         * ID wechatEdit.
         */
        public static final  int wechatEdit=2131165519;
        /**
         * ID word.
         */
        public static final  int word=2131165245;
        /**
         * ID xiaoneiContentEdit.
         */
        public static final  int xiaoneiContentEdit=2131165800;
        /**
         * ID xiaoneiPushTopCheck.
         */
        public static final  int xiaoneiPushTopCheck=2131165802;
        /**
         * ID xiaoneiReceiptCheck.
         */
        public static final  int xiaoneiReceiptCheck=2131165801;
        /**
         * ID xiaoneiTitleEdit.
         */
        public static final  int xiaoneiTitleEdit=2131165799;
        /**
         * ID xlistview_footer_content.
         */
        public static final  int xlistview_footer_content=2131165927;
        /**
         * ID xlistview_footer_hint_textview.
         */
        public static final  int xlistview_footer_hint_textview=2131165929;
        /**
         * ID xlistview_footer_progressbar.
         */
        public static final  int xlistview_footer_progressbar=2131165928;
        /**
         * ID xlistview_header_arrow.
         */
        public static final  int xlistview_header_arrow=2131165933;
        /**
         * ID xlistview_header_content.
         */
        public static final  int xlistview_header_content=2131165930;
        /**
         * ID xlistview_header_hint_textview.
         */
        public static final  int xlistview_header_hint_textview=2131165932;
        /**
         * ID xlistview_header_progressbar.
         */
        public static final  int xlistview_header_progressbar=2131165934;
        /**
         * ID xlistview_header_text.
         */
        public static final  int xlistview_header_text=2131165931;
        /**
         * ID year.
         */
        public static final  int year=2131165600;
        /**
         * ID yearLayout.
         */
        public static final  int yearLayout=2131165666;
        /**
         * ID yearTxt.
         */
        public static final  int yearTxt=2131165668;
        /**
         * ID year_pv.
         */
        public static final  int year_pv=2131165342;
        /**
         * ID yuanbingView.
         */
        public static final  int yuanbingView=2131165373;
        /**
         * ID zhidingTxt.
         */
        public static final  int zhidingTxt=2131165459;
        /**
         * ID zhuzhuangUdView.
         */
        public static final  int zhuzhuangUdView=2131165818;
        /**
         * ID zhuzhuangView.
         */
        public static final  int zhuzhuangView=2131165374;
    }
    
    /**
     * Fields describing layout resources.
     */
    public static final class layout {
        /**
         * Layout resource about_act.
         */
        public static final  int about_act=2130968576;
        /**
         * Layout resource activity_about.
         */
        public static final  int activity_about=2130968577;
        /**
         * Layout resource activity_add_friend.
         */
        public static final  int activity_add_friend=2130968578;
        /**
         * Layout resource activity_addnew.
         */
        public static final  int activity_addnew=2130968579;
        /**
         * Layout resource activity_app.
         */
        public static final  int activity_app=2130968580;
        /**
         * Layout resource activity_apply_group.
         */
        public static final  int activity_apply_group=2130968581;
        /**
         * Layout resource activity_black_list.
         */
        public static final  int activity_black_list=2130968582;
        /**
         * Layout resource activity_chat.
         */
        public static final  int activity_chat=2130968583;
        /**
         * Layout resource activity_choose_friend.
         */
        public static final  int activity_choose_friend=2130968584;
        /**
         * Layout resource activity_creategroup.
         */
        public static final  int activity_creategroup=2130968585;
        /**
         * Layout resource activity_dialog.
         */
        public static final  int activity_dialog=2130968586;
        /**
         * Layout resource activity_edit.
         */
        public static final  int activity_edit=2130968587;
        /**
         * Layout resource activity_friendship_handle.
         */
        public static final  int activity_friendship_handle=2130968588;
        /**
         * Layout resource activity_friendship_manage_message.
         */
        public static final  int activity_friendship_manage_message=2130968589;
        /**
         * Layout resource activity_group_chat_setting.
         */
        public static final  int activity_group_chat_setting=2130968590;
        /**
         * Layout resource activity_group_list.
         */
        public static final  int activity_group_list=2130968591;
        /**
         * Layout resource activity_group_manage_message.
         */
        public static final  int activity_group_manage_message=2130968592;
        /**
         * Layout resource activity_group_member.
         */
        public static final  int activity_group_member=2130968593;
        /**
         * Layout resource activity_group_member_profile.
         */
        public static final  int activity_group_member_profile=2130968594;
        /**
         * Layout resource activity_home.
         */
        public static final  int activity_home=2130968595;
        /**
         * Layout resource activity_image_preview.
         */
        public static final  int activity_image_preview=2130968596;
        /**
         * Layout resource activity_image_view.
         */
        public static final  int activity_image_view=2130968597;
        /**
         * Layout resource activity_main.
         */
        public static final  int activity_main=2130968598;
        /**
         * Layout resource activity_message_notify_setting.
         */
        public static final  int activity_message_notify_setting=2130968599;
        /**
         * Layout resource activity_net_score.
         */
        public static final  int activity_net_score=2130968600;
        /**
         * Layout resource activity_profile.
         */
        public static final  int activity_profile=2130968601;
        /**
         * Layout resource activity_score_index.
         */
        public static final  int activity_score_index=2130968602;
        /**
         * Layout resource activity_search_group.
         */
        public static final  int activity_search_group=2130968603;
        /**
         * Layout resource activity_splash.
         */
        public static final  int activity_splash=2130968604;
        /**
         * Layout resource activity_top.
         */
        public static final  int activity_top=2130968605;
        /**
         * Layout resource activity_video.
         */
        public static final  int activity_video=2130968606;
        /**
         * Layout resource alert_create_class_confirm.
         */
        public static final  int alert_create_class_confirm=2130968607;
        /**
         * Layout resource alert_edit_birthday.
         */
        public static final  int alert_edit_birthday=2130968608;
        /**
         * Layout resource alert_select_list.
         */
        public static final  int alert_select_list=2130968609;
        /**
         * Layout resource bdp_update_activity_confirm_dialog.
         */
        public static final  int bdp_update_activity_confirm_dialog=2130968610;
        /**
         * Layout resource chat_input.
         */
        public static final  int chat_input=2130968611;
        /**
         * Layout resource clause_act.
         */
        public static final  int clause_act=2130968612;
        /**
         * Layout resource common_line_item.
         */
        public static final  int common_line_item=2130968613;
        /**
         * Layout resource common_line_no_dis_item.
         */
        public static final  int common_line_no_dis_item=2130968614;
        /**
         * Layout resource common_list_pop.
         */
        public static final  int common_list_pop=2130968615;
        /**
         * Layout resource common_list_pop_item.
         */
        public static final  int common_list_pop_item=2130968616;
        /**
         * Layout resource common_page_error.
         */
        public static final  int common_page_error=2130968617;
        /**
         * Layout resource common_page_loading.
         */
        public static final  int common_page_loading=2130968618;
        /**
         * Layout resource common_toast.
         */
        public static final  int common_toast=2130968619;
        /**
         * Layout resource contact_more.
         */
        public static final  int contact_more=2130968620;
        /**
         * Layout resource courselist_act.
         */
        public static final  int courselist_act=2130968621;
        /**
         * Layout resource courselist_grid_item.
         */
        public static final  int courselist_grid_item=2130968622;
        /**
         * Layout resource custom_date_picker.
         */
        public static final  int custom_date_picker=2130968623;
        /**
         * Layout resource dia_list_item.
         */
        public static final  int dia_list_item=2130968624;
        /**
         * Layout resource dialog_addgroup.
         */
        public static final  int dialog_addgroup=2130968625;
        /**
         * Layout resource dialog_delete_group.
         */
        public static final  int dialog_delete_group=2130968626;
        /**
         * Layout resource dialog_video_input.
         */
        public static final  int dialog_video_input=2130968627;
        /**
         * Layout resource edit_account_act.
         */
        public static final  int edit_account_act=2130968628;
        /**
         * Layout resource edit_phone_act.
         */
        public static final  int edit_phone_act=2130968629;
        /**
         * Layout resource edit_psw_act.
         */
        public static final  int edit_psw_act=2130968630;
        /**
         * Layout resource fenceng_act.
         */
        public static final  int fenceng_act=2130968631;
        /**
         * Layout resource fenshuduan_act.
         */
        public static final  int fenshuduan_act=2130968632;
        /**
         * Layout resource forget_act.
         */
        public static final  int forget_act=2130968633;
        /**
         * Layout resource fragment_contact.
         */
        public static final  int fragment_contact=2130968634;
        /**
         * Layout resource fragment_conversation.
         */
        public static final  int fragment_conversation=2130968635;
        /**
         * Layout resource fragment_dlx.
         */
        public static final  int fragment_dlx=2130968636;
        /**
         * Layout resource fragment_ktcq.
         */
        public static final  int fragment_ktcq=2130968637;
        /**
         * Layout resource fragment_setting.
         */
        public static final  int fragment_setting=2130968638;
        /**
         * Layout resource guide_act.
         */
        public static final  int guide_act=2130968639;
        /**
         * Layout resource guide_page_01.
         */
        public static final  int guide_page_01=2130968640;
        /**
         * Layout resource guide_page_02.
         */
        public static final  int guide_page_02=2130968641;
        /**
         * Layout resource home_act.
         */
        public static final  int home_act=2130968642;
        /**
         * Layout resource home_tab.
         */
        public static final  int home_tab=2130968643;
        /**
         * Layout resource homework_act.
         */
        public static final  int homework_act=2130968644;
        /**
         * Layout resource homework_detail_4_send_act.
         */
        public static final  int homework_detail_4_send_act=2130968645;
        /**
         * Layout resource homework_detail_act.
         */
        public static final  int homework_detail_act=2130968646;
        /**
         * Layout resource homework_list_item.
         */
        public static final  int homework_list_item=2130968647;
        /**
         * Layout resource homework_new_act.
         */
        public static final  int homework_new_act=2130968648;
        /**
         * Layout resource homework_new_item.
         */
        public static final  int homework_new_item=2130968649;
        /**
         * Layout resource hot_topic_act.
         */
        public static final  int hot_topic_act=2130968650;
        /**
         * Layout resource hot_topic_add_act.
         */
        public static final  int hot_topic_add_act=2130968651;
        /**
         * Layout resource hot_topic_catalog_item.
         */
        public static final  int hot_topic_catalog_item=2130968652;
        /**
         * Layout resource hot_topic_comment_act.
         */
        public static final  int hot_topic_comment_act=2130968653;
        /**
         * Layout resource hot_topic_detail_act.
         */
        public static final  int hot_topic_detail_act=2130968654;
        /**
         * Layout resource hot_topic_detail_item.
         */
        public static final  int hot_topic_detail_item=2130968655;
        /**
         * Layout resource hot_topic_item.
         */
        public static final  int hot_topic_item=2130968656;
        /**
         * Layout resource hot_topic_list_act.
         */
        public static final  int hot_topic_list_act=2130968657;
        /**
         * Layout resource hot_topic_new_pic_item.
         */
        public static final  int hot_topic_new_pic_item=2130968658;
        /**
         * Layout resource hot_topic_stu_group_sel_act.
         */
        public static final  int hot_topic_stu_group_sel_act=2130968659;
        /**
         * Layout resource im_main_act.
         */
        public static final  int im_main_act=2130968660;
        /**
         * Layout resource imageshower.
         */
        public static final  int imageshower=2130968661;
        /**
         * Layout resource info_act.
         */
        public static final  int info_act=2130968662;
        /**
         * Layout resource info_intro_act.
         */
        public static final  int info_intro_act=2130968663;
        /**
         * Layout resource item_childmember.
         */
        public static final  int item_childmember=2130968664;
        /**
         * Layout resource item_conversation.
         */
        public static final  int item_conversation=2130968665;
        /**
         * Layout resource item_group.
         */
        public static final  int item_group=2130968666;
        /**
         * Layout resource item_message.
         */
        public static final  int item_message=2130968667;
        /**
         * Layout resource item_mylist.
         */
        public static final  int item_mylist=2130968668;
        /**
         * Layout resource item_newfrilist.
         */
        public static final  int item_newfrilist=2130968669;
        /**
         * Layout resource item_profile_summary.
         */
        public static final  int item_profile_summary=2130968670;
        /**
         * Layout resource item_searchresult.
         */
        public static final  int item_searchresult=2130968671;
        /**
         * Layout resource item_three_line.
         */
        public static final  int item_three_line=2130968672;
        /**
         * Layout resource item_two_line.
         */
        public static final  int item_two_line=2130968673;
        /**
         * Layout resource left_menu_frame.
         */
        public static final  int left_menu_frame=2130968674;
        /**
         * Layout resource list_footer_more.
         */
        public static final  int list_footer_more=2130968675;
        /**
         * Layout resource list_header_refresh.
         */
        public static final  int list_header_refresh=2130968676;
        /**
         * Layout resource list_pull_to_refresh.
         */
        public static final  int list_pull_to_refresh=2130968677;
        /**
         * Layout resource login_act.
         */
        public static final  int login_act=2130968678;
        /**
         * Layout resource main_start_act.
         */
        public static final  int main_start_act=2130968679;
        /**
         * Layout resource maintabs.
         */
        public static final  int maintabs=2130968680;
        /**
         * Layout resource manager_group.
         */
        public static final  int manager_group=2130968681;
        /**
         * Layout resource message_act.
         */
        public static final  int message_act=2130968682;
        /**
         * Layout resource message_catalog_popupwindow.
         */
        public static final  int message_catalog_popupwindow=2130968683;
        /**
         * Layout resource message_create_pop.
         */
        public static final  int message_create_pop=2130968684;
        /**
         * Layout resource message_delay_send_pop.
         */
        public static final  int message_delay_send_pop=2130968685;
        /**
         * Layout resource message_list_item.
         */
        public static final  int message_list_item=2130968686;
        /**
         * Layout resource message_reply_act.
         */
        public static final  int message_reply_act=2130968687;
        /**
         * Layout resource message_reply_list_item.
         */
        public static final  int message_reply_list_item=2130968688;
        /**
         * Layout resource message_save_pop.
         */
        public static final  int message_save_pop=2130968689;
        /**
         * Layout resource message_scu_act.
         */
        public static final  int message_scu_act=2130968690;
        /**
         * Layout resource message_voice_pop.
         */
        public static final  int message_voice_pop=2130968691;
        /**
         * Layout resource my_act.
         */
        public static final  int my_act=2130968692;
        /**
         * Layout resource myclass_act.
         */
        public static final  int myclass_act=2130968693;
        /**
         * Layout resource myclass_act3.
         */
        public static final  int myclass_act3=2130968694;
        /**
         * Layout resource myclass_add_quesstion_act.
         */
        public static final  int myclass_add_quesstion_act=2130968695;
        /**
         * Layout resource myclass_add_ts_popupwindow.
         */
        public static final  int myclass_add_ts_popupwindow=2130968696;
        /**
         * Layout resource myclass_class_pop.
         */
        public static final  int myclass_class_pop=2130968697;
        /**
         * Layout resource myclass_class_pop_item.
         */
        public static final  int myclass_class_pop_item=2130968698;
        /**
         * Layout resource myclass_contact_pop.
         */
        public static final  int myclass_contact_pop=2130968699;
        /**
         * Layout resource myclass_create_act.
         */
        public static final  int myclass_create_act=2130968700;
        /**
         * Layout resource myclass_detail_act.
         */
        public static final  int myclass_detail_act=2130968701;
        /**
         * Layout resource myclass_detail_list_item.
         */
        public static final  int myclass_detail_list_item=2130968702;
        /**
         * Layout resource myclass_guarcontact_item.
         */
        public static final  int myclass_guarcontact_item=2130968703;
        /**
         * Layout resource myclass_join_act.
         */
        public static final  int myclass_join_act=2130968704;
        /**
         * Layout resource myclass_join_detail_act.
         */
        public static final  int myclass_join_detail_act=2130968705;
        /**
         * Layout resource myclass_list_item.
         */
        public static final  int myclass_list_item=2130968706;
        /**
         * Layout resource myclass_pca_pop.
         */
        public static final  int myclass_pca_pop=2130968707;
        /**
         * Layout resource myclass_setting_act.
         */
        public static final  int myclass_setting_act=2130968708;
        /**
         * Layout resource myclass_student_detail_act.
         */
        public static final  int myclass_student_detail_act=2130968709;
        /**
         * Layout resource myclass_student_list_item.
         */
        public static final  int myclass_student_list_item=2130968710;
        /**
         * Layout resource myclass_task_act.
         */
        public static final  int myclass_task_act=2130968711;
        /**
         * Layout resource myinfo_alert.
         */
        public static final  int myinfo_alert=2130968712;
        /**
         * Layout resource myinfo_alert_scroll.
         */
        public static final  int myinfo_alert_scroll=2130968713;
        /**
         * Layout resource notice_act.
         */
        public static final  int notice_act=2130968714;
        /**
         * Layout resource notice_award_detail_act.
         */
        public static final  int notice_award_detail_act=2130968715;
        /**
         * Layout resource notice_commission_item.
         */
        public static final  int notice_commission_item=2130968716;
        /**
         * Layout resource notice_detail_reply_act.
         */
        public static final  int notice_detail_reply_act=2130968717;
        /**
         * Layout resource notice_detial_4_commission_act.
         */
        public static final  int notice_detial_4_commission_act=2130968718;
        /**
         * Layout resource notice_detial_4_performer_act.
         */
        public static final  int notice_detial_4_performer_act=2130968719;
        /**
         * Layout resource notice_detial_4_ribbon_act.
         */
        public static final  int notice_detial_4_ribbon_act=2130968720;
        /**
         * Layout resource notice_detial_4_school_act.
         */
        public static final  int notice_detial_4_school_act=2130968721;
        /**
         * Layout resource notice_detial_4_score_act.
         */
        public static final  int notice_detial_4_score_act=2130968722;
        /**
         * Layout resource notice_new_act.
         */
        public static final  int notice_new_act=2130968723;
        /**
         * Layout resource notice_new_award_act.
         */
        public static final  int notice_new_award_act=2130968724;
        /**
         * Layout resource notice_new_school_act.
         */
        public static final  int notice_new_school_act=2130968725;
        /**
         * Layout resource notice_new_score_act.
         */
        public static final  int notice_new_score_act=2130968726;
        /**
         * Layout resource notice_performer_item.
         */
        public static final  int notice_performer_item=2130968727;
        /**
         * Layout resource notice_ribbon_item.
         */
        public static final  int notice_ribbon_item=2130968728;
        /**
         * Layout resource notice_school_detail_act.
         */
        public static final  int notice_school_detail_act=2130968729;
        /**
         * Layout resource notice_school_detail_item.
         */
        public static final  int notice_school_detail_item=2130968730;
        /**
         * Layout resource notice_school_detial_discuss_item.
         */
        public static final  int notice_school_detial_discuss_item=2130968731;
        /**
         * Layout resource notice_school_detial_student_item.
         */
        public static final  int notice_school_detial_student_item=2130968732;
        /**
         * Layout resource notice_school_item.
         */
        public static final  int notice_school_item=2130968733;
        /**
         * Layout resource notice_score_detail_act.
         */
        public static final  int notice_score_detail_act=2130968734;
        /**
         * Layout resource notice_score_grid_item.
         */
        public static final  int notice_score_grid_item=2130968735;
        /**
         * Layout resource notice_score_info_act.
         */
        public static final  int notice_score_info_act=2130968736;
        /**
         * Layout resource notice_score_info_grid_item.
         */
        public static final  int notice_score_info_grid_item=2130968737;
        /**
         * Layout resource notice_score_item.
         */
        public static final  int notice_score_item=2130968738;
        /**
         * Layout resource notice_tmplt_act.
         */
        public static final  int notice_tmplt_act=2130968739;
        /**
         * Layout resource notice_tmplt_list_item.
         */
        public static final  int notice_tmplt_list_item=2130968740;
        /**
         * Layout resource pianke_tab_list_item.
         */
        public static final  int pianke_tab_list_item=2130968741;
        /**
         * Layout resource piankefenxi_act.
         */
        public static final  int piankefenxi_act=2130968742;
        /**
         * Layout resource pull_to_refresh_header.
         */
        public static final  int pull_to_refresh_header=2130968743;
        /**
         * Layout resource rank_act.
         */
        public static final  int rank_act=2130968744;
        /**
         * Layout resource rank_fluctuation_act.
         */
        public static final  int rank_fluctuation_act=2130968745;
        /**
         * Layout resource rank_tab_list_item.
         */
        public static final  int rank_tab_list_item=2130968746;
        /**
         * Layout resource rank_trend_act.
         */
        public static final  int rank_trend_act=2130968747;
        /**
         * Layout resource regist_act.
         */
        public static final  int regist_act=2130968748;
        /**
         * Layout resource reset_psw_act.
         */
        public static final  int reset_psw_act=2130968749;
        /**
         * Layout resource schedule_act.
         */
        public static final  int schedule_act=2130968750;
        /**
         * Layout resource score_act.
         */
        public static final  int score_act=2130968751;
        /**
         * Layout resource score_query_act.
         */
        public static final  int score_query_act=2130968752;
        /**
         * Layout resource score_tab_list_item.
         */
        public static final  int score_tab_list_item=2130968753;
        /**
         * Layout resource seg_radio_button_item.
         */
        public static final  int seg_radio_button_item=2130968754;
        /**
         * Layout resource select_pic_popupwindow.
         */
        public static final  int select_pic_popupwindow=2130968755;
        /**
         * Layout resource setting_act.
         */
        public static final  int setting_act=2130968756;
        /**
         * Layout resource slidingmenumain.
         */
        public static final  int slidingmenumain=2130968757;
        /**
         * Layout resource stu_group_sel_act.
         */
        public static final  int stu_group_sel_act=2130968758;
        /**
         * Layout resource stu_group_sel_child_list_item.
         */
        public static final  int stu_group_sel_child_list_item=2130968759;
        /**
         * Layout resource stu_group_sel_group_list_item.
         */
        public static final  int stu_group_sel_group_list_item=2130968760;
        /**
         * Layout resource suggest_act.
         */
        public static final  int suggest_act=2130968761;
        /**
         * Layout resource support_act.
         */
        public static final  int support_act=2130968762;
        /**
         * Layout resource support_date_pop.
         */
        public static final  int support_date_pop=2130968763;
        /**
         * Layout resource support_detail_act.
         */
        public static final  int support_detail_act=2130968764;
        /**
         * Layout resource support_detail_item_layout.
         */
        public static final  int support_detail_item_layout=2130968765;
        /**
         * Layout resource support_item_layout.
         */
        public static final  int support_item_layout=2130968766;
        /**
         * Layout resource support_list_item.
         */
        public static final  int support_list_item=2130968767;
        /**
         * Layout resource support_new_act.
         */
        public static final  int support_new_act=2130968768;
        /**
         * Layout resource support_over_suggest_act.
         */
        public static final  int support_over_suggest_act=2130968769;
        /**
         * Layout resource support_over_suggest_item_act.
         */
        public static final  int support_over_suggest_item_act=2130968770;
        /**
         * Layout resource support_unvote_student_item.
         */
        public static final  int support_unvote_student_item=2130968771;
        /**
         * Layout resource talk_act.
         */
        public static final  int talk_act=2130968772;
        /**
         * Layout resource talk_contact_act.
         */
        public static final  int talk_contact_act=2130968773;
        /**
         * Layout resource talk_contact_list_item.
         */
        public static final  int talk_contact_list_item=2130968774;
        /**
         * Layout resource talk_detail_act.
         */
        public static final  int talk_detail_act=2130968775;
        /**
         * Layout resource talk_detail_list_my_item.
         */
        public static final  int talk_detail_list_my_item=2130968776;
        /**
         * Layout resource talk_detail_list_other_item.
         */
        public static final  int talk_detail_list_other_item=2130968777;
        /**
         * Layout resource talk_main_list_item.
         */
        public static final  int talk_main_list_item=2130968778;
        /**
         * Layout resource tencent_tls_ui_activity_host_login.
         */
        public static final  int tencent_tls_ui_activity_host_login=2130968779;
        /**
         * Layout resource tencent_tls_ui_activity_host_register.
         */
        public static final  int tencent_tls_ui_activity_host_register=2130968780;
        /**
         * Layout resource tencent_tls_ui_activity_img_code.
         */
        public static final  int tencent_tls_ui_activity_img_code=2130968781;
        /**
         * Layout resource tencent_tls_ui_activity_independent_login.
         */
        public static final  int tencent_tls_ui_activity_independent_login=2130968782;
        /**
         * Layout resource tencent_tls_ui_activity_independent_register.
         */
        public static final  int tencent_tls_ui_activity_independent_register=2130968783;
        /**
         * Layout resource tencent_tls_ui_activity_phone_pwd_login.
         */
        public static final  int tencent_tls_ui_activity_phone_pwd_login=2130968784;
        /**
         * Layout resource tencent_tls_ui_activity_phone_pwd_register.
         */
        public static final  int tencent_tls_ui_activity_phone_pwd_register=2130968785;
        /**
         * Layout resource tencent_tls_ui_activity_reset_phone_pwd.
         */
        public static final  int tencent_tls_ui_activity_reset_phone_pwd=2130968786;
        /**
         * Layout resource tencent_tls_ui_dialog.
         */
        public static final  int tencent_tls_ui_dialog=2130968787;
        /**
         * Layout resource tencent_tls_ui_fragment_qqwx.
         */
        public static final  int tencent_tls_ui_fragment_qqwx=2130968788;
        /**
         * Layout resource tencent_tls_ui_item.
         */
        public static final  int tencent_tls_ui_item=2130968789;
        /**
         * Layout resource title.
         */
        public static final  int title=2130968790;
        /**
         * Layout resource view_line_controller.
         */
        public static final  int view_line_controller=2130968791;
        /**
         * Layout resource voice_sending.
         */
        public static final  int voice_sending=2130968792;
        /**
         * Layout resource widget_tab_view.
         */
        public static final  int widget_tab_view=2130968793;
        /**
         * Layout resource widget_tab_view_child.
         */
        public static final  int widget_tab_view_child=2130968794;
        /**
         * Layout resource widget_title.
         */
        public static final  int widget_title=2130968795;
        /**
         * Layout resource xlistview_footer.
         */
        public static final  int xlistview_footer=2130968796;
        /**
         * Layout resource xlistview_header.
         */
        public static final  int xlistview_header=2130968797;
    }
    
    /**
     * Fields describing mipmap resources.
     */
    public static final class mipmap {
        /**
         * Mipmap resource ic_app.
         */
        public static final  int ic_app=2130903040;
        /**
         * Mipmap resource ic_launcher.
         */
        public static final  int ic_launcher=2130903041;
    }
    
    /**
     * Fields describing raw resources.
     */
    public static final class raw {
        /**
         * Raw file dudulu.
         */
        public static final  int dudulu=2131099649;
        /**
         * Raw file app_db.
         */
        public static final  int app_db=2131099648;
    }
    
    /**
     * Fields describing string resources.
     */
    public static final class string {
        /**
         * String resource about_env.
         */
        public static final  int about_env=2131362213;
        /**
         * String resource about_env_normal.
         */
        public static final  int about_env_normal=2131362215;
        /**
         * String resource about_env_test.
         */
        public static final  int about_env_test=2131362216;
        /**
         * String resource about_imsdk.
         */
        public static final  int about_imsdk=2131362210;
        /**
         * String resource about_log.
         */
        public static final  int about_log=2131362214;
        /**
         * String resource about_qalsdk.
         */
        public static final  int about_qalsdk=2131362211;
        /**
         * String resource about_set_effect.
         */
        public static final  int about_set_effect=2131362217;
        /**
         * String resource about_title.
         */
        public static final  int about_title=2131361909;
        /**
         * String resource about_tlssdk.
         */
        public static final  int about_tlssdk=2131362212;
        /**
         * String resource action_bar_back.
         */
        public static final  int action_bar_back=2131361980;
        /**
         * String resource add_detail_ID.
         */
        public static final  int add_detail_ID=2131362040;
        /**
         * String resource add_detail_group.
         */
        public static final  int add_detail_group=2131362042;
        /**
         * String resource add_detail_message.
         */
        public static final  int add_detail_message=2131362043;
        /**
         * String resource add_detail_name.
         */
        public static final  int add_detail_name=2131362041;
        /**
         * String resource add_dialog_null.
         */
        public static final  int add_dialog_null=2131362057;
        /**
         * String resource add_dialog_subtitle.
         */
        public static final  int add_dialog_subtitle=2131362056;
        /**
         * String resource add_dialog_title.
         */
        public static final  int add_dialog_title=2131362055;
        /**
         * String resource add_friend_added.
         */
        public static final  int add_friend_added=2131362046;
        /**
         * String resource add_friend_del_black_err.
         */
        public static final  int add_friend_del_black_err=2131362051;
        /**
         * String resource add_friend_del_black_list.
         */
        public static final  int add_friend_del_black_list=2131362050;
        /**
         * String resource add_friend_del_black_succ.
         */
        public static final  int add_friend_del_black_succ=2131362052;
        /**
         * String resource add_friend_error.
         */
        public static final  int add_friend_error=2131362049;
        /**
         * String resource add_friend_refuse_all.
         */
        public static final  int add_friend_refuse_all=2131362047;
        /**
         * String resource add_friend_send.
         */
        public static final  int add_friend_send=2131362044;
        /**
         * String resource add_friend_succeed.
         */
        public static final  int add_friend_succeed=2131362045;
        /**
         * String resource add_friend_to_blacklist.
         */
        public static final  int add_friend_to_blacklist=2131362048;
        /**
         * String resource add_group_error.
         */
        public static final  int add_group_error=2131362065;
        /**
         * String resource add_group_error_existed.
         */
        public static final  int add_group_error_existed=2131362063;
        /**
         * String resource add_group_error_limit.
         */
        public static final  int add_group_error_limit=2131362064;
        /**
         * String resource add_group_succ.
         */
        public static final  int add_group_succ=2131362062;
        /**
         * String resource add_new_group.
         */
        public static final  int add_new_group=2131362054;
        /**
         * String resource addfriend.
         */
        public static final  int addfriend=2131362023;
        /**
         * String resource agree.
         */
        public static final  int agree=2131361983;
        /**
         * String resource agreed.
         */
        public static final  int agreed=2131361984;
        /**
         * String resource app_name.
         */
        public static final  int app_name=2131361896;
        /**
         * String resource bdp_update_action_download.
         */
        public static final  int bdp_update_action_download=2131361799;
        /**
         * String resource bdp_update_action_install.
         */
        public static final  int bdp_update_action_install=2131361800;
        /**
         * String resource bdp_update_as_action_cancel.
         */
        public static final  int bdp_update_as_action_cancel=2131361810;
        /**
         * String resource bdp_update_as_action_install.
         */
        public static final  int bdp_update_as_action_install=2131361809;
        /**
         * String resource bdp_update_as_download_complete.
         */
        public static final  int bdp_update_as_download_complete=2131361807;
        /**
         * String resource bdp_update_as_install_tip.
         */
        public static final  int bdp_update_as_install_tip=2131361808;
        /**
         * String resource bdp_update_as_notify_tip.
         */
        public static final  int bdp_update_as_notify_tip=2131361806;
        /**
         * String resource bdp_update_as_notify_title.
         */
        public static final  int bdp_update_as_notify_title=2131361805;
        /**
         * String resource bdp_update_download_complete.
         */
        public static final  int bdp_update_download_complete=2131361804;
        /**
         * String resource bdp_update_download_main_tip.
         */
        public static final  int bdp_update_download_main_tip=2131361796;
        /**
         * String resource bdp_update_ignore.
         */
        public static final  int bdp_update_ignore=2131361802;
        /**
         * String resource bdp_update_install_main_tip.
         */
        public static final  int bdp_update_install_main_tip=2131361797;
        /**
         * String resource bdp_update_minor_tip.
         */
        public static final  int bdp_update_minor_tip=2131361798;
        /**
         * String resource bdp_update_new_download.
         */
        public static final  int bdp_update_new_download=2131361803;
        /**
         * String resource bdp_update_not_now.
         */
        public static final  int bdp_update_not_now=2131361801;
        /**
         * String resource bdp_update_request_net_error.
         */
        public static final  int bdp_update_request_net_error=2131361792;
        /**
         * String resource bdp_update_title_as.
         */
        public static final  int bdp_update_title_as=2131361795;
        /**
         * String resource bdp_update_title_download.
         */
        public static final  int bdp_update_title_download=2131361793;
        /**
         * String resource bdp_update_title_install.
         */
        public static final  int bdp_update_title_install=2131361794;
        /**
         * String resource btn__create_chatroom.
         */
        public static final  int btn__create_chatroom=2131362166;
        /**
         * String resource btn__create_private_group.
         */
        public static final  int btn__create_private_group=2131362171;
        /**
         * String resource btn__create_public_group.
         */
        public static final  int btn__create_public_group=2131362161;
        /**
         * String resource btn_add_member.
         */
        public static final  int btn_add_member=2131362177;
        /**
         * String resource cancel.
         */
        public static final  int cancel=2131361982;
        /**
         * String resource change_category_title.
         */
        public static final  int change_category_title=2131362183;
        /**
         * String resource change_group_error.
         */
        public static final  int change_group_error=2131361992;
        /**
         * String resource chat_audio_too_short.
         */
        public static final  int chat_audio_too_short=2131362074;
        /**
         * String resource chat_content_bad.
         */
        public static final  int chat_content_bad=2131362086;
        /**
         * String resource chat_del.
         */
        public static final  int chat_del=2131362077;
        /**
         * String resource chat_file.
         */
        public static final  int chat_file=2131362068;
        /**
         * String resource chat_file_not_exist.
         */
        public static final  int chat_file_not_exist=2131362080;
        /**
         * String resource chat_file_too_large.
         */
        public static final  int chat_file_too_large=2131362079;
        /**
         * String resource chat_image.
         */
        public static final  int chat_image=2131362067;
        /**
         * String resource chat_image_preview_load_err.
         */
        public static final  int chat_image_preview_load_err=2131362083;
        /**
         * String resource chat_image_preview_ori.
         */
        public static final  int chat_image_preview_ori=2131362084;
        /**
         * String resource chat_image_preview_send.
         */
        public static final  int chat_image_preview_send=2131362082;
        /**
         * String resource chat_image_preview_title.
         */
        public static final  int chat_image_preview_title=2131362081;
        /**
         * String resource chat_photo.
         */
        public static final  int chat_photo=2131362069;
        /**
         * String resource chat_press_talk.
         */
        public static final  int chat_press_talk=2131362071;
        /**
         * String resource chat_release_send.
         */
        public static final  int chat_release_send=2131362072;
        /**
         * String resource chat_resend.
         */
        public static final  int chat_resend=2131362076;
        /**
         * String resource chat_save.
         */
        public static final  int chat_save=2131362078;
        /**
         * String resource chat_setting_add.
         */
        public static final  int chat_setting_add=2131362112;
        /**
         * String resource chat_setting_change_err.
         */
        public static final  int chat_setting_change_err=2131362117;
        /**
         * String resource chat_setting_change_group_intro.
         */
        public static final  int chat_setting_change_group_intro=2131362119;
        /**
         * String resource chat_setting_change_group_name.
         */
        public static final  int chat_setting_change_group_name=2131362118;
        /**
         * String resource chat_setting_dismiss.
         */
        public static final  int chat_setting_dismiss=2131362111;
        /**
         * String resource chat_setting_dismiss_succ.
         */
        public static final  int chat_setting_dismiss_succ=2131362113;
        /**
         * String resource chat_setting_group_add_opt.
         */
        public static final  int chat_setting_group_add_opt=2131362104;
        /**
         * String resource chat_setting_group_all_accept.
         */
        public static final  int chat_setting_group_all_accept=2131362107;
        /**
         * String resource chat_setting_group_all_reject.
         */
        public static final  int chat_setting_group_all_reject=2131362108;
        /**
         * String resource chat_setting_group_auth.
         */
        public static final  int chat_setting_group_auth=2131362109;
        /**
         * String resource chat_setting_group_id.
         */
        public static final  int chat_setting_group_id=2131362102;
        /**
         * String resource chat_setting_group_introduce.
         */
        public static final  int chat_setting_group_introduce=2131362106;
        /**
         * String resource chat_setting_group_member.
         */
        public static final  int chat_setting_group_member=2131362101;
        /**
         * String resource chat_setting_group_msg_alert.
         */
        public static final  int chat_setting_group_msg_alert=2131362105;
        /**
         * String resource chat_setting_group_name.
         */
        public static final  int chat_setting_group_name=2131362103;
        /**
         * String resource chat_setting_invite_error.
         */
        public static final  int chat_setting_invite_error=2131362123;
        /**
         * String resource chat_setting_no_rev.
         */
        public static final  int chat_setting_no_rev=2131362120;
        /**
         * String resource chat_setting_quit.
         */
        public static final  int chat_setting_quit=2131362110;
        /**
         * String resource chat_setting_quit_fail_private.
         */
        public static final  int chat_setting_quit_fail_private=2131362116;
        /**
         * String resource chat_setting_quit_private_succ.
         */
        public static final  int chat_setting_quit_private_succ=2131362115;
        /**
         * String resource chat_setting_quit_succ.
         */
        public static final  int chat_setting_quit_succ=2131362114;
        /**
         * String resource chat_setting_rev_not_notify.
         */
        public static final  int chat_setting_rev_not_notify=2131362122;
        /**
         * String resource chat_setting_rev_notify.
         */
        public static final  int chat_setting_rev_notify=2131362121;
        /**
         * String resource chat_setting_title.
         */
        public static final  int chat_setting_title=2131362100;
        /**
         * String resource chat_typing.
         */
        public static final  int chat_typing=2131362085;
        /**
         * String resource chat_up_finger.
         */
        public static final  int chat_up_finger=2131362073;
        /**
         * String resource chat_video.
         */
        public static final  int chat_video=2131362070;
        /**
         * String resource chat_video_too_short.
         */
        public static final  int chat_video_too_short=2131362075;
        /**
         * String resource chatroom.
         */
        public static final  int chatroom=2131362022;
        /**
         * String resource choose_need_one.
         */
        public static final  int choose_need_one=2131362187;
        /**
         * String resource choose_title.
         */
        public static final  int choose_title=2131362186;
        /**
         * String resource clause_title.
         */
        public static final  int clause_title=2131361908;
        /**
         * String resource comment_error_text.
         */
        public static final  int comment_error_text=2131361974;
        /**
         * String resource common_btn_cancel.
         */
        public static final  int common_btn_cancel=2131361943;
        /**
         * String resource common_btn_confirm.
         */
        public static final  int common_btn_confirm=2131361944;
        /**
         * String resource common_btn_exit.
         */
        public static final  int common_btn_exit=2131361945;
        /**
         * String resource common_btn_setting.
         */
        public static final  int common_btn_setting=2131361946;
        /**
         * String resource common_btn_update_cancel.
         */
        public static final  int common_btn_update_cancel=2131361949;
        /**
         * String resource common_btn_update_exit.
         */
        public static final  int common_btn_update_exit=2131361950;
        /**
         * String resource common_btn_update_no_notice.
         */
        public static final  int common_btn_update_no_notice=2131361948;
        /**
         * String resource common_btn_update_ok.
         */
        public static final  int common_btn_update_ok=2131361947;
        /**
         * String resource common_dialog_account_exception.
         */
        public static final  int common_dialog_account_exception=2131361953;
        /**
         * String resource common_dialog_title.
         */
        public static final  int common_dialog_title=2131361951;
        /**
         * String resource common_dialog_title_exit.
         */
        public static final  int common_dialog_title_exit=2131361952;
        /**
         * String resource common_option_title.
         */
        public static final  int common_option_title=2131361975;
        /**
         * String resource confirm.
         */
        public static final  int confirm=2131361981;
        /**
         * String resource contact_add_group.
         */
        public static final  int contact_add_group=2131362024;
        /**
         * String resource conversation_del.
         */
        public static final  int conversation_del=2131362016;
        /**
         * String resource conversation_draft.
         */
        public static final  int conversation_draft=2131362017;
        /**
         * String resource conversation_system.
         */
        public static final  int conversation_system=2131362013;
        /**
         * String resource conversation_system_friend.
         */
        public static final  int conversation_system_friend=2131362014;
        /**
         * String resource conversation_system_group.
         */
        public static final  int conversation_system_group=2131362015;
        /**
         * String resource courselist_title.
         */
        public static final  int courselist_title=2131361938;
        /**
         * String resource create_group_fail.
         */
        public static final  int create_group_fail=2131362179;
        /**
         * String resource create_group_fail_because_wording.
         */
        public static final  int create_group_fail_because_wording=2131362180;
        /**
         * String resource create_group_need_name.
         */
        public static final  int create_group_need_name=2131362182;
        /**
         * String resource create_group_succeed.
         */
        public static final  int create_group_succeed=2131362181;
        /**
         * String resource default_group_name.
         */
        public static final  int default_group_name=2131361991;
        /**
         * String resource del_group_error.
         */
        public static final  int del_group_error=2131362066;
        /**
         * String resource delete_dialog_subtitle.
         */
        public static final  int delete_dialog_subtitle=2131362059;
        /**
         * String resource delete_dialog_subtitle_sur.
         */
        public static final  int delete_dialog_subtitle_sur=2131362060;
        /**
         * String resource delete_group_succ.
         */
        public static final  int delete_group_succ=2131362061;
        /**
         * String resource dialog_no_location.
         */
        public static final  int dialog_no_location=2131361958;
        /**
         * String resource dialog_no_network.
         */
        public static final  int dialog_no_network=2131361959;
        /**
         * String resource dialog_no_sdcard.
         */
        public static final  int dialog_no_sdcard=2131361957;
        /**
         * String resource dialog_title_error.
         */
        public static final  int dialog_title_error=2131361956;
        /**
         * String resource discuss_group.
         */
        public static final  int discuss_group=2131362021;
        /**
         * String resource done.
         */
        public static final  int done=2131361987;
        /**
         * String resource download_fail.
         */
        public static final  int download_fail=2131362001;
        /**
         * String resource downloading.
         */
        public static final  int downloading=2131362002;
        /**
         * String resource edit_error.
         */
        public static final  int edit_error=2131362185;
        /**
         * String resource env_normal.
         */
        public static final  int env_normal=2131362006;
        /**
         * String resource env_test.
         */
        public static final  int env_test=2131362007;
        /**
         * String resource file_not_found.
         */
        public static final  int file_not_found=2131362008;
        /**
         * String resource forget_act_title.
         */
        public static final  int forget_act_title=2131361941;
        /**
         * String resource friend_allow_all.
         */
        public static final  int friend_allow_all=2131361988;
        /**
         * String resource friend_need_confirm.
         */
        public static final  int friend_need_confirm=2131361990;
        /**
         * String resource friend_refuse_all.
         */
        public static final  int friend_refuse_all=2131361989;
        /**
         * String resource friendship_handle_ok.
         */
        public static final  int friendship_handle_ok=2131362207;
        /**
         * String resource friendship_handle_reject.
         */
        public static final  int friendship_handle_reject=2131362208;
        /**
         * String resource friendship_handle_title.
         */
        public static final  int friendship_handle_title=2131362206;
        /**
         * String resource friendship_handle_word.
         */
        public static final  int friendship_handle_word=2131362209;
        /**
         * String resource google_service_not_available.
         */
        public static final  int google_service_not_available=2131362009;
        /**
         * String resource group_member_already.
         */
        public static final  int group_member_already=2131362205;
        /**
         * String resource group_member_card.
         */
        public static final  int group_member_card=2131362191;
        /**
         * String resource group_member_change_card.
         */
        public static final  int group_member_change_card=2131362204;
        /**
         * String resource group_member_del.
         */
        public static final  int group_member_del=2131362192;
        /**
         * String resource group_member_del_err.
         */
        public static final  int group_member_del_err=2131362193;
        /**
         * String resource group_member_del_succ.
         */
        public static final  int group_member_del_succ=2131362194;
        /**
         * String resource group_member_manage.
         */
        public static final  int group_member_manage=2131362190;
        /**
         * String resource group_member_manage_set_err.
         */
        public static final  int group_member_manage_set_err=2131362195;
        /**
         * String resource group_member_manage_set_succ.
         */
        public static final  int group_member_manage_set_succ=2131362197;
        /**
         * String resource group_member_manage_set_type_err.
         */
        public static final  int group_member_manage_set_type_err=2131362196;
        /**
         * String resource group_member_profile.
         */
        public static final  int group_member_profile=2131362188;
        /**
         * String resource group_member_quiet.
         */
        public static final  int group_member_quiet=2131362189;
        /**
         * String resource group_member_quiet_cancel.
         */
        public static final  int group_member_quiet_cancel=2131362202;
        /**
         * String resource group_member_quiet_err.
         */
        public static final  int group_member_quiet_err=2131362203;
        /**
         * String resource group_member_quiet_ing.
         */
        public static final  int group_member_quiet_ing=2131362198;
        /**
         * String resource group_member_quiet_one_day.
         */
        public static final  int group_member_quiet_one_day=2131362201;
        /**
         * String resource group_member_quiet_one_hour.
         */
        public static final  int group_member_quiet_one_hour=2131362200;
        /**
         * String resource group_member_quiet_ten_min.
         */
        public static final  int group_member_quiet_ten_min=2131362199;
        /**
         * String resource hello_blank_fragment.
         */
        public static final  int hello_blank_fragment=2131361979;
        /**
         * String resource hello_world.
         */
        public static final  int hello_world=2131362223;
        /**
         * String resource home_contact_tab.
         */
        public static final  int home_contact_tab=2131362018;
        /**
         * String resource home_conversation_tab.
         */
        public static final  int home_conversation_tab=2131362011;
        /**
         * String resource home_setting_tab.
         */
        public static final  int home_setting_tab=2131362012;
        /**
         * String resource homework_detail_title.
         */
        public static final  int homework_detail_title=2131361928;
        /**
         * String resource homework_new_title.
         */
        public static final  int homework_new_title=2131361927;
        /**
         * String resource homework_title.
         */
        public static final  int homework_title=2131361926;
        /**
         * String resource hot_top_add_title.
         */
        public static final  int hot_top_add_title=2131361905;
        /**
         * String resource hot_top_comment_title.
         */
        public static final  int hot_top_comment_title=2131361904;
        /**
         * String resource hot_top_detail_title.
         */
        public static final  int hot_top_detail_title=2131361903;
        /**
         * String resource info_intro_title.
         */
        public static final  int info_intro_title=2131361912;
        /**
         * String resource info_title.
         */
        public static final  int info_title=2131361911;
        /**
         * String resource kick_logout.
         */
        public static final  int kick_logout=2131361997;
        /**
         * String resource load_more_error.
         */
        public static final  int load_more_error=2131361967;
        /**
         * String resource load_more_text.
         */
        public static final  int load_more_text=2131361966;
        /**
         * String resource login_act_title.
         */
        public static final  int login_act_title=2131361939;
        /**
         * String resource login_error.
         */
        public static final  int login_error=2131361994;
        /**
         * String resource login_error_timeout.
         */
        public static final  int login_error_timeout=2131361995;
        /**
         * String resource login_succ.
         */
        public static final  int login_succ=2131361996;
        /**
         * String resource manangergroup.
         */
        public static final  int manangergroup=2131362025;
        /**
         * String resource message_notify_c2c_music.
         */
        public static final  int message_notify_c2c_music=2131362220;
        /**
         * String resource message_notify_group_music.
         */
        public static final  int message_notify_group_music=2131362221;
        /**
         * String resource message_notify_push.
         */
        public static final  int message_notify_push=2131362219;
        /**
         * String resource message_notify_title.
         */
        public static final  int message_notify_title=2131362218;
        /**
         * String resource myclass_create_title.
         */
        public static final  int myclass_create_title=2131361914;
        /**
         * String resource myclass_detail_title.
         */
        public static final  int myclass_detail_title=2131361916;
        /**
         * String resource myclass_join_title.
         */
        public static final  int myclass_join_title=2131361915;
        /**
         * String resource myclass_student_detail_title.
         */
        public static final  int myclass_student_detail_title=2131361917;
        /**
         * String resource myclass_title.
         */
        public static final  int myclass_title=2131361913;
        /**
         * String resource need_permission.
         */
        public static final  int need_permission=2131361999;
        /**
         * String resource new_friend.
         */
        public static final  int new_friend=2131362019;
        /**
         * String resource newfri_accept.
         */
        public static final  int newfri_accept=2131362129;
        /**
         * String resource newfri_agree.
         */
        public static final  int newfri_agree=2131362125;
        /**
         * String resource newfri_disagree.
         */
        public static final  int newfri_disagree=2131362128;
        /**
         * String resource newfri_do.
         */
        public static final  int newfri_do=2131362127;
        /**
         * String resource newfri_reject.
         */
        public static final  int newfri_reject=2131362126;
        /**
         * String resource newfri_wait.
         */
        public static final  int newfri_wait=2131362130;
        /**
         * String resource notice_detail_reply_title.
         */
        public static final  int notice_detail_reply_title=2131361931;
        /**
         * String resource notice_detail_title.
         */
        public static final  int notice_detail_title=2131361933;
        /**
         * String resource notice_new_title.
         */
        public static final  int notice_new_title=2131361932;
        /**
         * String resource notice_title.
         */
        public static final  int notice_title=2131361930;
        /**
         * String resource notice_tmplt_title.
         */
        public static final  int notice_tmplt_title=2131361934;
        /**
         * String resource operate_fail.
         */
        public static final  int operate_fail=2131361998;
        /**
         * String resource people.
         */
        public static final  int people=2131361993;
        /**
         * String resource profile_back.
         */
        public static final  int profile_back=2131362088;
        /**
         * String resource profile_black.
         */
        public static final  int profile_black=2131362091;
        /**
         * String resource profile_black_succ.
         */
        public static final  int profile_black_succ=2131362099;
        /**
         * String resource profile_chat.
         */
        public static final  int profile_chat=2131362093;
        /**
         * String resource profile_del.
         */
        public static final  int profile_del=2131362094;
        /**
         * String resource profile_del_fail.
         */
        public static final  int profile_del_fail=2131362098;
        /**
         * String resource profile_del_succeed.
         */
        public static final  int profile_del_succeed=2131362097;
        /**
         * String resource profile_detail.
         */
        public static final  int profile_detail=2131362087;
        /**
         * String resource profile_group.
         */
        public static final  int profile_group=2131362095;
        /**
         * String resource profile_id.
         */
        public static final  int profile_id=2131362089;
        /**
         * String resource profile_now_group.
         */
        public static final  int profile_now_group=2131362096;
        /**
         * String resource profile_remark.
         */
        public static final  int profile_remark=2131362090;
        /**
         * String resource profile_remark_edit.
         */
        public static final  int profile_remark_edit=2131362092;
        /**
         * String resource public_group.
         */
        public static final  int public_group=2131362020;
        /**
         * String resource refresh_error.
         */
        public static final  int refresh_error=2131361964;
        /**
         * String resource refresh_pull.
         */
        public static final  int refresh_pull=2131361962;
        /**
         * String resource refresh_refreshing.
         */
        public static final  int refresh_refreshing=2131361965;
        /**
         * String resource refresh_release.
         */
        public static final  int refresh_release=2131361963;
        /**
         * String resource refresh_tap.
         */
        public static final  int refresh_tap=2131361961;
        /**
         * String resource refresh_update.
         */
        public static final  int refresh_update=2131361960;
        /**
         * String resource refuse.
         */
        public static final  int refuse=2131361985;
        /**
         * String resource refused.
         */
        public static final  int refused=2131361986;
        /**
         * String resource regist_account_allow.
         */
        public static final  int regist_account_allow=2131361976;
        /**
         * String resource regist_act_title.
         */
        public static final  int regist_act_title=2131361940;
        /**
         * String resource regist_legal.
         */
        public static final  int regist_legal=2131361978;
        /**
         * String resource regist_psw_allow.
         */
        public static final  int regist_psw_allow=2131361977;
        /**
         * String resource reset_psw_act_title.
         */
        public static final  int reset_psw_act_title=2131361942;
        /**
         * String resource save_exist.
         */
        public static final  int save_exist=2131362004;
        /**
         * String resource save_fail.
         */
        public static final  int save_fail=2131362003;
        /**
         * String resource save_succ.
         */
        public static final  int save_succ=2131362000;
        /**
         * String resource schedule_title.
         */
        public static final  int schedule_title=2131361929;
        /**
         * String resource score_fenceng_title.
         */
        public static final  int score_fenceng_title=2131361925;
        /**
         * String resource score_fenshuduan_title.
         */
        public static final  int score_fenshuduan_title=2131361922;
        /**
         * String resource score_pianke_title.
         */
        public static final  int score_pianke_title=2131361920;
        /**
         * String resource score_query_title.
         */
        public static final  int score_query_title=2131361919;
        /**
         * String resource score_rank_fluctuation_title.
         */
        public static final  int score_rank_fluctuation_title=2131361924;
        /**
         * String resource score_rank_title.
         */
        public static final  int score_rank_title=2131361921;
        /**
         * String resource score_rank_trend_title.
         */
        public static final  int score_rank_trend_title=2131361923;
        /**
         * String resource score_title.
         */
        public static final  int score_title=2131361918;
        /**
         * String resource search_cancel.
         */
        public static final  int search_cancel=2131362036;
        /**
         * String resource search_default.
         */
        public static final  int search_default=2131362035;
        /**
         * String resource search_group_hint.
         */
        public static final  int search_group_hint=2131362184;
        /**
         * String resource search_hint.
         */
        public static final  int search_hint=2131362037;
        /**
         * String resource search_no_result.
         */
        public static final  int search_no_result=2131362038;
        /**
         * String resource send_success.
         */
        public static final  int send_success=2131362010;
        /**
         * String resource setting_about.
         */
        public static final  int setting_about=2131362031;
        /**
         * String resource setting_black_list.
         */
        public static final  int setting_black_list=2131362029;
        /**
         * String resource setting_friend_confirm.
         */
        public static final  int setting_friend_confirm=2131362028;
        /**
         * String resource setting_friend_confirm_change_err.
         */
        public static final  int setting_friend_confirm_change_err=2131362034;
        /**
         * String resource setting_friend_need_confirm.
         */
        public static final  int setting_friend_need_confirm=2131362032;
        /**
         * String resource setting_logout.
         */
        public static final  int setting_logout=2131362026;
        /**
         * String resource setting_logout_fail.
         */
        public static final  int setting_logout_fail=2131362027;
        /**
         * String resource setting_message_notify.
         */
        public static final  int setting_message_notify=2131362030;
        /**
         * String resource setting_nick_name_change.
         */
        public static final  int setting_nick_name_change=2131362033;
        /**
         * String resource setting_title.
         */
        public static final  int setting_title=2131361907;
        /**
         * String resource ssdk_alipay.
         */
        public static final  int ssdk_alipay=2131361886;
        /**
         * String resource ssdk_alipay_client_inavailable.
         */
        public static final  int ssdk_alipay_client_inavailable=2131361838;
        /**
         * String resource ssdk_bluetooth.
         */
        public static final  int ssdk_bluetooth=2131361874;
        /**
         * String resource ssdk_douban.
         */
        public static final  int ssdk_douban=2131361855;
        /**
         * String resource ssdk_dropbox.
         */
        public static final  int ssdk_dropbox=2131361865;
        /**
         * String resource ssdk_email.
         */
        public static final  int ssdk_email=2131361850;
        /**
         * String resource ssdk_evernote.
         */
        public static final  int ssdk_evernote=2131361857;
        /**
         * String resource ssdk_facebook.
         */
        public static final  int ssdk_facebook=2131361846;
        /**
         * String resource ssdk_facebookmessenger.
         */
        public static final  int ssdk_facebookmessenger=2131361883;
        /**
         * String resource ssdk_facebookmessenger_client_inavailable.
         */
        public static final  int ssdk_facebookmessenger_client_inavailable=2131361839;
        /**
         * String resource ssdk_flickr.
         */
        public static final  int ssdk_flickr=2131361863;
        /**
         * String resource ssdk_foursquare.
         */
        public static final  int ssdk_foursquare=2131361860;
        /**
         * String resource ssdk_google_plus_client_inavailable.
         */
        public static final  int ssdk_google_plus_client_inavailable=2131361828;
        /**
         * String resource ssdk_googleplus.
         */
        public static final  int ssdk_googleplus=2131361859;
        /**
         * String resource ssdk_instagram.
         */
        public static final  int ssdk_instagram=2131361867;
        /**
         * String resource ssdk_instagram_client_inavailable.
         */
        public static final  int ssdk_instagram_client_inavailable=2131361831;
        /**
         * String resource ssdk_instapager_email_or_password_incorrect.
         */
        public static final  int ssdk_instapager_email_or_password_incorrect=2131361882;
        /**
         * String resource ssdk_instapager_login_html.
         */
        public static final  int ssdk_instapager_login_html=2131361811;
        /**
         * String resource ssdk_instapaper.
         */
        public static final  int ssdk_instapaper=2131361877;
        /**
         * String resource ssdk_instapaper_email.
         */
        public static final  int ssdk_instapaper_email=2131361878;
        /**
         * String resource ssdk_instapaper_login.
         */
        public static final  int ssdk_instapaper_login=2131361880;
        /**
         * String resource ssdk_instapaper_logining.
         */
        public static final  int ssdk_instapaper_logining=2131361881;
        /**
         * String resource ssdk_instapaper_pwd.
         */
        public static final  int ssdk_instapaper_pwd=2131361879;
        /**
         * String resource ssdk_kaixin.
         */
        public static final  int ssdk_kaixin=2131361849;
        /**
         * String resource ssdk_kakaostory.
         */
        public static final  int ssdk_kakaostory=2131361872;
        /**
         * String resource ssdk_kakaostory_client_inavailable.
         */
        public static final  int ssdk_kakaostory_client_inavailable=2131361835;
        /**
         * String resource ssdk_kakaotalk.
         */
        public static final  int ssdk_kakaotalk=2131361871;
        /**
         * String resource ssdk_kakaotalk_client_inavailable.
         */
        public static final  int ssdk_kakaotalk_client_inavailable=2131361834;
        /**
         * String resource ssdk_laiwang.
         */
        public static final  int ssdk_laiwang=2131361884;
        /**
         * String resource ssdk_laiwang_client_inavailable.
         */
        public static final  int ssdk_laiwang_client_inavailable=2131361837;
        /**
         * String resource ssdk_laiwangmoments.
         */
        public static final  int ssdk_laiwangmoments=2131361885;
        /**
         * String resource ssdk_line.
         */
        public static final  int ssdk_line=2131361873;
        /**
         * String resource ssdk_line_client_inavailable.
         */
        public static final  int ssdk_line_client_inavailable=2131361833;
        /**
         * String resource ssdk_linkedin.
         */
        public static final  int ssdk_linkedin=2131361858;
        /**
         * String resource ssdk_mingdao.
         */
        public static final  int ssdk_mingdao=2131361870;
        /**
         * String resource ssdk_mingdao_share_content.
         */
        public static final  int ssdk_mingdao_share_content=2131361891;
        /**
         * String resource ssdk_neteasemicroblog.
         */
        public static final  int ssdk_neteasemicroblog=2131361854;
        /**
         * String resource ssdk_oks_cancel.
         */
        public static final  int ssdk_oks_cancel=2131361817;
        /**
         * String resource ssdk_oks_confirm.
         */
        public static final  int ssdk_oks_confirm=2131361819;
        /**
         * String resource ssdk_oks_contacts.
         */
        public static final  int ssdk_oks_contacts=2131361820;
        /**
         * String resource ssdk_oks_multi_share.
         */
        public static final  int ssdk_oks_multi_share=2131361818;
        /**
         * String resource ssdk_oks_pull_to_refresh.
         */
        public static final  int ssdk_oks_pull_to_refresh=2131361821;
        /**
         * String resource ssdk_oks_refreshing.
         */
        public static final  int ssdk_oks_refreshing=2131361823;
        /**
         * String resource ssdk_oks_release_to_refresh.
         */
        public static final  int ssdk_oks_release_to_refresh=2131361822;
        /**
         * String resource ssdk_oks_share.
         */
        public static final  int ssdk_oks_share=2131361812;
        /**
         * String resource ssdk_oks_share_canceled.
         */
        public static final  int ssdk_oks_share_canceled=2131361816;
        /**
         * String resource ssdk_oks_share_completed.
         */
        public static final  int ssdk_oks_share_completed=2131361815;
        /**
         * String resource ssdk_oks_share_failed.
         */
        public static final  int ssdk_oks_share_failed=2131361814;
        /**
         * String resource ssdk_oks_sharing.
         */
        public static final  int ssdk_oks_sharing=2131361813;
        /**
         * String resource ssdk_pinterest.
         */
        public static final  int ssdk_pinterest=2131361862;
        /**
         * String resource ssdk_pinterest_client_inavailable.
         */
        public static final  int ssdk_pinterest_client_inavailable=2131361830;
        /**
         * String resource ssdk_plurk.
         */
        public static final  int ssdk_plurk=2131361887;
        /**
         * String resource ssdk_pocket.
         */
        public static final  int ssdk_pocket=2131361876;
        /**
         * String resource ssdk_qq.
         */
        public static final  int ssdk_qq=2131361861;
        /**
         * String resource ssdk_qq_client_inavailable.
         */
        public static final  int ssdk_qq_client_inavailable=2131361829;
        /**
         * String resource ssdk_qzone.
         */
        public static final  int ssdk_qzone=2131361842;
        /**
         * String resource ssdk_renren.
         */
        public static final  int ssdk_renren=2131361848;
        /**
         * String resource ssdk_share_to_facebook.
         */
        public static final  int ssdk_share_to_facebook=2131361890;
        /**
         * String resource ssdk_share_to_googleplus.
         */
        public static final  int ssdk_share_to_googleplus=2131361893;
        /**
         * String resource ssdk_share_to_mingdao.
         */
        public static final  int ssdk_share_to_mingdao=2131361892;
        /**
         * String resource ssdk_share_to_qq.
         */
        public static final  int ssdk_share_to_qq=2131361889;
        /**
         * String resource ssdk_share_to_qzone.
         */
        public static final  int ssdk_share_to_qzone=2131361888;
        /**
         * String resource ssdk_share_to_qzone_default.
         */
        public static final  int ssdk_share_to_qzone_default=2131361894;
        /**
         * String resource ssdk_shortmessage.
         */
        public static final  int ssdk_shortmessage=2131361851;
        /**
         * String resource ssdk_sinaweibo.
         */
        public static final  int ssdk_sinaweibo=2131361840;
        /**
         * String resource ssdk_sohumicroblog.
         */
        public static final  int ssdk_sohumicroblog=2131361852;
        /**
         * String resource ssdk_sohusuishenkan.
         */
        public static final  int ssdk_sohusuishenkan=2131361853;
        /**
         * String resource ssdk_tencentweibo.
         */
        public static final  int ssdk_tencentweibo=2131361841;
        /**
         * String resource ssdk_tumblr.
         */
        public static final  int ssdk_tumblr=2131361864;
        /**
         * String resource ssdk_twitter.
         */
        public static final  int ssdk_twitter=2131361847;
        /**
         * String resource ssdk_use_login_button.
         */
        public static final  int ssdk_use_login_button=2131361895;
        /**
         * String resource ssdk_vkontakte.
         */
        public static final  int ssdk_vkontakte=2131361866;
        /**
         * String resource ssdk_website.
         */
        public static final  int ssdk_website=2131361825;
        /**
         * String resource ssdk_wechat.
         */
        public static final  int ssdk_wechat=2131361843;
        /**
         * String resource ssdk_wechat_client_inavailable.
         */
        public static final  int ssdk_wechat_client_inavailable=2131361827;
        /**
         * String resource ssdk_wechatfavorite.
         */
        public static final  int ssdk_wechatfavorite=2131361845;
        /**
         * String resource ssdk_wechatmoments.
         */
        public static final  int ssdk_wechatmoments=2131361844;
        /**
         * String resource ssdk_weibo_oauth_regiseter.
         */
        public static final  int ssdk_weibo_oauth_regiseter=2131361824;
        /**
         * String resource ssdk_weibo_upload_content.
         */
        public static final  int ssdk_weibo_upload_content=2131361826;
        /**
         * String resource ssdk_whatsapp.
         */
        public static final  int ssdk_whatsapp=2131361875;
        /**
         * String resource ssdk_whatsapp_client_inavailable.
         */
        public static final  int ssdk_whatsapp_client_inavailable=2131361836;
        /**
         * String resource ssdk_yixin.
         */
        public static final  int ssdk_yixin=2131361868;
        /**
         * String resource ssdk_yixin_client_inavailable.
         */
        public static final  int ssdk_yixin_client_inavailable=2131361832;
        /**
         * String resource ssdk_yixinmoments.
         */
        public static final  int ssdk_yixinmoments=2131361869;
        /**
         * String resource ssdk_youdao.
         */
        public static final  int ssdk_youdao=2131361856;
        /**
         * String resource subtitle_create_group_name.
         */
        public static final  int subtitle_create_group_name=2131362176;
        /**
         * String resource subtitle_created_public_group.
         */
        public static final  int subtitle_created_public_group=2131362162;
        /**
         * String resource subtitle_hosting_chatroom.
         */
        public static final  int subtitle_hosting_chatroom=2131362168;
        /**
         * String resource subtitle_hosting_private_group.
         */
        public static final  int subtitle_hosting_private_group=2131362173;
        /**
         * String resource subtitle_hosting_public_group.
         */
        public static final  int subtitle_hosting_public_group=2131362163;
        /**
         * String resource subtitle_joined_chatroom.
         */
        public static final  int subtitle_joined_chatroom=2131362169;
        /**
         * String resource subtitle_joined_private_group.
         */
        public static final  int subtitle_joined_private_group=2131362174;
        /**
         * String resource subtitle_joined_public_group.
         */
        public static final  int subtitle_joined_public_group=2131362164;
        /**
         * String resource subtitle_owner_chatrrom.
         */
        public static final  int subtitle_owner_chatrrom=2131362167;
        /**
         * String resource subtitle_owner_private_group.
         */
        public static final  int subtitle_owner_private_group=2131362172;
        /**
         * String resource suggest_title.
         */
        public static final  int suggest_title=2131361910;
        /**
         * String resource summary_agree.
         */
        public static final  int summary_agree=2131362143;
        /**
         * String resource summary_disagree.
         */
        public static final  int summary_disagree=2131362144;
        /**
         * String resource summary_file.
         */
        public static final  int summary_file=2131362134;
        /**
         * String resource summary_friend_add.
         */
        public static final  int summary_friend_add=2131362135;
        /**
         * String resource summary_friend_add_me.
         */
        public static final  int summary_friend_add_me=2131362137;
        /**
         * String resource summary_friend_added.
         */
        public static final  int summary_friend_added=2131362136;
        /**
         * String resource summary_friend_recommend.
         */
        public static final  int summary_friend_recommend=2131362138;
        /**
         * String resource summary_group_add.
         */
        public static final  int summary_group_add=2131362142;
        /**
         * String resource summary_group_admin_change.
         */
        public static final  int summary_group_admin_change=2131362147;
        /**
         * String resource summary_group_apply.
         */
        public static final  int summary_group_apply=2131362140;
        /**
         * String resource summary_group_info_change.
         */
        public static final  int summary_group_info_change=2131362148;
        /**
         * String resource summary_group_invite.
         */
        public static final  int summary_group_invite=2131362141;
        /**
         * String resource summary_group_mem_add.
         */
        public static final  int summary_group_mem_add=2131362150;
        /**
         * String resource summary_group_mem_change.
         */
        public static final  int summary_group_mem_change=2131362149;
        /**
         * String resource summary_group_mem_kick.
         */
        public static final  int summary_group_mem_kick=2131362152;
        /**
         * String resource summary_group_mem_modify.
         */
        public static final  int summary_group_mem_modify=2131362153;
        /**
         * String resource summary_group_mem_quit.
         */
        public static final  int summary_group_mem_quit=2131362151;
        /**
         * String resource summary_handle_person.
         */
        public static final  int summary_handle_person=2131362146;
        /**
         * String resource summary_image.
         */
        public static final  int summary_image=2131362131;
        /**
         * String resource summary_invite_person.
         */
        public static final  int summary_invite_person=2131362145;
        /**
         * String resource summary_me.
         */
        public static final  int summary_me=2131362139;
        /**
         * String resource summary_video.
         */
        public static final  int summary_video=2131362133;
        /**
         * String resource summary_voice.
         */
        public static final  int summary_voice=2131362132;
        /**
         * String resource support_detail_title.
         */
        public static final  int support_detail_title=2131361937;
        /**
         * String resource support_new_title.
         */
        public static final  int support_new_title=2131361936;
        /**
         * String resource support_title.
         */
        public static final  int support_title=2131361935;
        /**
         * String resource tab_title_app.
         */
        public static final  int tab_title_app=2131361899;
        /**
         * String resource tab_title_class.
         */
        public static final  int tab_title_class=2131361901;
        /**
         * String resource tab_title_message.
         */
        public static final  int tab_title_message=2131361897;
        /**
         * String resource tab_title_my.
         */
        public static final  int tab_title_my=2131361906;
        /**
         * String resource tab_title_score.
         */
        public static final  int tab_title_score=2131361900;
        /**
         * String resource tab_title_talk.
         */
        public static final  int tab_title_talk=2131361898;
        /**
         * String resource talk_contact_title.
         */
        public static final  int talk_contact_title=2131361902;
        /**
         * String resource tencent_tls_ui_app_name.
         */
        public static final  int tencent_tls_ui_app_name=2131362226;
        /**
         * String resource tencent_tls_ui_hostLoginTitle.
         */
        public static final  int tencent_tls_ui_hostLoginTitle=2131362227;
        /**
         * String resource tencent_tls_ui_hostRegisterTitle.
         */
        public static final  int tencent_tls_ui_hostRegisterTitle=2131362228;
        /**
         * String resource tencent_tls_ui_independentLoginTitle.
         */
        public static final  int tencent_tls_ui_independentLoginTitle=2131362229;
        /**
         * String resource tencent_tls_ui_independentRegisterTitle.
         */
        public static final  int tencent_tls_ui_independentRegisterTitle=2131362230;
        /**
         * String resource tencent_tls_ui_phonepwdLoginTitle.
         */
        public static final  int tencent_tls_ui_phonepwdLoginTitle=2131362231;
        /**
         * String resource tencent_tls_ui_phonepwdRegisterTitle.
         */
        public static final  int tencent_tls_ui_phonepwdRegisterTitle=2131362232;
        /**
         * String resource tencent_tls_ui_title_activity_host_register.
         */
        public static final  int tencent_tls_ui_title_activity_host_register=2131362233;
        /**
         * String resource tencent_tls_ui_title_activity_imgcode.
         */
        public static final  int tencent_tls_ui_title_activity_imgcode=2131362238;
        /**
         * String resource tencent_tls_ui_title_activity_independent_login.
         */
        public static final  int tencent_tls_ui_title_activity_independent_login=2131362235;
        /**
         * String resource tencent_tls_ui_title_activity_independent_register.
         */
        public static final  int tencent_tls_ui_title_activity_independent_register=2131362236;
        /**
         * String resource tencent_tls_ui_title_activity_phone_pwd.
         */
        public static final  int tencent_tls_ui_title_activity_phone_pwd=2131362239;
        /**
         * String resource tencent_tls_ui_title_activity_phone_pwd_register.
         */
        public static final  int tencent_tls_ui_title_activity_phone_pwd_register=2131362240;
        /**
         * String resource tencent_tls_ui_title_activity_reset_phone_pwd.
         */
        public static final  int tencent_tls_ui_title_activity_reset_phone_pwd=2131362241;
        /**
         * String resource tencent_tls_ui_title_activity_user_sig.
         */
        public static final  int tencent_tls_ui_title_activity_user_sig=2131362234;
        /**
         * String resource tencent_tls_ui_title_activity_wxentry.
         */
        public static final  int tencent_tls_ui_title_activity_wxentry=2131362237;
        /**
         * String resource time_day.
         */
        public static final  int time_day=2131362155;
        /**
         * String resource time_month.
         */
        public static final  int time_month=2131362156;
        /**
         * String resource time_more.
         */
        public static final  int time_more=2131362158;
        /**
         * String resource time_year.
         */
        public static final  int time_year=2131362157;
        /**
         * String resource time_yesterday.
         */
        public static final  int time_yesterday=2131362154;
        /**
         * String resource title_activity_app.
         */
        public static final  int title_activity_app=2131362222;
        /**
         * String resource title_activity_group_chat_setting.
         */
        public static final  int title_activity_group_chat_setting=2131362159;
        /**
         * String resource title_activity_net_score.
         */
        public static final  int title_activity_net_score=2131362225;
        /**
         * String resource title_activity_score_index.
         */
        public static final  int title_activity_score_index=2131362224;
        /**
         * String resource title_addfri.
         */
        public static final  int title_addfri=2131362039;
        /**
         * String resource title_chatroom.
         */
        public static final  int title_chatroom=2131362165;
        /**
         * String resource title_choose_group_members.
         */
        public static final  int title_choose_group_members=2131362178;
        /**
         * String resource title_confirm_delete_group.
         */
        public static final  int title_confirm_delete_group=2131362058;
        /**
         * String resource title_create_group.
         */
        public static final  int title_create_group=2131362175;
        /**
         * String resource title_manager_group.
         */
        public static final  int title_manager_group=2131362053;
        /**
         * String resource title_new_fri.
         */
        public static final  int title_new_fri=2131362124;
        /**
         * String resource title_private_group.
         */
        public static final  int title_private_group=2131362170;
        /**
         * String resource title_public_group.
         */
        public static final  int title_public_group=2131362160;
        /**
         * String resource tls_expire.
         */
        public static final  int tls_expire=2131362005;
        /**
         * String resource toast_setting_location_error.
         */
        public static final  int toast_setting_location_error=2131361954;
        /**
         * String resource toast_setting_network_error.
         */
        public static final  int toast_setting_network_error=2131361955;
        /**
         * String resource xlistview_footer_hint_normal.
         */
        public static final  int xlistview_footer_hint_normal=2131361972;
        /**
         * String resource xlistview_footer_hint_ready.
         */
        public static final  int xlistview_footer_hint_ready=2131361973;
        /**
         * String resource xlistview_header_hint_loading.
         */
        public static final  int xlistview_header_hint_loading=2131361970;
        /**
         * String resource xlistview_header_hint_normal.
         */
        public static final  int xlistview_header_hint_normal=2131361968;
        /**
         * String resource xlistview_header_hint_ready.
         */
        public static final  int xlistview_header_hint_ready=2131361969;
        /**
         * String resource xlistview_header_last_time.
         */
        public static final  int xlistview_header_last_time=2131361971;
    }
    
    /**
     * Fields describing style resources.
     */
    public static final class style {
        /**
         * Style ActionSheetStyleIOS6.
         */
        public static final  int ActionSheetStyleIOS6=2131230720;
        /**
         * Style ActionSheetStyleIOS7.
         */
        public static final  int ActionSheetStyleIOS7=2131230721;
        /**
         * Style AnimBottom.
         */
        public static final  int AnimBottom=2131230739;
        /**
         * Style AppBaseTheme.
         */
        public static final  int AppBaseTheme=2131230722;
        /**
         * Style AppTheme.
         */
        public static final  int AppTheme=2131230723;
        /**
         * Style AppTheme_NoActionBar.
         */
        public static final  int AppTheme_NoActionBar=2131230748;
        /**
         * Style CustomProgressLargeStyle.
         */
        public static final  int CustomProgressLargeStyle=2131230741;
        /**
         * Style CustomProgressSmallStyle.
         */
        public static final  int CustomProgressSmallStyle=2131230742;
        /**
         * Style CustomWindowTitleBackground.
         */
        public static final  int CustomWindowTitleBackground=2131230732;
        /**
         * Style ImageScale.
         */
        public static final  int ImageScale=2131230746;
        /**
         * Style ImageShowerAnim.
         */
        public static final  int ImageShowerAnim=2131230745;
        /**
         * Style MyDialogStyleBottom.
         */
        public static final  int MyDialogStyleBottom=2131230740;
        /**
         * Style Theme.UPPay.
         */
        public static final  int Theme_UPPay=2131230736;
        /**
         * Style bdp_update_dialog_style.
         */
        public static final  int bdp_update_dialog_style=2131230724;
        /**
         * Style bdp_update_dialog_style_fullscreen.
         */
        public static final  int bdp_update_dialog_style_fullscreen=2131230725;
        /**
         * Style bdp_update_progress_download.
         */
        public static final  int bdp_update_progress_download=2131230726;
        /**
         * Style common_text_black.
         */
        public static final  int common_text_black=2131230761;
        /**
         * Style common_text_black_13dp.
         */
        public static final  int common_text_black_13dp=2131230763;
        /**
         * Style common_text_black_14dp.
         */
        public static final  int common_text_black_14dp=2131230762;
        /**
         * Style common_text_black_bold_16dp.
         */
        public static final  int common_text_black_bold_16dp=2131230760;
        /**
         * Style common_text_blue.
         */
        public static final  int common_text_blue=2131230791;
        /**
         * Style common_text_blue_12dp.
         */
        public static final  int common_text_blue_12dp=2131230792;
        /**
         * Style common_text_blue_13dp.
         */
        public static final  int common_text_blue_13dp=2131230793;
        /**
         * Style common_text_blue_14dp.
         */
        public static final  int common_text_blue_14dp=2131230794;
        /**
         * Style common_text_blue_normal.
         */
        public static final  int common_text_blue_normal=2131230800;
        /**
         * Style common_text_commit.
         */
        public static final  int common_text_commit=2131230758;
        /**
         * Style common_text_dark.
         */
        public static final  int common_text_dark=2131230765;
        /**
         * Style common_text_dark_11dp.
         */
        public static final  int common_text_dark_11dp=2131230769;
        /**
         * Style common_text_dark_12dp.
         */
        public static final  int common_text_dark_12dp=2131230768;
        /**
         * Style common_text_dark_13dp.
         */
        public static final  int common_text_dark_13dp=2131230767;
        /**
         * Style common_text_dark_14dp.
         */
        public static final  int common_text_dark_14dp=2131230766;
        /**
         * Style common_text_dark_7dp.
         */
        public static final  int common_text_dark_7dp=2131230770;
        /**
         * Style common_text_dark_bold.
         */
        public static final  int common_text_dark_bold=2131230764;
        /**
         * Style common_text_dark_small.
         */
        public static final  int common_text_dark_small=2131230779;
        /**
         * Style common_text_gray.
         */
        public static final  int common_text_gray=2131230771;
        /**
         * Style common_text_gray_12dp.
         */
        public static final  int common_text_gray_12dp=2131230773;
        /**
         * Style common_text_gray_14dp.
         */
        public static final  int common_text_gray_14dp=2131230772;
        /**
         * Style common_text_green.
         */
        public static final  int common_text_green=2131230776;
        /**
         * Style common_text_green_13dp.
         */
        public static final  int common_text_green_13dp=2131230777;
        /**
         * Style common_text_green_14dp.
         */
        public static final  int common_text_green_14dp=2131230778;
        /**
         * Style common_text_huge.
         */
        public static final  int common_text_huge=2131230755;
        /**
         * Style common_text_large.
         */
        public static final  int common_text_large=2131230756;
        /**
         * Style common_text_large_black.
         */
        public static final  int common_text_large_black=2131230754;
        /**
         * Style common_text_normal.
         */
        public static final  int common_text_normal=2131230757;
        /**
         * Style common_text_orange_12dp.
         */
        public static final  int common_text_orange_12dp=2131230774;
        /**
         * Style common_text_orange_14dp.
         */
        public static final  int common_text_orange_14dp=2131230775;
        /**
         * Style common_text_red.
         */
        public static final  int common_text_red=2131230798;
        /**
         * Style common_text_red_10dp.
         */
        public static final  int common_text_red_10dp=2131230795;
        /**
         * Style common_text_red_11dp.
         */
        public static final  int common_text_red_11dp=2131230799;
        /**
         * Style common_text_red_12dp.
         */
        public static final  int common_text_red_12dp=2131230796;
        /**
         * Style common_text_red_13dp.
         */
        public static final  int common_text_red_13dp=2131230797;
        /**
         * Style common_text_white.
         */
        public static final  int common_text_white=2131230781;
        /**
         * Style common_text_white_10dp.
         */
        public static final  int common_text_white_10dp=2131230783;
        /**
         * Style common_text_white_11dp.
         */
        public static final  int common_text_white_11dp=2131230784;
        /**
         * Style common_text_white_12dp.
         */
        public static final  int common_text_white_12dp=2131230785;
        /**
         * Style common_text_white_13dp.
         */
        public static final  int common_text_white_13dp=2131230786;
        /**
         * Style common_text_white_14dp.
         */
        public static final  int common_text_white_14dp=2131230782;
        /**
         * Style common_text_white_bold_16dp.
         */
        public static final  int common_text_white_bold_16dp=2131230780;
        /**
         * Style common_text_yellow.
         */
        public static final  int common_text_yellow=2131230787;
        /**
         * Style common_text_yellow_11dp.
         */
        public static final  int common_text_yellow_11dp=2131230789;
        /**
         * Style common_text_yellow_13dp.
         */
        public static final  int common_text_yellow_13dp=2131230790;
        /**
         * Style common_text_yellow_14dp.
         */
        public static final  int common_text_yellow_14dp=2131230788;
        /**
         * Style common_title_text.
         */
        public static final  int common_title_text=2131230759;
        /**
         * Style dialog.
         */
        public static final  int dialog=2131230735;
        /**
         * Style homework_check_style.
         */
        public static final  int homework_check_style=2131230738;
        /**
         * Style main_tab_bottom.
         */
        public static final  int main_tab_bottom=2131230734;
        /**
         * Style maskDialog.
         */
        public static final  int maskDialog=2131230749;
        /**
         * Style message_catalog_pop_style.
         */
        public static final  int message_catalog_pop_style=2131230744;
        /**
         * Style myclass_pca_pop_style.
         */
        public static final  int myclass_pca_pop_style=2131230743;
        /**
         * Style mytitlebar.
         */
        public static final  int mytitlebar=2131230733;
        /**
         * Style popwin_anim_up_down_style.
         */
        public static final  int popwin_anim_up_down_style=2131230737;
        /**
         * Style ptr_arrow.
         */
        public static final  int ptr_arrow=2131230729;
        /**
         * Style ptr_header.
         */
        public static final  int ptr_header=2131230728;
        /**
         * Style ptr_headerContainer.
         */
        public static final  int ptr_headerContainer=2131230727;
        /**
         * Style ptr_spinner.
         */
        public static final  int ptr_spinner=2131230730;
        /**
         * Style ptr_text.
         */
        public static final  int ptr_text=2131230731;
        /**
         * Style segment_radioButton.
         */
        public static final  int segment_radioButton=2131230747;
        /**
         * Style tencent_tls_ui_theme.
         */
        public static final  int tencent_tls_ui_theme=2131230751;
        /**
         * Style tencent_tls_ui_titleFontStyle.
         */
        public static final  int tencent_tls_ui_titleFontStyle=2131230752;
        /**
         * Style tencent_tls_ui_transparent.
         */
        public static final  int tencent_tls_ui_transparent=2131230753;
        /**
         * Style time_dialog.
         */
        public static final  int time_dialog=2131230750;
    }
    
    /**
     * Fields describing styleable resources.
     */
    public static final class styleable {
        /**
         * Fields describing attributes for the ActionSheet styleable resource.
         * @see #ActionSheet_actionSheetBackground
         * @see #ActionSheet_actionSheetPadding
         * @see #ActionSheet_actionSheetTextSize
         * @see #ActionSheet_cancelButtonBackground
         * @see #ActionSheet_cancelButtonMarginTop
         * @see #ActionSheet_cancelButtonTextColor
         * @see #ActionSheet_otherButtonBottomBackground
         * @see #ActionSheet_otherButtonMiddleBackground
         * @see #ActionSheet_otherButtonSingleBackground
         * @see #ActionSheet_otherButtonSpacing
         * @see #ActionSheet_otherButtonTextColor
         * @see #ActionSheet_otherButtonTopBackground
         */
        public static final int[] ActionSheet= {2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
        /**
         * Attribute for identifying the actionSheetBackground attribute.
         */
        public static final int ActionSheet_actionSheetBackground = 0;
        /**
         * Attribute for identifying the actionSheetPadding attribute.
         */
        public static final int ActionSheet_actionSheetPadding = 8;
        /**
         * Attribute for identifying the actionSheetTextSize attribute.
         */
        public static final int ActionSheet_actionSheetTextSize = 11;
        /**
         * Attribute for identifying the cancelButtonBackground attribute.
         */
        public static final int ActionSheet_cancelButtonBackground = 1;
        /**
         * Attribute for identifying the cancelButtonMarginTop attribute.
         */
        public static final int ActionSheet_cancelButtonMarginTop = 10;
        /**
         * Attribute for identifying the cancelButtonTextColor attribute.
         */
        public static final int ActionSheet_cancelButtonTextColor = 6;
        /**
         * Attribute for identifying the otherButtonBottomBackground attribute.
         */
        public static final int ActionSheet_otherButtonBottomBackground = 4;
        /**
         * Attribute for identifying the otherButtonMiddleBackground attribute.
         */
        public static final int ActionSheet_otherButtonMiddleBackground = 3;
        /**
         * Attribute for identifying the otherButtonSingleBackground attribute.
         */
        public static final int ActionSheet_otherButtonSingleBackground = 5;
        /**
         * Attribute for identifying the otherButtonSpacing attribute.
         */
        public static final int ActionSheet_otherButtonSpacing = 9;
        /**
         * Attribute for identifying the otherButtonTextColor attribute.
         */
        public static final int ActionSheet_otherButtonTextColor = 7;
        /**
         * Attribute for identifying the otherButtonTopBackground attribute.
         */
        public static final int ActionSheet_otherButtonTopBackground = 2;
        /**
         * Fields describing attributes for the ActionSheets styleable resource.
         * @see #ActionSheets_actionSheetStyle
         */
        public static final int[] ActionSheets= {2130771982};
        /**
         * Attribute for identifying the actionSheetStyle attribute.
         */
        public static final int ActionSheets_actionSheetStyle = 0;
        /**
         * Fields describing attributes for the LineControllerView styleable resource.
         * @see #LineControllerView_canNav
         * @see #LineControllerView_content
         * @see #LineControllerView_isBottom
         * @see #LineControllerView_isSwitch
         * @see #LineControllerView_name
         */
        public static final int[] LineControllerView= {2130772003, 2130772004, 2130772005, 2130772006, 2130772007};
        /**
         * Attribute for identifying the canNav attribute.
         */
        public static final int LineControllerView_canNav = 3;
        /**
         * Attribute for identifying the content attribute.
         */
        public static final int LineControllerView_content = 1;
        /**
         * Attribute for identifying the isBottom attribute.
         */
        public static final int LineControllerView_isBottom = 2;
        /**
         * Attribute for identifying the isSwitch attribute.
         */
        public static final int LineControllerView_isSwitch = 4;
        /**
         * Attribute for identifying the name attribute.
         */
        public static final int LineControllerView_name = 0;
        /**
         * Fields describing attributes for the SlidingMenu styleable resource.
         * @see #SlidingMenu_behindOffset
         * @see #SlidingMenu_behindScrollScale
         * @see #SlidingMenu_behindWidth
         * @see #SlidingMenu_fadeDegree
         * @see #SlidingMenu_fadeEnabled
         * @see #SlidingMenu_mode
         * @see #SlidingMenu_selectorDrawable
         * @see #SlidingMenu_selectorEnabled
         * @see #SlidingMenu_shadowDrawable
         * @see #SlidingMenu_shadowWidth
         * @see #SlidingMenu_touchModeAbove
         * @see #SlidingMenu_touchModeBehind
         * @see #SlidingMenu_viewAbove
         * @see #SlidingMenu_viewBehind
         */
        public static final int[] SlidingMenu= {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
        /**
         * Attribute for identifying the behindOffset attribute.
         */
        public static final int SlidingMenu_behindOffset = 3;
        /**
         * Attribute for identifying the behindScrollScale attribute.
         */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
         * Attribute for identifying the behindWidth attribute.
         */
        public static final int SlidingMenu_behindWidth = 4;
        /**
         * Attribute for identifying the fadeDegree attribute.
         */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
         * Attribute for identifying the fadeEnabled attribute.
         */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
         * Attribute for identifying the selectorDrawable attribute.
         */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
         * Attribute for identifying the selectorEnabled attribute.
         */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
         * Attribute for identifying the shadowWidth attribute.
         */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
         * Attribute for identifying the shadowDrawable attribute.
         */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
         * Attribute for identifying the touchModeAbove attribute.
         */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
         * Attribute for identifying the touchModeBehind attribute.
         */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
         * Attribute for identifying the mode attribute.
         */
        public static final int SlidingMenu_mode = 0;
        /**
         * Attribute for identifying the viewAbove attribute.
         */
        public static final int SlidingMenu_viewAbove = 1;
        /**
         * Attribute for identifying the viewBehind attribute.
         */
        public static final int SlidingMenu_viewBehind = 2;
        /**
         * Fields describing attributes for the TemplateTitle styleable resource.
         * @see #TemplateTitle_backText
         * @see #TemplateTitle_canBack
         * @see #TemplateTitle_moreImg
         * @see #TemplateTitle_moreText
         * @see #TemplateTitle_titleText
         */
        public static final int[] TemplateTitle= {2130772008, 2130772009, 2130772010, 2130772011, 2130772012};
        /**
         * Attribute for identifying the backText attribute.
         */
        public static final int TemplateTitle_backText = 2;
        /**
         * Attribute for identifying the canBack attribute.
         */
        public static final int TemplateTitle_canBack = 1;
        /**
         * Attribute for identifying the moreImg attribute.
         */
        public static final int TemplateTitle_moreImg = 3;
        /**
         * Attribute for identifying the moreText attribute.
         */
        public static final int TemplateTitle_moreText = 4;
        /**
         * Attribute for identifying the titleText attribute.
         */
        public static final int TemplateTitle_titleText = 0;
        /**
         * Fields describing attributes for the tab_view styleable resource.
         * @see #tab_view_count
         */
        public static final int[] tab_view= {2130771995};
        /**
         * Attribute for identifying the count attribute.
         */
        public static final int tab_view_count = 0;
        /**
         * Fields describing attributes for the title_bar styleable resource.
         * @see #title_bar_left_icon
         * @see #title_bar_left_text
         * @see #title_bar_right_icon
         * @see #title_bar_right_left_icon
         * @see #title_bar_right_left_text
         * @see #title_bar_right_text
         * @see #title_bar_title_text
         */
        public static final int[] title_bar= {2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002};
        /**
         * Attribute for identifying the left_icon attribute.
         */
        public static final int title_bar_left_icon = 2;
        /**
         * Attribute for identifying the left_text attribute.
         */
        public static final int title_bar_left_text = 1;
        /**
         * Attribute for identifying the right_icon attribute.
         */
        public static final int title_bar_right_icon = 4;
        /**
         * Attribute for identifying the right_left_icon attribute.
         */
        public static final int title_bar_right_left_icon = 6;
        /**
         * Attribute for identifying the right_left_text attribute.
         */
        public static final int title_bar_right_left_text = 5;
        /**
         * Attribute for identifying the right_text attribute.
         */
        public static final int title_bar_right_text = 3;
        /**
         * Attribute for identifying the title_text attribute.
         */
        public static final int title_bar_title_text = 0;
    }
}
