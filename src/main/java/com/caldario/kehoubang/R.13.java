package com.caldario.kehoubang;

public final class R {

	/** 资源访问索引 */
	public static final class attr {
		/** 自定义属性SwipeFlingStyle */
		public static final int SwipeFlingStyle=0x7F0100A5;
		/** 自定义属性absListViewStyle */
		public static final int absListViewStyle=0x7F010000;
		/** 自定义属性accessibilityFocusable */
		public static final int accessibilityFocusable=0x7F0100F1;
		/** 自定义属性actualImageResource */
		public static final int actualImageResource=0x7F01009E;
		public static final int actualImageScaleType=0x7F01005B;
		/** 自定义属性actualImageUri */
		public static final int actualImageUri=0x7F01009D;
		/** 自定义属性addStatesFromChildren */
		public static final int addStatesFromChildren=0x7F0100F9;
		/** 自定义属性alpha */
		public static final int alpha=0x7F0100E1;
		/** 自定义属性alwaysDrawnWithCache */
		public static final int alwaysDrawnWithCache=0x7F0100F8;
		/** 自定义属性animateLayoutChanges */
		public static final int animateLayoutChanges=0x7F0100F2;
		/** 自定义属性animationCache */
		public static final int animationCache=0x7F0100F6;
		/** 自定义属性backgroundImage */
		public static final int backgroundImage=0x7F01005C;
		/** 自定义属性barColor */
		public static final int barColor=0x7F01001D;
		/** 自定义属性barColor1 */
		public static final int barColor1=0x7F01001E;
		/** 自定义属性barColor2 */
		public static final int barColor2=0x7F01001F;
		/** 自定义属性barColor3 */
		public static final int barColor3=0x7F010020;
		/** 自定义属性barWidth */
		public static final int barWidth=0x7F010023;
		/** 自定义属性border_color */
		public static final int border_color=0x7F010086;
		/** 自定义属性cacheColorHint */
		public static final int cacheColorHint=0x7F01000A;
		/** 自定义属性choiceMode */
		public static final int choiceMode=0x7F01000D;
		/** 自定义属性circleColor */
		public static final int circleColor=0x7F010083;
		/** 自定义属性clickable */
		public static final int clickable=0x7F0100D3;
		/** 自定义属性clipChildren */
		public static final int clipChildren=0x7F0100F3;
		/** 自定义属性clipToPadding */
		public static final int clipToPadding=0x7F0100F4;
		/** 自定义属性colorPrimary1 */
		public static final int colorPrimary1=0x7F0100AE;
		/** 自定义属性columnNum */
		public static final int columnNum=0x7F010075;
		/** 自定义属性columnSize */
		public static final int columnSize=0x7F0100AC;
		/** 自定义属性contentDescription */
		public static final int contentDescription=0x7F0100DE;
		/** 自定义属性contourColor */
		public static final int contourColor=0x7F010027;
		/** 自定义属性contourSize */
		public static final int contourSize=0x7F010028;
		/** 自定义属性count */
		public static final int count=0x7F010100;
		/** 自定义属性counts */
		public static final int counts=0x7F010085;
		/** 自定义属性customSsivId */
		public static final int customSsivId=0x7F010013;
		/** 自定义属性descendantFocusability */
		public static final int descendantFocusability=0x7F0100FA;
		/** 自定义属性divider1 */
		public static final int divider1=0x7F0100FC;
		/** 自定义属性divider2 */
		public static final int divider2=0x7F010069;
		/** 自定义属性dividerHeight */
		public static final int dividerHeight=0x7F01006A;
		/** 自定义属性dividerHeight1 */
		public static final int dividerHeight1=0x7F0100FD;
		/** 自定义属性dot_color */
		public static final int dot_color=0x7F010087;
		/** 自定义属性drawSelectorOnTop */
		public static final int drawSelectorOnTop=0x7F010005;
		/** 自定义属性drawingCacheQuality */
		public static final int drawingCacheQuality=0x7F0100D7;
		/** 自定义属性duplicateParentState */
		public static final int duplicateParentState=0x7F0100D9;
		/** 自定义属性entries */
		public static final int entries=0x7F010001;
		/** 自定义属性fadeDuration */
		public static final int fadeDuration=0x7F010051;
		/** 自定义属性fadeScrollbars */
		public static final int fadeScrollbars=0x7F0100C1;
		/** 自定义属性fadingEdge */
		public static final int fadingEdge=0x7F0100CB;
		/** 自定义属性fadingEdgeLength */
		public static final int fadingEdgeLength=0x7F0100CD;
		/** 自定义属性failureImage */
		public static final int failureImage=0x7F010011;
		public static final int failureImageInitScaleType=0x7F010012;
		/** 自定义属性failureImageScaleType */
		public static final int failureImageScaleType=0x7F010057;
		/** 自定义属性fastScrollAlwaysVisible */
		public static final int fastScrollAlwaysVisible=0x7F01000E;
		/** 自定义属性fastScrollEnabled */
		public static final int fastScrollEnabled=0x7F01000B;
		/** 自定义属性fillColor */
		public static final int fillColor=0x7F010025;
		/** 自定义属性fillViewPort */
		public static final int fillViewPort=0x7F0100A3;
		public static final int filterTouchesWhenObscured=0x7F0100D6;
		public static final int fitsSystemWindows=0x7F0100BD;
		public static final int focusable=0x7F0100BA;
		/** 自定义属性focusableInTouchMode */
		public static final int focusableInTouchMode=0x7F0100BB;
		public static final int footerDividersEnabled=0x7F01006C;
		public static final int hapticFeedbackEnabled=0x7F0100DD;
		public static final int headerDividersEnabled=0x7F01006B;
		public static final int hide_animation=0x7F010114;
		/** 自定义属性id */
		public static final int id=0x7F0100AF;
		/** 自定义属性importantForAccessibility */
		public static final int importantForAccessibility=0x7F0100F0;
		/** 自定义属性indicatorColor */
		public static final int indicatorColor=0x7F01009F;
		/** 自定义属性initScaleType */
		public static final int initScaleType=0x7F01000F;
		public static final int isFixed=0x7F0100AB;
		public static final int isHideTimeBackground=0x7F01002B;
		public static final int isScrollContainer=0x7F0100C0;
		public static final int isShowDay=0x7F010035;
		public static final int isShowHour=0x7F010036;
		public static final int isShowMillisecond=0x7F010039;
		public static final int isShowMinute=0x7F010037;
		public static final int isShowSecond=0x7F010038;
		public static final int isShowTimeBgDivisionLine=0x7F01002C;
		public static final int isSuffixTextBold=0x7F01003A;
		public static final int isTimeTextBold=0x7F010032;
		public static final int keepScreenOn=0x7F0100D8;
		public static final int layerType=0x7F0100EC;
		public static final int layoutAnimation=0x7F0100F5;
		public static final int layoutDirection=0x7F0100ED;
		public static final int left_selector=0x7F010109;
		public static final int left_text=0x7F010107;
		public static final int lineSpacing=0x7F0100A9;
		public static final int listSelector=0x7F010004;
		public static final int listSelector1=0x7F0100FF;
		public static final int listViewStyle=0x7F010002;
		public static final int longClickable=0x7F0100D4;
		/** 自定义属性max */
		public static final int max=0x7F010082;
		public static final int maxValue=0x7F01001C;
		public static final int max_bar=0x7F010077;
		public static final int max_visible=0x7F0100A8;
		public static final int menus=0x7F010110;
		public static final int minHeight=0x7F0100DA;
		public static final int minWidth=0x7F0100DB;
		public static final int min_adapter_stack=0x7F0100A7;
		/** 自定义属性nextFocusDown */
		public static final int nextFocusDown=0x7F0100D1;
		/** 自定义属性nextFocusForward */
		public static final int nextFocusForward=0x7F0100D2;
		/** 自定义属性nextFocusLeft */
		public static final int nextFocusLeft=0x7F0100CE;
		/** 自定义属性nextFocusRight */
		public static final int nextFocusRight=0x7F0100CF;
		/** 自定义属性nextFocusUp */
		public static final int nextFocusUp=0x7F0100D0;
		/** 自定义属性normal_background */
		public static final int normal_background=0x7F01010E;
		/** 自定义属性numberProgressBarStyle */
		public static final int numberProgressBarStyle=0x7F0100AD;
		public static final int onClick=0x7F0100DF;
		/** 自定义属性optimizeDisplay */
		public static final int optimizeDisplay=0x7F010010;
		public static final int overScrollFooter=0x7F01006E;
		public static final int overScrollHeader=0x7F01006D;
		public static final int overScrollMode=0x7F0100E0;
		public static final int overlayImage=0x7F01005D;
		/** 自定义属性overspread */
		public static final int overspread=0x7F010074;
		public static final int padding=0x7F0100B3;
		/** 自定义属性paddingBottom */
		public static final int paddingBottom=0x7F0100B7;
		/** 自定义属性paddingEnd */
		public static final int paddingEnd=0x7F0100B9;
		/** 自定义属性paddingLeft */
		public static final int paddingLeft=0x7F0100B4;
		/** 自定义属性paddingRight */
		public static final int paddingRight=0x7F0100B6;
		/** 自定义属性paddingStart */
		public static final int paddingStart=0x7F0100B8;
		/** 自定义属性paddingTop */
		public static final int paddingTop=0x7F0100B5;
		/** 自定义属性paintWidth */
		public static final int paintWidth=0x7F0100A4;
		/** 自定义属性persistentDrawingCache */
		public static final int persistentDrawingCache=0x7F0100F7;
		/** 自定义属性picSpace */
		public static final int picSpace=0x7F010106;
		/** 自定义属性pinned */
		public static final int pinned=0x7F010080;
		public static final int plaColumnNumber=0x7F01006F;
		public static final int plaColumnPaddingLeft=0x7F010071;
		public static final int plaColumnPaddingRight=0x7F010072;
		public static final int plaLandscapeColumnNumber=0x7F010070;
		public static final int placeholderImage=0x7F010053;
		public static final int placeholderImageScaleType=0x7F010054;
		/** 自定义属性point_normal_color */
		public static final int point_normal_color=0x7F010104;
		/** 自定义属性point_radius */
		public static final int point_radius=0x7F010105;
		/** 自定义属性point_seleted_color */
		public static final int point_seleted_color=0x7F010103;
		/** 自定义属性point_size */
		public static final int point_size=0x7F010102;
		public static final int pressedStateOverlayImage=0x7F01005E;
		/** 自定义属性progress */
		public static final int progress=0x7F010081;
		public static final int progressBarAutoRotateInterval=0x7F01005A;
		public static final int progressBarImage=0x7F010058;
		public static final int progressBarImageScaleType=0x7F010059;
		/** 自定义属性progressColor */
		public static final int progressColor=0x7F010084;
		public static final int progress_bar=0x7F010076;
		public static final int progress_reached_bar_height=0x7F01007A;
		public static final int progress_reached_color=0x7F010079;
		public static final int progress_text_color=0x7F01007D;
		public static final int progress_text_offset=0x7F01007E;
		public static final int progress_text_size=0x7F01007C;
		public static final int progress_text_visibility=0x7F01007F;
		public static final int progress_unreached_bar_height=0x7F01007B;
		public static final int progress_unreached_color=0x7F010078;
		public static final int ptrArrowMarginRight=0x7F010093;
		public static final int ptrHeight=0x7F010091;
		public static final int ptrLastUpdateTextSize=0x7F010095;
		public static final int ptrSpinnerMarginRight=0x7F010092;
		public static final int ptrTextSize=0x7F010094;
		public static final int ptr_content=0x7F01008A;
		public static final int ptr_duration_to_close=0x7F01008D;
		public static final int ptr_duration_to_close_header=0x7F01008E;
		public static final int ptr_header=0x7F010089;
		public static final int ptr_keep_header_when_refresh=0x7F010090;
		public static final int ptr_pull_to_fresh=0x7F01008F;
		public static final int ptr_ratio_of_header_height_to_refresh=0x7F01008C;
		public static final int ptr_resistance=0x7F01008B;
		public static final int ptr_rotate_ani_time=0x7F010088;
		public static final int rb_color=0x7F010096;
		public static final int rb_duration=0x7F010099;
		public static final int rb_radius=0x7F010098;
		public static final int rb_rippleAmount=0x7F01009A;
		public static final int rb_scale=0x7F01009B;
		public static final int rb_strokeWidth=0x7F010097;
		public static final int rb_type=0x7F01009C;
		public static final int requiresFadingEdge=0x7F0100CC;
		public static final int retryImage=0x7F010055;
		public static final int retryImageScaleType=0x7F010056;
		/** 自定义属性rightPadding */
		public static final int rightPadding=0x7F010003;
		/** 自定义属性right_selector */
		public static final int right_selector=0x7F01010A;
		/** 自定义属性right_text */
		public static final int right_text=0x7F010108;
		/** 自定义属性rimColor */
		public static final int rimColor=0x7F010021;
		/** 自定义属性rimWidth */
		public static final int rimWidth=0x7F010022;
		public static final int rotate_bg=0x7F010112;
		public static final int rotation=0x7F0100E6;
		public static final int rotationX=0x7F0100E7;
		public static final int rotationY=0x7F0100E8;
		public static final int rotation_degrees=0x7F0100A6;
		/** 自定义属性roundAsCircle */
		public static final int roundAsCircle=0x7F01005F;
		/** 自定义属性roundBottomLeft */
		public static final int roundBottomLeft=0x7F010064;
		/** 自定义属性roundBottomRight */
		public static final int roundBottomRight=0x7F010063;
		/** 自定义属性roundTopLeft */
		public static final int roundTopLeft=0x7F010061;
		/** 自定义属性roundTopRight */
		public static final int roundTopRight=0x7F010062;
		/** 自定义属性roundWithOverlayColor */
		public static final int roundWithOverlayColor=0x7F010065;
		/** 自定义属性roundedCornerRadius */
		public static final int roundedCornerRadius=0x7F010060;
		/** 自定义属性roundingBorderColor */
		public static final int roundingBorderColor=0x7F010067;
		/** 自定义属性roundingBorderPadding */
		public static final int roundingBorderPadding=0x7F010068;
		/** 自定义属性roundingBorderWidth */
		public static final int roundingBorderWidth=0x7F010066;
		public static final int saveEnabled=0x7F0100D5;
		public static final int scaleX=0x7F0100E9;
		public static final int scaleY=0x7F0100EA;
		/** 自定义属性scrollX */
		public static final int scrollX=0x7F0100B1;
		/** 自定义属性scrollY */
		public static final int scrollY=0x7F0100B2;
		public static final int scrollbarAlwaysDrawHorizontalTrack=0x7F0100C9;
		public static final int scrollbarAlwaysDrawVerticalTrack=0x7F0100CA;
		public static final int scrollbarDefaultDelayBeforeFade=0x7F0100C3;
		public static final int scrollbarFadeDuration=0x7F0100C2;
		public static final int scrollbarSize=0x7F0100C4;
		public static final int scrollbarStyle=0x7F0100BF;
		public static final int scrollbarThumbHorizontal=0x7F0100C5;
		public static final int scrollbarThumbVertical=0x7F0100C6;
		public static final int scrollbarTrackHorizontal=0x7F0100C7;
		public static final int scrollbarTrackVertical=0x7F0100C8;
		public static final int scrollbars=0x7F0100BE;
		public static final int scrollingCache=0x7F010007;
		public static final int select=0x7F01010F;
		/** 自定义属性select_background */
		public static final int select_background=0x7F01010D;
		/** 自定义属性selector_background */
		public static final int selector_background=0x7F010111;
		public static final int shape=0x7F01004F;
		/** 自定义属性shouldExpand */
		public static final int shouldExpand=0x7F0100A0;
		/** 自定义属性showUnit */
		public static final int showUnit=0x7F010017;
		/** 自定义属性show_animation */
		public static final int show_animation=0x7F010113;
		public static final int smoothScrollbar=0x7F01000C;
		public static final int soundEffectsEnabled=0x7F0100DC;
		/** 自定义属性space */
		public static final int space=0x7F010101;
		/** 自定义属性spinBarLength */
		public static final int spinBarLength=0x7F010026;
		/** 自定义属性spinColor */
		public static final int spinColor=0x7F01001B;
		/** 自定义属性spinSpeed */
		public static final int spinSpeed=0x7F010024;
		public static final int splitMotionEvents=0x7F0100FB;
		public static final int stackFromBottom=0x7F010006;
		/** 自定义属性subtext */
		public static final int subtext=0x7F010015;
		/** 自定义属性suffix */
		public static final int suffix=0x7F01003D;
		public static final int suffixDay=0x7F01003E;
		public static final int suffixDayLeftMargin=0x7F010046;
		public static final int suffixDayRightMargin=0x7F010047;
		public static final int suffixGravity=0x7F010044;
		public static final int suffixHour=0x7F01003F;
		public static final int suffixHourLeftMargin=0x7F010048;
		public static final int suffixHourRightMargin=0x7F010049;
		public static final int suffixLRMargin=0x7F010045;
		public static final int suffixMargin=0x7F010043;
		public static final int suffixMillisecond=0x7F010042;
		public static final int suffixMillisecondLeftMargin=0x7F01004E;
		public static final int suffixMinute=0x7F010040;
		public static final int suffixMinuteLeftMargin=0x7F01004A;
		public static final int suffixMinuteRightMargin=0x7F01004B;
		public static final int suffixSecond=0x7F010041;
		public static final int suffixSecondLeftMargin=0x7F01004C;
		public static final int suffixSecondRightMargin=0x7F01004D;
		/** 自定义属性suffixTextColor */
		public static final int suffixTextColor=0x7F01003C;
		public static final int suffixTextSize=0x7F01003B;
		public static final int svg_raw_resource=0x7F010050;
		public static final int tabBackground=0x7F0100A1;
		public static final int tabBackgroundTextViewId=0x7F0100A2;
		/** 自定义属性tag */
		public static final int tag=0x7F0100B0;
		public static final int tagSpacing=0x7F0100AA;
		public static final int text=0x7F010014;
		public static final int textAlignment=0x7F0100EF;
		/** 自定义属性textColor */
		public static final int textColor=0x7F010018;
		public static final int textDirection=0x7F0100EE;
		public static final int textFilterEnabled=0x7F010008;
		public static final int textScale=0x7F010029;
		public static final int textSize=0x7F01001A;
		public static final int textViewLayout=0x7F010073;
		public static final int text_color=0x7F01010C;
		/** 自定义属性text_size */
		public static final int text_size=0x7F01010B;
		/** 自定义属性timeBgColor */
		public static final int timeBgColor=0x7F01002F;
		/** 自定义属性timeBgDivisionLineColor */
		public static final int timeBgDivisionLineColor=0x7F01002D;
		/** 自定义属性timeBgDivisionLineSize */
		public static final int timeBgDivisionLineSize=0x7F01002E;
		/** 自定义属性timeBgRadius */
		public static final int timeBgRadius=0x7F010031;
		/** 自定义属性timeBgSize */
		public static final int timeBgSize=0x7F010030;
		/** 自定义属性timeTextColor */
		public static final int timeTextColor=0x7F010034;
		/** 自定义属性timeTextSize */
		public static final int timeTextSize=0x7F010033;
		/** 自定义属性topLayoutRes */
		public static final int topLayoutRes=0x7F0100FE;
		public static final int transcriptMode=0x7F010009;
		/** 自定义属性transformPivotX */
		public static final int transformPivotX=0x7F0100E4;
		/** 自定义属性transformPivotY */
		public static final int transformPivotY=0x7F0100E5;
		public static final int translationX=0x7F0100E2;
		public static final int translationY=0x7F0100E3;
		public static final int unit=0x7F010016;
		/** 自定义属性unitColor */
		public static final int unitColor=0x7F010019;
		public static final int unitScale=0x7F01002A;
		public static final int verticalScrollbarPosition=0x7F0100EB;
		public static final int viewAspectRatio=0x7F010052;
		public static final int visibility=0x7F0100BC;
	}

	public static final class array {
		public static final int achievement_type=0x7F0A0000;
		public static final int all_family_array=0x7F0A0001;
		public static final int all_family_array_studymate=0x7F0A0002;
		public static final int all_family_array_value=0x7F0A0003;
		public static final int all_family_array_value_studymate=0x7F0A0004;
		public static final int expNames=0x7F0A0005;
		public static final int family_array_man=0x7F0A0006;
		public static final int family_array_man_studymate=0x7F0A0007;
		public static final int family_array_woman=0x7F0A0008;
		public static final int family_array_woman_studymate=0x7F0A0009;
		public static final int family_relation_name=0x7F0A000A;
		public static final int family_relation_value=0x7F0A000B;
		public static final int favorite_menu=0x7F0A000C;
		public static final int grade_array_all=0x7F0A000D;
		public static final int grade_array_all_value=0x7F0A000E;
		public static final int grage_array_highschool=0x7F0A000F;
		public static final int grage_array_highschool_value=0x7F0A0010;
		public static final int grage_array_junior=0x7F0A0011;
		public static final int grage_array_junior_value=0x7F0A0012;
		public static final int grage_array_kindergarten=0x7F0A0013;
		public static final int grage_array_kindergarten_value=0x7F0A0014;
		public static final int grage_array_primary=0x7F0A0015;
		public static final int grage_array_primary_value=0x7F0A0016;
		public static final int grage_array_university=0x7F0A0017;
		public static final int grage_array_university_value=0x7F0A0018;
		public static final int groups=0x7F0A0019;
		public static final int imageNames=0x7F0A001A;
		public static final int imageNames1=0x7F0A001B;
		public static final int imageNames2=0x7F0A001C;
		public static final int imageNames3=0x7F0A001D;
		public static final int interactive_type=0x7F0A001E;
		public static final int month_of_exam=0x7F0A001F;
		public static final int month_of_exam_value=0x7F0A0020;
		public static final int period=0x7F0A0021;
		public static final int period_value=0x7F0A0022;
		public static final int relation_menu=0x7F0A0023;
		public static final int sendExpression=0x7F0A0024;
		public static final int sendKeywork=0x7F0A0025;
		public static final int subject_name=0x7F0A0026;
		public static final int subject_value=0x7F0A0027;
		public static final int toolNames=0x7F0A0028;
		public static final int type_of_exam=0x7F0A0029;
		public static final int type_of_exam_value=0x7F0A002A;
		public static final int value_title=0x7F0A002B;
		public static final int video_tag_array=0x7F0A002C;
	}

	public static final class animator {
		public static final int anim_in=0x7F060000;
	}

	public static final class anim {
		public static final int all_menu_in=0x7F050000;
		public static final int all_menu_out=0x7F050001;
		public static final int alpha_in=0x7F050002;
		public static final int alpha_out=0x7F050003;
		public static final int card_zoom_anim=0x7F050004;
		public static final int dialog_enter=0x7F050005;
		public static final int dialog_exit=0x7F050006;
		public static final int dream_arena_get_jin_bi_anim=0x7F050007;
		public static final int dream_arena_pk_anim_jn=0x7F050008;
		public static final int dream_arena_pk_anim_left=0x7F050009;
		public static final int dream_arena_pk_anim_left_bg=0x7F05000A;
		public static final int dream_arena_pk_anim_right=0x7F05000B;
		public static final int dream_arena_pk_anim_right_bg=0x7F05000C;
		public static final int dream_arena_pk_anim_sh=0x7F05000D;
		public static final int fade_in=0x7F05000E;
		public static final int fade_out=0x7F05000F;
		public static final int focus_anim=0x7F050010;
		public static final int hot_image_scale_anim=0x7F050011;
		public static final int item_zoom_in=0x7F050012;
		public static final int left_enter=0x7F050013;
		public static final int left_exit=0x7F050014;
		public static final int listview_item_anim=0x7F050015;
		public static final int photo_alpha_in=0x7F050016;
		public static final int photo_alpha_out=0x7F050017;
		public static final int photo_zoom_out=0x7F050018;
		public static final int player_voice_in=0x7F050019;
		public static final int player_voice_out=0x7F05001A;
		public static final int quit_fullscreen=0x7F05001B;
		public static final int rotate_anti_clock_wise=0x7F05001C;
		public static final int rotate_clock_wise=0x7F05001D;
		public static final int slide_down_bottom=0x7F05001E;
		public static final int slide_down_top=0x7F05001F;
		public static final int slide_in=0x7F050020;
		public static final int slide_in_right=0x7F050021;
		public static final int slide_out=0x7F050022;
		public static final int slide_out_left=0x7F050023;
		public static final int slide_up_bottom=0x7F050024;
		public static final int slide_up_top=0x7F050025;
		public static final int start_fullscreen=0x7F050026;
		public static final int vcertical_in=0x7F050027;
		public static final int vcertical_out=0x7F050028;
		public static final int zoom_in=0x7F050029;
		public static final int zoom_in_=0x7F05002A;
		public static final int zoom_out=0x7F05002B;
		public static final int zoom_out_=0x7F05002C;
	}
}
