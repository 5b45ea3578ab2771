package coil.base;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int alpha=2130968628;

    public static int font=2130969123;

    public static int fontProviderAuthority=2130969125;

    public static int fontProviderCerts=2130969126;

    public static int fontProviderFetchStrategy=2130969128;

    public static int fontProviderFetchTimeout=2130969129;

    public static int fontProviderPackage=2130969130;

    public static int fontProviderQuery=2130969131;

    public static int fontProviderSystemFontFamily=2130969132;

    public static int fontStyle=2130969133;

    public static int fontVariationSettings=2130969134;

    public static int fontWeight=2130969135;

    public static int lStar=2130969236;

    public static int nestedScrollViewStyle=2130969509;

    public static int queryPatterns=2130969582;

    public static int shortcutMatchRequired=2130969643;

    public static int ttcIndex=2130969918;

    private attr() {
    }
  }

  public static final class color {
    public static int androidx_core_ripple_material_light=2131099676;

    public static int androidx_core_secondary_text_default_material_light=2131099677;

    public static int notification_action_color_filter=2131100506;

    public static int notification_icon_bg_color=2131100507;

    public static int ripple_material_light=2131100521;

    public static int secondary_text_default_material_light=2131100524;

    private color() {
    }
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material=2131165274;

    public static int compat_button_inset_vertical_material=2131165275;

    public static int compat_button_padding_horizontal_material=2131165276;

    public static int compat_button_padding_vertical_material=2131165277;

    public static int compat_control_corner_material=2131165278;

    public static int compat_notification_large_icon_max_height=2131165279;

    public static int compat_notification_large_icon_max_width=2131165280;

    public static int notification_action_icon_size=2131166407;

    public static int notification_action_text_size=2131166408;

    public static int notification_big_circle_margin=2131166409;

    public static int notification_content_margin_start=2131166410;

    public static int notification_large_icon_height=2131166411;

    public static int notification_large_icon_width=2131166412;

    public static int notification_main_column_padding_top=2131166413;

    public static int notification_media_narrow_margin=2131166414;

    public static int notification_right_icon_size=2131166415;

    public static int notification_right_side_padding_top=2131166416;

    public static int notification_small_icon_background_padding=2131166417;

    public static int notification_small_icon_size_as_large=2131166418;

    public static int notification_subtext_size=2131166419;

    public static int notification_top_pad=2131166420;

    public static int notification_top_pad_large_text=2131166421;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int abc_vector_test=2131230838;

    public static int notification_action_background=2131231385;

    public static int notification_bg=2131231386;

    public static int notification_bg_low=2131231387;

    public static int notification_bg_low_normal=2131231388;

    public static int notification_bg_low_pressed=2131231389;

    public static int notification_bg_normal=2131231390;

    public static int notification_bg_normal_pressed=2131231391;

    public static int notification_icon_background=2131231392;

    public static int notification_template_icon_bg=2131231396;

    public static int notification_template_icon_low_bg=2131231397;

    public static int notification_tile_bg=2131231398;

    public static int notify_panel_notification_icon_bg=2131231399;

    private drawable() {
    }
  }

  public static final class id {
    public static int accessibility_action_clickable_span=2131361808;

    public static int accessibility_custom_action_0=2131361809;

    public static int accessibility_custom_action_1=2131361810;

    public static int accessibility_custom_action_10=2131361811;

    public static int accessibility_custom_action_11=2131361812;

    public static int accessibility_custom_action_12=2131361813;

    public static int accessibility_custom_action_13=2131361814;

    public static int accessibility_custom_action_14=2131361815;

    public static int accessibility_custom_action_15=2131361816;

    public static int accessibility_custom_action_16=2131361817;

    public static int accessibility_custom_action_17=2131361818;

    public static int accessibility_custom_action_18=2131361819;

    public static int accessibility_custom_action_19=2131361820;

    public static int accessibility_custom_action_2=2131361821;

    public static int accessibility_custom_action_20=2131361822;

    public static int accessibility_custom_action_21=2131361823;

    public static int accessibility_custom_action_22=2131361824;

    public static int accessibility_custom_action_23=2131361825;

    public static int accessibility_custom_action_24=2131361826;

    public static int accessibility_custom_action_25=2131361827;

    public static int accessibility_custom_action_26=2131361828;

    public static int accessibility_custom_action_27=2131361829;

    public static int accessibility_custom_action_28=2131361830;

    public static int accessibility_custom_action_29=2131361831;

    public static int accessibility_custom_action_3=2131361832;

    public static int accessibility_custom_action_30=2131361833;

    public static int accessibility_custom_action_31=2131361834;

    public static int accessibility_custom_action_4=2131361835;

    public static int accessibility_custom_action_5=2131361836;

    public static int accessibility_custom_action_6=2131361837;

    public static int accessibility_custom_action_7=2131361838;

    public static int accessibility_custom_action_8=2131361839;

    public static int accessibility_custom_action_9=2131361840;

    public static int action_container=2131361855;

    public static int action_divider=2131361857;

    public static int action_image=2131361858;

    public static int action_text=2131361864;

    public static int actions=2131361865;

    public static int async=2131361903;

    public static int blocking=2131361920;

    public static int chronometer=2131362040;

    public static int coil_request_manager=2131362050;

    public static int dialog_button=2131362124;

    public static int forever=2131362268;

    public static int icon=2131362412;

    public static int icon_group=2131362413;

    public static int info=2131362461;

    public static int italic=2131362466;

    public static int line1=2131362515;

    public static int line3=2131362516;

    public static int normal=2131362734;

    public static int notification_background=2131362736;

    public static int notification_main_column=2131362737;

    public static int notification_main_column_container=2131362738;

    public static int right_icon=2131362838;

    public static int right_side=2131362839;

    public static int tag_accessibility_actions=2131363029;

    public static int tag_accessibility_clickable_spans=2131363030;

    public static int tag_accessibility_heading=2131363031;

    public static int tag_accessibility_pane_title=2131363032;

    public static int tag_on_apply_window_listener=2131363034;

    public static int tag_on_receive_content_listener=2131363035;

    public static int tag_on_receive_content_mime_types=2131363036;

    public static int tag_screen_reader_focusable=2131363037;

    public static int tag_state_description=2131363038;

    public static int tag_transition_group=2131363042;

    public static int tag_unhandled_key_event_manager=2131363043;

    public static int tag_unhandled_key_listeners=2131363044;

    public static int tag_window_insets_animation_callback=2131363045;

    public static int text=2131363048;

    public static int text2=2131363050;

    public static int time=2131363132;

    public static int title=2131363133;

    public static int view_tree_lifecycle_owner=2131363326;

    private id() {
    }
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum=2131427406;

    private integer() {
    }
  }

  public static final class layout {
    public static int custom_dialog=2131558480;

    public static int notification_action=2131558775;

    public static int notification_action_tombstone=2131558776;

    public static int notification_template_custom_big=2131558783;

    public static int notification_template_icon_group=2131558784;

    public static int notification_template_part_chronometer=2131558788;

    public static int notification_template_part_time=2131558789;

    private layout() {
    }
  }

  public static final class string {
    public static int androidx_startup=2131951643;

    public static int status_bar_notification_info_overflow=2131952282;

    private string() {
    }
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification=2132017693;

    public static int TextAppearance_Compat_Notification_Info=2132017694;

    public static int TextAppearance_Compat_Notification_Line2=2132017696;

    public static int TextAppearance_Compat_Notification_Time=2132017699;

    public static int TextAppearance_Compat_Notification_Title=2132017701;

    public static int Widget_Compat_NotificationActionContainer=2132018061;

    public static int Widget_Compat_NotificationActionText=2132018062;

    private style() {
    }
  }

  public static final class styleable {
    public static int AnimatedStateListDrawableCompat_android_constantSize=3;

    public static int AnimatedStateListDrawableCompat_android_dither;

    public static int AnimatedStateListDrawableCompat_android_enterFadeDuration=4;

    public static int AnimatedStateListDrawableCompat_android_exitFadeDuration=5;

    public static int AnimatedStateListDrawableCompat_android_variablePadding=2;

    public static int AnimatedStateListDrawableCompat_android_visible=1;

    public static int[] AnimatedStateListDrawableCompat={16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static int AnimatedStateListDrawableItem_android_drawable=1;

    public static int AnimatedStateListDrawableItem_android_id;

    public static int[] AnimatedStateListDrawableItem={16842960, 16843161};

    public static int AnimatedStateListDrawableTransition_android_drawable;

    public static int AnimatedStateListDrawableTransition_android_fromId=2;

    public static int AnimatedStateListDrawableTransition_android_reversible=3;

    public static int AnimatedStateListDrawableTransition_android_toId=1;

    public static int[] AnimatedStateListDrawableTransition={16843161, 16843849, 16843850, 16843851};

    public static int Capability_queryPatterns;

    public static int Capability_shortcutMatchRequired=1;

    public static int[] Capability={2130969582, 2130969643};

    public static int ColorStateListItem_alpha=3;

    public static int ColorStateListItem_android_alpha=1;

    public static int ColorStateListItem_android_color;

    public static int ColorStateListItem_android_lStar=2;

    public static int ColorStateListItem_lStar=4;

    public static int[] ColorStateListItem={16843173, 16843551, 16844359, 2130968628, 2130969236};

    public static int FontFamilyFont_android_font;

    public static int FontFamilyFont_android_fontStyle=2;

    public static int FontFamilyFont_android_fontVariationSettings=4;

    public static int FontFamilyFont_android_fontWeight=1;

    public static int FontFamilyFont_android_ttcIndex=3;

    public static int FontFamilyFont_font=5;

    public static int FontFamilyFont_fontStyle=6;

    public static int FontFamilyFont_fontVariationSettings=7;

    public static int FontFamilyFont_fontWeight=8;

    public static int FontFamilyFont_ttcIndex=9;

    public static int[] FontFamilyFont={16844082, 16844083, 16844095, 16844143, 16844144, 2130969123, 2130969133, 2130969134, 2130969135, 2130969918};

    public static int FontFamily_fontProviderAuthority;

    public static int FontFamily_fontProviderCerts=1;

    public static int FontFamily_fontProviderFallbackQuery=2;

    public static int FontFamily_fontProviderFetchStrategy=3;

    public static int FontFamily_fontProviderFetchTimeout=4;

    public static int FontFamily_fontProviderPackage=5;

    public static int FontFamily_fontProviderQuery=6;

    public static int FontFamily_fontProviderSystemFontFamily=7;

    public static int[] FontFamily={2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132};

    public static int GradientColorItem_android_color;

    public static int GradientColorItem_android_offset=1;

    public static int[] GradientColorItem={16843173, 16844052};

    public static int GradientColor_android_centerColor=7;

    public static int GradientColor_android_centerX=3;

    public static int GradientColor_android_centerY=4;

    public static int GradientColor_android_endColor=1;

    public static int GradientColor_android_endX=10;

    public static int GradientColor_android_endY=11;

    public static int GradientColor_android_gradientRadius=5;

    public static int GradientColor_android_startColor;

    public static int GradientColor_android_startX=8;

    public static int GradientColor_android_startY=9;

    public static int GradientColor_android_tileMode=6;

    public static int GradientColor_android_type=2;

    public static int[] GradientColor={16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static int StateListDrawableItem_android_drawable;

    public static int StateListDrawable_android_constantSize=3;

    public static int StateListDrawable_android_dither;

    public static int StateListDrawable_android_enterFadeDuration=4;

    public static int StateListDrawable_android_exitFadeDuration=5;

    public static int StateListDrawable_android_variablePadding=2;

    public static int StateListDrawable_android_visible=1;

    public static int[] StateListDrawableItem={16843161};

    public static int[] StateListDrawable={16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    private styleable() {
    }
  }
}
