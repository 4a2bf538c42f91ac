package com.caldario.kehoubang;

public final class R {

    public static final class id {

		public static final int navig_tab = 2131492965;

public static final int outsideInset = 2131492913;
        public static final int outsideOverlay = 2131492914;
        public static final int multy_pic = 2131492873;
        public static final int pfl_root = 2131492963;
        public static final int personal_style = 2131493193;
        public static final int parent_view = 2131493198;
		public static final int password = 2131493987;
        public static final int person_layout = 2131493295;
        public static final int parent_role_iv = 2131493267;
        public static final int paly_voice = 2131494865;
        public static final int paly_voice_time_tv = 2131494866;
        public static final int pay_container = 2131493161;
        public static final int pay_pro = 2131493164;
        public static final int pay_webview = 2131493162;
        public static final int pat_pat_iv = 2131496413;

		public static final int progress = 2131496288;
		public static final int pro_container = 2131494804;

		public static final int new_msg_notification_rl = 2131495354;


		public static final int no_data_iv = 2131493084;
        public static final int no_group = 2131494141;

		public static final int never = 2131492919;
		public static final int no = 2131492936;

public static final int my_dictation_container_layout = 2131493223;

public static final int my_dictation_list = 2131493224;

		public static final int noRemainMe = 2131496248;
		public static final int new_password_et = 2131494159;
		public static final int none = 2131492888;
		public static final int normal = 2131492885;
		public static final int no_data = 2131496308;
		public static final int no_data_ll = 2131493079;
		public static final int no_user_ll = 2131492998;

public static final int myHorizontalScrollTabView = 2131495327;

        public static final int my_qrcode_button = 2131496383;
		public static final int my_photo_button = 2131496382;
		public static final int my_game_item_name = 2131496176;
		public static final int my_game_item_img = 2131496175;
		public static final int my_game_see_more_listview = 2131494041;
		public static final int my_game_see_more_iv = 2131495972;
		public static final int my_game_list_ll = 2131496070;
		public static final int my_game = 2131496066;
		public static final int my_gang_switch_ll = 2131496124;

public static final int my_gang_rl = 2131495041;

public static final int my_viewpage = 2131494403;
        public static final int my_fight_rank_tv = 2131493768;

		public static final int my_candy_number_tv = 2131493788;
		public static final int my_candy_tv = 2131494605;
		public static final int my_bangpai_info_rl = 2131493071;
        public static final int mx_avatar3 = 2131494341;

        public static final int mx_avatar2 = 2131494340;

		public static final int mx_avatar1 = 2131494339;
		public static final int my_fight_rank_ll = 2131493767;
		public static final int mx_rl = 2131494338;

		public static final int my_wallet_money_tv = 2131494590;
		public static final int my_highest_score_rl = 2131494080;
		public static final int my_fight_noti_tv = 2131493763;
		public static final int my_fight_noti_ll = 2131493762;

		public static final int my_fight_success_count_tv = 2131493764;

		public static final int my_fight_failed_count_tv = 2131493766;
		public static final int my_fight_failed_count_ll = 2131493765;

public static final int my_dictation_send_new = 2131495374;
        public static final int qipao_name_tx1 = 2131496329;
        public static final int qipao_name_tx2 = 2131496331;
        public static final int qipao_details1 = 2131496328;
		public static final int qipao_details2 = 2131496330;

public static final int qun_manage_layout = 2131495406;

public static final int qun_noti_msg_count = 2131494020;
        public static final int quit = 2131492876;
		public static final int qrcode_bottom_bar = 2131496381;

public static final int public_share = 2131492875;
        public static final int p1p_container = 2131496309;
        public static final int p1p_menus_preview = 2131496319;
        public static final int p1p_menus_pen = 2131496316;
        public static final int p1p_menus_recorder = 2131496315;
        public static final int p1p_pallete = 2131496310;
        public static final int p1p_micro_container = 2131496311;
        public static final int p1p_menu_container = 2131496314;
        public static final int p1p_menus_clear = 2131496318;
        public static final int p1p_menus_eraser = 2131496317;
		public static final int p1p_micro = 2131496312;
		public static final int p1p_chose_teacher = 2131496322;
		public static final int p1p_menus_take_photo = 2131496321;
		public static final int p1p_menus_photo = 2131496320;

public static final int progressBar = 2131494386;
        public static final int progress_other = 2131494125;
        public static final int progress_my = 2131494119;


        public static final int playview = 2131494442;
		public static final int preview_view = 2131496379;

public static final int only_master_tv = 2131494399;
		public static final int operate_file_ll = 2131496353;
		public static final int operate_down_load_tx = 2131496354;
		public static final int operate_delete_tx = 2131496357;
		public static final int operate_open_tx = 2131496355;
		public static final int operate_transpond_tx = 2131496356;
		public static final int open_vip12_tv = 2131495619;

public static final int open_vip60_tv = 2131495617;

public static final int open_vip30_tv = 2131495615;

public static final int open_vip10_tv = 2131495613;
		public static final int original_password_et = 2131494158;

public static final int occlusion_ll = 2131495847;

public static final int notification_icon = 2131496692;

		public static final int no_mates_ll = 2131494359;

public static final int radio_button = 2131494934;
        public static final int record_animation = 2131493136;
        public static final int record_operation_read_iv = 2131493149;
        public static final int record_delete_ll = 2131493150;
        public static final int record_chronometer1 = 2131493158;
        public static final int record_operation_free_iv = 2131493147;
        public static final int record_operation_read_select_ll = 2131493138;
        public static final int record_popupWindow_layout = 2131493233;
        public static final int record_text = 2131493157;
        public static final int record_operation_layout = 2131493145;
        public static final int record_delete = 2131493151;
        public static final int record_send_ll = 2131493159;
        public static final int record_play = 2131493154;
        public static final int record_stop = 2131493153;
        public static final int record_operation_free_tv = 2131493146;
        public static final int rl_dream_miao_shu = 2131494432;
        public static final int record_send = 2131493160;
        public static final int record_operation_type_layout = 2131493144;
        public static final int record_operation_read_tv = 2131493148;
        public static final int record_start = 2131493152;
        public static final int record_operation_read_select_tv = 2131493139;
        public static final int record_chronometer = 2131493137;
        public static final int record_pause = 2131493155;
        public static final int report_small_class_teacher_ll = 2131494499;
        public static final int report_ruma_cb = 2131494498;
        public static final int report_steal_post_ll = 2131494495;
        public static final int report_small_class_teacher_cb = 2131494500;
        public static final int report_ruma_ll = 2131494497;
        public static final int report_send_ad_cb = 2131494494;
        public static final int report_send_ad_ll = 2131494493;
        public static final int report_commit_bt = 2131494506;
        public static final int recordTime = 2131496313;
        public static final int recordButton = 2131495464;
        public static final int record_prompt_msg = 2131496300;
        public static final int record_anim_image = 2131496298;
        public static final int record_delete_image = 2131496299;
        public static final int rb_type_money = 2131493378;
        public static final int report_steal_candy_ll = 2131494501;
        public static final int rb_add_dream = 2131494643;
        public static final int rank_me_iv = 2131493072;
        public static final int read_tip = 2131494808;
        public static final int reg_btn = 2131494155;
        public static final int reg_clause_tv = 2131494154;
        public static final int reg_pwd_et = 2131494153;
        public static final int reg_phone_et = 2131493126;
        public static final int reg_phone_tv = 2131493125;

        public static final int rectangle = 2131492901;

public static final int residemenu_container = 2131496384;

public static final int retry_text = 2131496243;
        public static final int return_scan_result = 2131492878;
		public static final int restart_preview = 2131492877;
		public static final int right = 2131492922;
		public static final int right_indicate_text = 2131496459;
		public static final int rl2 = 2131494271;
		public static final int ranking_tx = 2131494488;
		public static final int runking_viewpage = 2131494431;
		public static final int ranking_head_ticket3 = 2131495899;
		public static final int ranking_head_ticket2 = 2131495894;
		public static final int ranking_head_ticket1 = 2131495889;
		public static final int rl_button = 2131496390;;
		public static final int ranking_head_rank_tv3 = 2131495897;
		public static final int ranking_head_rank_tv2 = 2131495892;
		public static final int ranking_head_rank_tv1 = 2131495887;

public static final int ranking_head_photo_iv3 = 2131495900;

public static final int ranking_head_photo_iv2 = 2131495895;

public static final int ranking_head_photo_iv1 = 2131495890;

public static final int ranking_head_name3 = 2131495898;

public static final int ranking_head_name2 = 2131495893;

public static final int ranking_head_name1 = 2131495888;

public static final int ranking_tab = 2131494146;


public static final int rl_my_task = 2131494419;;
		public static final int rl_my_topic = 2131494417;
        public static final int rl_play = 2131496332;
        public static final int rl_parent = 2131494623;
        public static final int rl_my_drafts = 2131494428;
        public static final int rl_my_comment = 2131494425;
        public static final int rl_my_attention = 2131494422;
        public static final int rl_qun_cycle = 2131495396;
		public static final int rl_qun_manage = 2131495403;
		public static final int rl_qun_member = 2131495407;
		public static final int rl_qun_home = 2131495400;
		public static final int rl_qun_desc = 2131495392;
		public static final int rl_qun_name = 2131495389;
		public static final int rl_qun_id = 2131495386;

public static final int rl_join_discuss = 2131495421;

public static final int rl_join_bang = 2131495420;

public static final int rl_join_qun = 2131495419;

public static final int rl_level_name = 2131495413;
		public static final int rl_later_file = 2131494029;

public static final int rl_extar_sd_card = 2131494039;
        public static final int scan_img_tip = 2131494164;
        public static final int scan_img_send = 2131496393;
        public static final int scan_img_close = 2131496394;
		public static final int scan_img_container = 2131496391;


public static final int rl_item6 = 2131496591;

public static final int rl_item5 = 2131496587;

public static final int rl_arena_gold = 2131496523;

public static final int rl_receive_gold_out = 2131496528;
        public static final int rl_conter = 2131494232;

        public static final int rl_listview = 2131494140;
        public static final int rl_receive_pull_card_out = 2131496536;

        public static final int rl_receive_fragment_card_out = 2131496540;
		public static final int rl_receive_arena_card_out = 2131496522;
		public static final int rl_receive_gold = 2131496529;

        public static final int rl_chatting = 2131494797;

        public static final int rl_right_menu = 2131496389;
        public static final int rl_left_menu = 2131496387;
        public static final int rl_title = 2131493338;
        public static final int rl_results = 2131494378;
        public static final int rl_my_ordar_layout = 2131493530;
        public static final int rl_avatar = 2131494225;
        public static final int rl_ordar_layout = 2131493531;
        public static final int rl_chat_post = 2131494373;

public static final int rl_class_group = 2131495360;

		public static final int rl_comment = 2131495442;
		public static final int rl_xian_hua = 2131494455;

		public static final int rl_write_post = 2131494390;
		public static final int rl_hot_tv = 2131494375;
		public static final int rl_item4 = 2131493047;
        public static final int remain_times_boxing_tv = 2131493102;
		public static final int remain_times_rocket_tv = 2131493100;
		public static final int rl_item2 = 2131493039;
		public static final int rl_delete_all_msg = 2131495358;
		public static final int rl_discussion_name = 2131495363;
		public static final int rl_dialog = 2131495626;
		public static final int rl_dialog_title = 2131495538;
		public static final int rl_time_xian_zhi = 2131493366;
		public static final int rl_dream = 2131495243;
		public static final int rl_xian_hua_item = 2131494456;

public static final int rl_comment_layout = 2131494903;
		public static final int rl_card_jb = 2131494459;
		public static final int rl_item1 = 2131493035;

public static final int sd_bg = 2131496561;

public static final int rl_item3 = 2131493043;

		public static final int playOrPause = 2131495470;

		public static final int rl_prize_desc = 2131495410;
		public static final int rl_head = 2131494218;
	public static final int recommend_zhuankan_viewpage = 2131494145;
		public static final int rb_type_flowers = 2131493377;
	public static final int sc_card_sales_time_tv = 2131495797;
		public static final int sc_card_buy_card_bt = 2131495796;
		public static final int sc_card_sales_glod_number_tv = 2131495800;

public static final int searchBox_real_bg = 2131496395;

public static final int search_iv = 2131496401;

public static final int searchBox_real_btn = 2131496396;

		public static final int rtl = 2131492928;
		public static final int scrolling = 2131492940;

		public static final int search_friend_layout = 2131496399;
		public static final int searchBox_input_magnifier_layout = 2131496398;

		public static final int search_cancle = 2131496402;
		public static final int searchBox_case_bg = 2131496397;

		public static final int search_btn = 2131493244;

		public static final int search_panel = 2131494167;
		public static final int sc_card_buy_glod_candy_bt = 2131495642;
		public static final int search_panel_bg = 2131496667;
		public static final int sc_card_buy_glod_num_tx = 2131495641;
		public static final int sc_card_buy_glod_cancel_bt = 2131495640;
		public static final int sd_small_class = 2131496494;
		public static final int sd_tag = 2131495213;
		public static final int sd_topic_image2 = 2131496469;
		public static final int sd_topic_image = 2131496461;
		public static final int sd_head_image2 = 2131496470;
		public static final int sd_dao_ju = 2131495221;
		public static final int sd_head_image = 2131495239;
		public static final int rl_task_hint = 2131494625;
		public static final int sdv_card8 = 2131495567;
		public static final int sdv_card7 = 2131495563;
		public static final int sdv_card6 = 2131495559;
        public static final int sdv_card5 = 2131495555;
        public static final int sdv_card4 = 2131495552;
        public static final int sdv_card3 = 2131495549;
        public static final int sdv_card2 = 2131495546;
        public static final int sdv_card1 = 2131495543;
        public static final int sc_card_sales_time_bt = 2131495798;
        public static final int sc_card_sales_buy_bt = 2131495799;
        public static final int sd_bg_preview = 2131495741;
        public static final int sd_small_class4 = 2131493660;
        public static final int sd_small_class3 = 2131493657;
		public static final int sd_small_class2 = 2131493654;
		public static final int sd_small_class1 = 2131493651;
		public static final int sd_huodong = 2131496544;
		public static final int sd_features4 = 2131493644;
		public static final int sd_features3 = 2131493640;
		public static final int sd_features2 = 2131493636;
		public static final int sd_complete_head = 2131496501;
		public static final int sdv_small_class = 2131496177;
		public static final int sd_features = 2131496546;
		public static final int sd_features1 = 2131493632;

public static final int sdv_content_video = 2131494451;

        public static final int sdv_icon = 2131496182;
        public static final int school = 2131496666;
        public static final int period = 2131496665;
        public static final int rl_small_class_applys = 2131496196;
        public static final int rl_item_frame = 2131496159;
        public static final int rl_card_group = 2131495541;

        public static final int name_title_tv = 2131494813;
        public static final int name_tv = 2131493388;
        public static final int new_topic_msg = 2131495946;
        public static final int new_topic_type = 2131495944;
        public static final int outside_link_clear_et = 2131495654;
        public static final int outside_link_close_iv = 2131495651;
        public static final int outside_link_confirm_et = 2131495653;
        public static final int outside_link_confirm_iv = 2131495652;
        public static final int pause = 2131496337;
        public static final int pay_money_container = 2131494100;
        public static final int pet_detail_adopt_bt = 2131493410;
        public static final int pet_detail_ceart_discuss_bt = 2131493409;
        public static final int pet_detail_ceart_discuss_tip_iv = 2131493411;
        public static final int pet_detail_follow_iv = 2131493408;
        public static final int pet_detail_food_drumsticks_bt = 2131493419;
        public static final int pet_detail_food_drumsticks_iv = 2131493417;
        public static final int pet_detail_food_rl = 2131493415;
        public static final int pet_detail_food_water_bt = 2131493418;
        public static final int pet_detail_food_water_iv = 2131493416;
        public static final int pet_detail_growth_detail_tv = 2131493434;
        public static final int pet_detail_growth_jiantou1_iv = 2131493423;
        public static final int pet_detail_growth_jiantou2_iv = 2131493426;
        public static final int pet_detail_growth_ll = 2131493412;
        public static final int pet_detail_growth_max_name_tv = 2131493428;
        public static final int pet_detail_growth_max_sdv = 2131493427;
        public static final int pet_detail_growth_mid_name_tv = 2131493425;
        public static final int pet_detail_growth_mid_sdv = 2131493424;
        public static final int pet_detail_growth_min_name_tv = 2131493422;
        public static final int pet_detail_growth_min_sdv = 2131493421;
        public static final int pet_detail_growth_progress_pb = 2131493413;
        public static final int pet_detail_growth_skill_detail_tv1 = 2131493429;
        public static final int pet_detail_growth_skill_detail_tv2 = 2131493430;
        public static final int pet_detail_growth_skill_detail_tv3 = 2131493431;
        public static final int pet_detail_growth_skill_detail_tv4 = 2131493432;
        public static final int pet_detail_growth_skill_detail_tv5 = 2131493433;
        public static final int pet_detail_growth_tool_evolution_bt = 2131493437;
        public static final int pet_detail_growth_tool_follow_bt = 2131493438;
        public static final int pet_detail_growth_tool_food_bt = 2131493436;
        public static final int pet_detail_growth_tool_rl = 2131493435;
        public static final int pet_detail_growth_vaule_tx = 2131493414;
        public static final int pet_detail_hanhua_iv = 2131493407;
        public static final int pet_detail_ico_sdv = 2131493406;
        public static final int pet_detail_pet_hanhua_iv = 2131493420;
        public static final int photo_gridview = 2131494105;
        public static final int picture_item = 2131495245;
        public static final int piece_mall_card_view_pager = 2131494110;
        public static final int pin_progress = 2131496245;
        public static final int pk_listview = 2131494130;
        public static final int playPanel = 2131495460;
        public static final int play_voice_view = 2131492874;
        public static final int playerTime = 2131495467;
        public static final int playing = 2131496339;
        public static final int popMenuLV = 2131496340;
        public static final int popup_all_free_tv = 2131496344;
        public static final int popup_all_tv = 2131496343;
        public static final int popup_cancel_tv = 2131496342;
        public static final int popup_choose_ll = 2131495786;
        public static final int popup_pet_btn1 = 2131495787;
        public static final int popup_pet_btn2 = 2131495789;
        public static final int popup_pet_title_tv = 2131495785;
        public static final int popup_pet_view = 2131495788;
        public static final int post_count = 2131494518;
        public static final int pro_bar_center = 2131496336;
        public static final int pro_bar_left = 2131496453;
        public static final int pro_bar_right = 2131496456;
        public static final int ptr_classic_header_rotate_view = 2131495457;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131495456;
        public static final int ptr_classic_header_rotate_view_header_text = 2131495454;
        public static final int ptr_classic_header_rotate_view_header_title = 2131495455;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131495458;
        public static final int pull_list_view = 2131495833;
        public static final int pull_refresh_list = 2131493123;
        public static final int pull_refresh_list_lv = 2131492969;
        public static final int radio_button_dynamic = 2131494514;
        public static final int radiogroup = 2131496578;
        public static final int rb_add_bang_tuan = 2131494662;
        public static final int rb_type_1 = 2131493361;
        public static final int rb_type_2 = 2131493362;
        public static final int rb_type_prize = 2131493376;
        public static final int rectangle_playview_layout = 2131496620;
        public static final int recycle_msg = 2131495373;
        public static final int reg = 2131493993;
        public static final int reg_name_et = 2131494151;
        public static final int reg_name_layout = 2131494150;
        public static final int reg_phone_btn = 2131493127;
        public static final int reg_phone_num_layout = 2131493124;
        public static final int reg_pwd_layout = 2131494152;
        public static final int reg_verify_et = 2131493129;
        public static final int reg_verify_num_layout = 2131493128;
        public static final int report_steal_candy_cb = 2131494502;
        public static final int report_steal_post_cb = 2131494496;
        public static final int rg_type = 2131493360;
        public static final int rg_type2 = 2131493375;
        public static final int rl_audio = 2131494380;
        public static final int rl_card_zr1 = 2131495542;
        public static final int rl_card_zr2 = 2131495545;
        public static final int rl_card_zr3 = 2131495548;
        public static final int rl_card_zr4 = 2131495551;
        public static final int rl_card_zr5 = 2131495554;
        public static final int rl_card_zr6 = 2131495558;
        public static final int rl_card_zr7 = 2131495562;
        public static final int rl_comment_add = 2131494914;
        public static final int rl_comment_bottom = 2131494531;
        public static final int rl_comment_content = 2131494904;
        public static final int rl_container = 2131493978;
        public static final int rl_got = 2131496187;
        public static final int rl_inte_contain = 2131494850;
        public static final int rl_item_left = 2131496460;
        public static final int rl_item_right = 2131496468;
        public static final int rl_jiang_li_count = 2131493371;
        public static final int rl_local_file = 2131494031;
        public static final int rl_ordar_layout_tag = 2131493532;
        public static final int rl_ordar_layout_tag_tx = 2131493533;
        public static final int rl_play_voice = 2131496614;
        public static final int rl_read_btn = 2131496422;
        public static final int rl_sd_card = 2131494038;
        public static final int rl_search = 2131494382;
        public static final int rl_storage = 2131494036;
        public static final int rl_topic_post_like = 2131496483;
        public static final int rl_topic_post_location = 2131496481;
        public static final int rl_topic_video = 2131494450;
        public static final int rl_total_tag = 2131493356;
        public static final int rl_verify_setting = 2131493320;
        public static final int rl_write_link = 2131494636;
        public static final int rl_write_post_title = 2131494659;
        public static final int round_download_voice = 2131496618;
        public static final int round_iv_download_failed = 2131496619;
        public static final int round_iv_voice_anim = 2131496616;
        public static final int round_iv_voice_anim_bg = 2131496617;
        public static final int round_playview_layout = 2131496615;
        public static final int rqp_avatar1 = 2131494349;
        public static final int rqp_avatar2 = 2131494350;
        public static final int rqp_avatar3 = 2131494351;
        public static final int rqp_rl = 2131494348;
        public static final int rqz_avatar1 = 2131494344;
        public static final int rqz_avatar2 = 2131494345;
        public static final int rqz_avatar3 = 2131494346;
        public static final int rqz_rl = 2131494343;
        public static final int scan_img_menu = 2131494165;
        public static final int score_rl = 2131495318;
        public static final int sd_tag1 = 2131493633;
        public static final int sd_tag2 = 2131493637;
        public static final int sd_tag3 = 2131493641;
        public static final int sd_tag4 = 2131493645;
        public static final int sdv_comment_image = 2131495285;
        public static final int sdv_discuss_image = 2131494405;
        public static final int searchBox2 = 2131493251;
	}
}
