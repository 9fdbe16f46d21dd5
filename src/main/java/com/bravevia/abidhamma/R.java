package com.bravevia.abidhamma;

public final class R {

    public static final class array {
        public static final int side_array = 2131099648;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int ab_background_textured_im = 2130837504;
        public static final int ab_bottom_solid_im = 2130837505;
        public static final int ab_solid_im = 2130837506;
        public static final int ab_stacked_solid_im = 2130837507;
        public static final int ab_texture_tile_im = 2130837508;
        public static final int ab_transparent_im = 2130837509;
        public static final int bio = 2130837510;
        public static final int biobtn = 2130837511;
        public static final int btn_cab_done_default_im = 2130837512;
        public static final int btn_cab_done_focused_im = 2130837513;
        public static final int btn_cab_done_im = 2130837514;
        public static final int btn_cab_done_pressed_im = 2130837515;
        public static final int cab_background_bottom_im = 2130837516;
        public static final int cab_background_top_im = 2130837517;
        public static final int center = 2130837518;
        public static final int drawer_shadow = 2130837519;
        public static final int fb = 2130837520;
        public static final int ic_action_download = 2130837521;
        public static final int ic_action_facebook = 2130837522;
        public static final int ic_action_globe = 2130837523;
        public static final int ic_action_overflow = 2130837524;
        public static final int ic_action_playback_pause = 2130837525;
        public static final int ic_action_playback_play = 2130837526;
        public static final int ic_action_reload = 2130837527;
        public static final int ic_back = 2130837528;
        public static final int ic_drawer = 2130837529;
        public static final int ic_launcher = 2130837530;
        public static final int ide = 2130837531;
        public static final int im = 2130837532;
        public static final int im_home = 2130837533;
        public static final int lessons = 2130837534;
        public static final int list_focused_im = 2130837535;
        public static final int list_item_selector = 2130837536;
        public static final int list_pressed_im = 2130837537;
        public static final int mainbg = 2130837538;
        public static final int menu_dropdown_panel_im = 2130837539;
        public static final int progress_bg_im = 2130837540;
        public static final int progress_horizontal_im = 2130837541;
        public static final int progress_primary_im = 2130837542;
        public static final int progress_secondary_im = 2130837543;
        public static final int selectable_background_im = 2130837544;
        public static final int spinner_ab_default_im = 2130837545;
        public static final int spinner_ab_disabled_im = 2130837546;
        public static final int spinner_ab_focused_im = 2130837547;
        public static final int spinner_ab_pressed_im = 2130837548;
        public static final int spinner_background_ab_im = 2130837549;
        public static final int tab_indicator_ab_im = 2130837550;
        public static final int tab_selected_focused_im = 2130837551;
        public static final int tab_selected_im = 2130837552;
        public static final int tab_selected_pressed_im = 2130837553;
        public static final int tab_unselected_focused_im = 2130837554;
        public static final int tab_unselected_im = 2130837555;
        public static final int tab_unselected_pressed_im = 2130837556;
        public static final int thumb_transparent = 2130837557;
        public static final int toast_bg = 2130837558;
        public static final int weblink = 2130837559;
        public static final int white_color = 2130837561;
        public static final int red_color = 2130837560;
        public static final int orange_color = 2130837562;
    }

    public static final class id {
        public static final int dhammatitle = 2131230720;
        public static final int view1 = 2131230721;
        public static final int dhammastory = 2131230722;
        public static final int about = 2131230723;
        public static final int about2 = 2131230724;
        public static final int imageView1 = 2131230725;
        public static final int imageButton1 = 2131230726;
        public static final int imageButton2 = 2131230727;
        public static final int layout_main = 2131230728;
        public static final int scrollview = 2131230729;
        public static final int dataWebView = 2131230730;
        public static final int btnplaypause = 2131230731;
        public static final int drawer_layout = 2131230732;
        public static final int content_frame = 2131230733;
        public static final int side_frame = 2131230734;
        public static final int sidelist = 2131230735;
        public static final int listView1 = 2131230736;
        public static final int textView1 = 2131230737;
        public static final int mainlayout = 2131230738;
        public static final int btnlayout = 2131230739;
        public static final int imageButton4 = 2131230741;
        public static final int downlayout = 2131230742;
        public static final int uplayout = 2131230740;
        public static final int button1 = 2131230743;
        public static final int button2 = 2131230744;
        public static final int button3 = 2131230745;
        public static final int imageButton3 = 2131230746;
        public static final int txtToday = 2131230747;
        public static final int time = 2131230748;
        public static final int seekBar1 = 2131230749;
        public static final int SeekBarTestPlay = 2131230750;
        public static final int pager = 2131230751;
        public static final int rowText = 2131230752;
        public static final int action_home = 2131230753;
        public static final int action_download = 2131230754;
        public static final int action_reload = 2131230755;
        public static final int action_about = 2131230756;
    }

    public static final class layout {
        public static final int activity_about = 2130903040;
        public static final int activity_bio = 2130903041;
        public static final int activity_data = 2130903042;
        public static final int activity_home = 2130903043;
        public static final int activity_list = 2130903044;
        public static final int activity_main = 2130903045;
        public static final int activity_text = 2130903046;
        public static final int detail = 2130903047;
        public static final int drawer_list_item = 2130903048;
        public static final int listen = 2130903049;
        public static final int mytoast = 2130903050;
    }

    public static final class menu {
        public static final int activity_home = 2131165184;
        public static final int activity_main = 2131165185;
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int app_quote = 2131034113;
        public static final int hello_world = 2131034114;
        public static final int menu_settings = 2131034115;
        public static final int drawer_open = 2131034116;
        public static final int drawer_close = 2131034117;
        public static final int version = 2131034118;
        public static final int txt_about = 2131034119;
        public static final int txt_home = 2131034120;
        public static final int txt_download = 2131034121;
        public static final int txt_refresh = 2131034122;
        public static final int Next = 2131034123;
        public static final int mainmenu = 2131034124;
        public static final int download_ticker = 2131034125;
        public static final int content_title = 2131034126;
        public static final int no_internet_connection_download = 2131034127;
        public static final int no_internet_connection_play = 2131034128;
        public static final int already_downloaded = 2131034129;
        public static final int bio_title = 2131034130;
        public static final int bio_text = 2131034131;
        public static final int inital_Time = 2131034132;
        public static final int about = 2131034133;
        public static final int about2 = 2131034134;
        public static final int aboutIDE = 2131034135;
    }

    public static final class style {
        public static final int MainCategoryText = 2130968576;
        public static final int MainCategoryList = 2130968577;
        public static final int DetailTitleText = 2130968578;
        public static final int DetailStoryText = 2130968579;
        public static final int AppBaseTheme = 2130968580;
        public static final int AppTheme = 2130968581;
        public static final int Theme_Im = 2130968582;
        public static final int MyActionButtonOverflow = 2130968583;
        public static final int ActionBar_Solid_Im = 2130968584;
        public static final int Theme_Im_ActionBar_TitleTextStyle = 2130968585;
        public static final int Theme_Im_ActionBar_SubTitleTextStyle = 2130968586;
        public static final int ActionBar_Transparent_Im = 2130968587;
        public static final int PopupMenu_Im = 2130968588;
        public static final int DropDownListView_Im = 2130968589;
        public static final int ActionBarTabStyle_Im = 2130968590;
        public static final int DropDownNav_Im = 2130968591;
        public static final int ProgressBar_Im = 2130968592;
        public static final int ActionButton_CloseMode_Im = 2130968593;
        public static final int Theme_Im_Widget = 2130968594;
    }
}
