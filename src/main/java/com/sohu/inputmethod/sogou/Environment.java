/*
 * Builds the app's storage layout and device metrics and keeps them as public static fields. The
 * private constructor runs once through getInstance. It derives most paths from the internal files
 * directory and records screen resolution, densities, SDK level and an estimated diagonal size. It
 * also loads three asset typefaces, a settings color and punctuation data, and deletes two cached
 * library files when settings mark them stale. The instance holds no state of its own: other code
 * reads the static fields directly, so any non-final field without an initializer stays null or
 * zero until getInstance has run. The other static methods are separate helpers for network and
 * input-method checks, view teardown, restoring a file from a backup path, and reading installed
 * package versions.
 */
package com.sohu.inputmethod.sogou;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrovan.util.CommonUtil;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.util.FileOperator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.Dimens;
import unnamed.PunctuationStrings;

/**
 * Environment for storage paths
 */
public class Environment {
    /**
     * Set once by getInstance. It is volatile, so a thread that sees it non-null also sees every
     * static field the constructor wrote before the assignment.
     */
    private static volatile Environment instance = null;

    /**
     * Uses double-checked locking: the unsynchronized first check keeps later calls lock-free, and
     * the second check under the class lock stops two racing first callers from both running the
     * constructor. Only the first call's context is used; later contexts are ignored. If the
     * constructor throws, for example on a missing font asset, instance stays null and the next
     * call runs it again over static fields that may already be partly assigned.
     */
    public static Environment getInstance(Context context) {
        if (instance == null) {
            synchronized (Environment.class) {
                if (instance == null) {
                    instance = new Environment(context);
                }
            }
        }
        return instance;
    }

    /**
     * Assigns static fields in dependency order, since each derived path reads fields set on
     * earlier lines. Moving a line above the one it reads would make it concatenate a null, which
     * Java renders as the text null.
     */
    private Environment(Context context) {
        USER_SYMBOLS_TABLE_PATH_SD = USER_SYMBOLS_SCAN_PATH_SD
                + SYMBOLS_TABLE_NAME;

        // Captured once, at first construction. The string does not change with rotation, because
        // getSystemResolution swaps the axes in landscape.
        SYSTEM_RESOLUTION = getSystemResolution(context);

        // FRACTION_BASE_DENSITY is set just below, well before FLOAT_MODE_WIDTH and
        // FLOAT_MODE_HEIGHT are derived from it near the end of the constructor.
        FRACTION_VERTICAL_BASE = Environment.getScreenMaxPixels(context);
        FRACTION_BASE_DENSITY = Dimens.baseDensity;
        FRACTION_SCALED_DENSITY = Environment.getScaledDensity(context);
        // Assigned before computeScreenSize on the next line because that method reads
        // SDK_VERSION. With the default 0, its density-based correction would be skipped.
        SDK_VERSION = android.os.Build.VERSION.SDK_INT;
        DEVICE_SCREEN_SIZE = Environment.computeScreenSize(context);

        // isLargeScreenPhone reads only Dimens values, not the context, so the result depends on
        // what Dimens holds at this moment.
        LARGE_SCRENN_PHONE = Environment.isLargeScreenPhone(context);
        // String.contains searches the pipe-joined model list, so a model such as R805T turns
        // USE_TYPE_FACE false. A model not found anywhere in that string gives true.
        USE_TYPE_FACE = !DEVICES_NOT_USE_TYPEFACE.contains(android.os.Build.MODEL);

        // If getFilesDir throws, a fixed directory is used instead. The fallback ends with a slash
        // and most paths below add another, giving a doubled slash such as files//.theme/, which
        // Linux path resolution treats as a single one.
        try {
            FILES_DIR = context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            FILES_DIR = "/data/data/com.evrovan.ime.wear/files/";
        }
        // Root for theme data. With FILES_DIR = /d/files this is /d/files/.theme/;
        // THEME_BACKUP_PATH, THEME_ZIP_FILE and FLOAT_MODE_THEME_ZIP_FILE later append to it with
        // another slash, e.g. /d/files/.theme//package/.
        SYSTEM_PATH = FILES_DIR + "/.theme/";

        SHORTCUT_PHRASES_FILE_PATH = FILES_DIR + "/shortcutphrases/";

        // Loaded from assets once and shared through static fields. Each call reads a font file
        // under default_theme/320/res/, whichever asset theme root is chosen just below.
        sBASE_TYPEFACE_ARIAL = Typeface.createFromAsset(context.getAssets(), "default_theme/320/res/arial.ttf");
        sBASE_TYPEFACE_DROID = Typeface.createFromAsset(context.getAssets(), "default_theme/320/res/DROIDSANSFALLBACK.ttf");
        sBASE_TYPEFACE_ROBOTO = Typeface.createFromAsset(context.getAssets(), "default_theme/320/res/Roboto-Regular.ttf");

        // The asset theme root is picked by CommonUtil.isOptionE(). Only SYSTEM_THEME_PATH depends
        // on it; the custom and float-mode theme folders under .theme/ do not.
        if (CommonUtil.isOptionE()) {
            SYSTEM_THEME_PATH = "default_theme_meizu/";
        } else {
            SYSTEM_THEME_PATH = "default_theme/";
        }
        // The custom theme folder lives under .theme/ and is named SYSTEM_THEME_NAME plus _custom.
        // The kb/ and bt/ subfolders on the next lines extend it, so they must be built after it.
        CUSTOM_THEME_PATH = FILES_DIR + "/.theme/" + SYSTEM_THEME_NAME
                + "_custom/";
        CUSTOM_THEME_KB_PATH = CUSTOM_THEME_PATH + "kb/";
        CUSTOM_THEME_BT_PATH = CUSTOM_THEME_PATH + "bt/";
        SYSTEM_THEME_SCAN_PATH_PHONE = FILES_DIR + "/download/";

        // Each value here is an absolute folder or file under FILES_DIR. Most folder values end
        // with a slash so a file name can be appended directly.
        LEGACY_THEME_PATH = FILES_DIR + "/theme/";
        THEME_MANAGER_PATH = FILES_DIR + "/themes/";
        VOICE_RAW_PATH = FILES_DIR + "/voice/";
        CELL_DICT_PATH = FILES_DIR + "/cell/";
        MMS_PART_PATH = FILES_DIR + "/sogou/mms_part/";
        AUDIO_STORE_PATH = FILES_DIR + "/sogou/audio/";
        IMAGE_STORE_PATH = FILES_DIR + "/sogou/.image/";
        MULTIMEDIA_XML_PATH = FILES_DIR + "/multimedia/";
        THEME_BACKUP_PATH = SYSTEM_PATH + "/package/";
        MESSAGE_FILE_PATH = FILES_DIR + "/" + RECEIVE_XML_NAME;
        CELL_RECO_MESSAGE_FILE_PATH = FILES_DIR + "/cellrecomessagetmp.json";
        CELL_CATE_MESSAGE_FILE_PATH = FILES_DIR + "/cellcatemessagetmp.json";
        CELL_PRO_MESSAGE_FILE_PATH = FILES_DIR + "/cellpromessagetmp.json";
        CELL_CATE_LIST_MESSAGE_FILE_PATH = FILES_DIR + "/cellcatelistmessagetmp.json";
        CELL_SEARCH_MESSAGE_FILE_PATH = FILES_DIR + "/cellsearchmessagetmp.json";

        APK_FILE_PATH = INSTALL_PACKAGE_PATH + "SogouIME.apk";
        APK_PATCH_FILE_PATH = PATCH_FILE_PATH + "SogouIME.xdelta";
        OLD_APK_FILE_PATH = INSTALL_PACKAGE_PATH + "SogouIME-old.apk";

        // CELL_BIN_PATH is the base for the native library paths, the bigram dictionary and the
        // ser data paths below, so it must be assigned before all of them.
        CELL_BIN_PATH = FILES_DIR + "/.dict/";
        HANDWRITE_BIN_PATH = FILES_DIR + "/hwdict/";
        KEYMAP_FILE_PATH = FILES_DIR + "/keymap/";
        KEYMAP_DEFAULT_FILE_PATH = KEYMAP_FILE_PATH + KEYMAP_DEFAULT_FILE;
        NAMEMAP_FILE_PATH = FILES_DIR + "/" + NAMEMAP_FILE;
        SYSTEM_USER_DICT_FOLDER = FILES_DIR + "/dict/";
        // Nested under SYSTEM_USER_DICT_FOLDER, so it must follow the previous line; the result is
        // FILES_DIR/dict/uudstmp/.
        UUDS_FOLDER_FULL_PATH = SYSTEM_USER_DICT_FOLDER + "uudstmp/";

        // tmp path
        PC_DICT_ZIP_FILE = FILES_DIR + "/" + PC_MEGE_DICT;
        BACKUP_DICT_ZIP_FILE = FILES_DIR + "/" + BACKUP_DICT;
        RESTORE_DICT_ZIP_FILE = FILES_DIR + "/" + RESTORE_DICT;

        THEME_WIDGET_PATH = FILES_DIR + "/themewidget/";
        // Holds the same RECEIVE_XML_NAME as MESSAGE_FILE_PATH. MESSAGE_FILE_PATH is a full path
        // directly under FILES_DIR, while this field is only the bare name.
        THEME_WIDGET_XML_FILE = RECEIVE_XML_NAME;
        // compress voice file path
        VOICE_ZIP_FILE = FILES_DIR + "/voice/" + VOICE_DICT;
        VOICE_TXT_FILE = FILES_DIR + "/voice/" + VOICE_TXT;

        // uncompress voice file path
        VOICE_PCM_FILE_TEMP_PATH = VOICE_SDCARD_PATH + "/temp/";
        VOICE_VAD_FILE_TEMP_PATH = VOICE_PCM_FILE_TEMP_PATH
                + "voice/vad/";
        VOICE_SWITCH_PATH = VOICE_SDCARD_PATH + "/switch/";
        VOICE_SWITCH_PCM_PATH = VOICE_SWITCH_PATH + "/result/";
        VOICE_ORIGINAL_PCM_PATH = VOICE_SWITCH_PATH + "/original/";
        VOICE_SWITCH_MEDIA_PATH = VOICE_SWITCH_PATH + "/media/";
        VOICE_SWITCH_HISTORY_PATH = VOICE_SWITCH_PATH + "/history.json";

        // The library files sit inside CELL_BIN_PATH under bare names with no extension, e.g.
        // FILES_DIR/.dict/ followed by LIB_SPEEX_NAME. clearLibCacheIfNeeded deletes the first two
        // of these three when settings mark the cache stale.
        SPEEX_LIB_PATH = CELL_BIN_PATH + LIB_SPEEX_NAME;
        THEME_EXTRACT_LIB_PATH = CELL_BIN_PATH + LIB_THEME_EXTRACT_NAME;
        SKINPACKER_LIB_PATH = CELL_BIN_PATH + LIB_SKINPACKER_NAME;

        USERINPUT_UPLOAD_FILE = FILES_DIR + "/improve/";
        DIMPRODUCT_UPLOAD_FILE = FILES_DIR + "/qrproduct/";
        HW_DATA_UPLOAD_FILE = FILES_DIR + "/hwdata/";
        DUALISTIC_DICT_XML_PATH = FILES_DIR + "/dualisticdict/";
        DUALISTIC_DICT_XML_FILE = "dualisticdict.xml";

        // The bigram dictionary shares CELL_BIN_PATH, so DUALISTIC_DICT_FILE is that folder plus
        // DUALISTIC_DICT_NAME.
        DUALISTIC_DICT_FILE_PATH = CELL_BIN_PATH;
        DUALISTIC_DICT_FILE = DUALISTIC_DICT_FILE_PATH + DUALISTIC_DICT_NAME;

        THEME_RECOMMEND_XML_NAME = "theme_recommend.xml";
        THEME_RECOMMEND_CHECK_XML_NAME = "theme_recommend_check.xml";
        THEME_SORT_XML_NAME = "theme_sort.xml";
        THEME_SEARCH_XML_NAME = "theme_search.xml";
        THEME_RANK_XML_NAME = "theme_rank.xml";
        tHEME_SEARCH_KEYWORD_XML_NAME = "theme_search_keyword.xml";
        THEME_ADVERTISEMENT_XML_NAME = "theme_advertisement.xml";

        HOTDICT_CACHED_PATH = FILES_DIR + "/hotdict/";
        HOTDICT_XML_NAME = "hotdict.xml";
        // app_recommend
        APP_RECOMMEND_CACHE_PATH = FILES_DIR + "/recommend/";
        APP_RECOMMEND_XML_NAME = "app_recommend.xml";
        APP_RECOMMEND_UPDATE_XML_NAME = "app_update.xml";
        APP_RECOMMEND_ADVERTISEMENT_PATH = APP_RECOMMEND_CACHE_PATH
                + "advertisement/";

        // open platform
        OPEN_PLATFORM_DATA_PATH = FILES_DIR + "/open_platform/";
        OPEN_PLATFORM_DATA_XML_NAME = "open_platform.xml";
        OPEN_PLATFORM_DATA_USER_DATA_NAME = "open_platform_user.xml";
        PLATFORM_CACHED_PATH = FILES_DIR + "/platform/";
        PLATFORM_APP_XML_NAME = "platform_app.xml";
        PLATFORM_INTERNAL_APP_XML_NAME = "platform_internal_app.xml";
        PLATFORM_PHANTOM_RECOMMEND_APP_XML_NAME = "platform_pr_app.xml";
        PLATFORM_APP_ICON_PATH = PLATFORM_CACHED_PATH + "iconcache/";
        PLATFORM_PHANTOM_RECOMMEND_APP_ICON_PATH = PLATFORM_CACHED_PATH
                + "phantom/";
        PLATFORM_ADVERTISEMENT_PATH = PLATFORM_CACHED_PATH + "advertisement/";
        PLATFORM_URL_PLUGIN_PATH = PLATFORM_CACHED_PATH + "urlplugin/";
        PLATFORM_URL_PLUGIN_INFO_XML_NAME = "info.xml";
        PLATFORM_URL_PLUGIN_LOGO_NAME = "logo.png";

        // dimcode
        DIMCODE_URL_MESSAGE_XML_PATH = FILES_DIR + "/dimcode/";
        // Unlike most fields ending in _XML_NAME, this one holds the full path inside
        // DIMCODE_URL_MESSAGE_XML_PATH, not a bare file name.
        DIMCODE_URL_MESSAGE_XML_NAME = DIMCODE_URL_MESSAGE_XML_PATH
                + "url_message.xml";
        DIMCODE_THEME_PREVIEW_IMAGE = DIMCODE_URL_MESSAGE_XML_PATH
                + "temp_preview.qr";

        // expression
        EXPRESSION_CACHED_PATH = FILES_DIR + "/sogou/expression/";
        EXPRESSION_CACHED_HIDED_PATH = FILES_DIR + "/sogou/.expression/";
        EXPRESSION_INTERNAL_CACHED_PATH = FILES_DIR + "/sogou/.internalexpression/";
        EXPRESSION_SDCARD_CACHED_PATH = FILES_DIR + "/sogou/files/expression/";
        EXPRESSION_INFO_XML_NAME = "info.xml";
        EXPRESSION_CACHE_IMAGE_NAME = "cache.png";

        // expression repo
        EXPRESSION_REPO_CACHED_PATH = EXPRESSION_SDCARD_CACHED_PATH
                + "expressionrepo/";
        EXPRESSION_REPO_ICON_PATH = EXPRESSION_REPO_CACHED_PATH + "icons/";
        EXPRESSION_PREVIEW_PATH = EXPRESSION_REPO_CACHED_PATH + "previews/";
        EXPRESSION_REPO_XML_NAME = "expression_repo_list.xml";
        CELL_RECO_JSON_NAME = "cell_reco_json_name.json";
        EXPRESSION_RECOMMEND_XML_NAME = "expression_recommend.xml";
        EXPRESSION_SPECIALTY_XML_NAME = "expression_specialty.xml";
        EXPRESSION_DETAIL_XML_NAME = "expression_detail.xml";
        EXPRESSION_AUTHOR_XML_NAME = "expression_author.xml";
        SINGLE_THEME_INFO_XML_NAME = "web_theme_info.xml";
        EXPRESSION_PACK_CACHED_PATH = EXPRESSION_REPO_CACHED_PATH + "packages/";
        EXPRESSION_REPO_AD_PATH = EXPRESSION_REPO_CACHED_PATH + "adimage/";
        // expression search
        EXPRESSION_SEARCH_RESULT_CACHE_PATH = EXPRESSION_SDCARD_CACHED_PATH
                + "expressionsearch/";
        EXPRESSION_SEARCH_RESULT_DATA_PATH = FILES_DIR + "/sogou/expsearch/";
        EXPRESSION_SEARCH_RESULT_XML_NAME = "search_result.xml";

        // expression data
        EXPRESSION_DATA_CACHED_PATH = FILES_DIR + "/expression/";
        EXPRESSION_SEARCH_KEYWORD_XML_NAME = "search_keyword.xml";
        // The recent-item fields hold full file paths under EXPRESSION_DATA_CACHED_PATH, while the
        // _XML_NAME fields nearby hold bare names.
        EXPRESSION_PIC_RECENT_XML_PATH = EXPRESSION_DATA_CACHED_PATH
                + "recent_pic.xml";
        EXPRESSION_EMOJI_RECENT_XML_PATH = EXPRESSION_DATA_CACHED_PATH
                + "recent_emoji.xml";
        EXPRESSION_SYMBOL_RECENT_XML_PATH = EXPRESSION_DATA_CACHED_PATH
                + "recent_symbol.xml";
        EXPRESSION_SEARCH_XML_PATH = EXPRESSION_DATA_CACHED_PATH + "search.xml";
        // QQ expression
        EXPRESSION_QQ_PACKAGE_PATH = FILES_DIR + "/sogou/.qqexpression/";

        EXPRESSION_REPO_POP_XML_NAME = "repo_pop.xml";
        EXPRESSION_PACKAGE_AD_INFO_NAME = "pkg_ad_info.xml";
        EXPRESSION_DICT_FILE_NAME = "expdict";
        EXPRESSION_VIRTUAL_RECO_PATH = EXPRESSION_DATA_CACHED_PATH + "virtualReco/";
        EXPRESSION_VIRTUAL_RECO_ICON_PATH = EXPRESSION_VIRTUAL_RECO_PATH
                + "icons/";
        EXPRESSION_VIRTUAL_RECO_XML_NAME = "virtual_reco.xml";
        EXPRESSION_VIRTUAL_DOWNLOAD_HISTORY = "virtual_download_history.json";

        EXPRESSION_SYMBOL_PATH = EXPRESSION_DATA_CACHED_PATH + "symbol/";
        EXPRESSION_PIC_HOT_XML_NAME = "hot_pic.xml";
        EXPRESSION_PIC_HOT_DATA_PATH = EXPRESSION_DATA_CACHED_PATH + "hotpic/";

        EXPRESSION_PIC_HOT_FOR_DICT_XML_NAME = "hot_pic_dict.xml";

        // zip file
        THEME_ZIP_FILE = SYSTEM_PATH + "/" + THEME_ZIP_NAME;

        // cell dict
        HOT_CELL_DICT_PATH = FILES_DIR + "/hotcell/";
        RECOMMEND_DATA_PATH = FILES_DIR + "/recommend_data.xml";

        // net notify
        NETNOTIFY_FILE_PATH = FILES_DIR + "/netnotify";
        NETNOTIFY_FILE_XML = NETNOTIFY_FILE_PATH + "/netnotify.xml";

        // wallpaper theme
        WALLPAPER_THEME_PATH = FILES_DIR + "/wallpaper/";
        WALLPAPER_THEME_BG_MOTHER_NAME = "wallpaper_bg_mother";
        WALLPAPER_ENTRANCE_PATH = "wallpaper_theme_entrance";
        WALLPAPER_THEME_CAPTURE_CACHE_FILE_NAME = "captureTmp";
        WALLPAPER_THEME_CROP_CACHE_FILE_NAME = "cropTmp";

        SOGOU_WALLPAPER_APK_NAME = "sogou_wallpaper.apk";

        // account system
        ACCOUNT_PATH = FILES_DIR + "/account/";
        ACCOUNT_QQ_PATH = ACCOUNT_PATH + "mobileQQ/";
        ACCOUNT_BASE_INFO_FILE_NAME = "baseinfo";
        ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME = "personcenterbasedata";
        ACCOUNT_QQ_EXPRESSION_INFO_FILE_NAME = "explist";
        ACCOUNT_QQ_EXPRESSION_INFO_TEMP_FILE_NAME = "explistTemp";
        ACCOUNT_USER_HISTORY = "userhistory";
        ACCOUNT_SOGOU_PATH = ACCOUNT_PATH + "sogou/";
        ACCOUNT_SINA_WEIBO_PATH = ACCOUNT_PATH + "sinaweibo/";
        ACCOUNT_HUA_WEI_PATH = ACCOUNT_PATH + "huawei/";
        ACCOUNT_WEIXIN_PATH = ACCOUNT_PATH + "weixin/";
        ACCOUNT_XIAOMI_PATH = ACCOUNT_PATH + "xiaomi/";

        // app_use_info_record
        APP_USE_INFO_RECORD = "app_useinfo_record";

        // Converts 90 density-independent pixels to pixels using the current display density; the
        // int cast truncates. Density 3.0 gives 270, and density 2.625 gives 236.
        THEME_SQUARE_WIDTH_PX = (int) (90 * context.getResources()
                .getDisplayMetrics().density);

        //province
        PROVINCE_LBSINFO_PATH = FILES_DIR + "/province.xml";
        TEMP_FILE_PATH = FILES_DIR + "/common/";
        DOWNLOAD_PATH = FILES_DIR + "/sogou/download/";

        SMART_SEARCH_CONFIG_CACHE = FILES_DIR + "/smart_search_config/";
        SMART_SEARCH_ICON_CACHE = FILES_DIR + "/smart_search_icon/";
        SMART_SEARCH_HISTORY = FILES_DIR + "/ss.his";

        USER_SYMBOL_FREQUENCIES_FILE_NAME = FILES_DIR + "/s_frequencies.rec";

        // The float-mode size is a fixed 360 by 640 dp, scaled by FRACTION_BASE_DENSITY and
        // truncated. A base density of 3.0 gives width 1080 and height 1920.
        // getFloatModeResolution reads these two fields and then returns 1080x1920, so both
        // assignments must come first.
        FLOAT_MODE_HEIGHT = (int) (640 * FRACTION_BASE_DENSITY);
        FLOAT_MODE_WIDTH = (int) (360 * FRACTION_BASE_DENSITY);
        FLOAT_MODE_RESOLUTION = Environment.getFloatModeResolution(context);
        FLOAT_MODE_THEME_PATH = FILES_DIR + "/.theme/" + SYSTEM_THEME_NAME
                + "_float_mode/";
        FLOAT_MODE_CUSTOM_THEME_PATH = FILES_DIR + "/.theme/"
                + SYSTEM_THEME_NAME + "_custom_float_mode/";
        FLOAT_MODE_THEME_ZIP_FILE = SYSTEM_PATH + "/" + FLOAT_MODE_THEME_ZIP_NAME;

        // Resets float mode to off, overriding any value written before the first getInstance
        // call.
        FLOAT_MODE_ENABLE = false;

        INSTANT_MSG_PATH = FILES_DIR + "/instant_msg/";
        INSTANT_MSG_ICON_PATH = "icon/";

        // entrance recommend
        ENTRANCE_RECOMMEND_FILE_PATH = Environment.FILES_DIR
                + "/entrance/";
        ENTRANCE_RECOMMEND_FILE_NAME = "entrance_recommend.xml";

        //ser data
        SER_DATA_FILE_PATH = CELL_BIN_PATH;
        SER_DATA_FILE_NEW_PATH = CELL_BIN_PATH + "serdata/";
        SER_DATA_PY_FILE_NAME1 = "sgim_bigram_serdata.bin";
        SER_DATA_PY_FILE_NAME2 = "sgim_sys_serdata.bin";
        SER_DATA_BH_FILE_NAME = "sgim_bh_serdata.bin";
        SOUND_BIN_PATH = FILES_DIR + "/sound/";
        MCD_COOPER_INFO_CACHED_PATH = FILES_DIR + "/mcdcooper/";
        MCD_COOPER_INFO_ICON_PATH = MCD_COOPER_INFO_CACHED_PATH + "iconcache/";

        // Read once from settings. Later changes to the setting do not reach this static field
        // unless other code assigns it.
        IMEFunctionBgColor = SettingManager.getInstance(context).getFunctionBgColor();

        // initHook runs after every path field is set, so it can use them. Punctuation loading and
        // the library cache check follow it.
        initHook(context);

        PunctuationStrings.loadPunctuation(context);
        // Runs last because it deletes files at SPEEX_LIB_PATH and THEME_EXTRACT_LIB_PATH, which
        // are assigned above.
        clearLibCacheIfNeeded(context);
    }

    /**
     * Called from the constructor once all paths are assigned; the body here is empty.
     */
    public void initHook(Context context) {
        // empty by default
    }

    /**
     * Asks SettingManager whether the library cache is stale. If it is, FileOperator deletes the
     * two library files and SKINPACKER_LIB_PATH is left in place; otherwise nothing happens. Both
     * paths come from static fields, so this needs the constructor to have set them.
     */
    public void clearLibCacheIfNeeded(Context context) {
        if (SettingManager.getInstance(context).isLibCacheStale()) {
            FileOperator.deleteFile(new File(SPEEX_LIB_PATH));
            FileOperator.deleteFile(new File(THEME_EXTRACT_LIB_PATH));
        }
    }

    /**
     * Joins width and height with RESOLUTION_SEPRATOR and swaps the axes in landscape, so the
     * result does not change with rotation. 1080 by 1920 in portrait and 1920 by 1080 in landscape
     * both give 1080x1920.
     */
    public static String getSystemResolution(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Integer.toString(metrics.heightPixels) + RESOLUTION_SEPRATOR
                    + Integer.toString(metrics.widthPixels);
        } else {
            return Integer.toString(metrics.widthPixels) + RESOLUTION_SEPRATOR
                    + Integer.toString(metrics.heightPixels);
        }
    }

    /**
     * Returns the larger of the screen's pixel height and width.
     */
    public static int getScreenMaxPixels(Context context) {
        int heightPixel = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixel = context.getResources().getDisplayMetrics().widthPixels;

        // On a square screen the height is returned, which equals the width.
        return heightPixel >= widthPixel ? heightPixel : widthPixel;
    }

    /**
     * Scaled density includes the user's font scale, unlike plain density; the constructor reads
     * it once into FRACTION_SCALED_DENSITY.
     */
    private static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * A null context, a missing connectivity service, a null array, no connected entry, or any
     * exception during the scan all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            try {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }

        }
        return false;
    }

    /***
     * 当前输入法是否可用
     */
    public static boolean isCurrentInputMethodEnabled(Context context) {
        // Scans the enabled input methods for an id of the form package/class whose package is
        // this app, returning on the first match; an empty list gives false. The trailing slash in
        // the prefix stops a package such as com.a.b from matching com.a.bc/.Ime. Unlike
        // isNetworkAvailable, this needs a non-null context.
        InputMethodManager mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = mInputMethodManager
                .getEnabledInputMethodList();
        for (int j = 0; j < list.size(); j++) {
            InputMethodInfo imi = list.get(j);
            if (imi.getId()
                    .startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    /***
     * 当前输入法是否是系统默认
     */
    public static boolean checkDefault(Context context) {
        // Reads the default input method id from secure settings, which has the same package/class
        // form. The same slash-terminated prefix test decides, and a missing setting gives false.
        String defaultInput = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return defaultInput != null && defaultInput.startsWith(context.getPackageName() + "/");
    }

    public static boolean isLargeScreenPhone(Context context) {
        // Computes width in dp, truncated. 1080 px at base density 3.0 is 360, which is not above
        // 360 and gives false; 1440 px at 3.0 is 480 and gives true. The context argument is not
        // read.
        int widthDip = (int) (Dimens.screenWidth / Dimens.baseDensity);
        return widthDip > 360;
    }

    public static double computeScreenSize(Context context) {
        // -1 marks that densityDpi could not be read; the density correction below is then
        // skipped.
        int densityDpiAPI = -1;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        try {
            // Reads densityDpi by reflection instead of direct field access. Any failure is
            // printed to standard error and leaves the -1 marker.
            Field density = dm.getClass().getDeclaredField("densityDpi");
            density.setAccessible(true);
            densityDpiAPI = density.getInt(dm);
        } catch (Exception e) {
            System.err.println(e);
            densityDpiAPI = -1;
        }

        // Physical diagonal in inches from the per-axis dpi: pixels divided by dpi gives inches
        // per side. For example, 1080 / 480 = 2.25 and 1920 / 480 = 4.0, for a diagonal of about
        // 4.59.
        float ydpi = context.getResources().getDisplayMetrics().ydpi;
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        double screenSize = Math.sqrt(Math.pow(
                context.getResources().getDisplayMetrics().heightPixels
                        / context.getResources().getDisplayMetrics().ydpi, 2)
                + Math.pow(
                context.getResources().getDisplayMetrics().widthPixels
                        / context.getResources().getDisplayMetrics().xdpi, 2));
        // The density check runs only when SDK_VERSION is above 3 and densityDpi was read. Called
        // before the constructor has run, SDK_VERSION is 0 and the physical estimate is returned
        // unchanged.
        if (SDK_VERSION > 3 && densityDpiAPI != -1) {
            // The physical dpi values are trusted when their ratios to densityDpi sum to within
            // 0.2 of 2, meaning both are close to the reported density. With xdpi = ydpi =
            // densityDpi = 480 the sum is exactly 2, and the 4.59 estimate is returned.
            if (densityDpiAPI != 0 && Math.abs((xdpi / densityDpiAPI)
                    + (ydpi / densityDpiAPI) - 2) < 0.2) {
                return screenSize;
            }

            // integer division by the reported density
            double screenSizetmp = Math.sqrt(Math.pow(
                    context.getResources().getDisplayMetrics().heightPixels
                            / densityDpiAPI, 2)
                    + Math.pow(
                    context.getResources().getDisplayMetrics().widthPixels
                            / densityDpiAPI, 2));

            // Otherwise the smaller estimate wins. Take a 1080 by 1920 screen with xdpi = ydpi =
            // 160 and densityDpi 480: the physical estimate is near 13.8. The density estimate is
            // sqrt(4^2 + 2^2), about 4.47, which is returned.
            if (screenSize > screenSizetmp) {
                return screenSizetmp;
            } else {
                return screenSize;
            }
        }

        return screenSize;
    }

    /**
     * Tears down a view tree to drop references. It clears listeners, clears background and image
     * drawables together with their callbacks, and stops and destroys any WebView. It empties a
     * ListView, then recurses into every child before removing them from the group. A null view is
     * ignored, and a WebView in the tree cannot be used afterwards.
     */
    public static void unbindDrawablesAndRecyle(View v) {

        if (v == null) {
            return;
        }

        // Each listener reset sits in its own try/catch so one failure does not stop the rest.
        // AdapterView, for instance, throws on setOnClickListener, which would otherwise abort
        // teardown of a ListView.
        try {
            v.setOnClickListener(null);
        } catch (Throwable t) {
        }

        try {
            v.setOnCreateContextMenuListener(null);
        } catch (Throwable t) {
        }

        try {
            v.setOnFocusChangeListener(null);
        } catch (Throwable t) {
        }

        try {
            v.setOnKeyListener(null);
        } catch (Throwable t) {
        }

        try {
            v.setOnLongClickListener(null);
        } catch (Throwable t) {
        }

        try {
            v.setOnClickListener(null);
        } catch (Throwable t) {
        }

        try {
            v.setOnTouchListener(null);
        } catch (Throwable t) {
        }
        v.destroyDrawingCache();
        if (v.getBackground() != null) {
            // The callback is cleared before the background is removed so the drawable no longer
            // keeps a reference back to this view.
            v.getBackground().setCallback(null);
            v.setBackgroundDrawable(null);
        }
        if (v instanceof ImageView) {
            ImageView imgV = (ImageView) v;
            Drawable image = imgV.getDrawable();
            if (image != null) {
                image.setCallback(null);
            }
            imgV.setImageDrawable(null);
            imgV.setImageBitmap(null);
        }
        // stopLoading comes before destroy, since destroy must be the last call made on a WebView.
        if (v instanceof WebView) {
            ((WebView) v).stopLoading();
            ((WebView) v).destroy();
        }
        if (v instanceof ImageButton) {
            ImageButton btn = (ImageButton) v;
            Drawable image = btn.getDrawable();
            if (image != null) {
                image.setCallback(null);
            }
            btn.setImageDrawable(null);
            btn.setImageBitmap(null);
        }
        if (v instanceof ListView) {

            ListView lv = (ListView) v;
            // A null adapter lets the list release the adapter and the data it references.
            try {
                lv.setAdapter(null);
            } catch (Throwable t) {
            }
            try {
                lv.setOnScrollListener(null);
            } catch (Throwable t) {
            }
            try {
                lv.setOnItemClickListener(null);
            } catch (Throwable t) {
            }
            try {
                lv.setOnItemLongClickListener(null);
            } catch (Throwable t) {
            }
            try {
                lv.setOnItemSelectedListener(null);
            } catch (Throwable t) {
            }
        }

        if (v instanceof ViewGroup) {
            // Children are visited before removeAllViews, since removing them first would leave
            // nothing to recurse into. The recursion depth equals the depth of the view tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                unbindDrawablesAndRecyle(((ViewGroup) v).getChildAt(i));
            }
            try {
                ((ViewGroup) v).removeAllViews();
            } catch (Throwable l) {

            }

        }
    }

    /*
     * For pre-kitkat only
     */
    public static void forceGcPreKitKat() {
        // API level 19 is KitKat. On older levels Runtime.gc is requested, which the runtime
        // treats only as a hint; on newer levels nothing happens.
        if (Build.VERSION.SDK_INT < 19) {
            Runtime.getRuntime().gc();
        }
    }

    /*
     * 用户误删除source path的时候的恢复机制
     */
    public static boolean restoreFromBackup(Context c) {
        // Works on two paths stored in settings, a primary and a backup. If either is missing or
        // empty the result is false, and if the primary exists the result is true. Otherwise, when
        // the backup exists, it is copied onto the primary and the copy result is returned. Any
        // exception gives false.
        boolean restore = false;
        // the stored paths are kept only after a successful copy
        boolean copied = false;
        try {
            String pathOne = SettingManager.getInstance(c).getPathOne();
            String pathTwo = SettingManager.getInstance(c).getPathTwo();
            if (pathOne == null || pathOne.equals("") || pathTwo == null
                    || pathTwo.equals("")) {
                return restore;
            }
            File sourcePath = new File(pathOne);
            File backSourcePath = new File(pathTwo);
            if (sourcePath.exists()) {
                return true;
            } else if (backSourcePath.exists()) {
                if (pathOne.substring(
                        pathOne.lastIndexOf(SYSTEM_PATH_SPLIT) + 1).equals(
                        pathOne.substring(pathOne
                                .lastIndexOf(SYSTEM_PATH_SPLIT) + 1))) {
                    // The parent folder is the text before the last separator. For /a/b/c.bin that
                    // is /a/b, which mkdirs creates if it is absent.
                    String str = pathOne.substring(0, pathOne
                            .lastIndexOf(SYSTEM_PATH_SPLIT));
                    File file = new File(str);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    restore = FileOperator.copyFile(pathTwo, pathOne);
                    copied = restore;
                }
            }
            return restore;
        } catch (Exception e) {
            return false;
        } finally {
            // The finally block also runs on the early returns, so an empty setting or an already
            // existing primary clears both stored paths as well.
            if (!copied) {
                SettingManager.getInstance(c).setPathOne(null);
                SettingManager.getInstance(c).setPathTwo(null);
            }
        }
    }

    /**
     * Asks the package manager for the multitouch feature flag; the result is true only when the
     * device declares it.
     */
    public static boolean hasMultitouchScreen(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    /***
     * 获取已安装的app版本号
     *
     * @return 如果未安装，直接返回0
     */
    public static int getInstalldAppVersionCode(Context context, String appName) {
        // Null or empty arguments return 0 at once. For a package that is not installed,
        // getPackageInfo throws, and the catch also turns that into 0.
        int version = 0;

        if (context == null || appName == null || "".equals(appName)) {
            return 0;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    appName, 0);
            version = info.versionCode;
        } catch (Exception e) {
            version = 0;
        }
        return version;
    }

    /**
     * Joins FLOAT_MODE_WIDTH and FLOAT_MODE_HEIGHT with RESOLUTION_SEPRATOR, so 1080 and 1920 give
     * 1080x1920. The context is not read, and before the constructor has set both fields the
     * result is 0x0.
     */
    public static String getFloatModeResolution(Context context) {
        return Integer.toString(FLOAT_MODE_WIDTH) + RESOLUTION_SEPRATOR
                + Integer.toString(FLOAT_MODE_HEIGHT);
    }

    /**
     * Reads density through AppContextHolder.getContext() instead of a context argument, so it
     * depends on that holder returning a context.
     */
    public static float getDensity() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().density;
    }

    public static final String FILE_TITLE = "file://";

    public static final String CONTENT_TITLE = "content://";

    public static final String CONFIG = "config.ini"; //$NON-NLS-1$

    public static final String PINYIN9 = "py_9.ini"; //$NON-NLS-1$

    public static final String EXPRESSION = "expression.ini"; //$NON-NLS-1$

    public static final String PHONE_SKIN_GENERAL = "phoneTheme.ini"; //$NON-NLS-1$

    public static final String PHONE_SKIN_INI = "phoneSkin.ini"; //$NON-NLS-1$

    public static final String SYMBOLS_TABLE_NAME = "symbols.xml"; //$NON-NLS-1$

    public static final String KEYMAP_DEFAULT_FILE = "keymap.ini";

    public static final String BACKUP_DICT = "backup_dict.zip";

    public static final String RESTORE_DICT = "restore_dict.zip";

    public static final String PC_MEGE_DICT = "pc_dict.zip";

    public static final String RECEIVE_XML_NAME = "messagetmp.xml";

    public static final String DICT_HW_LANGUAGE = "char_bigram.dic"; //$NON-NLS-1$

    public static final String VOICE_DICT = "voice_dict.zip";

    public static final String VOICE_TXT = "voice_txt.txt";

    /**
     * File.separator, a slash on Android; restoreFromBackup splits paths on it.
     */
    public static final String SYSTEM_PATH_SPLIT = File.separator;

    public static final String IMAGE_PNG_SUBFIX = ".png";

    public static final String IMAGE_GIF_SUBFIX = ".gif";

    public static final String THEME_PACKAGE_SUBFIX = ".sga";

    public static final String THEME_PACKAGE_SUBFIX_PC = ".ssf";

    public static final String WALLPAPER_THEME_PATH_SUBFIX = ".wallpaper";

    public static final String PREVIEW_PATH_SUBFIX = "res/";

    public static final String LAYOUT_PATH_SUBFIX = "layout/";

    public static final String LAND_PATH_SUBFIX = "land/";

    public static final String PORT_PATH_SUBFIX = "port/";

    public static final String NAMEMAP_FILE = ".map";

    public static final String DICT_NAME_IN_ASSET = "raw/";

    public static final String PLATFORM_XML_IN_ASSET = "platform/";

    public static final String THEME_ZIP_NAME = "theme_default.zip";

    public static final String FLOAT_MODE_THEME_ZIP_NAME = "float_mode_theme_default.zip";

    public static final String DUALISTIC_DICT_NAME = "sgim_bigram.bin";

    public static final String DUALISTIC_DICT_NAME_TEMP = "sgim_bigram.bin.temp";

    public static final String THEME_DEFAULT_EN_NAME = "default";

    public static final String SYSTEM_THEME_NAME = "sogou";

    public static final String SYSTEM_THEME_PACKAGE = "theme.sga";

    public static final int UPDATE_ALIVE_WITHIN_CLOCK = 6;

    public static final String EXPRESSION_CAND_PREFIX = "ex";

    public static final String EXPRESSION_SC_PREFIX = "exsc";

    /**
     * Equals the length of EXPRESSION_CAND_PREFIX, so the two change together.
     */
    public static final int EXPRESSION_CAND_PREFIX_LENGTH = 2;

    public static final int EXPRESSION_CAND_CONTENT_LENGTH = 4;

    public static final String EXPRESSION_PACK_SUBFIX = ".sge";

    public static final String EXPRESSION_PACK_TEMP_SUBFIX = ".temp";

    public static final String EXPRESSION_BASE_PACK_NAME = "base";

    public static final String EXPRESSION_MTLL_PACK_NAME = "meituliaoliao";

    public static final String EXPRESSION_QQ_PACK_NAME = "qqexp";

    public static final String EXPRESSION_QQ_RECOMMEND_PACK_NAME = "qqrecommend";

    public static final String EXPRESSION_RECENT_PACK_NAME = "recent";

    public static final String EXPRESSION_RECOMMEND_PACK_NAME = "recommend";

    public static final String EXPRESSION_SEARCH_PACK_NAME = "search";

    public static final String EXPRESSION_VIRTUAL_RECO_PACK_NAME = "virtualreco";

    /**
     * Because of the Java escape, the value is two characters: a backslash and I.
     */
    public static final String INSTANT_MESSAGE_CANDS_PREFIX = "\\I";

    /**
     * Two characters, a backslash and u, which matches EMOJI_CAND_PREFIX_LENGTH.
     */
    public static final String EMOJI_CAND_PREFIX_LOWER_U = "\\u";

    public static final String EMOJI_CAND_PREFIX_CAPITAL_U = "\\U";

    /**
     * As a regular expression this matches a literal backslash and u followed by exactly four
     * lowercase hex digits. Group 1 is the prefix and group 2 the digits, so backslash u 1f60
     * gives group 2 = 1f60; uppercase hex digits do not match.
     */
    public static final String EMOJI_LOWER_U_REGEX = "(\\\\u)([a-f0-9]{4})";

    public static final int EMOJI_CAND_PREFIX_LENGTH = 2;

    /**
     * Equals the digit count {4} in EMOJI_LOWER_U_REGEX.
     */
    public static final int EMOJI_LOWER_U_LENGTH = 4;

    public static final int EMOJI_CAPITAL_U_LENGTH = 8;

    public static final String EMOJI_EXPRESSION_IN_ASSETS = "emoji/";

    public static final String EMOJI_DEFAULT_NAME = "emoji_3";

    public static final int DEFAULT_POPUP_OFFSET_VERTICAL_CANDIDATEVIEWCONTAINER = 0;

    /**
     * Estimated diagonal in inches from computeScreenSize, set once by the constructor.
     */
    public static double DEVICE_SCREEN_SIZE;

    public static int SDK_VERSION;

    /**
     * Copied from Dimens.baseDensity by the constructor; it scales the float-mode size.
     */
    public static float FRACTION_BASE_DENSITY;

    public static final String SYSTEM_THEME_PATH_SUBFIX = "";

    public static String SYSTEM_THEME_PATH;

    public static String LEGACY_THEME_PATH;

    public static String SYSTEM_THEME_SCAN_PATH_SD;

    public static String SYSTEM_THEME_SCAN_PATH_SD_TMP;

    public static String SYSTEM_THEME_SCAN_PATH_SD_DOWNLOAD;

    public static String SYSTEM_THEME_SCAN_PATH_SD_UCDOWNLOADS;

    public static String SYSTEM_THEME_SCAN_PATH_PHONE;

    public static String SYSTEM_THEME_PREVIEW_SCAN_PATH_SD;

    public static String THEME_MANAGER_PATH;

    public static String CUSTOM_THEME_PATH;

    public static String CUSTOM_THEME_BT_PATH;

    public static String CUSTOM_THEME_KB_PATH;

    public static String VOICE_RAW_PATH;

    public static String CELL_DICT_PATH;

    public static String MMS_PART_PATH;

    public static String AUDIO_STORE_PATH;

    public static String IMAGE_STORE_PATH;

    public static String IMAGE_SHARE_STORE_PATH;

    public static String FLX_IMAGE_PATH;

    public static String MULTIMEDIA_XML_PATH;

    public static String THEME_BACKUP_PATH;

    public static String MESSAGE_FILE_PATH;

    public static String CELL_RECO_MESSAGE_FILE_PATH;

    public static String CELL_CATE_MESSAGE_FILE_PATH;

    public static String CELL_PRO_MESSAGE_FILE_PATH;

    public static String CELL_CATE_LIST_MESSAGE_FILE_PATH;

    public static String CELL_SEARCH_MESSAGE_FILE_PATH;

    public static String INSTALL_PACKAGE_PATH;

    public static String PATCH_FILE_PATH;

    public static String APK_FILE_PATH;

    public static String APK_PATCH_FILE_PATH;

    public static String OLD_APK_FILE_PATH;

    public static String FILE_DOWNLOAD_PATH;

    public static String CELL_BIN_PATH;

    public static String HANDWRITE_BIN_PATH;

    public static String KEYMAP_FILE_PATH;

    public static String KEYMAP_FILE_PATH_SD;

    public static String KEYMAP_DEFAULT_FILE_PATH;

    public static String NAMEMAP_FILE_PATH;

    /**
     * Theme root under FILES_DIR, ending in /.theme/.
     */
    public static String SYSTEM_PATH;

    public static String SYSTEM_USER_DICT_FOLDER;

    public static String USER_SYMBOLS_SCAN_PATH_SD;

    public static String USER_SYMBOLS_TABLE_PATH_SD;

    public static String UUDS_FOLDER_FULL_PATH;

    // tmp file path
    public static String PC_DICT_ZIP_FILE;

    public static String BACKUP_DICT_ZIP_FILE;

    public static String RESTORE_DICT_ZIP_FILE;

    public static String THEME_WIDGET_PATH;

    public static String THEME_WIDGET_XML_FILE;

    public static String VOICE_ZIP_FILE;

    public static String TEST_VOICE_ZIP_FILE;

    public static String VOICE_TXT_FILE;

    public static String VOICE_SDCARD_PATH;

    // 缓存语音路径
    public static String VOICE_PCM_FILE_TEMP_PATH;

    public static String VOICE_VAD_FILE_TEMP_PATH;

    public static String VOICE_QQ_PCM_FILE_PATH;

    public static String VOICE_OFFLINE_WAV_FILE_PATH;

    public static String VOICE_RECOGNIZER_DEBUG_PATH;

    public static String VOICE_SWITCH_PATH;

    public static String VOICE_SWITCH_PCM_PATH;

    public static String VOICE_ORIGINAL_PCM_PATH;

    public static String VOICE_SWITCH_MEDIA_PATH;

    public static String VOICE_SWITCH_HISTORY_PATH;

    public static String SPEEX_LIB_PATH;

    public static String THEME_EXTRACT_LIB_PATH;

    public static String SKINPACKER_LIB_PATH;

    // 上传用户输入的数据的
    public static String USERINPUT_UPLOAD_FILE;

    public static String DIMPRODUCT_UPLOAD_FILE;

    public static String HW_DATA_UPLOAD_FILE;

    public static String DUALISTIC_DICT_FILE;

    public static String DUALISTIC_DICT_XML_FILE;

    public static String DUALISTIC_DICT_XML_PATH;

    public static String DUALISTIC_DICT_FILE_PATH;

    public static String THEME_RECOMMEND_XML_NAME;

    public static String THEME_RECOMMEND_CHECK_XML_NAME;

    public static String THEME_SORT_XML_NAME;

    public static String THEME_SEARCH_XML_NAME;

    public static String THEME_RANK_XML_NAME;

    public static String tHEME_SEARCH_KEYWORD_XML_NAME;

    public static String THEME_ADVERTISEMENT_XML_NAME;

    public static String THEME_ADVERTISEMENT_RES_PATH;

    public static String THEME_TMP_UNPACK_PATH;

    public static String HOTDICT_CACHED_PATH;

    public static String HOTDICT_XML_NAME;

    public static String APP_RECOMMEND_CACHE_PATH;

    public static String APP_RECOMMEND_XML_NAME;

    public static String APP_RECOMMEND_UPDATE_XML_NAME;

    public static String APP_RECOMMEND_ADVERTISEMENT_PATH;

    public static String APP_RECOMMEND_APK_FILE_PATH;

    public static String APP_RECOMMEND_ICON_PATH;

    public static String OPEN_PLATFORM_DATA_PATH;

    public static String OPEN_PLATFORM_DATA_XML_NAME;

    public static String OPEN_PLATFORM_DATA_USER_DATA_NAME;

    public static String PLATFORM_CACHED_PATH;

    public static String PLATFORM_APP_XML_NAME;
    public static String PLATFORM_INTERNAL_APP_XML_NAME;

    public static String PLATFORM_APP_ICON_PATH;

    public static String PLATFORM_APK_CAHED_PATH;

    public static String PLATFORM_APP_DETAIL_IMAGES_PATH;

    public static String PLATFORM_PHANTOM_RECOMMEND_APP_ICON_PATH;

    public static String PLATFORM_PHANTOM_RECOMMEND_APP_XML_NAME;

    public static String PLATFORM_ADVERTISEMENT_PATH;

    public static String PLATFORM_URL_PLUGIN_PATH;

    public static String PLATFORM_URL_PLUGIN_INFO_XML_NAME;

    public static String PLATFORM_URL_PLUGIN_LOGO_NAME;

    public static String DIMCODE_THEME_PREVIEW_IMAGE;

    public static String DIMCODE_URL_MESSAGE_XML_PATH;

    public static String DIMCODE_URL_MESSAGE_XML_NAME;

    public static String DIMCODE_APK_FILE_PATH;

    public static String EXPRESSION_CACHED_PATH;

    public static String EXPRESSION_CACHED_HIDED_PATH;

    public static String EXPRESSION_INTERNAL_CACHED_PATH;

    public static String SYSTEM_DIMCODE_SCAN_PATH_SD;

    public static String SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD;

    public static String SYSTEM_DIMCODE_DOWNLOAD_PATH_SD;

    public static String EXPRESSION_SDCARD_CACHED_PATH;

    public static String EXPRESSION_INFO_XML_NAME;

    public static String EXPRESSION_CACHE_IMAGE_NAME;

    public static String EXPRESSION_REPO_CACHED_PATH;

    public static String EXPRESSION_REPO_ICON_PATH;

    public static String EXPRESSION_REPO_AD_PATH;

    public static String EXPRESSION_PREVIEW_PATH;

    public static String EXPRESSION_REPO_XML_NAME;

    public static String CELL_RECO_JSON_NAME;

    public static String EXPRESSION_RECOMMEND_XML_NAME;

    public static String EXPRESSION_SPECIALTY_XML_NAME;

    public static String EXPRESSION_DETAIL_XML_NAME;

    public static String EXPRESSION_AUTHOR_XML_NAME;

    public static String SINGLE_THEME_INFO_XML_NAME;

    public static String EXPRESSION_PACK_CACHED_PATH;

    public static String EXPRESSION_SEARCH_RESULT_CACHE_PATH;

    public static String EXPRESSION_SEARCH_XML_PATH;

    public static String EXPRESSION_SEARCH_RESULT_XML_NAME;

    public static String EXPRESSION_DATA_CACHED_PATH;

    public static String EXPRESSION_SYMBOL_RECENT_XML_PATH;

    public static String EXPRESSION_PIC_RECENT_XML_PATH;

    public static String EXPRESSION_EMOJI_RECENT_XML_PATH;

    public static String EXPRESSION_SEARCH_RESULT_DATA_PATH;

    public static String EXPRESSION_SEARCH_KEYWORD_XML_NAME;

    public static String EXPRESSION_PACKAGE_AD_INFO_NAME;

    public static String EXPRESSION_QQ_PACKAGE_PATH;

    public static String EXPRESSION_QQ_PACKAGE_ICON_PATH;

    public static String EXPRESSION_REPO_POP_XML_NAME;

    public static String EXPRESSION_DICT_FILE_NAME;

    /**
     * Separator between width and height in the resolution strings, as in 1080x1920.
     */
    public static final String RESOLUTION_SEPRATOR = "x";

    public static String EXPRESSION_VIRTUAL_RECO_PATH;

    public static String EXPRESSION_VIRTUAL_RECO_ICON_PATH;

    public static String EXPRESSION_VIRTUAL_RECO_XML_NAME;

    public static String EXPRESSION_VIRTUAL_DOWNLOAD_HISTORY;

    public static String EXPRESSION_PIC_HOT_DATA_PATH;

    public static String EXPRESSION_SYMBOL_PATH;

    public static String EXPRESSION_PIC_HOT_XML_NAME;

    public static String EXPRESSION_QUTU_DATA_PATH;

    public static String EXPRESSION_PIC_HOT_FOR_DICT_XML_NAME;

    public static String ACCOUNT_PATH;

    public static String ACCOUNT_QQ_PATH;

    public static String ACCOUNT_SOGOU_PATH;

    public static String ACCOUNT_SINA_WEIBO_PATH;

    public static String ACCOUNT_HUA_WEI_PATH;

    public static String ACCOUNT_WEIXIN_PATH;

    public static String ACCOUNT_XIAOMI_PATH;

    public static String ACCOUNT_BASE_INFO_FILE_NAME;

    public static String ACCOUNT_PERSONCENTER_BASE_DATA_FILE_NAME;

    public static String ACCOUNT_QQ_EXPRESSION_INFO_FILE_NAME;

    public static String ACCOUNT_QQ_EXPRESSION_INFO_TEMP_FILE_NAME;

    public static String ACCOUNT_USER_HISTORY;

    /**
     * Absolute internal files directory, or the fixed fallback if getFilesDir threw. Nearly every
     * path field is built from it, so the constructor assigns it before them.
     */
    public static String FILES_DIR;

    /**
     * Set from isLargeScreenPhone: true when the screen is wider than 360 dp.
     */
    public static boolean LARGE_SCRENN_PHONE;

    public static String APP_USE_INFO_RECORD;

    public static String ENTRANCE_RECOMMEND_FILE_PATH;

    public static String ENTRANCE_RECOMMEND_FILE_NAME;

    public static final String[] SOGOU_APP = new String[] {
            "com.sg.sledog", "com.evrovan.wallpaper"
    };

    public static String THEME_ZIP_FILE;

    public static String FLOAT_MODE_THEME_ZIP_FILE;

    public static final String PC_THEME_TMP_NAME = "android_pc_theme";

    /**
     * Network connection type: -1 stands for no connection,
     * 0 for mobile network and 1 for wifi network
     */
    public static final int NETWORK_TYPE_NONE = -1;

    public static final int NETWORK_TYPE_MOBLILE = 0;

    public static final int NETWORK_TYPE_WIFI = 1;

    public static final String LIB_SPEEX_NAME = "speex_sogou";

    public static final String LIB_THEME_EXTRACT_NAME = "theme_extract";

    public static final String LIB_SKINPACKER_NAME = "skinpacker";

    public static final String LIB_HW_API = "libgpen_api_so";

    public static final String LIB_HW_ENGINE = "gpen_handwriter";

    public static String HOT_CELL_DICT_PATH; // hot cell dict path

    public static String RECOMMEND_DATA_PATH; // recommend cell data xml path

    // net notify
    public static String NETNOTIFY_FILE_PATH; // 服务端消息通知

    public static String NETNOTIFY_FILE_XML; // 服务端消息通知的xml路径名文件名

    public static String SYSTEM_NETNOTIFY_FILE_PATH;

    public static String WALLPAPER_THEME_PATH;

    public static String WALLPAPER_THEME_BG_MOTHER_NAME;

    public static String WALLPAPER_ENTRANCE_PATH;

    public static String WALLPAPER_THEME_CAPTURE_CACHE_PATH;

    public static String WALLPAPER_THEME_CAPTURE_CACHE_FILE_NAME;

    public static String WALLPAPER_THEME_CROP_CACHE_FILE_NAME;

    public static String WALLPAPER_THEME_SCAN_PATH_SD;

    public static String SOGOU_WALLPAPER_APK_NAME;

    public static String SOGOU_WALLPAPER_RES_PATH;

    public static String SHORT_CUT_ICON_PATH;

    public static String PROVINCE_LBSINFO_PATH;

    public static String TEMP_FILE_PATH;

    public static String DOWNLOAD_PATH;

    public static String THEME_NET_RES_PATH;

    public static String SMART_SEARCH_CONFIG_CACHE;

    public static String SMART_SEARCH_ICON_CACHE;

    public static String SMART_SEARCH_HISTORY;

    public static String USER_SYMBOL_FREQUENCIES_FILE_NAME;

    public static String TMP_FILE_EXTENSION_FOR_DOWNLOAD = ".sgdltmp";

    public static long REFRESH_PROGRESS_TIME_INTERVAL = 3000;

    public static float REFRESH_PROGRESS_SIZE_RATE = 0.05f;

    /**
     * Larger of the screen's pixel height and width, from getScreenMaxPixels at first
     * construction.
     */
    public static int FRACTION_VERTICAL_BASE;

    public static float FRACTION_SCALED_DENSITY;

    /**
     * Resolution string captured at first construction; see getSystemResolution.
     */
    public static String SYSTEM_RESOLUTION;

    /**
     * Starts false, and the constructor sets it to false again.
     */
    public static boolean FLOAT_MODE_ENABLE = false;

    public static int CLOUD_WORD_FREQUENCY = 9999;

    public static int MAX_CANDIDATEWORD_SIZE = 2080;

    /**
     * A raw HashMap with no type parameters and no synchronization of its own, shared by every
     * caller through this static field.
     */
    public static Map IMEAndUserNameMap = new HashMap();

    /**
     * For wallpaper
     */
    public static int WALLPAPER_THEME_ALPHA = 205;

    /**
     * Float-mode size as a resolution string, e.g. 1080x1920 at base density 3.0.
     */
    public static String FLOAT_MODE_RESOLUTION;

    public static String FLOAT_MODE_THEME_PATH;

    public static String FLOAT_MODE_CUSTOM_THEME_PATH;

    /**
     * Set by the constructor from 640 dp, and the width from 360 dp, times FRACTION_BASE_DENSITY.
     */
    public static int FLOAT_MODE_HEIGHT;

    public static int FLOAT_MODE_WIDTH;

    /**
     * False when Build.MODEL is found in DEVICES_NOT_USE_TYPEFACE, true otherwise.
     */
    public static boolean USE_TYPE_FACE;

    public static final String BACKGROUND_COLOR = "#FF000000";

    public static final String BACKGROUND_KEYBOARD_COLOR = "#FF17181A";

    public static final String CHARSET_UTF_16 = "UTF-16";

    public static final String CHARSET_GB_2312 = "GB2312";

    //color matrix values
    public static final int DARK_MODE_COLOR_BAIS = -90;

    public static String INSTANT_MSG_PATH;

    public static String INSTANT_MSG_ICON_PATH;

    /**
     * The models are joined by pipes and tested with String.contains rather than split, so the
     * separators are part of the searched text.
     */
    public static final String DEVICES_NOT_USE_TYPEFACE = "R801|R803|R805|R807|R801T|R803T|R805T|R807T";

    /**
     * 90 dp in pixels, e.g. 270 at density 3.0.
     */
    public static int THEME_SQUARE_WIDTH_PX;

    /**
     * Loaded from assets by the constructor; null until then.
     */
    public static Typeface sBASE_TYPEFACE_ARIAL;

    public static Typeface sBASE_TYPEFACE_DROID;

    public static Typeface sBASE_TYPEFACE_ROBOTO;

    /**
     * Initialized to the four-letter text null, not a null reference.
     */
    public static String OLDAPKMD5 = "null";

    public static int WALLPAPER_BRIGHTNESS_COLOR_BAIS = 0;

    public static String SHORTCUT_PHRASES_FILE_PATH;

    // For Oppo sys-sans-en type faces
    public static Typeface sOPPO_TYPEFACE_MEDIUM = Typeface.create("sys-sans-en", Typeface.BOLD);

    public static Typeface sOPPO_TYPEFACE_REGULAR = Typeface.create("sys-sans-en", Typeface.NORMAL);

    public static int WALLPAPAER_SELECTED_KEYSTYLE = 0;

    /**
     * Overwritten by the constructor with the value from settings.
     */
    public static int IMEFunctionBgColor = 0;

    public static String[] WALLPAPER_KEYSTYLE_LIST = {
            "wallpaper_style_1",
            "wallpaper_style_2",
            "wallpaper_style_3"
    };

    /**
     * Read as a 4x5 color matrix with one row of five per channel, in R, G, B, A order: four
     * multipliers, then an added offset. The first three rows add DARK_MODE_COLOR_BAIS, -90, to
     * red, green and blue. A pixel of 200, 150, 60 becomes 110, 60, 0 after clamping to 0 to 255,
     * and alpha is unchanged.
     */
    public static float DARK_COLOR_MATRIX[] = new float[]{
            1, 0, 0, 0, DARK_MODE_COLOR_BAIS,
            0, 1, 0, 0, DARK_MODE_COLOR_BAIS,
            0, 0, 1, 0, DARK_MODE_COLOR_BAIS,
            0, 0, 0, 1, 0
    };

    /**
     * The array elements are copied from WALLPAPER_BRIGHTNESS_COLOR_BAIS at class initialization,
     * while it is 0, so this matrix starts as the identity. Later assignments to that int do not
     * change the array; changing the offset means writing the array elements themselves.
     */
    public static float WALLPAPER_BRIGHTNESS_COLOR_MATRIX[] = new float[]{
            1, 0, 0, 0, WALLPAPER_BRIGHTNESS_COLOR_BAIS,
            0, 1, 0, 0, WALLPAPER_BRIGHTNESS_COLOR_BAIS,
            0, 0, 1, 0, WALLPAPER_BRIGHTNESS_COLOR_BAIS,
            0, 0, 0, 1, 0
    };
    /**
     * Same as the brightness matrix but with the dark offset added, giving -90 on each color
     * channel at class initialization.
     */
    public static float WALLPAPER_BRIGHTNESS_DARK_COLOR_MATRIX[] = new float[]{
            1, 0, 0, 0, WALLPAPER_BRIGHTNESS_COLOR_BAIS + DARK_MODE_COLOR_BAIS,
            0, 1, 0, 0, WALLPAPER_BRIGHTNESS_COLOR_BAIS + DARK_MODE_COLOR_BAIS,
            0, 0, 1, 0, WALLPAPER_BRIGHTNESS_COLOR_BAIS + DARK_MODE_COLOR_BAIS,
            0, 0, 0, 1, 0
    };

    /**
     * Leaves colors unchanged and adds -150 to alpha. An opaque 255 becomes 105, and any alpha of
     * 150 or less becomes 0 after clamping.
     */
    public static float TRANS_COLOR_MATRIX[] = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, -150
    };
    /**
     * Combines the -90 dark offset on red, green and blue with the -150 alpha offset of
     * TRANS_COLOR_MATRIX.
     */
    public static float TRANS_DARK_COLOR_MATRIX[] = new float[]{
            1, 0, 0, 0, DARK_MODE_COLOR_BAIS,
            0, 1, 0, 0, DARK_MODE_COLOR_BAIS,
            0, 0, 1, 0, DARK_MODE_COLOR_BAIS,
            0, 0, 0, 1, -150
    };

    /**
     * Same folder as CELL_BIN_PATH, set by the constructor.
     */
    public static String SER_DATA_FILE_PATH;

    public static String SER_DATA_FILE_NEW_PATH;

    public static String SER_DATA_PY_FILE_NAME1;

    public static String SER_DATA_PY_FILE_NAME2;

    public static String SER_DATA_BH_FILE_NAME;

    public static String SOUND_BIN_PATH;

    public static String MCD_COOPER_INFO_CACHED_PATH;

    public static String MCD_COOPER_INFO_ICON_PATH;
}
