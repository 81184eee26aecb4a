package com.lm.journal.an;

public final class R {

    public static final class anim {
        public static final int bottom_in = 0x7f01000c;
        public static final int bottom_out = 0x7f01000d;
        public static final int cycle = 0x7f01001a;
        public static final int pickerview_dialog_scale_in = 0x7f010025;
        public static final int pickerview_dialog_scale_out = 0x7f010026;
        public static final int pickerview_slide_in_bottom = 0x7f010027;
        public static final int pickerview_slide_out_bottom = 0x7f010028;
        public static final int popup_hidden_anim = 0x7f010029;
        public static final int popup_show_anim = 0x7f01002a;
        public static final int rotate = 0x7f01002b;
        public static final int shake_left_right = 0x7f01002c;
        public static final int shake_y = 0x7f01002d;
        public static final int slide_in_from_bottom = 0x7f01002e;

        private anim() {
        }
    }

    public static final class attr {
        public static final int background_color = 0x7f040079;
        public static final int bubble_direction = 0x7f04019f;
        public static final int bubble_radius = 0x7f0401a0;
        public static final int civClipCircle = 0x7f0401f2;
        public static final int civClipPadding = 0x7f0401f3;
        public static final int civClipRoundCorner = 0x7f0401f4;
        public static final int civHeight = 0x7f0401f5;
        public static final int civMaskColor = 0x7f0401f6;
        public static final int civTipText = 0x7f0401f7;
        public static final int civTipTextSize = 0x7f0401f8;
        public static final int civWidth = 0x7f0401f9;
        public static final int clvColumnCount = 0x7f040208;
        public static final int clvHighlightStrokeWidth = 0x7f040209;
        public static final int clvHorizontalMargin = 0x7f04020a;
        public static final int clvInnerCircleMargin = 0x7f04020b;
        public static final int clvSelectedStrokeWidth = 0x7f04020c;
        public static final int clvVerticalMargin = 0x7f04020d;
        public static final int crvHighlightStrokeWidth = 0x7f04026d;
        public static final int crvHorizontalMargin = 0x7f04026e;
        public static final int crvInnerCircleMargin = 0x7f04026f;
        public static final int crvRememberColorCount = 0x7f040270;
        public static final int crvSelectedStrokeWidth = 0x7f040271;
        public static final int heightScale_CustomHeightScaleLayout = 0x7f040317;
        public static final int ios = 0x7f040344;
        public static final int leftBottomRadius = 0x7f0403ee;
        public static final int leftBottomRadius_CustomRecyclerView = 0x7f0403ef;
        public static final int leftBottomRadius_SubsamplingScale = 0x7f0403f0;
        public static final int leftSwipe = 0x7f0403f1;
        public static final int leftTopRadius = 0x7f0403f2;
        public static final int leftTopRadius_CustomRecyclerView = 0x7f0403f3;
        public static final int leftTopRadius_SubsamplingScale = 0x7f0403f4;
        public static final int max_size = 0x7f040446;
        public static final int min_size = 0x7f04045e;
        public static final int offset = 0x7f0404be;
        public static final int pickerview_dividerColor = 0x7f0404e6;
        public static final int pickerview_gravity = 0x7f0404e7;
        public static final int pickerview_lineSpacingMultiplier = 0x7f0404e8;
        public static final int pickerview_textColorCenter = 0x7f0404e9;
        public static final int pickerview_textColorOut = 0x7f0404ea;
        public static final int pickerview_textSize = 0x7f0404eb;
        public static final int radius = 0x7f040507;
        public static final int radius_CustomRecyclerView = 0x7f040508;
        public static final int radius_SubsamplingScale = 0x7f040509;
        public static final int rightBottomRadius = 0x7f040519;
        public static final int rightBottomRadius_CustomRecyclerView = 0x7f04051a;
        public static final int rightBottomRadius_SubsamplingScale = 0x7f04051b;
        public static final int rightTopRadius = 0x7f04051c;
        public static final int rightTopRadius_CustomRecyclerView = 0x7f04051d;
        public static final int rightTopRadius_SubsamplingScale = 0x7f04051e;
        public static final int shadow_color = 0x7f04053f;
        public static final int shadow_size = 0x7f040540;
        public static final int space_size = 0x7f04055b;
        public static final int swipeEnable = 0x7f0405d7;

        private attr() {
        }
    }

    public static final class color {
        public static final int app_theme_color = 0x7f060029;
        public static final int app_theme_color_press = 0x7f06002a;
        public static final int black = 0x7f060045;
        public static final int black_20 = 0x7f060046;
        public static final int black_50 = 0x7f060047;
        public static final int black_80 = 0x7f060048;
        public static final int colorAccent = 0x7f06005b;
        public static final int colorPrimary = 0x7f06005f;
        public static final int colorPrimaryDark = 0x7f060060;
        public static final int color_197EF0 = 0x7f060068;
        public static final int color_282828 = 0x7f060069;
        public static final int color_3E3E3C = 0x7f06006a;
        public static final int color_666666 = 0x7f06006b;
        public static final int color_8DAB3E = 0x7f06006c;
        public static final int color_8b867d = 0x7f06006d;
        public static final int color_919681 = 0x7f06006e;
        public static final int color_999999 = 0x7f06006f;
        public static final int color_A592DF = 0x7f060070;
        public static final int color_A5B875 = 0x7f060071;
        public static final int color_B5B5B5 = 0x7f060072;
        public static final int color_C0C0C0 = 0x7f060073;
        public static final int color_D5D5D5 = 0x7f060074;
        public static final int color_E79A79 = 0x7f060075;
        public static final int color_F1A78E = 0x7f060076;
        public static final int color_F3F2F0 = 0x7f060077;
        public static final int color_FAAB36 = 0x7f060078;
        public static final int color_FFDC8D = 0x7f060079;
        public static final int color_FFF9E7 = 0x7f06007a;
        public static final int color_ffd352 = 0x7f06007b;
        public static final int common_bg_color = 0x7f06008d;
        public static final int cutout_daub = 0x7f060099;
        public static final int diary_text_fun_bg_color = 0x7f0600c1;
        public static final int diary_theme = 0x7f0600c2;
        public static final int download_progress_color = 0x7f0600c7;
        public static final int gray = 0x7f0600d4;
        public static final int hint_layout_bg = 0x7f0600db;
        public static final int item_desc = 0x7f0600e0;
        public static final int item_title = 0x7f0600e1;
        public static final int item_title2 = 0x7f0600e2;
        public static final int mood_diary_theme = 0x7f060144;
        public static final int note_theme = 0x7f060178;
        public static final int paint_brush1 = 0x7f06017e;
        public static final int paint_brush10 = 0x7f06017f;
        public static final int paint_brush11 = 0x7f060180;
        public static final int paint_brush12 = 0x7f060181;
        public static final int paint_brush13 = 0x7f060182;
        public static final int paint_brush14 = 0x7f060183;
        public static final int paint_brush15 = 0x7f060184;
        public static final int paint_brush16 = 0x7f060185;
        public static final int paint_brush17 = 0x7f060186;
        public static final int paint_brush18 = 0x7f060187;
        public static final int paint_brush19 = 0x7f060188;
        public static final int paint_brush2 = 0x7f060189;
        public static final int paint_brush20 = 0x7f06018a;
        public static final int paint_brush21 = 0x7f06018b;
        public static final int paint_brush22 = 0x7f06018c;
        public static final int paint_brush23 = 0x7f06018d;
        public static final int paint_brush24 = 0x7f06018e;
        public static final int paint_brush25 = 0x7f06018f;
        public static final int paint_brush26 = 0x7f060190;
        public static final int paint_brush27 = 0x7f060191;
        public static final int paint_brush28 = 0x7f060192;
        public static final int paint_brush29 = 0x7f060193;
        public static final int paint_brush3 = 0x7f060194;
        public static final int paint_brush30 = 0x7f060195;
        public static final int paint_brush31 = 0x7f060196;
        public static final int paint_brush32 = 0x7f060197;
        public static final int paint_brush4 = 0x7f060198;
        public static final int paint_brush5 = 0x7f060199;
        public static final int paint_brush6 = 0x7f06019a;
        public static final int paint_brush7 = 0x7f06019b;
        public static final int paint_brush8 = 0x7f06019c;
        public static final int paint_brush9 = 0x7f06019d;
        public static final int pickerview_bgColor_overlay = 0x7f06019e;
        public static final int pickerview_bg_topbar = 0x7f06019f;
        public static final int pickerview_timebtn_nor = 0x7f0601a0;
        public static final int pickerview_timebtn_pre = 0x7f0601a1;
        public static final int pickerview_topbar_title = 0x7f0601a2;
        public static final int place_holder1 = 0x7f0601a3;
        public static final int place_holder2 = 0x7f0601a4;
        public static final int place_holder3 = 0x7f0601a5;
        public static final int place_holder4 = 0x7f0601a6;
        public static final int praise_fd9a6e = 0x7f0601a7;
        public static final int pure_bg1 = 0x7f0601b0;
        public static final int pure_bg10 = 0x7f0601b1;
        public static final int pure_bg11 = 0x7f0601b2;
        public static final int pure_bg12 = 0x7f0601b3;
        public static final int pure_bg13 = 0x7f0601b4;
        public static final int pure_bg14 = 0x7f0601b5;
        public static final int pure_bg15 = 0x7f0601b6;
        public static final int pure_bg16 = 0x7f0601b7;
        public static final int pure_bg17 = 0x7f0601b8;
        public static final int pure_bg18 = 0x7f0601b9;
        public static final int pure_bg19 = 0x7f0601ba;
        public static final int pure_bg2 = 0x7f0601bb;
        public static final int pure_bg20 = 0x7f0601bc;
        public static final int pure_bg21 = 0x7f0601bd;
        public static final int pure_bg22 = 0x7f0601be;
        public static final int pure_bg23 = 0x7f0601bf;
        public static final int pure_bg24 = 0x7f0601c0;
        public static final int pure_bg25 = 0x7f0601c1;
        public static final int pure_bg26 = 0x7f0601c2;
        public static final int pure_bg27 = 0x7f0601c3;
        public static final int pure_bg28 = 0x7f0601c4;
        public static final int pure_bg29 = 0x7f0601c5;
        public static final int pure_bg3 = 0x7f0601c6;
        public static final int pure_bg30 = 0x7f0601c7;
        public static final int pure_bg31 = 0x7f0601c8;
        public static final int pure_bg32 = 0x7f0601c9;
        public static final int pure_bg33 = 0x7f0601ca;
        public static final int pure_bg34 = 0x7f0601cb;
        public static final int pure_bg35 = 0x7f0601cc;
        public static final int pure_bg36 = 0x7f0601cd;
        public static final int pure_bg4 = 0x7f0601ce;
        public static final int pure_bg5 = 0x7f0601cf;
        public static final int pure_bg6 = 0x7f0601d0;
        public static final int pure_bg7 = 0x7f0601d1;
        public static final int pure_bg8 = 0x7f0601d2;
        public static final int pure_bg9 = 0x7f0601d3;
        public static final int purple_200 = 0x7f0601d4;
        public static final int purple_500 = 0x7f0601d5;
        public static final int purple_700 = 0x7f0601d6;
        public static final int scroll_bar_color = 0x7f0601da;
        public static final int selector_hot_label = 0x7f0601df;
        public static final int teal_200 = 0x7f0601e6;
        public static final int teal_700 = 0x7f0601e7;
        public static final int text_color_333333 = 0x7f0601ea;
        public static final int text_color_4D4D4D = 0x7f0601eb;
        public static final int text_color_array1 = 0x7f0601ec;
        public static final int text_color_array10 = 0x7f0601ed;
        public static final int text_color_array11 = 0x7f0601ee;
        public static final int text_color_array12 = 0x7f0601ef;
        public static final int text_color_array13 = 0x7f0601f0;
        public static final int text_color_array14 = 0x7f0601f1;
        public static final int text_color_array15 = 0x7f0601f2;
        public static final int text_color_array16 = 0x7f0601f3;
        public static final int text_color_array17 = 0x7f0601f4;
        public static final int text_color_array18 = 0x7f0601f5;
        public static final int text_color_array19 = 0x7f0601f6;
        public static final int text_color_array2 = 0x7f0601f7;
        public static final int text_color_array20 = 0x7f0601f8;
        public static final int text_color_array21 = 0x7f0601f9;
        public static final int text_color_array22 = 0x7f0601fa;
        public static final int text_color_array23 = 0x7f0601fb;
        public static final int text_color_array24 = 0x7f0601fc;
        public static final int text_color_array25 = 0x7f0601fd;
        public static final int text_color_array26 = 0x7f0601fe;
        public static final int text_color_array27 = 0x7f0601ff;
        public static final int text_color_array3 = 0x7f060200;
        public static final int text_color_array4 = 0x7f060201;
        public static final int text_color_array5 = 0x7f060202;
        public static final int text_color_array6 = 0x7f060203;
        public static final int text_color_array7 = 0x7f060204;
        public static final int text_color_array8 = 0x7f060205;
        public static final int text_color_array9 = 0x7f060206;
        public static final int text_color_f3dc76 = 0x7f060207;
        public static final int text_shadow1 = 0x7f060208;
        public static final int text_shadow10 = 0x7f060209;
        public static final int text_shadow11 = 0x7f06020a;
        public static final int text_shadow12 = 0x7f06020b;
        public static final int text_shadow13 = 0x7f06020c;
        public static final int text_shadow2 = 0x7f06020d;
        public static final int text_shadow3 = 0x7f06020e;
        public static final int text_shadow4 = 0x7f06020f;
        public static final int text_shadow5 = 0x7f060210;
        public static final int text_shadow6 = 0x7f060211;
        public static final int text_shadow7 = 0x7f060212;
        public static final int text_shadow8 = 0x7f060213;
        public static final int text_shadow9 = 0x7f060214;
        public static final int translucent = 0x7f060223;
        public static final int transparent = 0x7f060224;
        public static final int view_line_color = 0x7f06025c;
        public static final int white = 0x7f06025d;
        public static final int white_60 = 0x7f06025e;
        public static final int white_80 = 0x7f06025f;
        public static final int white_90 = 0x7f060260;

        private color() {
        }
    }

    public static final class dimen {
        public static final int diary_edit_bottom_tab_bar_height = 0x7f0700cf;
        public static final int mood_diary_bottom_bar_height = 0x7f070110;
        public static final int mood_diary_emoji_bar_height = 0x7f070111;
        public static final int mood_diary_title_bar_height = 0x7f070112;

        private dimen() {
        }
    }
}
