package com.caldario.kehoubang;

/**
 * Generated resource identifiers; the nested {@code id} class holds view identifiers.
 */
public final class R {
	public static final class id {
		public static final int add_group_chat_iv=2131494142;
		public static final int add_group_chat_add_discuss=2131492981;
		public static final int add_group_listview=2131492982;
		public static final int add_group_chat=2131494144;
		public static final int add_xb_chat_iv=2131494143;
		
		public static final int add_group_item_add=2131494703;
		public static final int add_group_item_hint=2131494702;
		public static final int add_group_item_icon=2131494700;
		public static final int add_group_item_name=2131494701;
		public static final int add_group_item_added_tip = 2131494704;
		
		public static final int adapter_tag_tv=2131493080;
		public static final int adapter_name_tv1=2131494706;
		public static final int adapter_tag_tv1=2131493081;
		
		public static final int addressBook_search_head_iv = 2131495099;
		public static final int addressBook_search_name_tv = 2131495100;
		public static final int addressBook_search_describe_tv = 2131495101;
		
		public static final int adpater_item_attention_status_btn=2131495104;
		public static final int adpater_item_attention_icon=2131495102;
		public static final int adpater_item_attention_name_tv=2131495103;
		
		public static final int add_partner_item_profile_image = 2131495297;
		public static final int add_partner_item_user_name_textview = 2131495298;
		public static final int add_partner_item_voice_image = 2131495300;
		public static final int add_partner_item_video_image = 2131495301;
		public static final int add_partner_item_idk_image= 2131495299;
		
		public static final int add_mates = 2131494363;
		public static final int address_tv = 2131493666;
		public static final int add_comment_tx = 2131494915;
		
		public static final int adapter_bangpai_rank_rl = 2131495063;
		public static final int adapter_bangpai_rank_me_rl = 2131495064;
		public static final int adapter_bangpai_rank_me_rl1 = 2131495081;
		public static final int adapter_bangpai_rank_tv = 2131494725;
		public static final int adapter_bangpai_rank_me_iv = 2131494726;
		public static final int adapter_bangpai_pk_tv = 2131494724;
		public static final int adapter_bangpai_pk_item_tv = 2131494723;
		public static final int adapter_bangpai_playercount_tv = 2131494728;
		public static final int adapter_bangpai_rank_score_tv = 2131494730;
		
		public static final int adapter_base_start_left_icon = 2131494731;
		public static final int adapter_base_start_right_rl = 2131494732;
		public static final int adapter_base_start_right_icon = 2131494734;
		public static final int adapter_pet_adopt_iv = 2131494735;
		public static final int adapter_right_iv = 2131494733;
		public static final int adapter_fragment_time_ll = 2131494736;
		
		public static final int adapter_base_star_pet_desc_ll = 2131494750;
		public static final int adapter_base_star_title_tv = 2131494742;
		public static final int adapter_base_star_occupy_desc_ll = 2131494743;
		
		public static final int adapter_occupy_day_count = 2131494744;
		public static final int adapter_occupy_front_ll = 2131494745;
		public static final int adapter_occupy_man_tv = 2131494746;
		public static final int adapter_occupy_contribute_tv = 2131494747;
		public static final int adapter_occupy_topic_tv = 2131494748;
		public static final int adapter_occupy_btn = 2131494749;
		
		public static final int adapter_pet_progressbar = 2131494751;
		public static final int adapter_pet_progress_tv = 2131494752;
		
		public static final int adapter_beattach_msg  = 2131495053;
		public static final int adapter_commodities_iv=2131494890;
		public static final int adapter_commodities_name_tv=2131494891;
		public static final int adapter_commodities_money_tv=2131494892;
		
		public static final int adapter_battle_avatar=2131494754;
		public static final int adapter_battle_game_ico=2131494755;
		public static final int adapter_battle_ll=2131494758;
		public static final int adapter_battle_recevice_btn=2131494760;
		public static final int adapter_battle_refuse_btn=2131494759;
		public static final int adapter_battle_user_name_tv =2131494761;
		public static final int adapter_battle_status_tv =2131494762;
		public static final int adapter_battle_status_btn=2131494768;
		public static final int adapter_battle_desc_tv=2131494769;
		public static final int adapter_study_product_name_tv=2131494756;
		public static final int adapter_battle_game_name_tv=2131494763;
		public static final int adapter_battle_game_type_tv=2131494764;
		public static final int adapter_battle_game_result_tv=2131494765;
		public static final int adapter_battle_status =2131494766;
		public static final int adapter_battle_open_btn=2131494767;
		public static final int adapter_recevice_btn=2131495122;
		public static final int adapter_refuse_btn=2131495121;
		
		public static final int adapter_choose_medal_gv =2131494884;
		public static final int adapter_choose_medal_tv=2131494883;
		public static final int adapter_chat_menu_textview=2131494848;
		public static final int adapter_chat_menu_line=2131494849;
		
		public static final int adapter_contribution_tv=2131495061;
		public static final int adapter_contribution_value_tv=2131495062;
		public static final int adapter_dis_item_name_tv=2131495089;
		public static final int adapter_dis_del_iv=2131495090;
		public static final int adapter_discuss_name = 2131494936;
		public static final int adapter_discuss_icon = 2131494935;
		public static final int adapter_discuss_desc = 2131494937;
		public static final int adapter_discuss_desc1 = 2131494938;
		public static final int adapter_discuss_msg_count = 2131494939;
		public static final int adapter_discuss_task = 2131495189;
		
		public static final int adapter_class_number_no_tv =2131494889;
		public static final int adapter_class_name_tv = 2131494888;
		
		public static final int adapter_discuss_iv1 =2131495275;
		public static final int adapter_discuss_iv2 = 2131495276;
		public static final int adapter_discuss_iv3 = 2131495277;
		public static final int adapter_discuss_iv_ll = 2131495274 ;
		
		public static final int adapter_name_tv3=2131494712;
		public static final int adapter_dream_task_ll=2131494972;
	    public static final int adapter_dream_task_s1=2131494975;
		
		public static final int adapter_selec_discuss_header_tv = 2131493519;
		public static final int adapter_discuss_status_tv = 2131493952;
		
		public static final int adapter_discuss_task_medal_tv = 2131495194;
		public static final int adapter_discuss_task_name_tv =2131495193;
		public static final int adapter_discuss_task_level_create_tv = 2131494942;
		public static final int adapter_discuss_task_level_name_tv = 2131494940;
		public static final int adapter_discuss_task_level_v = 2131494941;
		public static final int adapter_discuss_task_rl = 2131495190;
		public static final int adapter_discuss_task_state = 2131495196;
		public static final int adapter_discuss_task_level_tv =2131495195;
		
		public static final int adapter_dream_left_rl =2131494963;
		public static final int adapter_dream_plan_shaidan_tv = 2131494962;
		public static final int adapter_drean_level_tv2 = 2131494965;
		public static final int adapter_dream_plan_iv = 2131494950;
		public static final int adapter_dream_plan_name_tv = 2131494951;
		public static final int adapter_dream_plan_chenghao_tv = 2131494952;
		public static final int adapter_dream_plan_days_tv = 2131494953;
		public static final int adapter_dream_plan_sc_tv = 2131494954;
		public static final int adapter_dream_plan_home_tv = 2131494955;
		public static final int adapter_dream_plan_wish_name_tv = 2131494956;
		public static final int adapter_dream_plan_express_tv = 2131494961;
		public static final int adapter_dream_plan_adress_tv = 2131494960;
		public static final int adapter_dream_plan_status_tv =2131494957;
		public static final int adapter_dream_plan_rl =2131494949;
		public static final int adapter_dream_plan_pro = 2131494958;
		
		public static final int adapter_drean_level_tv1 = 2131493518;
		
		public static final int adapter_dream_task_desc_tv = 2131494971;
		public static final int adapter_dream_task_zk_add =2131494973;
		public static final int adapter_dream_task_zk_title_tv = 2131494974;
		public static final int adapter_dream_task_s2=2131494976;
		public static final int adapter_dream_task_title_tv1=2131494970;
		
		public static final int adapter_dream_zk_course_name_tv = 2131494977;
		public static final int adapter_dream_zk_course_content_tv = 2131494978;
		
		public static final int adapter_dream_zk_track_item_rl =2131494979;
		public static final int adapter_dream_zk_track_desc_tv = 2131494982;
		public static final int adapter_dream_zk_track_time_tv = 2131494980;
		public static final int adapter_dream_zk_track_scorc_tv = 2131494981;
		
		public static final int adapter_every_task_desc_tv = 2131494986;
		public static final int adapter_every_task_goto =2131494987;
		public static final int adapter_every_task_title_tv =2131494985;
		
		public static final int adapter_expression_desc_tv = 2131494990;
		public static final int adapter_expression_iv =2131494988;
		public static final int adapter_expression_name_tv = 2131494989;
		public static final int adapter_expression_status_tv = 2131494991;
		
		public static final int adapter_choose_personal_close_iv = 2131494863;
		public static final int adapter_choose_personal_no_tv = 2131494870;
		public static final int adapter_choose_personal_pass_tv = 2131494871;
		public static final int adapter_choose_personal_choose_tv = 2131494872;
		public static final int adapter_choose_personal_down_ll = 2131494867;
		public static final int adapter_choose_personal_name_rl = 2131494868;
		
		public static final int adapter_chat_bang_item_name_tv= 2131494786;
		public static final int adapter_chat_bang_item_icon = 2131494785;
		public static final int adapter_chat_bang_item_del_iv = 2131494784;
		public static final int adapter_chat_bang_item_txz_ll = 2131494787;
		public static final int adapter_chat_bang_item_chenghao_tv = 2131494788;
		public static final int adapter_chat_bang_item_jibie_tv = 2131494789;
		public static final int adapter_chat_bang_item_zdl_ll = 2131494791;
		public static final int adapter_chat_bang_item_zdl_tv = 2131494792;
		public static final int adapter_chat_bang_item_set_tv = 2131494793;
		
		public static final int adapter_chat_exp_icon = 2131494794;
		
		public static final int adapter_chihuo_name_tv = 2131494857;
		public static final int adapter_chihuo_rank_me_iv = 2131494856;
		public static final int adapter_chihuo_rank_tv = 2131494855;
		
		public static final int adapter_headview_commodity1_ll=2131494893;
		public static final int adapter_commodity_icon1=2131494894;
		public static final int adapter_commodity_title1_tv=2131494895;
		public static final int adapter_commodity_desc1_tv=2131494896;
		public static final int adapter_commodity_price1_tv=2131494897;
		
		public static final int adapter_headview_commodity2_ll=2131494898;
		public static final int adapter_commodity_icon2=2131494899;
		public static final int adapter_commodity_title2_tv=2131494900;
		public static final int adapter_commodity_desc2_tv=2131494901;
		public static final int adapter_commodity_price2_tv_tv=2131494902;
		
		public static final int adapter_class_avatar_iv=2131494887;
		
		public static final int adapter_commodity_icon_sv = 2131495198;
		public static final int adapter_commodity_title_tv =2131495199;
		public static final int adapter_commodity_address_tv =2131495204;
		public static final int adapter_commodity_price_tv =2131495200;
		public static final int adapter_commodity_order_post =2131495202;
		public static final int adapter_send_state_desc =2131495201;
		public static final int adatper_commodity_order_tv= 2131495205;
		public static final int adapter_my_order_left=2131495203;
		public static final int adapter_order_top =2131495197;
		
		public static final int adapter_create_dis_check_head = 2131494920;
		public static final int adapter_create_dis_head_name=2131494921;
		public static final int adapter_create_dis_avatar =2131494922;
		public static final int adapter_create_dis_name=2131494923;
		public static final int adapter_create_dis_checked=2131494924;
		
		public static final int adapter_crowdfunding_avatar_iv=2131494925;
		public static final int adapter_crowdfunding_name_tv =2131494926;
		public static final int adapter_crowdfunding_msg_tv = 2131494927;
		public static final int adapter_crowdfunding_money_tv =2131494928;
		public static final int adapter_crowdfunding_time_tv =2131494929;
		
		public static final int adapter_dream_right_rl = 2131494964;
		public static final int adapter_dream_plan_goods_rl = 2131494959;

		public static final int adapter_fight_power_tv=2131495059;
		public static final int adapter_fight_power_tv1=2131495085;
		public static final int adapter_fight_power_value_tv=2131495060;
		
		public static final int adapter_game_cards_iv=2131495001;
		public static final int adapter_game_cards_tag_tv=2131494997;
		public static final int adapter_game_cards_status_iv=2131495003;
		public static final int adapter_game_cards_status1_iv=2131495004;
		public static final int adapter_game_cards_level_iv=2131495002;
		public static final int adapter_game_cards_zd_iv=2131494999;
		public static final int adapter_game_cards_ll=2131495000;
		public static final int adapter_game_cards_battle_tv1=2131495006;
		public static final int adapter_game_cards_battle_tv11=2131495014;
		public static final int adapter_game_cards_battle_tv12=2131495024;
		public static final int adapter_game_cards_battle_tv13=2131495034;
		public static final int adapter_game_cards_tag_rl =2131494996;
		public static final int adapter_game_cards_desc_tv = 2131494998;
		public static final int adapter_game_cards_new_iv =2131495005;
		
		public static final int adapter_game_cards_name_tv=2131495007;
		
		public static final int adapter_game_cards_iv1=2131495009;
		public static final int adapter_game_cards_status_iv1=2131495011;
		public static final int adapter_game_cards_status1_iv1=2131495012;
		public static final int adapter_game_cards_level_iv1=2131495010;
		public static final int adapter_game_cards_name_tv1=2131495015;
		public static final int adapter_game_cards_iv2=2131495019;
		public static final int adapter_game_cards_status_iv2=2131495021;
		public static final int adapter_game_cards_status1_iv2=2131495022;
		public static final int adapter_game_cards_level_iv2=2131495020;
		public static final int adapter_game_cards_name_tv2=2131495025;
		public static final int adapter_game_cards_iv3=2131495029;
		public static final int adapter_game_cards_status_iv3=2131495031;
		public static final int adapter_game_cards_status1_iv3=2131495032;
		public static final int adapter_game_cards_level_iv3=2131495030;
		public static final int adapter_game_cards_name_tv3 = 2131495036;
		public static final int adapter_game_cards_new_iv1=2131495013;
		public static final int adapter_game_cards_new_iv2 =2131495023;
		public static final int adapter_game_cards_new_iv3=2131495033;
		
		public static final int adapter_gang_attach_time =2131495040;
		public static final int adapter_gang_attach_name =2131495043;
		public static final int adapter_gang_attach_staff =2131495044;
		public static final int adapter_gang_attach_level =2131495045;
		public static final int adapter_gang_attach_icon =2131495042;
		public static final int adapter_gang_hero_rank_rl = 2131495054;
		public static final int adapter_gang_name_tv =2131495055;
		public static final int adapter_gang_level_tv =2131495066;
		public static final int adapter_gang_level_iv=2131495065;
		public static final int adapter_staff_tv=2131495056;
		public static final int adapter_level_tv=2131495057;
		public static final int adapter_wall_state= 2131495067;
		
		public static final int adapter_gang_beattach_icon =2131495048;
		public static final int adapter_gang_beattach_name=2131495049;
		public static final int adapter_gang_beattach_time=2131495047;
		public static final int adapter_gang_beattach_ganglevel=2131495050;
		public static final int adapter_gang_beattach_counterattack=2131495051;
		public static final int adapter_gang_beattach_rocketgun=2131495052;
		
		public static final int adapter_history_ranking_tv=2131495080;
		public static final int adapter_history_rank_gang_iv=2131495082;
		public static final int adapter_history_rank_leve_icon=2131495084;
		public static final int adapter_history_name_tv=2131495083;
		public static final int adapter_history_fight_value_tv=2131495086;
		public static final int adapter_history_match_receive_btn=2131495088;
		public static final int adapter_history_match_top_title=2131495087;
		
		public static final int adapter_interest_rl=2131495091;
		public static final int adapter_interest_icon_iv=2131495092;
		public static final int adapter_interest_name_tv=2131495093;
		public static final int adapter_interest_desc_tv=2131495094;
		public static final int adapter_interest_select_iv=2131495095;
		
		public static final int adapter_item_login_accout_name_tv=2131495118;
		public static final int adapter_item_login_accout_delete_iv=2131495119;
		public static final int adapter_item_login_accout_iv=2131495117;
		
		public static final int adapter_lucky_money_face=2131495146;
		public static final int adapter_lucky_money_name=2131495147;
		public static final int adapter_lucky_money_time=2131495148;
		public static final int adapter_lucky_money_money=2131495149;
		
		public static final int adapter_my_battle_rank_me_iv=2131495183;
		public static final int adapter_my_battle_rank_tv=2131495182;
		public static final int adapter_name_tv2=2131494709;
		public static final int adapter_my_battle_success_count_tv=2131495185;
		public static final int adapter_name_tv=2131495184;
		public static final int adapter_mates_tag_rl=2131493060;
		public static final int adapter_mates_tag_tv=2131495153;
		public static final int adapter_mates_week_tag_tv=2131494081;
		public static final int adapter_mates_rank_tv=2131495154;
		public static final int adapter_mates_rank_mate_iv=2131495156;
		public static final int adapter_mates_rank_me_iv=2131495155;
		public static final int adapter_mates_rank_name_tv=2131495157;
		public static final int adapter_mates_rank_total_score_tv=2131495159;
		public static final int adapter_mates_his_tag_tv=2131494082;
		public static final int adapter_mates_rank_score_tv=2131495158;
		
		public static final int adapter_medal_item_iv=2131495160;
		public static final int adapter_medal_item_ll=2131495164;
		public static final int adapter_medal_item_name_tv=2131495162;
		public static final int adapter_medal_item_desc_tv=2131495163;
		public static final int adapter_medal_item_suo_iv=2131495161;
		
		public static final int adapter_rob_card_count =2131495248;
		public static final int adapter_rob_card_desc =2131495249;
		public static final int adapter_rob_card_time =2131495247;
		
		public static final int adapter_study_product_iv=2131495272;
		public static final int adapter_study_product_activate_tv=2131495273;
		
		public static final int adapter_selec_discuss_item_ll=2131495253;
		public static final int adapter_selec_discuss_item_flag=2131495255;
		public static final int adapter_selec_discuss_item_tv=2131495254;
		
		public static final int adapter_studymate_avatar_iv = 2131495250;
		public static final int adapter_studymate_name_tv = 2131495251;
		public static final int adapter_studymate_no_tv = 2131495252;
		
		public static final int adapter_unlock_close_here_ll=2131495288;
		public static final int adapter_unlock_close_level_tv=2131495287;
		public static final int adapter_unlock_close_drop=2131495286;
		public static final int adapter_unlock_close_meet_tv=2131495289;
		
		public static final int adapter_my_send_battles_game_ico =2131495208;
		public static final int adapter_my_send_battles_avatar =2131495207;
		public static final int adapter_my_send_battles_rll =2131495206;
		public static final int adapter_my_send_battles_name_tv=2131495209;
		public static final int adapter_my_send_battles_game_name_tv=2131495210;
		public static final int adapter_my_send_battles_status_tv=2131495211;
		
		public static final int adapter_small_class_ranking_rl=2131495260;
		public static final int adapter_small_class_pos_tv=2131495261;
		public static final int adapter_small_class_iv=2131495262;
		public static final int adapter_small_class_name_tv=2131495263;
		public static final int adapter_small_class_amount_tv=2131495264;
		public static final int adapter_small_class_renqi_tv=2131495265;
		public static final int adapter_my_rank_zan_tv=2131495188;
		public static final int adapter_my_rank_zan_ll=2131495186;
		public static final int adapter_my_rank_zan_iv=2131495187;
		
		public static final int adapter_medal_item_desc_tv1=2131495167;
		public static final int adapter_medal_item_name_tv1=2131495166;
		public static final int adapter_medal_item_iv1=2131495165;
		public static final int adapter_medal_item_desc_tv2=2131495170;
		public static final int adapter_medal_item_name_tv2=2131495169;
		public static final int adapter_medal_item_iv2=2131495168;
		public static final int adapter_medal_item_desc_tv3=2131495173;
		public static final int adapter_medal_item_name_tv3=2131495172;
		public static final int adapter_medal_item_iv3=2131495171;
		public static final int adapter_medal_item_desc_tv4=2131495177;
		public static final int adapter_medal_item_name_tv4=2131495176;
		public static final int adapter_medal_item_iv4=2131495175;
		
		public static final int adapter_mission_system_desc_tv=2131495180;
		public static final int adapter_mission_system_rl=2131495178;
		public static final int adapter_mission_system_iv=2131495179;
		public static final int adapter_mission_system_name_tv=2131495181;
		
		public static final int adapter_study_product_my_battles_rll =2131494753;
		public static final int adapter_study_product_rank_tv=2131494757;
		public static final int adapter_choose_personal_avatar_pager=2131494861;
		public static final int adapter_choose_personal_up_rl=2131494859;
		public static final int adapter_choose_personal_avatar_iv=2131494860;
		public static final int adapter_choose_personal_voice_rl=2131494864;
		public static final int adapter_choose_personal_name_tv=2131494869;
		
		public static final int adapter_subscription_dingyue_sharp=2131495219;
		public static final int adapter_subscription_name_tv=2131495214;
		public static final int adapter_subscription_bg_iv=2131495212;
		public static final int adapter_subscription_num_tv=2131495215;
		public static final int adapter_subscription_discussname_tv=2131495217;
		public static final int adapter_subscription_status_tv=2131495218;
		public static final int adapter_subscription_author_tv=2131495216;
		
		public static final int adapter_novel_desc_tv=2131495224;
		public static final int adapter_novel_audio_cb=2131495225;
		public static final int adapter_novel_title_tv=2131495223;
		public static final int adapter_novel_lock_iv=2131495226;
		public static final int adapter_novel_chapter_tv=2131495227;
		public static final int adapter_novel_candy_tv=2131495228;
		public static final int adapter_novel_location_iv=2131495229;

		public static final int adapter_vote_rank_tv=2131495293;
		public static final int adapter_vote_avatar_iv=2131495292;
		public static final int adapter_vote_votes_tv=2131495294;
		public static final int adapter_vote_name_tv=2131495295;
		public static final int adapter_vote_chenghao_tv=2131495296;
		
		public static final int adapter_chat_bang_item_txz_tv = 2131494790;
		
		public static final int add_group_right_item_face = 2131495096 ;
		public static final int add_group_right_item_name = 2131495097 ;
		public static final int add_group_right_item_count = 2131495098 ;
		
		public static final int adapter_dream_task_title_tv = 2131494969;
	}

}
