package com.lm.journal.an;

public final class R {
  public static final class mipmap {
    public static final int popup_vip_title = 0x7f0f021d;

    public static final int praise_off = 0x7f0f021e;

    public static final int praise_off_2 = 0x7f0f021f;

    public static final int praise_on = 0x7f0f0220;

    public static final int praise_on_2 = 0x7f0f0221;

    public static final int praise_on_big = 0x7f0f0222;

    public static final int preview_bg = 0x7f0f0223;

    public static final int privacy_button_bg = 0x7f0f0224;

    public static final int privacy_dialog_icon = 0x7f0f0225;

    public static final int pull_refresh = 0x7f0f0226;

    public static final int qrcode_save = 0x7f0f0227;

    public static final int radius_bg = 0x7f0f0228;

    public static final int register_valid_code = 0x7f0f0229;

    public static final int right_arrow = 0x7f0f022a;

    public static final int search = 0x7f0f022b;

    public static final int search_shop = 0x7f0f022c;

    public static final int selected = 0x7f0f022d;

    public static final int setting = 0x7f0f022e;

    public static final int shadow1 = 0x7f0f022f;

    public static final int shadow10 = 0x7f0f0230;

    public static final int shadow11 = 0x7f0f0231;

    public static final int shadow12 = 0x7f0f0232;

    public static final int shadow13 = 0x7f0f0233;

    public static final int shadow2 = 0x7f0f0234;

    public static final int shadow3 = 0x7f0f0235;

    public static final int shadow4 = 0x7f0f0236;

    public static final int shadow5 = 0x7f0f0237;

    public static final int shadow6 = 0x7f0f0238;

    public static final int shadow7 = 0x7f0f0239;

    public static final int shadow8 = 0x7f0f023a;

    public static final int shadow9 = 0x7f0f023b;

    public static final int shop_top_bg = 0x7f0f023c;

    public static final int shuidi = 0x7f0f023d;

    public static final int star = 0x7f0f023e;

    public static final int switch_off = 0x7f0f023f;

    public static final int switch_on = 0x7f0f0240;

    public static final int switch_thumb = 0x7f0f0241;

    public static final int switch_track = 0x7f0f0242;

    public static final int to_write_bg = 0x7f0f0243;

    public static final int un_selected = 0x7f0f0244;

    public static final int user_default_img = 0x7f0f0245;

    public static final int user_default_img_small = 0x7f0f0246;

    public static final int user_helper = 0x7f0f0247;

    public static final int user_info = 0x7f0f0248;

    public static final int user_record = 0x7f0f0249;

    public static final int util_about = 0x7f0f024a;

    public static final int util_ai = 0x7f0f024b;

    public static final int util_bg = 0x7f0f024c;

    public static final int util_bonus = 0x7f0f024d;

    public static final int util_cloud_save = 0x7f0f024e;

    public static final int util_cut = 0x7f0f024f;

    public static final int util_feedback = 0x7f0f0250;

    public static final int util_lock = 0x7f0f0251;

    public static final int util_pink_bg = 0x7f0f0252;

    public static final int util_recycler = 0x7f0f0253;

    public static final int util_share = 0x7f0f0254;

    public static final int util_top_bg = 0x7f0f0255;

    public static final int util_yellow_bg = 0x7f0f0256;

    public static final int vip_cloud = 0x7f0f0257;

    public static final int vip_confirm_title = 0x7f0f0258;

    public static final int vip_func_cloud = 0x7f0f0259;

    public static final int vip_func_cloud_big = 0x7f0f025a;

    public static final int vip_func_color = 0x7f0f025b;

    public static final int vip_func_color_big = 0x7f0f025c;

    public static final int vip_func_mark = 0x7f0f025d;

    public static final int vip_func_mark_big = 0x7f0f025e;

    public static final int vip_func_material = 0x7f0f025f;

    public static final int vip_func_material_big = 0x7f0f0260;

    public static final int vip_func_more = 0x7f0f0261;

    public static final int vip_func_more_big = 0x7f0f0262;

    public static final int vip_func_paint = 0x7f0f0263;

    public static final int vip_func_paint_big = 0x7f0f0264;

    public static final int vip_func_person_cut = 0x7f0f0265;

    public static final int vip_func_person_cut_big = 0x7f0f0266;

    public static final int vip_func_recycler = 0x7f0f0267;

    public static final int vip_func_recycler_big = 0x7f0f0268;

    public static final int vip_func_straw = 0x7f0f0269;

    public static final int vip_func_straw_big = 0x7f0f026a;

    public static final int vip_horn = 0x7f0f026b;

    public static final int vip_material = 0x7f0f026c;

    public static final int vip_material_stroke = 0x7f0f026d;

    public static final int vip_no_cloud = 0x7f0f026e;

    public static final int vip_svip = 0x7f0f026f;

    public static final int vip_tab2_select = 0x7f0f0270;

    public static final int vip_tab2_unselect = 0x7f0f0271;

    public static final int vip_tab3_select = 0x7f0f0272;

    public static final int vip_tab_1 = 0x7f0f0273;

    public static final int vip_tab_2 = 0x7f0f0274;

    public static final int vip_top_bg = 0x7f0f0275;

    public static final int webview_progressbar = 0x7f0f0276;

    public static final int wei_xin_pay_new = 0x7f0f0277;

    public static final int weixin_flower = 0x7f0f0278;

    public static final int write = 0x7f0f0279;

    public static final int yellow_bg = 0x7f0f027a;

    private mipmap() {}
  }

  public static final class plurals {
    public static final int book_mood_diary_count = 0x7f100002;

    public static final int mood_diary_count = 0x7f100003;

    private plurals() {}
  }

  public static final class raw {
    public static final int muti_choose_tips = 0x7f110006;

    private raw() {}
  }

  public static final class string {
    public static final int QQ = 0x7f120000;

    public static final int WX = 0x7f120001;

    public static final int _month = 0x7f120002;

    public static final int abandon = 0x7f120003;

    public static final int about_version = 0x7f12001f;

    public static final int account_login = 0x7f120020;

    public static final int ad_is_loading = 0x7f120022;

    public static final int ad_num = 0x7f120023;

    public static final int add_color = 0x7f120024;

    public static final int add_color_already_exists = 0x7f120025;

    public static final int add_cover = 0x7f120026;

    public static final int add_page = 0x7f120027;

    public static final int add_tag = 0x7f120028;

    public static final int again_input_new_pwd = 0x7f120029;

    public static final int agree_continue = 0x7f12002a;

    public static final int ai_chat = 0x7f12002b;

    public static final int ai_default_message = 0x7f12002c;

    public static final int ai_in_reply = 0x7f12002d;

    public static final int ai_reply_failed = 0x7f12002e;

    public static final int alignment = 0x7f120065;

    public static final int alipay_pay = 0x7f120066;

    public static final int all_file_permission_tips = 0x7f120067;

    public static final int already_open_cloud_vip = 0x7f120068;

    public static final int altogether_piece = 0x7f120069;

    public static final int altogether_pieces = 0x7f12006a;

    public static final int and = 0x7f12006b;

    public static final int app_name = 0x7f12006d;

    public static final int app_not_install = 0x7f12006e;

    public static final int at_least_one_pic = 0x7f12007e;

    public static final int attr_tips = 0x7f12007f;

    public static final int auto_save_draft_tips = 0x7f120081;

    public static final int avoid_login = 0x7f120082;

    public static final int background = 0x7f120083;

    public static final int background_delete_content = 0x7f120084;

    public static final int basic_color = 0x7f12008f;

    public static final int become = 0x7f120090;

    public static final int bind = 0x7f120091;

    public static final int bind_account = 0x7f120092;

    public static final int bind_success = 0x7f120093;

    public static final int black_and_white = 0x7f120094;

    public static final int bold = 0x7f120095;

    public static final int bottoming = 0x7f120097;

    public static final int box_selection = 0x7f120099;

    public static final int brush_delete_content = 0x7f12009a;

    public static final int calendar = 0x7f1200a0;

    public static final int calendar_theme = 0x7f1200a1;

    public static final int camera_contact_email = 0x7f1200a2;

    public static final int camera_contact_number = 0x7f1200a3;

    public static final int camera_copyright = 0x7f1200a4;

    public static final int can_get = 0x7f1200a9;

    public static final int cancel = 0x7f1200aa;

    public static final int change_cover = 0x7f1200ac;

    public static final int characters = 0x7f1200b0;

    public static final int chat_input_hint = 0x7f1200b1;

    public static final int chat_response_failed_tips = 0x7f1200b2;

    public static final int chat_title = 0x7f1200b3;

    public static final int chating_exit_tips = 0x7f1200b4;

    public static final int choose = 0x7f1200b6;

    public static final int choose_diary_attr = 0x7f1200b7;

    public static final int clear = 0x7f1200bb;

    public static final int click_add_text = 0x7f1200bd;

    public static final int click_to_login = 0x7f1200be;

    public static final int clipping = 0x7f1200bf;

    public static final int close = 0x7f1200c0;

    public static final int close_cloud_tip1 = 0x7f1200c1;

    public static final int close_cloud_tip2 = 0x7f1200c2;

    public static final int close_cloud_tip3 = 0x7f1200c3;

    public static final int close_effect = 0x7f1200c4;

    public static final int cloud = 0x7f1200c5;

    public static final int cloud_book_save_tips = 0x7f1200c6;

    public static final int cloud_diary = 0x7f1200c7;

    public static final int cloud_diary_book = 0x7f1200c8;

    public static final int cloud_journal_book = 0x7f1200c9;

    public static final int cloud_local = 0x7f1200ca;

    public static final int cloud_mood_diary = 0x7f1200cb;

    public static final int cloud_mood_diary_book = 0x7f1200cc;

    public static final int cloud_or_local = 0x7f1200cd;

    public static final int cloud_save = 0x7f1200ce;

    public static final int cloud_tips1 = 0x7f1200cf;

    public static final int cloud_tips2 = 0x7f1200d0;

    public static final int cloud_vip_end_time = 0x7f1200d1;

    public static final int collect = 0x7f1200d2;

    public static final int commit = 0x7f1200ea;

    public static final int common_func = 0x7f1200eb;

    public static final int complete = 0x7f1200fe;

    public static final int compressing = 0x7f1200ff;

    public static final int confirm = 0x7f120100;

    public static final int confirm_delete = 0x7f120101;

    public static final int confirm_pay = 0x7f120103;

    public static final int contact_us = 0x7f120104;

    public static final int contain_vip_material = 0x7f120105;

    public static final int continue_edit = 0x7f120106;

    public static final int continue_edit_draft_tips = 0x7f120107;

    public static final int continue_subscription_modify = 0x7f120108;

    public static final int copyright = 0x7f12010b;

    public static final int copyright_footer = 0x7f12010c;

    public static final int countdown = 0x7f12010d;

    public static final int countdown_txt = 0x7f12010e;

    public static final int create_bitmap_fail = 0x7f12010f;

    public static final int create_diary = 0x7f120110;

    public static final int creating_diary = 0x7f120111;

    public static final int crop = 0x7f120112;

    public static final int crop_fail = 0x7f120113;

    public static final int cropping_failed = 0x7f120114;

    public static final int custom = 0x7f120115;

    public static final int custom_covert = 0x7f120116;

    public static final int cutout = 0x7f120117;

    public static final int cutout_desc = 0x7f120118;

    public static final int cutout_ing = 0x7f120119;

    public static final int cutout_surplus = 0x7f12011a;

    public static final int cutout_surplus_no_more = 0x7f12011b;

    public static final int dairy_save_done_dialog_tips = 0x7f12011d;

    public static final int date = 0x7f12011e;

    public static final int date_format = 0x7f12011f;

    public static final int day = 0x7f120120;

    public static final int de_journal = 0x7f120121;

    public static final int default_web_client_id = 0x7f120122;

    public static final int degree_of_heat = 0x7f120124;

    public static final int del_page = 0x7f120125;

    public static final int delete = 0x7f120126;

    public static final int delete_cloud_diary = 0x7f120127;

    public static final int delete_diary_book = 0x7f120128;

    public static final int delete_diary_book_tips = 0x7f120129;

    public static final int delete_diary_book_tips2 = 0x7f12012a;

    public static final int delete_diary_tips = 0x7f12012b;

    public static final int delete_draft_tips = 0x7f12012c;

    public static final int delete_fail = 0x7f12012d;

    public static final int delete_failed = 0x7f12012e;

    public static final int delete_local_diary = 0x7f12012f;

    public static final int delete_success = 0x7f120130;

    public static final int delete_tips = 0x7f120131;

    public static final int delicious_food = 0x7f120132;

    public static final int desc = 0x7f120133;

    public static final int deselect_all = 0x7f120134;

    public static final int dialog_confirm = 0x7f120135;

    public static final int dialog_privacy = 0x7f120136;

    public static final int dialog_privacy_desc = 0x7f120137;

    public static final int diaries_count = 0x7f120138;

    public static final int diary = 0x7f120139;

    public static final int diary_book_name_length_tip = 0x7f12013a;

    public static final int diary_book_sort_title = 0x7f12013b;

    public static final int diary_cloud = 0x7f12013c;

    public static final int diary_cloud_default = 0x7f12013d;

    public static final int diary_count = 0x7f12013e;

    public static final int diary_delete_tips = 0x7f12013f;

    public static final int diary_input_desc_max_length_tips = 0x7f120140;

    public static final int diary_input_title_max_length_tips = 0x7f120141;

    public static final int diary_local = 0x7f120142;

    public static final int diary_num = 0x7f120143;

    public static final int diary_print_line_between = 0x7f120144;

    public static final int diary_private = 0x7f120145;

    public static final int diary_public = 0x7f120146;

    public static final int diary_public_default = 0x7f120147;

    public static final int diary_restore = 0x7f120148;

    public static final int diary_save_desc_tips = 0x7f120149;

    public static final int diary_save_position = 0x7f12014a;

    public static final int diary_save_tips = 0x7f12014b;

    public static final int diary_save_title_tips = 0x7f12014c;

    public static final int diary_uploading = 0x7f12014d;

    public static final int dollar = 0x7f12014e;

    public static final int done = 0x7f12014f;

    public static final int double_click_to_modify = 0x7f120151;

    public static final int download = 0x7f120152;

    public static final int download_fail = 0x7f120153;

    public static final int download_now = 0x7f120154;

    public static final int draft = 0x7f120155;

    public static final int draft_book = 0x7f120156;

    public static final int draft_mood_diary_book = 0x7f120157;

    public static final int duck_rela = 0x7f120158;

    public static final int edge_blur = 0x7f12016b;

    public static final int edit = 0x7f12016c;

    public static final int edit_desc_hint_tips = 0x7f12016d;

    public static final int edit_diary_error_dialog_tips = 0x7f12016e;

    public static final int edit_image = 0x7f120170;

    public static final int edit_info = 0x7f120171;

    public static final int edit_info_ = 0x7f120172;

    public static final int edit_journal = 0x7f120173;

    public static final int edit_journal_delete_tip = 0x7f120174;

    public static final int edit_journal_max_image_tip = 0x7f120175;

    public static final int edit_journal_max_item_tip = 0x7f120176;

    public static final int edit_journal_save_draft_tip = 0x7f120177;

    public static final int edit_journal_title_tip = 0x7f120178;

    public static final int edit_name = 0x7f120179;

    public static final int edit_success = 0x7f12017a;

    public static final int effect = 0x7f12017b;

    public static final int empty_draft = 0x7f12017c;

    public static final int error_old_pwd = 0x7f12017f;

    public static final int estimate = 0x7f120180;

    public static final int everyone_is_searching = 0x7f120181;

    public static final int exists_tag = 0x7f120182;

    public static final int exit_app_tips = 0x7f120183;

    public static final int exit_edit_journal_tip = 0x7f120184;

    public static final int exit_edit_mood_diary_tip = 0x7f120185;

    public static final int exit_order_pay_msg = 0x7f120186;

    public static final int expire_time = 0x7f120187;

    public static final int export_image = 0x7f120188;

    public static final int facebook = 0x7f12018c;

    public static final int facebook_application_id = 0x7f12018d;

    public static final int facebook_client_token = 0x7f12018e;

    public static final int facebook_login_protocol_scheme = 0x7f12018f;

    public static final int feedback = 0x7f120193;

    public static final int filter = 0x7f120194;

    public static final int fingerprint_identify_success = 0x7f120195;

    public static final int finish = 0x7f120196;

    public static final int firebase_android_client_id = 0x7f120197;

    public static final int follow_QQ = 0x7f120198;

    public static final int follow_WX = 0x7f120199;

    public static final int follow_bili = 0x7f12019a;

    public static final int follow_douyin = 0x7f12019b;

    public static final int follow_duck = 0x7f12019c;

    public static final int follow_kuaishou = 0x7f12019d;

    public static final int follow_us = 0x7f12019e;

    public static final int follow_weibo = 0x7f12019f;

    public static final int follow_xiaohongshu = 0x7f1201a0;

    public static final int font = 0x7f1201a1;

    public static final int font_detail = 0x7f1201a2;

    public static final int font_shop = 0x7f1201a3;

    public static final int font_sort_tips = 0x7f1201a4;

    public static final int forget_password = 0x7f1201a5;

    public static final int forget_pwd = 0x7f1201a6;

    public static final int frame = 0x7f1201a7;

    public static final int free = 0x7f1201a8;

    public static final int free_charge = 0x7f1201a9;

    public static final int free_cut_image = 0x7f1201aa;

    public static final int free_gain = 0x7f1201ab;

    public static final int free_get = 0x7f1201ac;

    public static final int free_size = 0x7f1201ad;

    public static final int free_trial_day = 0x7f1201ae;

    public static final int fresh = 0x7f1201af;

    public static final int fri = 0x7f1201b0;

    public static final int fuzziness = 0x7f1201b1;

    public static final int gcm_defaultSenderId = 0x7f1201b2;

    public static final int get = 0x7f1201b3;

    public static final int get_origin_image_fail = 0x7f1201b4;

    public static final int get_pay_param_fail = 0x7f1201b5;

    public static final int get_with_vip = 0x7f1201b6;

    public static final int give_up_edit_image = 0x7f1201b8;

    public static final int go_home = 0x7f1201b9;

    public static final int go_login = 0x7f1201ba;

    public static final int go_open = 0x7f1201bb;

    public static final int go_open_ = 0x7f1201bc;

    public static final int go_recommend = 0x7f1201bd;

    public static final int go_recommend_tips = 0x7f1201be;

    public static final int go_subscription = 0x7f1201bf;

    public static final int good = 0x7f1201c0;

    public static final int google = 0x7f1201c1;

    public static final int google_api_key = 0x7f1201c2;

    public static final int google_app_id = 0x7f1201c3;

    public static final int google_crash_reporting_api_key = 0x7f1201c4;

    public static final int google_storage_bucket = 0x7f1201c5;

    public static final int guide_1_1 = 0x7f1201c6;

    public static final int guide_1_2 = 0x7f1201c7;

    public static final int guide_2_1 = 0x7f1201c8;

    public static final int guide_3_1 = 0x7f1201c9;

    public static final int guide_3_2 = 0x7f1201ca;

    public static final int guide_4_1 = 0x7f1201cb;

    public static final int guide_5_1 = 0x7f1201cc;

    public static final int guide_6_1 = 0x7f1201cd;

    public static final int guide_7_1 = 0x7f1201ce;

    public static final int have_use = 0x7f1201cf;

    public static final int helper_service = 0x7f1201d1;

    public static final int history_search = 0x7f1201d3;

    public static final int home_bottom_tip1 = 0x7f1201d4;

    public static final int home_bottom_tip10 = 0x7f1201d5;

    public static final int home_bottom_tip11 = 0x7f1201d6;

    public static final int home_bottom_tip12 = 0x7f1201d7;

    public static final int home_bottom_tip2 = 0x7f1201d8;

    public static final int home_bottom_tip3 = 0x7f1201d9;

    public static final int home_bottom_tip4 = 0x7f1201da;

    public static final int home_bottom_tip5 = 0x7f1201db;

    public static final int home_bottom_tip6 = 0x7f1201dc;

    public static final int home_bottom_tip7 = 0x7f1201dd;

    public static final int home_bottom_tip8 = 0x7f1201de;

    public static final int home_bottom_tip9 = 0x7f1201df;

    public static final int honor_header = 0x7f1201e0;

    public static final int honor_wall = 0x7f1201e1;

    public static final int hours = 0x7f1201e2;

    public static final int how_was_your_day = 0x7f1201e3;

    public static final int i_know = 0x7f1201e4;

    public static final int image = 0x7f1201e6;

    public static final int image_count = 0x7f1201e7;

    public static final int image_save_to_album = 0x7f1201e8;

    public static final int image_total_count = 0x7f1201e9;

    public static final int image_upload_fail = 0x7f1201ea;

    public static final int immediately_get = 0x7f1201eb;

    public static final int import_pic = 0x7f1201ec;

    public static final int in_template_shop = 0x7f1201ed;

    public static final int indoor = 0x7f1201ee;

    public static final int info = 0x7f1201ef;

    public static final int input_diary_text_hint = 0x7f1201f0;

    public static final int input_login_pwd = 0x7f1201f1;

    public static final int input_login_pwd_again = 0x7f1201f2;

    public static final int insert_ablock_downwards = 0x7f1201f3;

    public static final int insert_ablock_upwards = 0x7f1201f4;

    public static final int invalid_email = 0x7f1201f5;

    public static final int is_login_out = 0x7f1201f6;

    public static final int journal = 0x7f1201f8;

    public static final int journal_delete_tip = 0x7f1201f9;

    public static final int journal_edit_drag_tip = 0x7f1201fa;

    public static final int journal_edit_info_exit_tip = 0x7f1201fb;

    public static final int journal_num = 0x7f1201fc;

    public static final int journal_preview_tip = 0x7f1201fd;

    public static final int journal_save_position = 0x7f1201fe;

    public static final int journal_save_tips = 0x7f1201ff;

    public static final int know_countdown = 0x7f120200;

    public static final int last_login = 0x7f120201;

    public static final int layer = 0x7f120202;

    public static final int limit_discounts = 0x7f120203;

    public static final int list = 0x7f120204;

    public static final int load_content_failed = 0x7f120205;

    public static final int load_more_finish = 0x7f120206;

    public static final int loading = 0x7f120207;

    public static final int loading_error = 0x7f120208;

    public static final int local = 0x7f120209;

    public static final int local_diary = 0x7f12020a;

    public static final int local_diary_book = 0x7f12020b;

    public static final int local_journal_book = 0x7f12020c;

    public static final int local_mood_diary = 0x7f12020d;

    public static final int local_mood_diary_book = 0x7f12020e;

    public static final int login = 0x7f12020f;

    public static final int login_Visitors = 0x7f120210;

    public static final int login_account = 0x7f120211;

    public static final int login_facebook = 0x7f120212;

    public static final int login_google = 0x7f120213;

    public static final int login_im = 0x7f120214;

    public static final int login_ing = 0x7f120215;

    public static final int logoff = 0x7f120216;

    public static final int logoff_account = 0x7f120217;

    public static final int logoff_desc = 0x7f120218;

    public static final int logoff_ing = 0x7f120219;

    public static final int logoff_success = 0x7f12021a;

    public static final int logout = 0x7f12021b;

    public static final int long_touch_drag_sort = 0x7f12021c;

    public static final int look_big = 0x7f12021d;

    public static final int loosen_refreshing = 0x7f12021e;

    public static final int manage = 0x7f120225;

    public static final int manual_book_sorting = 0x7f120227;

    public static final int market_detail = 0x7f120228;

    public static final int market_detail_download = 0x7f120229;

    public static final int market_detail_heat = 0x7f12022a;

    public static final int market_detail_use = 0x7f12022b;

    public static final int market_detail_used = 0x7f12022c;

    public static final int material_details = 0x7f12022f;

    public static final int material_vip_end_time = 0x7f120242;

    public static final int maxed = 0x7f120243;

    public static final int measurement = 0x7f12025e;

    public static final int mined = 0x7f120260;

    public static final int minutes = 0x7f120261;

    public static final int modify_diary_book = 0x7f120262;

    public static final int modify_head = 0x7f120263;

    public static final int modify_info = 0x7f120264;

    public static final int modify_name = 0x7f120265;

    public static final int modify_success = 0x7f120266;

    public static final int mon = 0x7f120268;

    public static final int month = 0x7f120269;

    public static final int mood_diary = 0x7f12026a;

    public static final int mood_diary_1 = 0x7f12026b;

    public static final int mood_diary_delete_tip = 0x7f12026c;

    public static final int mood_diary_month = 0x7f12026d;

    public static final int mood_diary_num = 0x7f12026e;

    public static final int mood_diary_save_empty_tips = 0x7f12026f;

    public static final int mood_diary_save_position = 0x7f120270;

    public static final int mood_diary_save_tips = 0x7f120271;

    public static final int mood_diary_tag_delete_reminder = 0x7f120272;

    public static final int mood_diary_uninstall_will_lose_data = 0x7f120273;

    public static final int mood_diary_year = 0x7f120274;

    public static final int more_loading = 0x7f120275;

    public static final int move = 0x7f120276;

    public static final int move_ing = 0x7f120277;

    public static final int move_success = 0x7f120278;

    public static final int move_to_local_diary = 0x7f120279;

    public static final int my = 0x7f12029e;

    public static final int my_collect = 0x7f12029f;

    public static final int my_diary_book = 0x7f1202a0;

    public static final int my_sticker = 0x7f1202a1;

    public static final int need_login = 0x7f1202a5;
  }
}
