package com.galravex.frame;

public final class R {
	public static final class anim {
		public static final int app_refresh_progress = 2131034122;
		public static final int push_bottom_in = 2131034123;
		public static final int push_bottom_out = 2131034124;
		public static final int push_down_in = 2131034125;
		public static final int push_down_out = 2131034126;
		public static final int push_left_in = 2131034127;
		public static final int push_left_out = 2131034128;
		public static final int push_right_in = 2131034129;
		public static final int push_right_out = 2131034130;
		public static final int push_up_in = 2131034133;
		public static final int push_up_out = 2131034134;
		public static final int zoom_in = 2131034135;
		public static final int zoom_out = 2131034136;
	}

	public static final class attr {
		public static final int actionDistance = 2130772132;
		public static final int arrowGreenUp = 2130772148;
		public static final int arrowRedUp = 2130772149;
		public static final int aspect = 2130772141;
		public static final int behindOffset = 2130772215;
		public static final int behindScrollScale = 2130772217;
		public static final int behindWidth = 2130772216;
		public static final int border_inside_color = 2130772254;
		public static final int border_outside_color = 2130772255;
		public static final int border_thickness = 2130772253;
		public static final int btnNormal = 2130772143;
		public static final int btnTouched = 2130772144;
		public static final int circleGreen = 2130772146;
		public static final int circleNormal = 2130772145;
		public static final int circleRed = 2130772147;
		public static final int fadeDegree = 2130772223;
		public static final int fadeEnabled = 2130772222;
		public static final int line = 2130772142;
		public static final int maxRotation = 2130772130;
		public static final int mode = 2130772212;
		public static final int scaleDownGravity = 2130772131;
		public static final int selectorDrawable = 2130772225;
		public static final int selectorEnabled = 2130772224;
		public static final int shadowDrawable = 2130772220;
		public static final int shadowWidth = 2130772221;
		public static final int touchModeAbove = 2130772218;
		public static final int touchModeBehind = 2130772219;
		public static final int unselectedAlpha = 2130772127;
		public static final int unselectedSaturation = 2130772128;
		public static final int unselectedScale = 2130772129;
		public static final int viewAbove = 2130772213;
		public static final int viewBehind = 2130772214;
	}

	public static final class color {
		public static final int Gray_01 = 2131427328;
		public static final int Gray_02 = 2131427329;
		public static final int Gray_04 = 2131427330;
		public static final int Gray_bg_chat = 2131427332;
		public static final int backColor = 2131427339;
		public static final int berry = 2131427344;
		public static final int black = 2131427345;
		public static final int blackberry = 2131427346;
		public static final int blackblue = 2131427347;
		public static final int blue = 2131427348;
		public static final int common_gray = 2131427357;
		public static final int consultcolor = 2131427358;
		public static final int darkblue = 2131427359;
		public static final int gray = 2131427367;
		public static final int lightblue = 2131427372;
		public static final int listtext = 2131427373;
		public static final int net_grid = 2131427393;
		public static final int orange = 2131427394;
		public static final int orangelight = 2131427395;
		public static final int orangesave = 2131427396;
		public static final int orangetab = 2131427397;
		public static final int pagecolor = 2131427398;
		public static final int red = 2131427455;
		public static final int selector_dialog_btn_color_font = 2131427489;
		public static final int taskhead = 2131427466;
		public static final int taskitem = 2131427467;
		public static final int taskline = 2131427468;
		public static final int text_color_black = 2131427469;
		public static final int text_color_gray = 2131427470;
		public static final int translucent = 2131427472;
		public static final int transparent = 2131427473;
		public static final int white = 2131427474;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131230736;
		public static final int activity_vertical_margin = 2131230788;
		public static final int margin_x_small = 2131230795;
		public static final int padding_left = 2131230799;
		public static final int title_button_height = 2131230800;
		public static final int title_height = 2131230801;
		public static final int title_rightButton_padding = 2131230802;
		public static final int title_text_size = 2131230803;
		public static final int title_width = 2131230804;
	}

	public static final class drawable {
		public static final int app_loading = 2130837579;
		public static final int back_arrow = 2130837580;
		public static final int bg_cards_list_text = 2130837583;
		public static final int bg_common_tips = 2130837589;
		public static final int bg_common_tips_gray = 2130837590;
		public static final int bg_common_tips_orange = 2130837591;
		public static final int bg_common_tips_red = 2130837592;
		public static final int bg_public_title = 2130837599;
		public static final int bg_public_title_orange = 2130837600;
		public static final int bg_public_title_red = 2130837601;
		public static final int btn_cards_list = 2130837603;
		public static final int dialog_backgroud_shape = 2130837636;
		public static final int dialog_btn_common_nor = 2130837637;
		public static final int dialog_btn_common_orange_nor = 2130837638;
		public static final int dialog_btn_common_orange_sel = 2130837639;
		public static final int dialog_btn_common_red_nor = 2130837640;
		public static final int dialog_btn_common_red_sel = 2130837641;
		public static final int dialog_btn_common_sel = 2130837642;
		public static final int gesture_pattern_item_bg = 2130837650;
		public static final int gesture_pattern_selected = 2130837651;
		public static final int gesture_pattern_selected_wrong = 2130837652;
		public static final int ic_launcher = 2130837655;
		public static final int icon_title_add = 2130837773;
		public static final int icon_title_add_gray = 2130837774;
		public static final int icon_title_back = 2130837775;
		public static final int icon_title_back_white = 2130837776;
		public static final int icon_title_menu = 2130837777;
		public static final int icon_title_menu_wihte = 2130837778;
		public static final int layout_bg = 2130837792;
		public static final int line_common = 2130837793;
		public static final int progressbar_bg = 2130837830;
		public static final int public_search_bg = 2130837831;
		public static final int selector_dialog_btn_common = 2130837895;
		public static final int selector_dialog_btn_common_orange = 2130837896;
		public static final int selector_dialog_btn_common_red = 2130837897;
		public static final int slector_title_button = 2130837907;
		public static final int wheel_bg = 2130837913;
		public static final int wheel_val = 2130837914;
		public static final int xlistview_arrow = 2130837916;
	}

	public static final class id {
		public static final int auto = 2131492893;
		public static final int btn_pp_title_right = 2131493634;
		public static final int btn_public_title_right = 2131493636;
		public static final int custom_message = 2131493108;
		public static final int day = 2131493680;
		public static final int downLoadErrMsgBox = 2131493100;
		public static final int downLoadErrText = 2131493101;
		public static final int downLoadLoading = 2131493098;
		public static final int downLoadStatusBox = 2131493096;
		public static final int downLoadStatusPbBox = 2131493097;
		public static final int downLoad_tv = 2131493099;
		public static final int downLoadbtnListLoadErr = 2131493102;
		public static final int et_public_title = 2131493642;
		public static final int fullscreen = 2131492909;
		public static final int hour = 2131493681;
		public static final int img_cards_list = 2131493638;
		public static final int iv_public_title_left = 2131493630;
		public static final int iv_public_title_right = 2131493633;
		public static final int left = 2131492907;
		public static final int lin_public_left = 2131493629;
		public static final int lin_public_right = 2131493632;
		public static final int lockHeight = 2131492902;
		public static final int lockWidth = 2131492903;
		public static final int lv_cards_list = 2131493637;
		public static final int main_loadapk_pb = 2131493676;
		public static final int main_loadapk_tv_title = 2131493675;
		public static final int margin = 2131492910;
		public static final int mins = 2131493682;
		public static final int month = 2131493679;
		public static final int public_content_layout = 2131493151;
		public static final int public_dialog_bt_layout = 2131493616;
		public static final int public_dialog_btline_view = 2131493436;
		public static final int public_dialog_content = 2131493627;
		public static final int public_dialog_content_layout = 2131493615;
		public static final int public_dialog_left_bt = 2131493617;
		public static final int public_dialog_line = 2131493626;
		public static final int public_dialog_right_bt = 2131493618;
		public static final int public_dialog_title = 2131493433;
		public static final int public_status_layout_id = 2131493628;
		public static final int public_title_layout_id = 2131493152;
		public static final int public_title_layout_id2 = 2131493150;
		public static final int right = 2131492908;
		public static final int selected_view = 2131492874;
		public static final int slidingmenumain = 2131493670;
		public static final int square = 2131492904;
		public static final int timePicker1 = 2131493677;
		public static final int tv_cards_list = 2131493639;
		public static final int tv_last_time = 2131493696;
		public static final int tv_pp_right_title = 2131493635;
		public static final int tv_pp_title_left = 2131493631;
		public static final int tv_public_title = 2131493114;
		public static final int tv_public_title_left = 2131493640;
		public static final int tv_public_title_right = 2131493641;
		public static final int xlist_view = 2131493700;
		public static final int xlistview_footer_content = 2131493690;
		public static final int xlistview_footer_hint_textview = 2131493692;
		public static final int xlistview_footer_progressbar = 2131493691;
		public static final int xlistview_header_arrow = 2131493698;
		public static final int xlistview_header_content = 2131493693;
		public static final int xlistview_header_hint_textview = 2131493695;
		public static final int xlistview_header_progressbar = 2131493699;
		public static final int xlistview_header_text = 2131493694;
		public static final int xlistview_header_time = 2131493697;
		public static final int year = 2131493678;
	}

	public static final class layout {
		public static final int common_app_loading = 2130968625;
		public static final int common_app_loading_v = 2130968626;
		public static final int customdialog = 2130968629;
		public static final int main_content_layout = 2130968646;
		public static final int main_content_orange_layout = 2130968647;
		public static final int main_content_recharge_layout = 2130968648;
		public static final int main_fragment_layout = 2130968649;
		public static final int main_womeng_layout = 2130968652;
		public static final int public_dialog_layout = 2130968748;
		public static final int public_dialog_orange_layout = 2130968749;
		public static final int public_title_layout = 2130968750;
		public static final int public_title_orange_layout = 2130968751;
		public static final int public_title_recharge_layout = 2130968752;
		public static final int public_title_womeng_layout = 2130968753;
		public static final int sliding_menu_main = 2130968769;
		public static final int soft_version_loadapk = 2130968771;
		public static final int time_layout = 2130968773;
		public static final int xlistview_footer = 2130968775;
		public static final int xlistview_header = 2130968776;
		public static final int xlistview_layout = 2130968777;
	}

	public static final class string {
		public static final int app_name = 2131099677;
		public static final int app_tv_load = 2131099678;
		public static final int but_content = 2131099701;
		public static final int current_version = 2131099714;
		public static final int del_tag_fans_hint = 2131099715;
		public static final int del_tag_hint = 2131099716;
		public static final int delete = 2131099717;
		public static final int dialog_back = 2131099722;
		public static final int dialog_cancel = 2131099723;
		public static final int dialog_message = 2131099724;
		public static final int dialog_ok = 2131099725;
		public static final int dialog_title = 2131099726;
		public static final int et_hint = 2131099730;
		public static final int exitTip = 2131099731;
		public static final int lockscreen_access_pattern_cell_added = 2131099735;
		public static final int lockscreen_access_pattern_cleared = 2131099736;
		public static final int lockscreen_access_pattern_detected = 2131099737;
		public static final int lockscreen_access_pattern_start = 2131099738;
		public static final int save = 2131100206;
		public static final int save_hint = 2131100207;
		public static final int soft_version_checking = 2131100216;
		public static final int soft_version_download_failed = 2131100217;
		public static final int soft_version_download_new = 2131100218;
		public static final int soft_version_download_progress = 2131100219;
		public static final int soft_version_get_cancel = 2131100220;
		public static final int soft_version_get_confirm = 2131100221;
		public static final int soft_version_get_failed = 2131100222;
		public static final int soft_version_latest = 2131100223;
		public static final int soft_version_no_sdcard = 2131100224;
		public static final int soft_version_update = 2131100225;
		public static final int soft_version_update_later = 2131100226;
		public static final int soft_version_update_now = 2131100227;
		public static final int undelete = 2131100240;
		public static final int unsave = 2131100241;
		public static final int version_update = 2131100262;
		public static final int xlistview_footer_hint_normal = 2131100266;
		public static final int xlistview_footer_hint_ready = 2131100267;
		public static final int xlistview_header_hint_loading = 2131100268;
		public static final int xlistview_header_hint_normal = 2131100269;
		public static final int xlistview_header_hint_ready = 2131100270;
		public static final int xlistview_header_last_time = 2131100271;
	}

	public static final class style {
		public static final int AnimBottom = 2131296393;
		public static final int AppBaseTheme = 2131296396;
		public static final int AppTheme = 2131296397;
		public static final int Dialog = 2131296448;
		public static final int text1 = 2131296609;
		public static final int text10 = 2131296610;
		public static final int text2 = 2131296611;
		public static final int text3 = 2131296612;
		public static final int text4 = 2131296613;
		public static final int text5 = 2131296614;
		public static final int text6 = 2131296615;
		public static final int text7 = 2131296616;
		public static final int text8 = 2131296617;
		public static final int text9 = 2131296618;
		public static final int title_right_button = 2131296619;
	}

	public static final class styleable {
		public static final int[] FancyCoverFlow = { 2130772127, 2130772128, 2130772129, 2130772130, 2130772131,
				2130772132 };
		public static final int FancyCoverFlow_actionDistance = 5;
		public static final int FancyCoverFlow_maxRotation = 3;
		public static final int FancyCoverFlow_scaleDownGravity = 4;
		public static final int FancyCoverFlow_unselectedAlpha = 0;
		public static final int FancyCoverFlow_unselectedSaturation = 1;
		public static final int FancyCoverFlow_unselectedScale = 2;
		public static final int[] PatternLockView = { 2130772141, 2130772142, 2130772143, 2130772144, 2130772145,
				2130772146, 2130772147, 2130772148, 2130772149 };
		public static final int PatternLockView_arrowGreenUp = 7;
		public static final int PatternLockView_arrowRedUp = 8;
		public static final int PatternLockView_aspect = 0;
		public static final int PatternLockView_btnNormal = 2;
		public static final int PatternLockView_btnTouched = 3;
		public static final int PatternLockView_circleGreen = 5;
		public static final int PatternLockView_circleNormal = 4;
		public static final int PatternLockView_circleRed = 6;
		public static final int PatternLockView_line = 1;
		public static final int[] SlidingMenu = { 2130772212, 2130772213, 2130772214, 2130772215, 2130772216,
				2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224,
				2130772225 };
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int[] roundedimageview = { 2130772253, 2130772254, 2130772255 };
		public static final int roundedimageview_border_inside_color = 1;
		public static final int roundedimageview_border_outside_color = 2;
		public static final int roundedimageview_border_thickness = 0;
	}
}
