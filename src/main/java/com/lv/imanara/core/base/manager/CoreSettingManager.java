/*
 * Holds constants for locally stored HTML content: file and folder names, the page suffix, the
 * charset, and the starting version labels for the literal, setting and zip resources. It also
 * holds feature switches. The private constructor stops instantiation, so every member is used
 * statically.
 */
package com.lv.imanara.core.base.manager;

public class CoreSettingManager {
    public static final String LOCAL_STRAGE_HTML_FOLDER_PATH = "html/";
    public static final String HTML_RESOUCE_URI_POSTFIX = ".html";
    public static final String STRING_CODE = "UTF-8";
    public static final String MODULE_SETTING_FILE_NAME = "ModuleSetting.xml";
    public static final String LITERAL_FILE_NAME = "Literal.xml";
    public static final String BINARY_FILE_NAME = "html.zip";
    public static final String BINARY_VERSION_TEXT = "version.txt";

    public static final String DOCUMENT_ROOT_NAME = "setting";
    /**
     * Starting version labels, one each for the literal, setting and zip resources.
     */
    public static final String FIRST_LITERAL_VERSION = "L00";
    public static final String FIRST_SETTING_VERSION = "S00";
    public static final String FIRST_ZIP_FILE_VERSION = "Z00";
    public static final int LIST_DIVIDE_HEIGHT = 1;



    /**
     * These switches are static final booleans, so the compiler inlines their values where they
     * are used; changing one means recompiling the code that reads it.
     */
    public static final boolean DEBUG = false;
    public static final boolean LOG = false;
    public static final boolean WEB_CONTENTS_CHECK_FLAG = false;
    public static final boolean LOAD_HTML_FROM_ASSETS = false;
    public static final boolean ENABLE_SCREEN_SHOT    = false;

    private CoreSettingManager() {
    }

}
