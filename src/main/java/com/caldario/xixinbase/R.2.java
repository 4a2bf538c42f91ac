package com.caldario.xixinbase;

public final class R {
    public static final class styleable {
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int CircleProgressView_barColor = 9;
        public static final int CircleProgressView_barColor1 = 10;
        public static final int CircleProgressView_barColor2 = 11;
        public static final int CircleProgressView_barColor3 = 12;
        public static final int CircleProgressView_barWidth = 15;
        public static final int CircleProgressView_contourColor = 19;
        public static final int CircleProgressView_contourSize = 20;
        public static final int CircleProgressView_fillColor = 17;
        public static final int CircleProgressView_maxValue = 8;
        public static final int CircleProgressView_rimColor = 13;
        public static final int CircleProgressView_rimWidth = 14;
        public static final int CircleProgressView_showUnit = 3;
        public static final int CircleProgressView_spinBarLength = 18;
        public static final int CircleProgressView_spinColor = 7;
        public static final int CircleProgressView_spinSpeed = 16;
        public static final int CircleProgressView_subtext = 1;
        public static final int CircleProgressView_text = 0;
        public static final int CircleProgressView_textColor = 4;
        public static final int CircleProgressView_textScale = 21;
        public static final int CircleProgressView_textSize = 6;
        public static final int CircleProgressView_unit = 2;
        public static final int CircleProgressView_unitColor = 5;
        public static final int CircleProgressView_unitScale = 22;
        public static final int CountdownView_isHideTimeBackground = 0;
        public static final int CountdownView_isShowDay = 10;
        public static final int CountdownView_isShowHour = 11;
        public static final int CountdownView_isShowMillisecond = 14;
        public static final int CountdownView_isShowMinute = 12;
        public static final int CountdownView_isShowSecond = 13;
        public static final int CountdownView_isShowTimeBgDivisionLine = 1;
        public static final int CountdownView_isSuffixTextBold = 15;
        public static final int CountdownView_isTimeTextBold = 7;
        public static final int CountdownView_suffix = 18;
        public static final int CountdownView_suffixDay = 19;
        public static final int CountdownView_suffixDayLeftMargin = 27;
        public static final int CountdownView_suffixDayRightMargin = 28;
        public static final int CountdownView_suffixGravity = 25;
        public static final int CountdownView_suffixHour = 20;
        public static final int CountdownView_suffixHourLeftMargin = 29;
        public static final int CountdownView_suffixHourRightMargin = 30;
        public static final int CountdownView_suffixLRMargin = 26;
        public static final int CountdownView_suffixMargin = 24;
        public static final int CountdownView_suffixMillisecond = 23;
        public static final int CountdownView_suffixMillisecondLeftMargin = 35;
        public static final int CountdownView_suffixMinute = 21;
        public static final int CountdownView_suffixMinuteLeftMargin = 31;
        public static final int CountdownView_suffixMinuteRightMargin = 32;
        public static final int CountdownView_suffixSecond = 22;
        public static final int CountdownView_suffixSecondLeftMargin = 33;
        public static final int CountdownView_suffixSecondRightMargin = 34;
        public static final int CountdownView_suffixTextColor = 17;
        public static final int CountdownView_suffixTextSize = 16;
        public static final int CountdownView_timeBgColor = 4;
        public static final int CountdownView_timeBgDivisionLineColor = 2;
        public static final int CountdownView_timeBgDivisionLineSize = 3;
        public static final int CountdownView_timeBgRadius = 6;
        public static final int CountdownView_timeBgSize = 5;
        public static final int CountdownView_timeTextColor = 9;
        public static final int CountdownView_timeTextSize = 8;
        public static final int CustomShapeImageView_shape = 0;
        public static final int CustomShapeImageView_svg_raw_resource = 1;
        public static final int ListView_choiceMode = 1;
        public static final int ListView_divider2 = 2;
        public static final int ListView_dividerHeight = 3;
        public static final int ListView_entries = 0;
        public static final int ListView_footerDividersEnabled = 5;
        public static final int ListView_headerDividersEnabled = 4;
        public static final int MultipleTextViewGroup_columnNum = 2;
        public static final int MultipleTextViewGroup_overspread = 1;
        public static final int MultipleTextViewGroup_textViewLayout = 0;
        public static final int NumberProgressBar_max_bar = 1;
        public static final int NumberProgressBar_progress_bar = 0;
        public static final int NumberProgressBar_progress_reached_bar_height = 4;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 7;
        public static final int NumberProgressBar_progress_text_offset = 8;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 9;
        public static final int NumberProgressBar_progress_unreached_bar_height = 5;
        public static final int NumberProgressBar_progress_unreached_color = 2;
        public static final int PinProgressButton_circleColor = 3;
        public static final int PinProgressButton_max = 2;
        public static final int PinProgressButton_progress = 1;
        public static final int PinProgressButton_progressColor = 4;
        public static final int PswInputView_border_color = 1;
        public static final int PswInputView_counts = 0;
        public static final int PswInputView_dot_color = 2;
        public static final int SlidingMenu_rightPadding = 0;
        public static final int SlidingTabLayout_fillViewPort = 4;

        static {
            SlidingTabLayout_indicatorColor = 0;
            SlidingTabLayout_shouldExpand = 1;
            SlidingTabLayout_tabBackground = 2;
            SlidingTabLayout_tabBackgroundTextViewId = 3;
            SwipeFlingAdapterView_max_visible = 3;
            SwipeFlingAdapterView_min_adapter_stack = 2;
            SwipeFlingAdapterView_rotation_degrees = 1;
            cwExpandListViwe_divider1 = 0;
            cwExpandListViwe_dividerHeight1 = 1;
            cwExpandListViwe_listSelector1 = 3;
            cwExpandListViwe_topLayoutRes = 2;
            flow_indicator_count = 0;
            flow_indicator_point_normal_color = 4;
            flow_indicator_point_radius = 5;
            flow_indicator_point_seleted_color = 3;
            flow_indicator_space = 1;
            multy_pic_view_picSpace = 0;
            relation_menu2_menus = 0;
            relation_menu2_selector_background = 1;
            relation_menu_left_selector = 2;
            relation_menu_left_text = 0;
            relation_menu_normal_background = 7;
            relation_menu_right_selector = 3;
            relation_menu_right_text = 1;
            relation_menu_select = 8;
            relation_menu_select_background = 6;
            relation_menu_text_color = 5;
            relation_menu_text_size = 4;
            AbsListView = new int[]{2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
                    2130771979, 2130771980, 2130771981, 2130771982};
            BigImageView = new int[]{2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
            CircleProgressView = new int[]{2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
                    2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001,
                    2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009,
                    2130772010};
            CountdownView = new int[]{2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,
                    2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024,
                    2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032,
                    2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040,
                    2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046};
            CustomShapeImageView = new int[]{2130772047, 2130772048};
            GenericDraweeHierarchy = new int[]{2130771985, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053,
                    2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061,
                    2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069,
                    2130772070, 2130772071, 2130772072};
            ListView = new int[]{2130771969, 2130771981, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
                    2130772078};
            MultiColumnListView = new int[]{2130772079, 2130772080, 2130772081, 2130772082};
            MultipleTextViewGroup = new int[]{2130772083, 2130772084, 2130772085};
            NumberProgressBar = new int[]{2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091,
                    2130772092, 2130772093, 2130772094, 2130772095};
            PinProgressButton = new int[]{2130772096, 2130772097, 2130772098, 2130772099, 2130772100};
            PswInputView = new int[]{2130772101, 2130772102, 2130772103};
            PtrClassicHeader = new int[]{2130772104};
            PtrFrameLayout = new int[]{2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110,
                    2130772111, 2130772112};
            PullToRefreshView = new int[]{2130772113, 2130772114, 2130772115, 2130772116, 2130772117};
            RippleBackground = new int[]{2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123,
                    2130772124};
            SimpleDraweeView = new int[]{2130772125, 2130772126};
            SlidingMenu = new int[]{2130771971};
            SlidingTabLayout = new int[]{2130772127, 2130772128, 2130772129, 2130772130, 2130772131};
            StrokeTextView = new int[]{2130772132};
            SwipeFlingAdapterView = new int[]{2130772133, 2130772134, 2130772135, 2130772136};
            Themes = new int[]{2130772141, 2130772142};
            View = new int[]{2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149,
                    2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157,
                    2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165,
                    2130772166, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173,
                    2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181,
                    2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187, 2130772188, 2130772189,
                    2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196, 2130772197,
                    2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205,
                    2130772206, 2130772207, 2130772208, 2130772209};
            ViewGroup = new int[]{2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216,
                    2130772217, 2130772218, 2130772219};
            cwExpandListViwe = new int[]{2130772220, 2130772221, 2130772222, 2130772223};
            flow_indicator = new int[]{2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229};
            multy_pic_view = new int[]{2130772230};
            relation_menu = new int[]{2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236,
                    2130772237, 2130772238, 2130772239};
            relation_menu2 = new int[]{2130772240, 2130772241};
            rotateView = new int[]{2130772242};
            stretch_layout = new int[]{2130772243, 2130772244};
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558401;
        public static final int AppTheme = 2131558402;
        public static final int MMListCatalog = 2131558403;
        public static final int NumberProgressBar_Beauty_Red = 2131558405;
        public static final int NumberProgressBar_Default = 2131558406;
        public static final int NumberProgressBar_Funny_Orange = 2131558407;
        public static final int NumberProgressBar_Grace_Yellow = 2131558408;
        public static final int NumberProgressBar_Passing_Green = 2131558409;
        public static final int NumberProgressBar_Relax_Blue = 2131558410;
        public static final int NumberProgressBar_Twinkle_Night = 2131558411;
        public static final int NumberProgressBar_Warning_Red = 2131558412;
        public static final int PinProgressButton = 2131558413;
        public static final int anim_popup_dir = 2131558420;
        public static final int chat_content_audio_time = 2131558422;
        public static final int chat_content_card_hidden_line = 2131558423;
        public static final int chat_content_card_icon_container = 2131558424;
        public static final int chat_content_card_img_icon = 2131558425;
        public static final int chat_content_card_name = 2131558426;
        public static final int chat_content_card_out_container = 2131558427;
        public static final int chat_content_card_out_container_right = 2131558428;
        public static final int chat_content_container = 2131558429;
        public static final int chat_content_file = 2131558430;
        public static final int chat_content_file_icon = 2131558431;
        public static final int chat_content_left_head = 2131558432;
        public static final int chat_content_left_head_rl = 2131558433;
        public static final int chat_content_left_head_war = 2131558434;
        public static final int chat_content_location_container = 2131558435;
        public static final int chat_content_location_container_left = 2131558436;
        public static final int chat_content_location_img_icon = 2131558437;
        public static final int chat_content_location_name = 2131558438;
        public static final int chat_content_location_out_container_right = 2131558439;
        public static final int chat_content_out_container = 2131558440;
        public static final int chat_content_out_container_right = 2131558441;
        public static final int chat_content_progress = 2131558442;
        public static final int chat_content_read_tip = 2131558443;
        public static final int chat_content_right_container = 2131558444;
        public static final int chat_content_right_head = 2131558445;
        public static final int chat_content_right_head_rl = 2131558446;
        public static final int chat_content_right_head_war = 2131558447;
        public static final int chat_content_seekbar = 2131558448;
        public static final int chat_content_text_content = 2131558449;
        public static final int chat_content_text_content_left = 2131558450;
        public static final int chat_content_text_content_right = 2131558451;
        public static final int chat_content_video_file = 2131558452;
        public static final int chat_content_video_img_icon = 2131558453;
        public static final int chat_content_video_img_icon_container = 2131558454;
        public static final int chat_content_video_img_icon_container_right = 2131558455;
        public static final int chat_content_video_out_container = 2131558456;
        public static final int chat_content_video_out_container_right = 2131558457;
        public static final int chat_content_video_time = 2131558458;
        public static final int chat_text_name_style = 2131558459;
        public static final int chat_tools = 2131558461;
        public static final int chat_tools_iv = 2131558462;
        public static final int chat_tools_tv = 2131558463;
        public static final int chat_user_medal = 2131558464;
        public static final int chat_user_name = 2131558465;
        public static final int chat_user_right_medal = 2131558466;
        public static final int chat_user_right_name = 2131558467;
        public static final int chat_user_right_vip = 2131558468;
        public static final int chat_user_vip = 2131558469;
        public static final int choose_friend_set_arrow = 2131558470;
        public static final int create_group_edit = 2131558471;
        public static final int create_group_txt_tip = 2131558472;
        public static final int custom_dialog = 2131558473;
        public static final int dialog_bottom_style = 2131558475;
        public static final int discussion_item_image = 2131558476;
        public static final int discussion_item_name = 2131558477;
        public static final int dot_style = 2131558478;
        public static final int find_text_style = 2131558480;
        public static final int graff_menus = 2131558481;
        public static final int h_fill_w_fill = 2131558482;
        public static final int image_no_data_bg = 2131558483;
        public static final int indicate_text = 2131558484;
        public static final int jz_popup_toast_anim = 2131558485;
        public static final int jz_style_dialog_progress = 2131558486;
        public static final int libs_cw_dialog = 2131558487;
        public static final int libs_cw_pop_dialog = 2131558488;
        public static final int libs_wheel_dialog = 2131558489;
        public static final int listView_divider_style = 2131558490;
        public static final int marginLeft_divider_style = 2131558493;
        public static final int set_arrow = 2131558494;
        public static final int setting_text_back = 2131558496;
        public static final int setting_text_menu = 2131558498;
        public static final int setting_text_white = 2131558499;
        public static final int setting_textview = 2131558500;
        public static final int share_dialog_anim = 2131558501;
        public static final int take_photo_btn = 2131558507;
    }

}
