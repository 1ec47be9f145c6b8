package com.qualenia.scan;

/**
 * Resource identifiers for the app's colors, drawables, fonts, views, layouts, menus,
 * navigation graphs, strings, styles and XML resources.
 */
public final class R {
	public static final class color {
		public static int black = 2131034145;
		public static int purple_200 = 2131034880;
		public static int purple_500 = 2131034881;
		public static int purple_700 = 2131034882;
		public static int teal_200 = 2131034895;
		public static int teal_700 = 2131034896;
		public static int white = 2131034899;

		private color() {}
	}

	public static final class drawable {
		public static int bg_circle_button = 2131165306;
		public static int circle_bg = 2131165315;
		public static int ic_camera = 2131165351;
		public static int ic_compress = 2131165354;
		public static int ic_convert = 2131165355;
		public static int ic_copy = 2131165356;
		public static int ic_edit = 2131165357;
		public static int ic_facebook = 2131165358;
		public static int ic_instagram = 2131165359;
		public static int ic_launcher_background = 2131165361;
		public static int ic_launcher_foreground = 2131165362;
		public static int ic_save = 2131165370;
		public static int ic_share = 2131165372;
		public static int ic_tiktok = 2131165373;
		public static int ic_whatsapp = 2131165374;
		public static int logo = 2131165376;
		public static int logo_padded = 2131165377;

		private drawable() {}
	}

	public static final class font {
		public static int montserrat_extrabold = 2131230720;

		private font() {}
	}

	public static final class id {
		public static int app_bar_main = 2131296339;
		public static int btn_action_license = 2131296358;
		public static int btn_add_signature = 2131296359;
		public static int btn_add_text = 2131296360;
		public static int btn_camera_ocr = 2131296361;
		public static int btn_close_viewer = 2131296362;
		public static int btn_compress_action = 2131296363;
		public static int btn_convert_excel = 2131296364;
		public static int btn_copy_hand = 2131296365;
		public static int btn_copy_text = 2131296366;
		public static int btn_create_pdf = 2131296367;
		public static int btn_delete_file = 2131296368;
		public static int btn_facebook = 2131296369;
		public static int btn_fix_ai = 2131296370;
		public static int btn_gallery_ocr = 2131296371;
		public static int btn_instagram = 2131296372;
		public static int btn_menu_jpg_pdf = 2131296373;
		public static int btn_menu_jpg_text = 2131296374;
		public static int btn_menu_pdf_jpg = 2131296375;
		public static int btn_next_page = 2131296376;
		public static int btn_pick_hand = 2131296377;
		public static int btn_pick_image = 2131296378;
		public static int btn_pick_jpg = 2131296379;
		public static int btn_pick_merge = 2131296380;
		public static int btn_pick_pdf = 2131296381;
		public static int btn_pick_pdf_sign = 2131296382;
		public static int btn_pick_pdf_to_jpg = 2131296383;
		public static int btn_pick_split = 2131296384;
		public static int btn_pick_sum = 2131296385;
		public static int btn_prev_page = 2131296386;
		public static int btn_process_hand = 2131296387;
		public static int btn_process_merge = 2131296388;
		public static int btn_process_split = 2131296389;
		public static int btn_process_sum = 2131296390;
		public static int btn_save_signed_pdf = 2131296391;
		public static int btn_save_word = 2131296392;
		public static int btn_save_word_hand = 2131296393;
		public static int btn_scan_action = 2131296394;
		public static int btn_share_hand = 2131296395;
		public static int btn_share_text = 2131296396;
		public static int btn_tiktok = 2131296397;
		public static int btn_undo = 2131296398;
		public static int btn_whatsapp = 2131296399;
		public static int container_pdf_sign = 2131296427;
		public static int drawer_layout = 2131296469;
		public static int et_hwid = 2131296484;
		public static int et_nama = 2131296485;
		public static int et_result_text = 2131296486;
		public static int expandable_navigation = 2131296489;
		public static int grid_history = 2131296513;
		public static int img_arrow = 2131296531;
		public static int img_excel_preview = 2131296532;
		public static int img_file_preview = 2131296533;
		public static int img_hand_preview = 2131296534;
		public static int img_license_status = 2131296535;
		public static int img_pdf_page = 2131296536;
		public static int img_pdf_page_render = 2131296537;
		public static int img_pdf_preview = 2131296538;
		public static int img_preview_ocr = 2131296539;
		public static int img_split_preview = 2131296540;
		public static int img_sum_preview = 2131296541;
		public static int img_thumb = 2131296542;
		public static int img_type_badge = 2131296543;
		public static int img_watermark = 2131296544;
		public static int input_layout_result = 2131296549;
		public static int layout_action_buttons = 2131296558;
		public static int layout_input_buttons = 2131296559;
		public static int layout_input_nama = 2131296560;
		public static int layout_page_nav = 2131296561;
		public static int lblListHeader = 2131296562;
		public static int lblListHeaderIcon = 2131296563;
		public static int lblListItem = 2131296564;
		public static int mobile_navigation = 2131296605;
		public static int nav_about = 2131296637;
		public static int nav_ai_excel = 2131296638;
		public static int nav_ai_handwriting = 2131296639;
		public static int nav_ai_summary = 2131296640;
		public static int nav_compress = 2131296641;
		public static int nav_convert_menu = 2131296643;
		public static int nav_history = 2131296644;
		public static int nav_home = 2131296645;
		public static int nav_host_fragment = 2131296646;
		public static int nav_jpg_to_pdf = 2131296648;
		public static int nav_jpg_to_text = 2131296649;
		public static int nav_merge = 2131296650;
		public static int nav_ocr = 2131296651;
		public static int nav_pdf_to_jpg = 2131296652;
		public static int nav_pdf_viewer = 2131296653;
		public static int nav_scan = 2131296654;
		public static int nav_sign_pdf = 2131296655;
		public static int nav_split = 2131296656;
		public static int nav_view = 2131296657;
		public static int progress_hand = 2131296712;
		public static int progress_sum = 2131296714;
		public static int recycler_images = 2131296718;
		public static int rv_merge_files = 2131296728;
		public static int sticker_container = 2131296788;
		public static int text_home = 2131296815;
		public static int text_scan_result = 2131296819;
		public static int toolbar = 2131296831;
		public static int tv_app_version = 2131296843;
		public static int tv_file_info = 2131296844;
		public static int tv_filename = 2131296845;
		public static int tv_filesize = 2131296846;
		public static int tv_license_desc = 2131296847;
		public static int tv_license_title = 2131296848;
		public static int tv_merge_filename = 2131296849;
		public static int tv_page_count = 2131296850;
		public static int tv_page_indicator = 2131296851;
		public static int tv_page_number = 2131296852;
		public static int tv_result_hand = 2131296853;
		public static int tv_result_sum = 2131296854;
		public static int tv_status_ocr = 2131296855;
		public static int txt_empty_history = 2131296856;
		public static int txt_hint_sign = 2131296857;
		public static int txt_status_excel = 2131296858;
		public static int txt_status_jpg = 2131296859;
		public static int txt_status_pdf_jpg = 2131296860;
		public static int txt_status_split = 2131296861;
		public static int viewPagerPdf = 2131296868;

		private id() {}
	}

	public static final class layout {
		public static int activity_main = 2131492892;
		public static int activity_splash = 2131492893;
		public static int app_bar_main = 2131492894;
		public static int dialog_license = 2131492911;
		public static int fragment_about = 2131492912;
		public static int fragment_compress = 2131492913;
		public static int fragment_convert_menu = 2131492914;
		public static int fragment_handwriting = 2131492915;
		public static int fragment_history = 2131492916;
		public static int fragment_jpg_to_pdf = 2131492917;
		public static int fragment_jpg_to_text = 2131492918;
		public static int fragment_merge = 2131492919;
		public static int fragment_pdf_to_jpg = 2131492920;
		public static int fragment_pdf_viewer = 2131492921;
		public static int fragment_scan = 2131492922;
		public static int fragment_scan_excel = 2131492923;
		public static int fragment_sign_pdf = 2131492924;
		public static int fragment_split = 2131492925;
		public static int fragment_summarize = 2131492926;
		public static int item_history = 2131492929;
		public static int item_image_sort = 2131492930;
		public static int item_merge_pdf = 2131492931;
		public static int item_pdf_page = 2131492932;
		public static int list_group_header = 2131492933;
		public static int list_item_child = 2131492934;
		public static int nav_header_main = 2131492986;

		private layout() {}
	}

	public static final class menu {
		public static int activity_main_drawer = 2131623936;

		private menu() {}
	}

	public static final class mipmap {
		public static int ic_launcher = 2131689472;
		public static int ic_launcher_foreground = 2131689473;
		public static int ic_launcher_round = 2131689474;

		private mipmap() {}
	}

	public static final class navigation {
		public static int mobile_navigation = 2131755008;

		private navigation() {}
	}

	public static final class string {
		public static int app_name = 2131886108;

		private string() {}
	}

	public static final class style {
		public static int Theme_ScanQualenia = 2131952248;
		public static int Theme_ScanQualenia_AppBarOverlay = 2131952249;
		public static int Theme_ScanQualenia_NoActionBar = 2131952250;
		public static int Theme_ScanQualenia_PopupOverlay = 2131952251;
		public static int Theme_ScanQualenia_Splash = 2131952252;

		private style() {}
	}

	public static final class xml {
		public static int backup_rules = 2132082688;
		public static int data_extraction_rules = 2132082689;
		public static int provider_paths = 2132082690;

		private xml() {}
	}

	private R() {}
}
