package androidx.core;

public final class R {
  private R() {}

  public static final class attr {
    public static final int alpha = 2130968615;

    public static final int font = 2130968799;

    public static final int fontProviderAuthority = 2130968801;

    public static final int fontProviderCerts = 2130968802;

    public static final int fontProviderFetchStrategy = 2130968803;

    public static final int fontProviderFetchTimeout = 2130968804;

    public static final int fontProviderPackage = 2130968805;

    public static final int fontProviderQuery = 2130968806;

    public static final int fontStyle = 2130968807;

    public static final int fontVariationSettings = 2130968808;

    public static final int fontWeight = 2130968809;

    public static final int ttcIndex = 2130969107;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131099782;

    public static final int notification_icon_bg_color = 2131099783;

    public static final int ripple_material_light = 2131099812;

    public static final int secondary_text_default_material_light = 2131099815;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165264;

    public static final int compat_button_inset_vertical_material = 2131165265;

    public static final int compat_button_padding_horizontal_material = 2131165266;

    public static final int compat_button_padding_vertical_material = 2131165267;

    public static final int compat_control_corner_material = 2131165268;

    public static final int compat_notification_large_icon_max_height = 2131165269;

    public static final int compat_notification_large_icon_max_width = 2131165270;

    public static final int notification_action_icon_size = 2131165466;

    public static final int notification_action_text_size = 2131165467;

    public static final int notification_big_circle_margin = 2131165468;

    public static final int notification_content_margin_start = 2131165469;

    public static final int notification_large_icon_height = 2131165470;

    public static final int notification_large_icon_width = 2131165471;

    public static final int notification_main_column_padding_top = 2131165472;

    public static final int notification_media_narrow_margin = 2131165473;

    public static final int notification_right_icon_size = 2131165474;

    public static final int notification_right_side_padding_top = 2131165475;

    public static final int notification_small_icon_background_padding = 2131165476;

    public static final int notification_small_icon_size_as_large = 2131165477;

    public static final int notification_subtext_size = 2131165478;

    public static final int notification_top_pad = 2131165479;

    public static final int notification_top_pad_large_text = 2131165480;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 2131230899;

    public static final int notification_bg = 2131230900;

    public static final int notification_bg_low = 2131230901;

    public static final int notification_bg_low_normal = 2131230902;

    public static final int notification_bg_low_pressed = 2131230903;

    public static final int notification_bg_normal = 2131230904;

    public static final int notification_bg_normal_pressed = 2131230905;

    public static final int notification_icon_background = 2131230906;

    public static final int notification_template_icon_bg = 2131230907;

    public static final int notification_template_icon_low_bg = 2131230908;

    public static final int notification_tile_bg = 2131230909;

    public static final int notify_panel_notification_icon_bg = 2131230910;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 2131296272;

    public static final int action_divider = 2131296274;

    public static final int action_image = 2131296275;

    public static final int action_text = 2131296283;

    public static final int actions = 2131296284;

    public static final int async = 2131296297;

    public static final int blocking = 2131296304;

    public static final int chronometer = 2131296333;

    public static final int forever = 2131296393;

    public static final int icon = 2131296405;

    public static final int icon_group = 2131296406;

    public static final int info = 2131296414;

    public static final int italic = 2131296416;

    public static final int line1 = 2131296435;

    public static final int line3 = 2131296436;

    public static final int normal = 2131296499;

    public static final int notification_background = 2131296500;

    public static final int notification_main_column = 2131296501;

    public static final int notification_main_column_container = 2131296502;

    public static final int right_icon = 2131296541;

    public static final int right_side = 2131296542;

    public static final int tag_transition_group = 2131296603;

    public static final int tag_unhandled_key_event_manager = 2131296604;

    public static final int tag_unhandled_key_listeners = 2131296605;

    public static final int text = 2131296607;

    public static final int text2 = 2131296608;

    public static final int time = 2131296617;

    public static final int title = 2131296618;

    public static final int accessibility_action_clickable_span = 2131296700;

    public static final int accessibility_custom_action_0 = 2131296701;

    public static final int accessibility_custom_action_1 = 2131296702;

    public static final int accessibility_custom_action_2 = 2131296703;

    public static final int accessibility_custom_action_3 = 2131296704;

    public static final int accessibility_custom_action_4 = 2131296705;

    public static final int accessibility_custom_action_5 = 2131296706;

    public static final int accessibility_custom_action_6 = 2131296707;

    public static final int accessibility_custom_action_7 = 2131296708;

    public static final int accessibility_custom_action_8 = 2131296709;

    public static final int accessibility_custom_action_9 = 2131296710;

    public static final int accessibility_custom_action_10 = 2131296711;

    public static final int accessibility_custom_action_11 = 2131296712;

    public static final int accessibility_custom_action_12 = 2131296713;

    public static final int accessibility_custom_action_13 = 2131296714;

    public static final int accessibility_custom_action_14 = 2131296715;

    public static final int accessibility_custom_action_15 = 2131296716;

    public static final int accessibility_custom_action_16 = 2131296717;

    public static final int accessibility_custom_action_17 = 2131296718;

    public static final int accessibility_custom_action_18 = 2131296719;

    public static final int accessibility_custom_action_19 = 2131296720;

    public static final int accessibility_custom_action_20 = 2131296721;

    public static final int accessibility_custom_action_21 = 2131296722;

    public static final int accessibility_custom_action_22 = 2131296723;

    public static final int accessibility_custom_action_23 = 2131296724;

    public static final int accessibility_custom_action_24 = 2131296725;

    public static final int accessibility_custom_action_25 = 2131296726;

    public static final int accessibility_custom_action_26 = 2131296727;

    public static final int accessibility_custom_action_27 = 2131296728;

    public static final int accessibility_custom_action_28 = 2131296729;

    public static final int accessibility_custom_action_29 = 2131296730;

    public static final int accessibility_custom_action_30 = 2131296731;

    public static final int accessibility_custom_action_31 = 2131296732;

    public static final int dialog_button = 2131296733;

    public static final int tag_accessibility_actions = 2131296734;

    public static final int tag_accessibility_clickable_spans = 2131296735;

    public static final int tag_accessibility_heading = 2131296736;

    public static final int tag_accessibility_pane_title = 2131296737;

    public static final int tag_screen_reader_focusable = 2131296738;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131361807;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 2131492940;

    public static final int notification_action_tombstone = 2131492941;

    public static final int notification_template_custom_big = 2131492948;

    public static final int notification_template_icon_group = 2131492949;

    public static final int notification_template_part_chronometer = 2131492953;

    public static final int notification_template_part_time = 2131492954;

    public static final int custom_dialog = 2131492990;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131689822;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131755290;

    public static final int TextAppearance_Compat_Notification_Info = 2131755291;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131755293;

    public static final int TextAppearance_Compat_Notification_Time = 2131755296;

    public static final int TextAppearance_Compat_Notification_Title = 2131755298;

    public static final int Widget_Compat_NotificationActionContainer = 2131755465;

    public static final int Widget_Compat_NotificationActionText = 2131755466;

    private style() {}
  }

  public static final class styleable {
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968615 };

    public static final int ColorStateListItem_alpha = 2;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int[] FontFamily = { 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806 };

    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968799, 2130968807, 2130968808, 2130968809, 2130969107 };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    public static final int[] GradientColorItem = { 16843173, 16844052 };

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    private styleable() {}
  }
}
