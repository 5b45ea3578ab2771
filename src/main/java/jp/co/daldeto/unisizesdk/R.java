package jp.co.daldeto.unisizesdk;

public final class R {
  private R() {}

  public static final class attr {
    public static int bannerMode = 2130968682;

    public static int bannerType = 2130968683;

    public static int cid = 2130968805;

    public static int cuid = 2130968951;

    public static int customStyle = 2130968964;

    public static int enablePrintLog = 2130969026;

    public static int enableWebViewLog = 2130969027;

    public static int itm = 2130969230;

    public static int lang = 2130969240;

    public static int sendErrorLog = 2130969630;

    private attr() {}
  }

  public static final class id {
    public static int enqueteWebView = 2131362174;

    private id() {}
  }

  public static final class layout {
    public static int fragment_unisize_enquete_view = 2131558591;

    private layout() {}
  }

  public static final class styleable {
    public static int[] UnisizeBanner = { 2130968682, 2130968683, 2130968805, 2130968951, 2130968964, 2130969026, 2130969027, 2130969230, 2130969240, 2130969630 };

    public static int UnisizeBanner_bannerMode = 0;

    public static int UnisizeBanner_bannerType = 1;

    public static int UnisizeBanner_cid = 2;

    public static int UnisizeBanner_cuid = 3;

    public static int UnisizeBanner_customStyle = 4;

    public static int UnisizeBanner_enablePrintLog = 5;

    public static int UnisizeBanner_enableWebViewLog = 6;

    public static int UnisizeBanner_itm = 7;

    public static int UnisizeBanner_lang = 8;

    public static int UnisizeBanner_sendErrorLog = 9;

    private styleable() {}
  }
}
