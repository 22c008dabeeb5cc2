package net.telrora.android.bible;

public final class R {
    public static final class anim {
        public static final int base_common_fade_in=0x7f040000;
        public static final int base_common_slide_down=0x7f040001;
        public static final int base_common_slide_left=0x7f040002;
        public static final int base_common_slide_right=0x7f040003;
        public static final int base_common_slide_up=0x7f040004;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class drawable {
        public static final int bg_base_main=0x7f020000;
        public static final int button_base_common_add=0x7f020001;
        public static final int button_base_common_bible=0x7f020002;
        public static final int button_base_common_bookmark=0x7f020003;
        public static final int button_base_common_font_size=0x7f020004;
        public static final int button_base_common_highlight=0x7f020005;
        public static final int button_base_common_memo=0x7f020006;
        public static final int button_base_common_minus=0x7f020007;
        public static final int button_base_common_next=0x7f020008;
        public static final int button_base_common_page_down=0x7f020009;
        public static final int button_base_common_page_up=0x7f02000a;
        public static final int button_base_common_plus=0x7f02000b;
        public static final int button_base_common_previous=0x7f02000c;
        public static final int button_base_common_search=0x7f02000d;
        public static final int icon_base_common=0x7f02000e;
    }
    public static final class id {
        public static final int layout_base_about_web=0x7f090000;
        public static final int layout_base_main_about_button=0x7f090008;
        public static final int layout_base_main_bible_button=0x7f090003;
        public static final int layout_base_main_button_container_linear=0x7f090002;
        public static final int layout_base_main_container_linear=0x7f090001;
        public static final int layout_base_main_dict_button=0x7f090004;
        public static final int layout_base_main_donate_button=0x7f090007;
        public static final int layout_base_main_email_to_developer_button=0x7f090006;
        public static final int layout_base_main_settings_button=0x7f090005;
        public static final int layout_bible_bookmark_result_list=0x7f090009;
        public static final int layout_bible_bookmark_result_text=0x7f09000a;
        public static final int layout_bible_chapters_result_grid=0x7f09000b;
        public static final int layout_bible_highlight_book_spin=0x7f09000d;
        public static final int layout_bible_highlight_oldnew_spin=0x7f09000c;
        public static final int layout_bible_highlight_result_list=0x7f09000f;
        public static final int layout_bible_highlight_result_text=0x7f090010;
        public static final int layout_bible_highlight_search_button=0x7f09000e;
        public static final int layout_bible_index_all_list=0x7f090011;
        public static final int layout_bible_index_new_list=0x7f090013;
        public static final int layout_bible_index_old_list=0x7f090012;
        public static final int layout_bible_manage_bible_list=0x7f090014;
        public static final int layout_bible_memo_book_spin=0x7f090016;
        public static final int layout_bible_memo_oldnew_spin=0x7f090015;
        public static final int layout_bible_memo_search_button=0x7f090017;
        public static final int layout_bible_memo_search_result_list=0x7f090018;
        public static final int layout_bible_memo_search_result_text=0x7f090019;
        public static final int layout_bible_plan_chapters_per_day_edit=0x7f090022;
        public static final int layout_bible_plan_plan_progress_text=0x7f09001c;
        public static final int layout_bible_plan_plan_read_text=0x7f09001a;
        public static final int layout_bible_plan_plan_target_text=0x7f09001b;
        public static final int layout_bible_plan_read_next_button=0x7f090020;
        public static final int layout_bible_plan_total_chapters_text=0x7f090021;
        public static final int layout_bible_plan_total_days_text=0x7f090023;
        public static final int layout_bible_plan_total_progress_text=0x7f09001f;
        public static final int layout_bible_plan_total_read_text=0x7f09001d;
        public static final int layout_bible_plan_total_target_text=0x7f09001e;
        public static final int layout_bible_read_book_button=0x7f090025;
        public static final int layout_bible_read_chapter_button=0x7f090026;
        public static final int layout_bible_read_down_button=0x7f09002a;
        public static final int layout_bible_read_navibar_table=0x7f090024;
        public static final int layout_bible_read_next_button=0x7f090028;
        public static final int layout_bible_read_previous_button=0x7f090027;
        public static final int layout_bible_read_result_scroll=0x7f09002b;
        public static final int layout_bible_read_result_table=0x7f09002c;
        public static final int layout_bible_read_up_button=0x7f090029;
        public static final int layout_bible_read_view_event_informer=0x7f09002d;
        public static final int layout_bible_search_book_spin=0x7f09002f;
        public static final int layout_bible_search_oldnew_spin=0x7f09002e;
        public static final int layout_bible_search_search_button=0x7f090031;
        public static final int layout_bible_search_search_result_list=0x7f090032;
        public static final int layout_bible_search_search_result_text=0x7f090033;
        public static final int layout_bible_search_search_text_edit=0x7f090030;
        public static final int layout_dict_manage_result_list=0x7f090034;
        public static final int layout_dict_manage_result_text=0x7f090035;
        public static final int layout_dict_search_dict_spin=0x7f090036;
        public static final int layout_dict_search_gbn_spin=0x7f090037;
        public static final int layout_dict_search_result_list=0x7f09003a;
        public static final int layout_dict_search_result_text=0x7f09003b;
        public static final int layout_dict_search_search_button=0x7f090039;
        public static final int layout_dict_search_search_edit=0x7f090038;
        public static final int menu_bible_bookmark_font_down_item=0x7f09003d;
        public static final int menu_bible_bookmark_font_up_item=0x7f09003c;
        public static final int menu_bible_highlight_font_down_item=0x7f09003f;
        public static final int menu_bible_highlight_font_up_item=0x7f09003e;
        public static final int menu_bible_manage_import_bible_item=0x7f090040;
        public static final int menu_bible_memo_font_down_item=0x7f090042;
        public static final int menu_bible_memo_font_up_item=0x7f090041;
        public static final int menu_bible_plan_set_plan_item=0x7f090043;
        public static final int menu_bible_read_add_bookmark_item=0x7f090045;
        public static final int menu_bible_read_bible_item=0x7f090044;
        public static final int menu_bible_read_font_down_item=0x7f09004b;
        public static final int menu_bible_read_font_up_item=0x7f09004a;
        public static final int menu_bible_read_highlight_item=0x7f090048;
        public static final int menu_bible_read_memo_item=0x7f090049;
        public static final int menu_bible_read_search_item=0x7f090047;
        public static final int menu_bible_read_view_bookmark_item=0x7f090046;
        public static final int menu_bible_search_font_down_item=0x7f09004d;
        public static final int menu_bible_search_font_up_item=0x7f09004c;
        public static final int menu_dict_manage_import_dict_item=0x7f09004e;
        public static final int menu_dict_search_font_down_item=0x7f090050;
        public static final int menu_dict_search_font_up_item=0x7f09004f;
    }
    public static final class layout {
        public static final int base_about=0x7f030000;
        public static final int base_main=0x7f030001;
        public static final int bible_bookmark=0x7f030002;
        public static final int bible_bookmark_list_row=0x7f030003;
        public static final int bible_bookmark_nm_input=0x7f030004;
        public static final int bible_chapters=0x7f030005;
        public static final int bible_chapters_chapter_no=0x7f030006;
        public static final int bible_highlight=0x7f030007;
        public static final int bible_index=0x7f030008;
        public static final int bible_manage=0x7f030009;
        public static final int bible_manage_list_row=0x7f03000a;
        public static final int bible_memo=0x7f03000b;
        public static final int bible_plan=0x7f03000c;
        public static final int bible_plan_input=0x7f03000d;
        public static final int bible_read=0x7f03000e;
        public static final int bible_read_bookmark_input=0x7f03000f;
        public static final int bible_read_memo_input=0x7f030010;
        public static final int bible_search=0x7f030011;
        public static final int dict_manage=0x7f030012;
        public static final int dict_manage_list_row=0x7f030013;
        public static final int dict_search=0x7f030014;
    }
    public static final class menu {
        public static final int bible_bookmark=0x7f080000;
        public static final int bible_highlight=0x7f080001;
        public static final int bible_manage=0x7f080002;
        public static final int bible_memo=0x7f080003;
        public static final int bible_plan=0x7f080004;
        public static final int bible_read=0x7f080005;
        public static final int bible_search=0x7f080006;
        public static final int dict_manage=0x7f080007;
        public static final int dict_search=0x7f080008;
    }
    public static final class raw {
        public static final int kjv=0x7f060000;
    }
    public static final class string {
        public static final int base_act_base_about=0x7f07001b;
        public static final int base_act_base_main=0x7f07001c;
        public static final int base_act_base_settings=0x7f07001d;
        public static final int base_act_bible_bookmark=0x7f07001e;
        public static final int base_act_bible_chapter=0x7f07001f;
        public static final int base_act_bible_highlight=0x7f070020;
        public static final int base_act_bible_index=0x7f070021;
        public static final int base_act_bible_manage=0x7f070022;
        public static final int base_act_bible_memo=0x7f070023;
        public static final int base_act_bible_plan=0x7f070024;
        public static final int base_act_bible_read=0x7f070025;
        public static final int base_act_bible_search=0x7f070026;
        public static final int base_act_dict_manage=0x7f070027;
        public static final int base_act_dict_search=0x7f070028;
        public static final int base_anim_fade_in=0x7f070044;
        public static final int base_anim_none=0x7f070043;
        public static final int base_anim_slide_down=0x7f070048;
        public static final int base_anim_slide_left=0x7f070045;
        public static final int base_anim_slide_right=0x7f070046;
        public static final int base_anim_slide_up=0x7f070047;
        public static final int base_button_cancel=0x7f070010;
        public static final int base_button_close=0x7f070015;
        public static final int base_button_next=0x7f070017;
        public static final int base_button_no=0x7f070012;
        public static final int base_button_ok=0x7f07000f;
        public static final int base_button_pagedown=0x7f070019;
        public static final int base_button_pageup=0x7f070018;
        public static final int base_button_previous=0x7f070016;
        public static final int base_button_save=0x7f070014;
        public static final int base_button_search=0x7f07001a;
        public static final int base_button_x=0x7f070013;
        public static final int base_button_yes=0x7f070011;
        public static final int base_common_app_nm=0x7f070000;
        public static final int base_common_bible_nm_asv=0x7f070002;
        public static final int base_common_bible_nm_cuv=0x7f070005;
        public static final int base_common_bible_nm_cuvs=0x7f070004;
        public static final int base_common_bible_nm_han=0x7f070009;
        public static final int base_common_bible_nm_kjv=0x7f070001;
        public static final int base_common_bible_nm_lsg=0x7f070006;
        public static final int base_common_bible_nm_luth1545=0x7f070007;
        public static final int base_common_bible_nm_rva=0x7f070008;
        public static final int base_common_bible_nm_ylt=0x7f070003;
        public static final int base_common_dict_nm_easton=0x7f07000a;
        public static final int base_common_dict_nm_hitch=0x7f07000b;
        public static final int base_common_dict_nm_smith=0x7f07000c;
        public static final int base_main_default_data_load_error=0x7f07004a;
        public static final int base_main_fist_time_initializing=0x7f07004b;
        public static final int base_main_starting_error=0x7f070049;
        public static final int base_menu_about=0x7f07002f;
        public static final int base_menu_bible=0x7f07002a;
        public static final int base_menu_dict=0x7f07002b;
        public static final int base_menu_donate=0x7f07002e;
        public static final int base_menu_email_to_developer=0x7f07002d;
        public static final int base_menu_main=0x7f070029;
        public static final int base_menu_more=0x7f070030;
        public static final int base_menu_settings=0x7f07002c;
        public static final int base_theme_black=0x7f07000d;
        public static final int base_theme_white=0x7f07000e;
        public static final int bible_bookmark_confirm_delete=0x7f07004e;
        public static final int bible_bookmark_empty_bookmark_nm=0x7f070050;
        public static final int bible_bookmark_enter_bookmark_nm=0x7f07004c;
        public static final int bible_bookmark_new_bookmark_inserted=0x7f07004f;
        public static final int bible_bookmark_no_bookmark=0x7f07004d;
        public static final int bible_highlight_all_title=0x7f07005f;
        public static final int bible_highlight_book_type_new=0x7f070061;
        public static final int bible_highlight_book_type_old=0x7f070060;
        public static final int bible_highlight_menu_read=0x7f070063;
        public static final int bible_highlight_menu_send_email=0x7f070065;
        public static final int bible_highlight_menu_send_sms=0x7f070064;
        public static final int bible_highlight_no_search=0x7f07005e;
        public static final int bible_highlight_wait=0x7f070062;
        public static final int bible_index_tab_nm_all=0x7f07006f;
        public static final int bible_index_tab_nm_new=0x7f070071;
        public static final int bible_index_tab_nm_old=0x7f070070;
        public static final int bible_manage_confirm_delete=0x7f07007b;
        public static final int bible_manage_downloading=0x7f07007c;
        public static final int bible_manage_downloading_error=0x7f07007d;
        public static final int bible_manage_no_bible=0x7f07007e;
        public static final int bible_manage_select_bible=0x7f07007a;
        public static final int bible_memo_all_title=0x7f070067;
        public static final int bible_memo_book_type_new=0x7f070069;
        public static final int bible_memo_book_type_old=0x7f070068;
        public static final int bible_memo_menu_read=0x7f07006b;
        public static final int bible_memo_menu_send_email=0x7f07006d;
        public static final int bible_memo_menu_send_sms=0x7f07006c;
        public static final int bible_memo_no_search=0x7f070066;
        public static final int bible_memo_wait=0x7f07006a;
        public static final int bible_memo_write_memo=0x7f07006e;
        public static final int bible_menu_bookmark=0x7f070035;
        public static final int bible_menu_chapter=0x7f070033;
        public static final int bible_menu_highlight=0x7f070038;
        public static final int bible_menu_index=0x7f070032;
        public static final int bible_menu_manage=0x7f070031;
        public static final int bible_menu_memo=0x7f070039;
        public static final int bible_menu_read=0x7f070034;
        public static final int bible_menu_reading_plan=0x7f070037;
        public static final int bible_menu_search=0x7f070036;
        public static final int bible_plan_chapters_per_day=0x7f070080;
        public static final int bible_plan_enter_chapters_per_day=0x7f070082;
        public static final int bible_plan_info_read_last=0x7f070085;
        public static final int bible_plan_info_read_next=0x7f070084;
        public static final int bible_plan_plan=0x7f070086;
        public static final int bible_plan_progress=0x7f07008a;
        public static final int bible_plan_read=0x7f070088;
        public static final int bible_plan_target=0x7f070089;
        public static final int bible_plan_total=0x7f070087;
        public static final int bible_plan_total_chapters=0x7f07007f;
        public static final int bible_plan_total_days=0x7f070081;
        public static final int bible_plan_wait=0x7f070083;
        public static final int bible_read_bible_data_error=0x7f070073;
        public static final int bible_read_menu_add_bookmark=0x7f070078;
        public static final int bible_read_menu_send_email=0x7f070075;
        public static final int bible_read_menu_send_sms=0x7f070074;
        public static final int bible_read_menu_toggle_highlight=0x7f070076;
        public static final int bible_read_menu_view_bookmark=0x7f070079;
        public static final int bible_read_menu_write_memo=0x7f070077;
        public static final int bible_read_select_bible=0x7f070072;
        public static final int bible_search_all_title=0x7f070056;
        public static final int bible_search_book_type_new=0x7f070058;
        public static final int bible_search_book_type_old=0x7f070057;
        public static final int bible_search_check_input=0x7f07005a;
        public static final int bible_search_menu_read=0x7f07005b;
        public static final int bible_search_menu_send_email=0x7f07005d;
        public static final int bible_search_menu_send_sms=0x7f07005c;
        public static final int bible_search_no_search=0x7f070055;
        public static final int bible_search_wait=0x7f070059;
        public static final int bible_settings_chapter_animation=0x7f070053;
        public static final int bible_settings_first_screen=0x7f070051;
        public static final int bible_settings_save_search_word=0x7f070054;
        public static final int bible_settings_theme=0x7f070052;
        public static final int dict_manage_confirm_delete=0x7f070094;
        public static final int dict_manage_downloading=0x7f070095;
        public static final int dict_manage_downloading_error=0x7f070096;
        public static final int dict_manage_no_dict=0x7f070097;
        public static final int dict_manage_select_dict=0x7f070093;
        public static final int dict_menu_manage=0x7f07003a;
        public static final int dict_menu_search=0x7f07003b;
        public static final int dict_search_all_title=0x7f07008b;
        public static final int dict_search_check_input=0x7f070090;
        public static final int dict_search_contents=0x7f070092;
        public static final int dict_search_menu_send_email=0x7f07008d;
        public static final int dict_search_menu_send_sms=0x7f07008c;
        public static final int dict_search_no_search=0x7f07008e;
        public static final int dict_search_wait=0x7f07008f;
        public static final int dict_search_word=0x7f070091;
        public static final int item_menu_bible=0x7f07003c;
        public static final int item_menu_font_down=0x7f07003f;
        public static final int item_menu_font_size=0x7f07003d;
        public static final int item_menu_font_up=0x7f07003e;
        public static final int item_menu_import_bible=0x7f070040;
        public static final int item_menu_import_dict=0x7f070041;
        public static final int item_menu_set_plan=0x7f070042;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com.admob.android.ads:backgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com.admob.android.ads:keywords}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor com.admob.android.ads:primaryTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com.admob.android.ads:refreshInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor com.admob.android.ads:secondaryTextColor}</code></td><td></td></tr>
           </table>
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
         */
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link net.telrora.android.bible.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.admob.android.ads:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        /**
          <p>This symbol is the offset where the {@link net.telrora.android.bible.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.admob.android.ads:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords=3;
        /**
          <p>This symbol is the offset where the {@link net.telrora.android.bible.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.admob.android.ads:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        /**
          <p>This symbol is the offset where the {@link net.telrora.android.bible.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.admob.android.ads:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        /**
          <p>This symbol is the offset where the {@link net.telrora.android.bible.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.admob.android.ads:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    };
    public static final class xml {
        public static final int xml_base_settings=0x7f050000;
    }
}
