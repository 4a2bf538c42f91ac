package com.caldario.xixinbase;

public final class R {

	public static final class color {

		public static final int blue = 0x7f0b0013;
		public static final int transparent = 0x7f0b00cd;
		public static final int gray333 = 0x7f0b004c;
		public static final int yellowf9b = 0x7f0b00dd;
		public static final int tabbar_main = 0x7f0b00bb;
		public static final int tabbar_secondly = 0x7f0b00bc;
		public static final int title_bar_bg_color = 0x7f0b00c5;
        public static final int main_bg_color = 0x7f0b0077;
        public static final int title_bg_gray_color = 0x7f0b00c7;
        public static final int translucence = 0x7F0B00CC;
        public static final int scan_image_color = 0x7F0B00AE;
        public static final int my_red = 0x7f0b0084;
        public static final int gray_black2 = 0x7f0b0052;
        public static final int gray_black = 0x7f0b0051;
        public static final int wheel_gray_color = 0x7F0B00D9;
        public static final int grap = 0x7f0b004a;
        public static final int white = 0x7f0b00da;
        public static final int viewfinder_laser = 0x7f0b00d2;
        public static final int viewfinder_frame = 0x7f0b00d1;
        public static final int result_view = 0x7f0b00ab;
        public static final int possible_result_points = 0x7F0B009D;
        public static final int relation_menu_un_sel_color = 0x7f0b00aa;
        public static final int viewfinder_mask = 0x7f0b00d3;
        public static final int relation_menu_sel_color = 0x7f0b00a9;
        public static final int wheel_blue_color = 0x7F0B00D5;
        public static final int orangered = 0x7f0b008f;
		public static final int homework_gray_color = 0x7f0b005e;
		public static final int grade_text_bg_color = 0x7f0b0048;
		public static final int grade_text_color = 0x7f0b0049;
		public static final int title_bg_color = 0x7f0b00c6;
		public static final int dimgrey = 0x7f0b003d;

        // 自定义波纹的颜色
        public static final int rippelColor = 0x7F0B00AD;
        public static final int red = 0x7F0B00A5;

        public static final int bg_color = 0x7F0B000F;
        public static final int gray_line_topic = 0X7f0b0054;
        public static final int color_class_circle_bg = 0x7f0b002b;
        public static final int color_class_circle_content = 0x7f0b002c;
        public static final int color_class_circle_content_replay = 0x7f0b002d;
        public static final int color_class_circle_user_name = 0x7f0b002f;
        public static final int color_class_circle_date = 0x7f0b002e;
        public static final int mix_divide_line = 0x7f0b007c;
        public static final int white_t = 0x7f0b00db;
        public static final int gold = 0x7F0B0047;
        public static final int gray_bg = 0x7F0B004F;
        public static final int group_text_color = 0x7F0B0059;

		public static final int chat_detail_bg = 0x7f0b0025;
        public static final int transparent1 = 0X7F0B00CE;
        public static final int item_color = 0x7f0b0067;
        public static final int container_color = 0x7f0b0034;

        public static final int contest_child_score_color = 0x7F0B0037;
        public static final int contest_child_number_color = 0X7F0B0035;
        
        public static final int libs_toast_content_color = 0x7f0b0070;
        public static final int libs_cw_def_text_color = 0x7f0b006a;
        public static final int  libs_cw_loading_text_color = 0x7f0b006b;
		public static final int app_btn_glod = 0x7f0b0007;
		public static final int desk_slidtab_color = 0x7f0b003b;
		public static final int line_color = 0x7f0b0073;
		public static final int app_bg_color = 0x7f0b0006;
		public static final int gray_bg2 = 0x7f0b0050;
		public static final int tools_line_color = 0x7f0b00cb;
		public static final int duration_color = 0x7f0b0040;
		public static final int common_line_color = 0x7f0b0033;
		public static final int name_text_color = 0x7f0b008a;
		public static final int friend_search_color = 0x7f0b0045;
		public static final int text_description = 0x7f0b00c3;
		public static final int reward_text = 0x7f0b00ac;
		public static final int raward_date = 0x7f0b00a0;
		public static final int red_reward = 0x7f0b00a6;
		public static final int menu_gray = 0x7f0b007a;
		public static final int list_item_line = 0x7f0b0074;
		public static final int black = 0x7f0b0010;
		public static final int normal_gray = 0x7f0b008c;

        public static final int menu_text_color = 0x7F0B007B;

		public static final int star_level_color = 0x7f0b00b7;
		public static final int name_text_bg_color = 0x7f0b0089;
		public static final int helped_student_num_color = 0x7f0b005d;
		public static final int teacher_comment_text_color = 0x7f0b00bd;
		public static final int shuoshuo_time = 0x7f0b00b4;
        public static final int teacher_hw_students = 0x7f0b00bf;
		public static final int teacher_messagin = 0x7f0b00c1;

        public static final int app_center_option_blue = 0x7F0B000B;
        public static final int libs_dailog_list_text_color = 0x7f0b006c;
        public static final int libs_dialog_content_color = 0x7f0b006d;
        public static final int libs_dialog_title_color = 0x7f0b006e;
		public static final int teacher_main_txt_color = 0x7f0b00c0;

		public static final int pat_answer_main_font_green = 0x7f0b0094;
		public static final int pat_answer_main_font_palered = 0x7f0b0097;
		public static final int pat_answer_main_font_red = 0x7f0b0098;
		public static final int pat_answer_main_font_greys = 0x7f0b0095;
		public static final int pat_answer_main_font_paleblue = 0x7f0b0096;
		public static final int pat_answer_buying_service_greys = 0x7f0b0091;
		public static final int pat_answer_buying_service_buff = 0x7f0b0090;
		public static final int pat_answer_item_title_grey = 0x7f0b0092;
		public static final int pat_answer_item_title_grey_bg = 0x7f0b0093;

		public static final int background_color = 0x7f0b000e;

		public static final int add_group_menu = 0x7f0b0003;
		public static final int add_to_color = 0x7f0b0004;
		public static final int added_color = 0x7f0b0005;
		public static final int app_btn_green = 0x7f0b0008;
		public static final int app_btn_green1 = 0x7f0b0009;
		public static final int app_btn_green_tran = 0x7f0b000a;
		public static final int app_nar_green = 0x7f0b000c;
		public static final int back_button_top = 0x7f0b000d;
		public static final int black_translucence = 0x7f0b0011;
		public static final int blue_light = 0x7f0b0014;
		public static final int bottom_choose_menu_text_color = 0x7f0b0015;
		public static final int bottom_menu_nor_cor = 0x7f0b0016;
		public static final int bottom_menu_sel_cor = 0x7f0b0017;
		public static final int brush_black = 0x7f0b0018;
		public static final int brush_blue = 0x7f0b0019;
		public static final int brush_blue_light = 0x7f0b001a;
		public static final int brush_green = 0x7f0b001b;
		public static final int brush_orange = 0x7f0b001c;
		public static final int brush_purple = 0x7f0b001d;
		public static final int brush_rad = 0x7f0b001e;
		public static final int brush_white = 0x7f0b001f;
		public static final int brush_yellow = 0x7f0b0020;
		public static final int camera_bar_bg_color = 0x7f0b0021;
		public static final int camera_flashlight_text_color = 0x7f0b0022;
		public static final int circle_transparent = 0x7f0b0026;
		public static final int click_btn_color = 0x7f0b0028;
		public static final int click_btn_font_color = 0x7f0b0029;
		public static final int clicked_btn_color = 0x7f0b002a;
		public static final int comment_bg_color = 0x7f0b0030;
		public static final int common_bg_color = 0x7f0b0031;
		public static final int common_button_color = 0x7f0b0032;
		public static final int contest_child_participate_color = 0x7f0b0036;
		public static final int contest_group_name_color = 0x7f0b0038;
		public static final int cw_expland_top_bg = 0x7f0b0039;
		public static final int dialog_title = 0x7f0b003c;
		public static final int drop_down = 0x7f0b003f;
		public static final int exp_color = 0x7f0b0041;
		public static final int favorite_menu_color = 0x7f0b0042;
		public static final int fc_bg = 0x7f0b0043;
		public static final int fc_dialog_bg = 0x7f0b0044;
		public static final int glod = 0x7f0b0046;
		public static final int gray = 0x7f0b004b;
		public static final int gray666 = 0x7f0b004d;
		public static final int gray999 = 0x7f0b004e;
		public static final int gray_line = 0x7f0b0053;
		public static final int gray_text_color = 0x7f0b0055;
		public static final int grayd2 = 0x7f0b0056;
		public static final int green_voice_bg = 0x7f0b0057;
		public static final int grid_item_focus_color = 0x7f0b0058;
		public static final int half_black = 0x7f0b005a;
		public static final int half_tranparent_blue = 0x7f0b005b;
		public static final int header_bg_color = 0x7f0b005c;
		public static final int homework_red_color = 0x7f0b005f;
		public static final int invitation_color = 0x7f0b0066;
		public static final int item_desc = 0x7f0b0068;
		public static final int libs_notificateion_text_color = 0x7f0b006f;
		public static final int loading_bg_color = 0x7f0b0075;
		public static final int login_error_text_color = 0x7f0b0076;
		public static final int my_background = 0x7f0b007d;
		public static final int no_chance = 0x7f0b008b;
		public static final int notificateion_text_color = 0x7f0b008d;
		public static final int personal_tab_select_color = 0x7f0b0099;
		public static final int pin_progress_default_circle_color = 0x7f0b009a;
		public static final int pin_progress_default_progress_color = 0x7f0b009b;
		public static final int pop_item_press_color = 0x7f0b009c;
		public static final int problem_hint_color = 0x7f0b009e;
		public static final int problem_text_color = 0x7f0b009f;
		public static final int recharge_bg_color = 0x7f0b00a1;
		public static final int recharge_bg_pressed_color = 0x7f0b00a2;
		public static final int recharge_color = 0x7f0b00a3;
		public static final int recharge_text_color = 0x7f0b00a4;
		public static final int reg_server_text_color = 0x7f0b00a7;
		public static final int reg_text_color = 0x7f0b00a8;
		public static final int search_bg_color = 0x7f0b00af;
		public static final int search_color = 0x7f0b00b0;
		public static final int see_color = 0x7f0b00b1;
		public static final int set_text_color = 0x7f0b00b2;
		public static final int setting_select_color = 0x7f0b00b3;
		public static final int skin_nor_color = 0x7f0b00b5;
		public static final int skin_sel_color = 0x7f0b00b6;
		public static final int teacher_homework_content_text = 0x7f0b00be;
		public static final int teacher_name = 0x7f0b00c2;
		public static final int tips_orange_color = 0x7f0b00c4;
		public static final int title_line_color = 0x7f0b00c9;
		public static final int title_text_color = 0x7f0b00ca;
		public static final int tranwhite = 0x7f0b00cf;
		public static final int txt_counter_color = 0x7f0b00d0;
		public static final int wallet_orange = 0x7f0b00d4;
		public static final int wheel_center_color = 0x7f0b00d6;
		public static final int wheel_chooser_item_color = 0x7f0b00d7;
		public static final int wheel_chooser_value_color = 0x7f0b00d8;
		public static final int yellow_title_bar = 0x7f0b00dc;
	}

	public static final class dimen {

		public static final int font_size = 0x7f080024;

		public static final int content_face_distance = 0x7f080016;
		 /**  名字与泡泡之间的间隔*/
		public static final int name_pao_distance = 0x7f080052;
		
		public static final int title_bar_height = 0x7f08006f;

		public static final int dp_80 = 0x7f080023;
		public static final int group_title_height = 0x7f080028;
		public static final int pat_anser_marginLeft_size = 0x7f080053;
		public static final int pat_answer_item_title_main = 0x7f080055;
		public static final int pat_answer_item_title_grade = 0x7f080054;
		public static final int dp_170 = 0x7f08001a;
		public static final int later_title = 0x7f08003d;
		public static final int later_time = 0x7f08003c;
		public static final int later_content = 0x7f08003b;

		public static final int action_button_content_margin = 0x7f080006;
		public static final int action_button_margin = 0x7f080007;
		public static final int action_button_size = 0x7f080008;
        public static final int action_menu_radius = 0x7f080009;
        public static final int sub_action_button_content_margin = 0x7f080068;
        public static final int sub_action_button_size = 0x7f080069;
        public static final int rippleRadius = 0X7F08005D;
        public static final int rippleStrokeWidth = 0X7F08005E;
        public static final int chat_bottom_height_dp = 0X7F080013;
		public static final int dp_8 = 0x7f080022;

		public static final int dp_5 = 0x7f08001e;
		public static final int friendcircle_multy_pic_space = 0x7f080002;
        // 个人中心图片宽高
        public static final int personal_multy_pic_space = 0X7f080003;
        public static final int chat_icon_height = 0X7f080014;
        public static final int chat_item_max_width = 0X7f080015;
        public static final int title_bar_center_size = 0X7f080001;
        public static final int dp_660 = 0x7f080021;
        public static final int dp_30 = 0x7f08001d;
        public static final int dp_50 = 0x7f08001f;
        public static final int dp_0 = 0x7f080017;
        public static final int dp_60 = 0x7f080020;
        public static final int dp_10 = 0x7f080018;
        public static final int dp_15 = 0x7f080019;
        public static final int dp_25 = 0x7f08001c;
        public static final int dp_20 = 0x7f08001b;

        public static final int teacher_menu_height = 0x7f08006b;
        public static final int teacher_menu_width = 0x7f08006c;
        public static final int find_layout_text_size = 0x7f080000;

        public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f080058;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f080059;
        public static final int picture_pull_to_refresh_footer_height = 0x7f080057;
        public static final int picture_pull_to_refresh_loading_text_size = 0x7f08005a;
        public static final int picture_loading_text_top_margin = 0x7f080056;

        public static final int activity_vertical_margin = 0x7f08000a;
        public static final int activity_horizontal_margin = 0x7f080004;
        /** 创建条形码的大小*/
        public static final int qrcode_size = 0x7f08005c;
    	public static final int sp_16 = 0x7f080064;
    	public static final int sp_14 = 0x7f080062;
        public static final int sp_15 = 0x7f080063;
        public static final int sp_13 = 0x7f080061;
    	public static final int sp_19 = 0x7f080065;
    	public static final int sp_12 = 0x7f080060;
    	public static final int sp_22 = 0x7f080066;
		public static final int title_bar_back_button_height = 0x7f08006d;
		public static final int title_bar_back_button_margin_left = 0x7f08006e;
        public static final int pin_progress_inner_size = 0x7f08005b;

        public static final int libs_dialog_check_text_padding = 0x7f08003f;
        public static final int libs_dialog_title_size = 0x7f080041;
        public static final int libs_dialog_min_width = 0x7f080040;

        public static final int libs_toast_content_text_size = 0x7f080044;
        public static final int libs_toast_content_text_size_large = 0x7f080045;
        public static final int libs_toast_content_margin_left = 0x7f080043;
        public static final int libs_toast_min_width = 0x7f08004d;
        public static final int libs_toast_min_width_large = 0x7f08004e;
        public static final int libs_toast_max_width = 0x7f08004a;
        public static final int libs_toast_min_height = 0x7f08004b;
        public static final int libs_toast_min_height_large = 0x7f08004c;
        public static final int libs_toast_icon_width = 0x7f080048;
        public static final int libs_toast_icon_width_large = 0x7f080049;
        public static final int libs_toast_icon_height = 0x7f080046;
        public static final int libs_toast_icon_height_large = 0x7f080047;
        public static final int libs_listview_def_footer_height = 0x7f080042;

		public static final int camera_bottom_height = 0x7f08000d;
		public static final int camera_bottom_img_w_h = 0x7f08000e;
        //摄影界面的顶部、底部和闪光灯的字体
        public static final int camera_flashlight_text_margin = 0x7f08000f;
        public static final int camera_flashlight_text_size = 0x7f080010;
        public static final int camera_title_bar_height = 0x7f080011;
        public static final int camera_title_bar_text_size = 0x7f080012;

		public static final int jz_start_button_w_h_fullscreen = 0x7f080039;
		public static final int jz_start_button_w_h_normal = 0x7f08003a;
		public static final int libs_cw_dialog_content_font_size = 0x7f08003e;
		public static final int share_dialog_textsize = 0x7f08005f;
	}
}
