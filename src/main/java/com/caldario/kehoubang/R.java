package com.caldario.kehoubang;

// Holds the styleable resource constants and their index arrays, which map
// attribute positions to resource ids.
public final class R {
	public static final class styleable {
		public static final int[] AbsListView = { 2130771972, 2130771973,
				2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
				2130771979, 2130771980, 2130771981, 2130771982 };
		public static final int[] BigImageView = { 2130771983, 2130771984,
				2130771985, 2130771986, 2130771987 };
		public static final int[] CircleProgressView = { 2130771988,
				2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
				2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
				2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
				2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
				2130772009, 2130772010 };
		public static final int[] CountdownView = { 2130772011, 2130772012,
				2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
				2130772018, 2130772019, 2130772020, 2130772021, 2130772022,
				2130772023, 2130772024, 2130772025, 2130772026, 2130772027,
				2130772028, 2130772029, 2130772030, 2130772031, 2130772032,
				2130772033, 2130772034, 2130772035, 2130772036, 2130772037,
				2130772038, 2130772039, 2130772040, 2130772041, 2130772042,
				2130772043, 2130772044, 2130772045, 2130772046 };
		public static final int[] CustomShapeImageView = {
				2130772047,
				2130772048 };
		public static final int[] GenericDraweeHierarchy = {
				2130771985, 2130772049, 2130772050, 2130772051, 2130772052,
				2130772053, 2130772054, 2130772055, 2130772056, 2130772057,
				2130772058, 2130772059, 2130772060, 2130772061, 2130772062,
				2130772063, 2130772064, 2130772065, 2130772066, 2130772067,
				2130772068, 2130772069, 2130772070, 2130772071, 2130772072 };
		public static final int[] ListView = { 2130771969, 2130771981,
				2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
				2130772078 };
		public static final int[] MultiColumnListView = {
				2130772079, 2130772080, 2130772081, 2130772082 };
		public static final int[] MultipleTextViewGroup = {
				2130772083,
				2130772084,
				2130772085 };
		public static final int[] NumberProgressBar = {
				2130772086,
				2130772087,
				2130772088,
				2130772089,
				2130772090,
				2130772091,
				2130772092, 2130772093,
				2130772094, 2130772095 };
		public static final int[] PinProgressButton = { 2130772096,
				2130772097, 2130772098, 2130772099, 2130772100 };
		public static final int[] PswInputView = { 2130772101, 2130772102,
				2130772103 };
		public static final int[] PtrClassicHeader = {
				2130772104 };
		public static final int[] PtrFrameLayout = { 2130772105, 2130772106,
				2130772107, 2130772108, 2130772109, 2130772110, 2130772111,
				2130772112 };
		public static final int[] PullToRefreshView = { 2130772113,
				2130772114, 2130772115, 2130772116, 2130772117 };
		public static final int[] RippleBackground = { 2130772118,
				2130772119, 2130772120, 2130772121, 2130772122, 2130772123,
				2130772124 };
		public static final int[] SimpleDraweeView = { 2130772125,
				2130772126 };
		public static final int[] SlidingMenu = { 2130771971 };
		public static final int[] SlidingTabLayout = { 2130772127, 2130772128,
				2130772129, 2130772130, 2130772131 };
		public static final int[] StrokeTextView = { 2130772132 };
		public static final int[] SwipeFlingAdapterView = {
				2130772133, 2130772134, 2130772135, 2130772136 };
		public static final int[] TagCloudLayout = { 2130772137, 2130772138,
				2130772139, 2130772140 };
		public static final int[] Themes = { 2130772141, 2130772142 };
		public static final int[] View = { 2130772143, 2130772144,
				2130772145, 2130772146, 2130772147, 2130772148, 2130772149,
				2130772150, 2130772151, 2130772152, 2130772153, 2130772154,
				2130772155, 2130772156, 2130772157, 2130772158, 2130772159,
				2130772160, 2130772161, 2130772162, 2130772163, 2130772164,
				2130772165, 2130772166, 2130772167, 2130772168, 2130772169,
				2130772170, 2130772171, 2130772172, 2130772173, 2130772174,
				2130772175, 2130772176, 2130772177, 2130772178, 2130772179,
				2130772180, 2130772181, 2130772182, 2130772183, 2130772184,
				2130772185, 2130772186, 2130772187, 2130772188, 2130772189,
				2130772190, 2130772191, 2130772192, 2130772193, 2130772194,
				2130772195, 2130772196, 2130772197, 2130772198, 2130772199,
				2130772200, 2130772201, 2130772202, 2130772203, 2130772204,
				2130772205, 2130772206, 2130772207, 2130772208, 2130772209 };
		public static final int[] ViewGroup = { 2130772210, 2130772211,
				2130772212, 2130772213, 2130772214, 2130772215, 2130772216,
				2130772217, 2130772218, 2130772219 };
		public static final int[] cwExpandListViwe = { 2130772220,
				2130772221, 2130772222, 2130772223 };
		public static final int[] flow_indicator = { 2130772224,
				2130772225, 2130772226, 2130772227, 2130772228, 2130772229 };
		public static final int[] multy_pic_view = { 2130772230 };
		public static final int[] relation_menu = { 2130772231,
				2130772232, 2130772233, 2130772234, 2130772235, 2130772236,
				2130772237, 2130772238, 2130772239 };
		public static final int[] relation_menu2 = { 2130772240,
				2130772241 };
		public static final int[] rotateView = { 2130772242 };
		public static final int[] stretch_layout = { 2130772243,
				2130772244 };
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_drawSelectorOnTop = 1;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int AbsListView_transcriptMode = 5;
		public static final int AbsListView_cacheColorHint = 6;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int AbsListView_choiceMode = 9;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int BigImageView_initScaleType = 0;
		public static final int BigImageView_optimizeDisplay = 1;
		public static final int BigImageView_failureImage = 2;
		public static final int BigImageView_failureImageInitScaleType = 3;
		public static final int BigImageView_customSsivId = 4;

		public static final int CircleProgressView_text = 0;
		public static final int CircleProgressView_subtext = 1;
		public static final int CircleProgressView_unit = 2;
		public static final int CircleProgressView_showUnit = 3;
		public static final int CircleProgressView_textColor = 4;
		public static final int CircleProgressView_unitColor = 5;
		public static final int CircleProgressView_textSize = 6;
		public static final int CircleProgressView_spinColor = 7;
		public static final int CircleProgressView_maxValue = 8;
		public static final int CircleProgressView_barColor = 9;
		public static final int CircleProgressView_barColor1 = 10;
		public static final int CircleProgressView_barColor2 = 11;
		public static final int CircleProgressView_barColor3 = 12;
		public static final int CircleProgressView_rimColor = 13;
		public static final int CircleProgressView_rimWidth = 14;
		public static final int CircleProgressView_barWidth = 15;
		public static final int CircleProgressView_spinSpeed = 16;
		public static final int CircleProgressView_fillColor = 17;
		public static final int CircleProgressView_spinBarLength = 18;
		public static final int CircleProgressView_contourColor = 19;
		public static final int CircleProgressView_contourSize = 20;
		public static final int CircleProgressView_textScale = 21;
		public static final int CircleProgressView_unitScale = 22;

		public static final int CountdownView_isHideTimeBackground = 0;
		public static final int CountdownView_isShowTimeBgDivisionLine = 1;
		public static final int CountdownView_timeBgDivisionLineColor = 2;
		public static final int CountdownView_timeBgDivisionLineSize = 3;
		public static final int CountdownView_timeBgColor = 4;
		public static final int CountdownView_timeBgSize = 5;
		public static final int CountdownView_timeBgRadius = 6;
		public static final int CountdownView_isTimeTextBold = 7;
		public static final int CountdownView_timeTextSize = 8;
		public static final int CountdownView_timeTextColor = 9;
		public static final int CountdownView_isShowDay = 10;
		public static final int CountdownView_isShowHour = 11;
		public static final int CountdownView_isShowMinute = 12;
		public static final int CountdownView_isShowSecond = 13;
		public static final int CountdownView_isShowMillisecond = 14;
		public static final int CountdownView_isSuffixTextBold = 15;
		public static final int CountdownView_suffixTextSize = 16;
		public static final int CountdownView_suffixTextColor = 17;
		public static final int CountdownView_suffix = 18;
		public static final int CountdownView_suffixDay = 19;
		public static final int CountdownView_suffixHour = 20;
		public static final int CountdownView_suffixMinute = 21;
		public static final int CountdownView_suffixSecond = 22;
		public static final int CountdownView_suffixMillisecond = 23;
		public static final int CountdownView_suffixMargin = 24;
		public static final int CountdownView_suffixGravity = 25;
		public static final int CountdownView_suffixLRMargin = 26;
		public static final int CountdownView_suffixDayLeftMargin = 27;
		public static final int CountdownView_suffixDayRightMargin = 28;
		public static final int CountdownView_suffixHourLeftMargin = 29;
		public static final int CountdownView_suffixHourRightMargin = 30;
		public static final int CountdownView_suffixMinuteLeftMargin = 31;
		public static final int CountdownView_suffixMinuteRightMargin = 32;
		public static final int CountdownView_suffixSecondLeftMargin = 33;
		public static final int CountdownView_suffixSecondRightMargin = 34;
		public static final int CountdownView_suffixMillisecondLeftMargin = 35;

		public static final int CustomShapeImageView_shape = 0;
		public static final int CustomShapeImageView_svg_raw_resource = 1;

		public static final int GenericDraweeHierarchy_actualImageScaleType = 11;
		public static final int GenericDraweeHierarchy_backgroundImage = 12;
		public static final int GenericDraweeHierarchy_overlayImage = 13;

		public static final int GenericDraweeHierarchy_fadeDuration = 1;

		public static final int GenericDraweeHierarchy_viewAspectRatio = 2;

		public static final int GenericDraweeHierarchy_placeholderImage = 3;

		public static final int GenericDraweeHierarchy_placeholderImageScaleType = 4;

		public static final int GenericDraweeHierarchy_retryImage = 5;

		public static final int GenericDraweeHierarchy_retryImageScaleType = 6;

		public static final int GenericDraweeHierarchy_failureImage = 0;

		public static final int GenericDraweeHierarchy_failureImageScaleType = 7;

		public static final int GenericDraweeHierarchy_progressBarImage = 8;

		public static final int GenericDraweeHierarchy_progressBarImageScaleType = 9;

		public static final int GenericDraweeHierarchy_progressBarAutoRotateInterval = 10;

		public static final int GenericDraweeHierarchy_pressedStateOverlayImage = 14;
		public static final int GenericDraweeHierarchy_roundAsCircle = 15;
		public static final int GenericDraweeHierarchy_roundedCornerRadius = 16;
		public static final int GenericDraweeHierarchy_roundTopLeft = 17;
		public static final int GenericDraweeHierarchy_roundTopRight = 18;
		public static final int GenericDraweeHierarchy_roundBottomRight = 19;
		public static final int GenericDraweeHierarchy_roundBottomLeft = 20;
		public static final int GenericDraweeHierarchy_roundWithOverlayColor = 21;
		public static final int GenericDraweeHierarchy_roundingBorderWidth = 22;
		public static final int GenericDraweeHierarchy_roundingBorderColor = 23;
		public static final int GenericDraweeHierarchy_roundingBorderPadding = 24;

		public static final int ListView_choiceMode = 1;
		public static final int ListView_divider2 = 2;

		public static final int ListView_dividerHeight = 3;

		public static final int ListView_entries = 0;

		public static final int ListView_footerDividersEnabled = 5;

		public static final int ListView_headerDividersEnabled = 4;

		public static final int ListView_overScrollFooter = 7;

		public static final int ListView_overScrollHeader = 6;
		public static final int MultiColumnListView_plaColumnNumber = 0;
		public static final int MultiColumnListView_plaColumnPaddingLeft = 2;
		public static final int MultiColumnListView_plaColumnPaddingRight = 3;
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;
		public static final int MultipleTextViewGroup_textViewLayout = 0;
		public static final int MultipleTextViewGroup_overspread = 1;
		public static final int MultipleTextViewGroup_columnNum = 2;
		public static final int NumberProgressBar_progress_bar = 0;
		public static final int NumberProgressBar_max_bar = 1;
		public static final int NumberProgressBar_progress_unreached_color = 2;
		public static final int NumberProgressBar_progress_reached_color = 3;
		public static final int NumberProgressBar_progress_reached_bar_height = 4;
		public static final int NumberProgressBar_progress_unreached_bar_height = 5;
		public static final int NumberProgressBar_progress_text_size = 6;
		public static final int NumberProgressBar_progress_text_color = 7;
		public static final int NumberProgressBar_progress_text_offset = 8;
		public static final int NumberProgressBar_progress_text_visibility = 9;
		public static final int PinProgressButton_pinned = 0;
		public static final int PinProgressButton_progress = 1;
		public static final int PinProgressButton_max = 2;
		public static final int PinProgressButton_circleColor = 3;
		public static final int PinProgressButton_progressColor = 4;
		public static final int PswInputView_counts = 0;
		public static final int PswInputView_border_color = 1;
		public static final int PswInputView_dot_color = 2;
		public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
		public static final int PtrFrameLayout_ptr_header = 0;
		public static final int PtrFrameLayout_ptr_content = 1;
		public static final int PtrFrameLayout_ptr_resistance = 2;
		public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
		public static final int PtrFrameLayout_ptr_duration_to_close = 4;
		public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
		public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
		public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
		public static final int PullToRefreshView_ptrHeight = 0;
		public static final int PullToRefreshView_ptrSpinnerMarginRight = 1;
		public static final int PullToRefreshView_ptrArrowMarginRight = 2;
		public static final int PullToRefreshView_ptrTextSize = 3;
		public static final int PullToRefreshView_ptrLastUpdateTextSize = 4;
		public static final int RippleBackground_rb_color = 0;
		public static final int RippleBackground_rb_strokeWidth = 1;
		public static final int RippleBackground_rb_radius = 2;
		public static final int RippleBackground_rb_duration = 3;
		public static final int RippleBackground_rb_rippleAmount = 4;
		public static final int RippleBackground_rb_scale = 5;
		public static final int RippleBackground_rb_type = 6;
		public static final int SimpleDraweeView_actualImageUri = 0;
		public static final int SimpleDraweeView_actualImageResource = 1;
		public static final int SlidingMenu_rightPadding = 0;
		public static final int SlidingTabLayout_indicatorColor =0;
		public static final int SlidingTabLayout_shouldExpand = 1;
		public static final int SlidingTabLayout_tabBackground = 2;
		public static final int SlidingTabLayout_tabBackgroundTextViewId = 3;
		public static final int SlidingTabLayout_fillViewPort = 4;
		public static final int StrokeTextView_paintWidth = 0;
		public static final int SwipeFlingAdapterView_SwipeFlingStyle = 0;
		public static final int SwipeFlingAdapterView_rotation_degrees = 1;
		public static final int SwipeFlingAdapterView_min_adapter_stack = 2;
		public static final int SwipeFlingAdapterView_max_visible = 3;
		public static final int TagCloudLayout_lineSpacing = 0;
		public static final int TagCloudLayout_tagSpacing = 1;
		public static final int TagCloudLayout_isFixed = 2;
		public static final int TagCloudLayout_columnSize = 3;
		public static final int Themes_numberProgressBarStyle = 0;
		public static final int Themes_colorPrimary1 = 1;
		public static final int View_id = 0;
		public static final int View_tag = 1;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_paddingStart = 9;
		public static final int View_paddingEnd = 10;
		public static final int View_padding = 4;

		public static final int View_paddingLeft = 5;

		public static final int View_paddingTop = 6;

		public static final int View_paddingRight = 7;

		public static final int View_paddingBottom = 8;

		public static final int View_focusable = 11;

		public static final int View_focusableInTouchMode = 12;

		public static final int View_visibility = 13;

		public static final int View_fitsSystemWindows = 14;

		public static final int View_scrollbars = 15;

		public static final int View_scrollbarStyle = 16;

		public static final int View_isScrollContainer = 17;

		public static final int View_fadeScrollbars = 18;

		public static final int View_scrollbarFadeDuration = 19;

		public static final int View_scrollbarDefaultDelayBeforeFade = 20;

		public static final int View_scrollbarSize = 21;

		public static final int View_scrollbarThumbHorizontal = 22;

		public static final int View_scrollbarThumbVertical = 23;

		public static final int View_scrollbarTrackHorizontal = 24;

		public static final int View_scrollbarTrackVertical = 25;

		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;

		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;

		public static final int View_fadingEdge = 28;

		public static final int View_requiresFadingEdge = 29;

		public static final int View_fadingEdgeLength = 30;

		public static final int View_nextFocusLeft = 31;

		public static final int View_nextFocusRight = 32;

		public static final int View_nextFocusUp = 33;

		public static final int View_nextFocusDown = 34;

		public static final int View_nextFocusForward = 35;

		public static final int View_clickable = 36;

		public static final int View_longClickable = 37;

		public static final int View_saveEnabled = 38;

		public static final int View_filterTouchesWhenObscured = 39;

		public static final int View_drawingCacheQuality = 40;

		public static final int View_keepScreenOn = 41;

		public static final int View_duplicateParentState = 42;

		public static final int View_minHeight = 43;

		public static final int View_minWidth = 44;

		public static final int View_soundEffectsEnabled = 45;

		public static final int View_hapticFeedbackEnabled = 46;

		public static final int View_contentDescription = 47;

		public static final int View_onClick = 48;

		public static final int View_overScrollMode = 49;

		public static final int View_alpha = 50;

		public static final int View_translationX = 51;

		public static final int View_translationY = 52;

		public static final int View_transformPivotX = 53;

		public static final int View_transformPivotY = 54;

		public static final int View_rotation = 55;

		public static final int View_rotationX = 56;

		public static final int View_rotationY = 57;

		public static final int View_scaleX = 58;

		public static final int View_scaleY = 59;

		public static final int View_verticalScrollbarPosition = 60;

		public static final int View_layerType = 61;

		public static final int View_layoutDirection = 62;

		public static final int View_textDirection = 63;

		public static final int View_textAlignment = 64;

		public static final int View_importantForAccessibility = 65;

		public static final int View_accessibilityFocusable = 66;

		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_clipChildren = 1;

		public static final int ViewGroup_clipToPadding = 2;

		public static final int ViewGroup_layoutAnimation = 3;

		public static final int ViewGroup_animationCache = 4;

		public static final int ViewGroup_persistentDrawingCache = 5;

		public static final int ViewGroup_alwaysDrawnWithCache = 6;

		public static final int ViewGroup_addStatesFromChildren = 7;

		public static final int ViewGroup_descendantFocusability = 8;

		public static final int ViewGroup_splitMotionEvents = 9;

		public static final int cwExpandListViwe_divider1 = 0;
		public static final int cwExpandListViwe_dividerHeight1 = 1;
		public static final int cwExpandListViwe_topLayoutRes = 2;
		public static final int cwExpandListViwe_listSelector1 = 3;
		public static final int flow_indicator_count = 0;
		public static final int flow_indicator_space = 1;
		public static final int flow_indicator_point_size = 2;
		public static final int flow_indicator_point_seleted_color = 3;
		public static final int flow_indicator_point_normal_color = 4;
		public static final int flow_indicator_point_radius = 5;
		public static final int multy_pic_view_picSpace = 0;
		public static final int relation_menu_left_text = 0;
		public static final int relation_menu_right_text = 1;
		public static final int relation_menu_left_selector = 2;
		public static final int relation_menu_right_selector = 3;
		public static final int relation_menu_text_size = 4;
		public static final int relation_menu_text_color = 5;
		public static final int relation_menu_select_background = 6;
		public static final int relation_menu_normal_background = 7;
		public static final int relation_menu_select = 8;
		public static final int relation_menu2_menus = 0;
		public static final int relation_menu2_selector_background = 1;
		public static final int rotateView_rotate_bg = 0;
		public static final int stretch_layout_show_animation = 0;
		public static final int stretch_layout_hide_animation = 1;
	};
}
