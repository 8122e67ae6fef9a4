package com.evrovan.ime.wear;

public final class R {

  public static final class color {
    public static final int QR_apk_detail_color=0x7f050000;
    
    public static final int QR_apk_detail_title_color=0x7f050001;
    
    public static final int QR_apk_no_result_text_color=0x7f050002;
    
    public static final int QR_apk_preference_color=0x7f050003;
    
    public static final int QR_calender_img_color=0x7f050004;
    
    public static final int QR_input_button_color=0x7f050005;
    
    public static final int QR_network_manager_disable_color=0x7f050006;
    
    public static final int QR_network_manager_normal_color=0x7f050007;
    
    public static final int QR_result_content_color=0x7f050008;
    
    public static final int QR_result_divider_color=0x7f050009;
    
    public static final int QR_result_title_color=0x7f05000a;
    
    public static final int QR_type_color=0x7f05000b;
    
    public static final int QR_url_loading_color=0x7f05000c;
    
    public static final int QR_weixin_text_color=0x7f05000d;
    
    public static final int abc_background_cache_hint_selector_material_dark=0x7f05000e;
    
    public static final int abc_background_cache_hint_selector_material_light=0x7f05000f;
    
    public static final int abc_btn_colored_borderless_text_material=0x7f050010;
    
    public static final int abc_btn_colored_text_material=0x7f050011;
    
    public static final int abc_color_highlight_material=0x7f050012;
    
    public static final int abc_decor_view_status_guard=0x7f050013;
    
    public static final int abc_decor_view_status_guard_light=0x7f050014;
    
    public static final int abc_hint_foreground_material_dark=0x7f050015;
    
    public static final int abc_hint_foreground_material_light=0x7f050016;
    
    public static final int abc_primary_text_disable_only_material_dark=0x7f050017;
    
    public static final int abc_primary_text_disable_only_material_light=0x7f050018;
    
    public static final int abc_primary_text_material_dark=0x7f050019;
    
    public static final int abc_primary_text_material_light=0x7f05001a;
    
    public static final int abc_search_url_text=0x7f05001b;
    
    public static final int abc_search_url_text_normal=0x7f05001c;
    
    public static final int abc_search_url_text_pressed=0x7f05001d;
    
    public static final int abc_search_url_text_selected=0x7f05001e;
    
    public static final int abc_secondary_text_material_dark=0x7f05001f;
    
    public static final int abc_secondary_text_material_light=0x7f050020;
    
    public static final int abc_tint_btn_checkable=0x7f050021;
    
    public static final int abc_tint_default=0x7f050022;
    
    public static final int abc_tint_edittext=0x7f050023;
    
    public static final int abc_tint_seek_thumb=0x7f050024;
    
    public static final int abc_tint_spinner=0x7f050025;
    
    public static final int abc_tint_switch_track=0x7f050026;
    
    public static final int accent_material_dark=0x7f050027;
    
    public static final int accent_material_light=0x7f050028;
    
    public static final int androidx_core_ripple_material_light=0x7f050029;
    
    public static final int androidx_core_secondary_text_default_material_light=0x7f05002a;
    
    public static final int app_bg_white=0x7f05002b;
    
    public static final int app_manager_list_divider_color=0x7f05002c;
    
    public static final int background_floating_material_dark=0x7f05002d;
    
    public static final int background_floating_material_light=0x7f05002e;
    
    public static final int background_material_dark=0x7f05002f;
    
    public static final int background_material_light=0x7f050030;
    
    public static final int base_hw_symbol_color=0x7f050031;
    
    public static final int base_key_pressed_color=0x7f050032;
    
    public static final int bg_color=0x7f050033;
    
    public static final int bg_expression_popup_window=0x7f050034;
    
    public static final int bg_expression_repo_list=0x7f050035;
    
    public static final int bigram_info_bg_color=0x7f050036;
    
    public static final int bigram_info_text_color=0x7f050037;
    
    public static final int black=0x7f050038;
    
    public static final int black_gray=0x7f050039;
    
    public static final int blue=0x7f05003a;
    
    public static final int bright_foreground_disabled_material_dark=0x7f05003b;
    
    public static final int bright_foreground_disabled_material_light=0x7f05003c;
    
    public static final int bright_foreground_inverse_material_dark=0x7f05003d;
    
    public static final int bright_foreground_inverse_material_light=0x7f05003e;
    
    public static final int bright_foreground_material_dark=0x7f05003f;
    
    public static final int bright_foreground_material_light=0x7f050040;
    
    public static final int button_material_dark=0x7f050041;
    
    public static final int button_material_light=0x7f050042;
    
    public static final int candidate_color=0x7f050043;
    
    public static final int candidate_highlight_color=0x7f050044;
    
    public static final int cell_summary_color=0x7f050045;
    
    public static final int cell_tab_normal_color=0x7f050046;
    
    public static final int cell_tab_pressed_color=0x7f050047;
    
    public static final int cell_title_color=0x7f050048;
    
    public static final int color_account=0x7f050049;
    
    public static final int color_dedede=0x7f05004a;
    
    public static final int composing_color=0x7f05004b;
    
    public static final int cta_negative_button_text_color=0x7f05004c;
    
    public static final int cta_passitive_button_text_color=0x7f05004d;
    
    public static final int custom_dialog_content_text_color=0x7f05004e;
    
    public static final int custom_dialog_divid_line_color=0x7f05004f;
    
    public static final int custom_dialog_right_button_text_color=0x7f050050;
    
    public static final int custom_dialog_title_text_color=0x7f050051;
    
    public static final int deep_grey=0x7f050052;
    
    public static final int default_color=0x7f050053;
    
    public static final int default_normal_bg_view_color=0x7f050054;
    
    public static final int default_second_color=0x7f050055;
    
    public static final int default_voice_bg_view_color=0x7f050056;
    
    public static final int dim_foreground_disabled_material_dark=0x7f050057;
    
    public static final int dim_foreground_disabled_material_light=0x7f050058;
    
    public static final int dim_foreground_material_dark=0x7f050059;
    
    public static final int dim_foreground_material_light=0x7f05005a;
    
    public static final int divider=0x7f05005b;
    
    public static final int emoji_keyboard_bg=0x7f05005c;
    
    public static final int entrance_enter_hotdict_text_color=0x7f05005d;
    
    public static final int entrance_recommend_content_bg=0x7f05005e;
    
    public static final int entrance_recommend_edge_color=0x7f05005f;
    
    public static final int entrance_text_content_color=0x7f050060;
    
    public static final int entrance_text_title_color=0x7f050061;
    
    public static final int entrance_viewpager_tab_selected_text_color=0x7f050062;
    
    public static final int entrance_viewpager_tab_text_color=0x7f050063;
    
    public static final int error_color_material_dark=0x7f050064;
    
    public static final int error_color_material_light=0x7f050065;
    
    public static final int error_tip_highlight=0x7f050066;
    
    public static final int error_tip_normal=0x7f050067;
    
    public static final int expression_symbol_sep_line_color=0x7f050068;
    
    public static final int expression_symbol_tab_text_color=0x7f050069;
    
    public static final int expression_symbol_text_color=0x7f05006a;
    
    public static final int expression_tab_pressed_color=0x7f05006b;
    
    public static final int fail_operation_highlight_color=0x7f05006c;
    
    public static final int fail_operation_normal_color=0x7f05006d;
    
    public static final int float_cand_code_basepad_bg=0x7f05006e;
    
    public static final int float_cand_code_separator_line_color=0x7f05006f;
    
    public static final int footnote_color=0x7f050070;
    
    public static final int foreground_material_dark=0x7f050071;
    
    public static final int foreground_material_light=0x7f050072;
    
    public static final int gray=0x7f050073;
    
    public static final int highlighted_text_material_dark=0x7f050074;
    
    public static final int highlighted_text_material_light=0x7f050075;
    
    public static final int hint=0x7f050076;
    
    public static final int home_back_n=0x7f050077;
    
    public static final int home_back_p=0x7f050078;
    
    public static final int home_divider_line_0=0x7f050079;
    
    public static final int home_font_color_0=0x7f05007a;
    
    public static final int home_font_color_1=0x7f05007b;
    
    public static final int home_mine_item_bg_n=0x7f05007c;
    
    public static final int home_mine_item_bg_p=0x7f05007d;
    
    public static final int home_tab_select=0x7f05007e;
    
    public static final int hw_half_mode_tip_color=0x7f05007f;
    
    public static final int hw_overlay_bg_color=0x7f050080;
    
    public static final int ime_function_divider_line=0x7f050081;
    
    public static final int ime_function_kb_switch_divid_line=0x7f050082;
    
    public static final int ime_function_text_color=0x7f050083;
    
    public static final int ime_function_text_color_selected=0x7f050084;
    
    public static final int indicator_color=0x7f050085;
    
    public static final int keyboard_bg=0x7f050086;
    
    public static final int keyboard_resize_button_normal_color=0x7f050087;
    
    public static final int keyboard_resize_button_pressed_color=0x7f050088;
    
    public static final int keyboard_resize_handle_border_color=0x7f050089;
    
    public static final int keyboard_resize_handle_normal_color=0x7f05008a;
    
    public static final int keyboard_resize_handle_selected_color=0x7f05008b;
    
    public static final int keyboard_resize_line_border_color=0x7f05008c;
    
    public static final int keyboard_resize_line_normal_color=0x7f05008d;
    
    public static final int keyboard_resize_line_selected_color=0x7f05008e;
    
    public static final int lbs_dict_city_name_color=0x7f05008f;
    
    public static final int lbs_dict_divider_color=0x7f050090;
    
    public static final int lbs_dict_downloading_button_text_color=0x7f050091;
    
    public static final int lbs_dict_example_color=0x7f050092;
    
    public static final int lbs_dict_installd_button_text_color=0x7f050093;
    
    public static final int lbs_dict_item_size_color=0x7f050094;
    
    public static final int lbs_dict_listview_background_color=0x7f050095;
    
    public static final int lbs_dict_province_name_color=0x7f050096;
    
    public static final int lbs_dict_uninstalld_button_text_color=0x7f050097;
    
    public static final int lingdong_support=0x7f050098;
    
    public static final int material_blue_grey_800=0x7f050099;
    
    public static final int material_blue_grey_900=0x7f05009a;
    
    public static final int material_blue_grey_950=0x7f05009b;
    
    public static final int material_deep_teal_200=0x7f05009c;
    
    public static final int material_deep_teal_500=0x7f05009d;
    
    public static final int material_grey_100=0x7f05009e;
    
    public static final int material_grey_300=0x7f05009f;
    
    public static final int material_grey_50=0x7f0500a0;
    
    public static final int material_grey_600=0x7f0500a1;
    
    public static final int material_grey_800=0x7f0500a2;
    
    public static final int material_grey_850=0x7f0500a3;
    
    public static final int material_grey_900=0x7f0500a4;
    
    public static final int morecands_text_default_color=0x7f0500a5;
    
    public static final int morecands_text_default_color_pressed=0x7f0500a6;
    
    public static final int morecands_text_item_color_normal=0x7f0500a7;
    
    public static final int morecands_text_item_color_pressed=0x7f0500a8;
    
    public static final int morecands_text_item_color_pressed_meizu=0x7f0500a9;
    
    public static final int multimedia_audio_tip_color=0x7f0500aa;
    
    public static final int multimedia_size_alert_divider_color=0x7f0500ab;
    
    public static final int multimedia_upload_fail_button_text_color=0x7f0500ac;
    
    public static final int mycenter_layout_bg_2_color_n=0x7f0500ad;
    
    public static final int notification_action_color_filter=0x7f0500ae;
    
    public static final int notification_icon_bg_color=0x7f0500af;
    
    public static final int ocr_btn_text_color=0x7f0500b0;
    
    public static final int ocr_out_circle_paint_color=0x7f0500b1;
    
    public static final int ocr_result_text=0x7f0500b2;
    
    public static final int ocr_result_title_text=0x7f0500b3;
    
    public static final int oppo_hw_introduce_color=0x7f0500b4;
    
    public static final int page_indicator_normal_color=0x7f0500b5;
    
    public static final int page_indicator_select_color=0x7f0500b6;
    
    public static final int passport_color_activity_regist_page_psw_retrieve_btn_disable=0x7f0500b7;
    
    public static final int passport_color_activity_regist_page_psw_retrieve_btn_enable=0x7f0500b8;
    
    public static final int passport_color_view_cleantextview_text=0x7f0500b9;
    
    public static final int passport_color_view_linkedbtn_btn_disable=0x7f0500ba;
    
    public static final int passport_color_view_linkedbtn_btn_enable=0x7f0500bb;
    
    public static final int pc_person_info_bg_color_n=0x7f0500bc;
    
    public static final int pc_person_info_bg_color_p=0x7f0500bd;
    
    public static final int possible_result_points=0x7f0500be;
    
    public static final int primary_dark_material_dark=0x7f0500bf;
    
    public static final int primary_dark_material_light=0x7f0500c0;
    
    public static final int primary_material_dark=0x7f0500c1;
    
    public static final int primary_material_light=0x7f0500c2;
    
    public static final int primary_text_default_material_dark=0x7f0500c3;
    
    public static final int primary_text_default_material_light=0x7f0500c4;
    
    public static final int primary_text_disabled_material_dark=0x7f0500c5;
    
    public static final int primary_text_disabled_material_light=0x7f0500c6;
    
    public static final int privacy_dialog_cancel_bg_color=0x7f0500c7;
    
    public static final int privacy_dialog_cancel_bg_second_color=0x7f0500c8;
    
    public static final int privacy_dialog_url_color=0x7f0500c9;
    
    public static final int privacy_text_color=0x7f0500ca;
    
    public static final int ql_background=0x7f0500cb;
    
    public static final int ql_black=0x7f0500cc;
    
    public static final int ql_divide=0x7f0500cd;
    
    public static final int ql_footer_color=0x7f0500ce;
    
    public static final int ql_hint_color=0x7f0500cf;
    
    public static final int ql_hyper_link_color=0x7f0500d0;
    
    public static final int ql_item_click=0x7f0500d1;
    
    public static final int ql_progress_text=0x7f0500d2;
    
    public static final int ql_quick_login_agreement=0x7f0500d3;
    
    public static final int ql_quick_login_button1=0x7f0500d4;
    
    public static final int ql_quick_login_button2=0x7f0500d5;
    
    public static final int ql_quick_login_color=0x7f0500d6;
    
    public static final int ql_quick_login_error=0x7f0500d7;
    
    public static final int ql_quick_login_foot_button=0x7f0500d8;
    
    public static final int ql_quick_login_title=0x7f0500d9;
    
    public static final int ql_reset_password_hint_color=0x7f0500da;
    
    public static final int ql_switch_footer_button=0x7f0500db;
    
    public static final int ql_switch_login_type_color=0x7f0500dc;
    
    public static final int ql_text_click_color=0x7f0500dd;
    
    public static final int ql_title_color=0x7f0500de;
    
    public static final int ql_transparent=0x7f0500df;
    
    public static final int qr_product_other=0x7f0500e0;
    
    public static final int quick_entry_item_bg_color_n=0x7f0500e1;
    
    public static final int quick_entry_item_bg_color_p=0x7f0500e2;
    
    public static final int recommend_app_button_text_color=0x7f0500e3;
    
    public static final int recommend_app_desc_color=0x7f0500e4;
    
    public static final int recommend_app_list_item_pressed_color=0x7f0500e5;
    
    public static final int recommend_app_name_color=0x7f0500e6;
    
    public static final int recommend_app_progress_text_color=0x7f0500e7;
    
    public static final int recommend_app_size_color=0x7f0500e8;
    
    public static final int recommend_sogou_launcher_text_color=0x7f0500e9;
    
    public static final int recommend_theme_gray_dark=0x7f0500ea;
    
    public static final int result_text=0x7f0500eb;
    
    public static final int result_view=0x7f0500ec;
    
    public static final int ripple_material_dark=0x7f0500ed;
    
    public static final int ripple_material_light=0x7f0500ee;
    
    public static final int scan_qr_pic=0x7f0500ef;
    
    public static final int secondary_text_default_material_dark=0x7f0500f0;
    
    public static final int secondary_text_default_material_light=0x7f0500f1;
    
    public static final int secondary_text_disabled_material_dark=0x7f0500f2;
    
    public static final int secondary_text_disabled_material_light=0x7f0500f3;
    
    public static final int setting_button_text_color=0x7f0500f4;
    
    public static final int setting_candidate_reset_text_color=0x7f0500f5;
    
    public static final int setting_candidate_small_text_color=0x7f0500f6;
    
    public static final int setting_candidate_text_color=0x7f0500f7;
    
    public static final int setting_divideline_color=0x7f0500f8;
    
    public static final int setting_hw_sum_text_color=0x7f0500f9;
    
    public static final int setting_keyboard_feedback_pow_tip_color=0x7f0500fa;
    
    public static final int setting_popupview_bg_color=0x7f0500fb;
    
    public static final int setting_popupview_bg_color2=0x7f0500fc;
    
    public static final int setting_second_title_text_color=0x7f0500fd;
    
    public static final int setting_title_color=0x7f0500fe;
    
    public static final int shortcuphrases_manage_popup_content_hint=0x7f0500ff;
    
    public static final int shortcuphrases_manage_popup_overlay_bg=0x7f050100;
    
    public static final int shortcuphrases_manage_popup_title=0x7f050101;
    
    public static final int shortcutphrases_keyboard_back_n=0x7f050102;
    
    public static final int shortcutphrases_keyboard_back_p=0x7f050103;
    
    public static final int shortcutphrases_keyboard_bg=0x7f050104;
    
    public static final int shortcutphrases_keyboard_item_bg=0x7f050105;
    
    public static final int shortcutphrases_keyboard_item_bg_n=0x7f050106;
    
    public static final int shortcutphrases_keyboard_item_bg_p=0x7f050107;
    
    public static final int shortcutphrases_keyboard_item_divide_line=0x7f050108;
    
    public static final int shortcutphrases_keyboard_item_text=0x7f050109;
    
    public static final int shortcutphrases_keyboard_title_txt=0x7f05010a;
    
    public static final int shortcutphrases_manage_didide_line=0x7f05010b;
    
    public static final int shortcutphrases_manage_item_bg_n=0x7f05010c;
    
    public static final int shortcutphrases_manage_item_bg_p=0x7f05010d;
    
    public static final int shortcutphrases_manage_item_text=0x7f05010e;
    
    public static final int shortcutphrases_manage_title_txt=0x7f05010f;
    
    public static final int slide_input_gesture_trail_color=0x7f050110;
    
    public static final int sogou_bottom_tab_button_color=0x7f050111;
    
    public static final int sogou_tab_selected_color=0x7f050112;
    
    public static final int sogou_tab_text_default_color=0x7f050113;
    
    public static final int sogou_tab_text_select_color=0x7f050114;
    
    public static final int sogou_theme_divider=0x7f050115;
    
    public static final int sogou_title_tab_bg_color=0x7f050116;
    
    public static final int sogou_title_tab_divid_color=0x7f050117;
    
    public static final int sogou_wallpaper_download_bar_bg=0x7f050118;
    
    public static final int sogou_wallpaper_download_tip=0x7f050119;
    
    public static final int sogou_wallpaper_item_mask=0x7f05011a;
    
    public static final int status_text=0x7f05011b;
    
    public static final int stroke_repo_expression=0x7f05011c;
    
    public static final int switch_thumb_disabled_material_dark=0x7f05011d;
    
    public static final int switch_thumb_disabled_material_light=0x7f05011e;
    
    public static final int switch_thumb_material_dark=0x7f05011f;
    
    public static final int switch_thumb_material_light=0x7f050120;
    
    public static final int switch_thumb_normal_material_dark=0x7f050121;
    
    public static final int switch_thumb_normal_material_light=0x7f050122;
    
    public static final int td_change_btn_bg_normal=0x7f050123;
    
    public static final int td_font_black=0x7f050124;
    
    public static final int td_light_blue=0x7f050125;
    
    public static final int td_light_gray=0x7f050126;
    
    public static final int theme_background=0x7f050127;
    
    public static final int theme_search_black=0x7f050128;
    
    public static final int theme_start_success_experience_color=0x7f050129;
    
    public static final int tooltip_background_dark=0x7f05012a;
    
    public static final int tooltip_background_light=0x7f05012b;
    
    public static final int translucent=0x7f05012c;
    
    public static final int translucent_background=0x7f05012d;
    
    public static final int transparent=0x7f05012e;
    
    public static final int txt_expression_add_button=0x7f05012f;
    
    public static final int txt_expression_popup_add_button=0x7f050130;
    
    public static final int txt_expression_popup_added_button=0x7f050131;
    
    public static final int txt_expression_popup_statistic=0x7f050132;
    
    public static final int txt_expression_popup_title=0x7f050133;
    
    public static final int txt_repo_expression_title=0x7f050134;
    
    public static final int viewfinder_frame=0x7f050135;
    
    public static final int viewfinder_mask=0x7f050136;
    
    public static final int voice_input_error_color=0x7f050137;
    
    public static final int voice_input_focus_color=0x7f050138;
    
    public static final int voice_input_tip_color=0x7f050139;
    
    public static final int voice_input_tip_language_color=0x7f05013a;
    
    public static final int voiceinput_background_color=0x7f05013b;
    
    public static final int voiceinput_btn_text_color=0x7f05013c;
    
    public static final int voiceinput_result_bottomline_color=0x7f05013d;
    
    public static final int voiceinput_result_text_n_color=0x7f05013e;
    
    public static final int voiceinput_result_text_p_color=0x7f05013f;
    
    public static final int voiceinput_result_topline_color=0x7f050140;
    
    public static final int voiceinput_title_text_color=0x7f050141;
    
    public static final int voiceinput_window_background_color=0x7f050142;
    
    public static final int wallpaper_bg=0x7f050143;
    
    public static final int wallpaper_line=0x7f050144;
    
    public static final int wallpaper_manager_button_text=0x7f050145;
    
    public static final int wallpaper_manager_line=0x7f050146;
    
    public static final int wallpaper_manager_title_text=0x7f050147;
    
    public static final int wallpaper_preview_bg=0x7f050148;
    
    public static final int wallpaper_preview_colorbar_text=0x7f050149;
    
    public static final int wallpaper_preview_progressbar_text=0x7f05014a;
    
    public static final int wallpaper_setting_page_bg=0x7f05014b;
    
    public static final int white=0x7f05014c;
    
    public static final int white_gray=0x7f05014d;
    
    public static final int xiaotiancai_default_color=0x7f05014e;
    
    public static final int xiaotiancai_default_second_color=0x7f05014f;
    
  }
}
