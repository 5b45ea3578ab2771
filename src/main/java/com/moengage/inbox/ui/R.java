package com.moengage.inbox.ui;

public final class R {
  private R() {}

  public static final class color {
    public static int moe_black = 2131100424;

    public static int moe_inbox_background_color = 2131100425;

    public static int moe_inbox_color_accent = 2131100426;

    public static int moe_inbox_color_primary = 2131100427;

    public static int moe_inbox_color_primary_dark = 2131100428;

    public static int moe_inbox_control_color = 2131100429;

    public static int moe_inbox_header_color = 2131100430;

    public static int moe_inbox_item_clicked = 2131100431;

    public static int moe_inbox_item_divider_color = 2131100432;

    public static int moe_inbox_item_unclicked = 2131100433;

    public static int moe_inbox_message_color = 2131100434;

    public static int moe_inbox_scroll_thumb_color = 2131100435;

    public static int moe_inbox_timestamp_color = 2131100436;

    public static int moe_inbox_toolbar_text_color = 2131100437;

    public static int moe_inbox_transparent_color = 2131100438;

    public static int moe_white = 2131100442;

    private color() {}
  }

  public static final class dimen {
    public static int moe_inbox_appbar_elevation = 2131166050;

    public static int moe_inbox_content_font_size = 2131166051;

    public static int moe_inbox_divider_height = 2131166052;

    public static int moe_inbox_empty_box_text_size = 2131166053;

    public static int moe_inbox_header_font_size = 2131166054;

    public static int moe_inbox_margin_divider_margin = 2131166055;

    public static int moe_inbox_margin_horizontal = 2131166056;

    public static int moe_inbox_margin_title_margin_bottom = 2131166057;

    public static int moe_inbox_margin_vertical = 2131166058;

    public static int moe_inbox_scrollbar_size = 2131166059;

    public static int moe_inbox_scrollbar_thumb_height = 2131166060;

    public static int moe_inbox_scrollbar_thumb_radius = 2131166061;

    public static int moe_inbox_scrollbar_thumb_width = 2131166062;

    public static int moe_inbox_tab_font_size = 2131166063;

    public static int moe_inbox_time_font_size = 2131166064;

    private dimen() {}
  }

  public static final class drawable {
    public static int moe_inbox_divider = 2131231306;

    public static int moe_inbox_item_divider = 2131231307;

    public static int moe_inbox_vertical_scroller_thumb = 2131231308;

    private drawable() {}
  }

  public static final class font {
    public static int roboto = 2131296256;

    private font() {}
  }

  public static final class id {
    public static int inboxFragment = 2131362458;

    public static int moeDate = 2131362656;

    public static int moeInboxEmpty = 2131362657;

    public static int moeInboxFragmentFrameLayout = 2131362658;

    public static int moeInboxRecyclerView = 2131362659;

    public static int moeMessage = 2131362660;

    public static int moeTitle = 2131362662;

    public static int moeToolbar = 2131362663;

    private id() {}
  }

  public static final class layout {
    public static int moe_activity_inbox = 2131558650;

    public static int moe_fragment_inbox = 2131558651;

    public static int moe_inbox_item_view = 2131558652;

    private layout() {}
  }

  public static final class string {
    public static int moe_inbox_notification_center_empty = 2131952170;

    public static int moe_inbox_notification_title = 2131952171;

    private string() {}
  }

  public static final class style {
    public static int MoEInboxEmptyBoxTextStyle = 2132017496;

    public static int MoEInboxHeaderTextStyle = 2132017497;

    public static int MoEInboxMessageTextStyle = 2132017498;

    public static int MoEInboxScrollbarStyle = 2132017499;

    public static int MoEInboxSeparatorStyle = 2132017500;

    public static int MoEInboxTheme = 2132017501;

    public static int MoEInboxTheme_NoActionBar = 2132017502;

    public static int MoEInboxTimeTextStyle = 2132017503;

    public static int MoEInboxToolbarTextStyle = 2132017504;

    public static int MoETheme_AppBarOverlay = 2132017534;

    public static int MoETheme_PopupOverlay = 2132017535;

    private style() {}
  }
}
