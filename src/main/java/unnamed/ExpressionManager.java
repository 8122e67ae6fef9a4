/*
 * Builds and maintains the in-memory set of expression icons for the input method and keeps it in
 * step with the native engine reached through BaseJNIInterface. loadExpressions first settles the
 * cache directory with switchCachePath, then scans package folders, parses each package's info XML
 * into RankedItem entries with icon children, and drops bad or duplicate packages. It then merges
 * the icons with a JSON dict file that gives each one a stable short dictId. The first 100 icons
 * after sorting are decoded into bitmaps and registered natively, and any beyond 100 are deleted
 * from the native side. learnExpression and trimBitmapCache later add or evict single icons in the
 * same static maps, and other helpers read and write an XML expression list, count package use in
 * settings and prepare views and drawables.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 表情管理类
 */
public class ExpressionManager {

    /**
     * Icons that are cached and registered with the native engine, keyed by dictId; filled by
     * loadExpressions and learnExpression, and shrunk one entry at a time by trimBitmapCache.
     */
    public static HashMap<Short, ExpressionIconInfo> expressionsById;
    /**
     * Decoded icon bitmaps keyed by the same dictId as expressionsById; each is decoded to an
     * eighth of the screen width.
     */
    public static HashMap<Short, Bitmap> bitmapsById;
    /**
     * Package sortOrder values as strings, gathered by loadExpressions; each value appears once
     * and -1 is left out.
     */
    public static ArrayList<String> expressionIds;
    /**
     * Set to true by handleExpressionAction whenever menu action 0 or 1 stamps a new commit time
     * on an icon.
     */
    public static boolean dirty = false;
    /**
     * Maps an icon's expId to its dictId, so a caller holding only the expId can find the cached
     * entry.
     */
    public static HashMap<String, Short> idsByKey;

    /**
     * load expressions
     * @param context context
     */
    public static void loadExpressions(Context context) {
        // Must run before scanPackages, because it may repoint Environment.EXPRESSION_CACHED_PATH
        // to the hidden directory that is scanned next.
        switchCachePath();
        ArrayList<String> packageList = listPackageNames(
                SettingManager.getInstance(context).getQQExpressionDirName());
        if (packageList != null) {
            packageList.size();
        }

        ArrayList<RankedItem> expressionPackageList = new ArrayList<RankedItem>();
        // Level 0 is passed down as each package's level and each icon's expSource.
        scanPackages(expressionPackageList, Environment.EXPRESSION_CACHED_PATH, 0);

        // Removes packages with no folder or info XML, and keeps only the first package of each
        // type.
        removeInvalidPackages(expressionPackageList);
        log("+++++++++++++++++++expression package list size is:" + expressionPackageList.size());
        ArrayList<ExpressionIconInfo> expressionList = new ArrayList<ExpressionIconInfo>();
        expressionIds = new ArrayList<String>();
        int newExpressionNum = 0;
        for (int i = 0, len = expressionPackageList.size(); i < len; i++) {
            RankedItem expressionPackage = expressionPackageList.get(i);
            if (expressionPackage != null) {
                // Collects each distinct package sortOrder, skipping -1 and any value already in
                // the list.
                if (expressionPackage.sortOrder != -1
                        && !expressionIds.contains(String.valueOf(expressionPackage.sortOrder))) {
                    expressionIds.add(String.valueOf(expressionPackage.sortOrder));
                }
                // The scan above passes level 0, so every loaded package is counted here and
                // newExpressionNum equals the number of valid packages.
                if (expressionPackage.level == 0) {
                    newExpressionNum++;
                }
                // Each icon takes its package's timestamp as its commit time, so icons from the
                // same package sort and evict together until the dict or a later commit gives them
                // their own time.
                for (ExpressionIconInfo expressionIcon : expressionPackage.children) {
                    expressionIcon.lastCommitTime = expressionPackage.timestamp;
                }
                expressionList.addAll(expressionPackage.children);
            }
        }
        SettingManager.getInstance(context).setNewExpressionNum(newExpressionNum);
        // load the saved dict to find the dictionary id of each expression in expressionList
        ArrayList<ExpressionIconInfo> expDictList = loadExpressionDict();
        if (expDictList != null && !expDictList.isEmpty()) {
            // Tracks the largest dictId seen while scanning the dict. An icon that is not found
            // has scanned the whole dict, so whenever a -2 entry is renumbered below, subId
            // already holds the dict's maximum id.
            short subId = 0;
            boolean listHasChanged = false;
            for (ExpressionIconInfo expIcon : expressionList) {
                // An icon without expId gets no dict entry and keeps whatever dictId it had.
                if (expIcon.expId == null) {
                    // skip expressions without id
                    continue;
                }
                boolean found = false;
                for (ExpressionIconInfo dictIcon : expDictList) {
                    if (subId <= dictIcon.dictId) {
                        subId = dictIcon.dictId;
                    }
                    // On a match the icon takes the saved id and pinyin, and the later of the two
                    // commit times wins on both sides; only a newer icon time marks the dict for
                    // rewriting.
                    if (isSameExpression(expIcon, dictIcon)) {
                        expIcon.dictId = dictIcon.dictId;
                        expIcon.descPinyin = dictIcon.descPinyin;
                        if (dictIcon.lastCommitTime < expIcon.lastCommitTime) {
                            dictIcon.lastCommitTime = expIcon.lastCommitTime;
                            listHasChanged = true;
                        } else {
                            expIcon.lastCommitTime = dictIcon.lastCommitTime;
                        }
                        found = true;
                        break;
                    }
                }
                // -2 marks an icon that still needs a fresh dict id, distinct from valid positive
                // ids and from -1.
                if (!found) {
                    expIcon.dictId = -2;
                    listHasChanged = true;
                }
            }
            if (listHasChanged) {
                // keep the old dict ids and append expressions not yet in the dict
                for (ExpressionIconInfo expIcon : expressionList) {
                    if (expIcon.dictId == -2) {
                        subId++;
                        expIcon.dictId = subId;
                        // Pinyin is computed natively only for new entries; known ones reuse the
                        // saved pinyin.
                        expIcon.descPinyin = BaseJNIInterface.getInstance()
                                .getTextPinyin(expIcon.desc);
                        expDictList.add(expIcon);
                    }
                }
                saveExpressionDict(expDictList);
            }
        } else {
            // no dict yet: dict ids follow the list position
            for (int i = 0, len = expressionList.size(); i < len; i++)
            {
                ExpressionIconInfo expressionIconInfo = expressionList.get(i);
                if (expressionIconInfo.expId == null)
                    continue;
                // Ids come from list position plus one, and icons without expId still use up their
                // position, so ids can have gaps: for [A, B with no expId, C] A gets 1 and C gets
                // 3.
                expressionIconInfo.dictId = (short)(i + 1);
                expressionIconInfo.descPinyin = BaseJNIInterface.getInstance()
                        .getTextPinyin(expressionIconInfo.desc);
                log("++++++++++++++++++++get text pinyin :" + expressionIconInfo.desc);
            }

            // Only dictId, expId, expSource, descPinyin and lastCommitTime of each entry are
            // written to the dict file.
            saveExpressionDict(expressionList);
        }
        // Fresh maps replace the old ones, so every icon registered before this load is dropped
        // from the Java-side caches.
        expressionsById = new HashMap<Short, ExpressionIconInfo>();
        bitmapsById = new HashMap<Short, Bitmap>();
        idsByKey = new HashMap<String, Short>();
        // Target bitmap width is one eighth of the screen width; on a 1080-pixel-wide screen this
        // is 135.
        int width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.125);
        ArrayList<ExpressionIconInfo> expressionWordOtherList = new ArrayList<ExpressionIconInfo>();
        ArrayList<ExpressionIconInfo> expressionWordFirstList = new ArrayList<ExpressionIconInfo>();
        ArrayList<ExpressionIconInfo> expressionWordSecondList = new ArrayList<ExpressionIconInfo>();
        // Uses ExpressionIconInfo's own ordering, and that order decides which icons fall into the
        // first 100.
        Collections.sort(expressionList);

        // the first 100 expressions are loaded, the rest are removed from the dict
        int curExpressionLen = 0;
        // The first 100 icons in sorted order are loaded; all later ones go to a list whose words
        // are removed from the native engine.
        for (ExpressionIconInfo exp : expressionList) {
            log("++++++++++++++++++exp desc:" + exp.desc + " commitTime:" + exp.lastCommitTime);
            if (curExpressionLen < 100) {
                expressionWordFirstList.add(exp);
                curExpressionLen++;
            } else {
                expressionWordSecondList.add(exp);
                curExpressionLen++;
            }
        }


        for (ExpressionIconInfo exp : expressionWordFirstList) {
            // Icons without expId or with a non-positive dictId are neither cached nor registered.
            if (exp != null && !(exp.expId == null) && (exp.dictId > 0)) {
                // An icon with no pinyin is set aside when it has a description and is skipped
                // either way, since the native calls need the pinyin.
                if(TextUtils.isEmpty(exp.descPinyin)){
                    if(!TextUtils.isEmpty(exp.desc)){
                        expressionWordOtherList.add(exp);
                    }
                    continue;
                }
                // Pinyin equal to the literal "invalid" excludes the icon from caching and
                // registration.
                if (exp.descPinyin.equals("invalid")) {
                    continue;
                }
                boolean isGif = false;
                if (exp.expSource == 5) {
                    isGif = true;
                }
                String expPath = exp.localPath;
                File expIconFile = new File(expPath);
                // An icon whose image file is missing on disk is not cached or registered.
                if (expIconFile.exists()) {
                    Bitmap bmp = BitmapDecoder.decodeSampled(expIconFile, width);
                    expressionsById.put(exp.dictId, exp);
                    idsByKey.put(exp.expId, exp.dictId);
                    bitmapsById.put(exp.dictId, bmp);
                    log("+++++++++++++++++++learnExpressionWord " + exp.descPinyin + " " + exp.desc + " " + exp.dictId);
                    // learnExpressionWord is called only when isExistExpressionWord returns a
                    // nonzero value for this pinyin and dictId.
                    if (BaseJNIInterface.getInstance().isExistExpressionWord(exp.descPinyin,
                            exp.dictId) != 0) {
                        BaseJNIInterface.getInstance().learnExpressionWord(exp.descPinyin, exp.desc,
                                exp.dictId, isGif);
                    }
                }
            }
        }

        for (ExpressionIconInfo exp : expressionWordSecondList) {
            // Only entries that could have been registered, with a positive id and usable pinyin,
            // are deleted natively.
            if (exp != null && exp.dictId > 0 && !TextUtils.isEmpty(exp.descPinyin)
                    && !exp.descPinyin.equals("invalid")) {
                BaseJNIInterface.getInstance().deleteExpressionWord(
                            exp.descPinyin, exp.desc, exp.dictId);
            }
        }

        log("+++++++++++++++++++++++++++++++++get all Expression id list count :" + 0);
    }

    public static void switchCachePath(){
        // Runs only while the cache path differs from the hidden path. It handles three cases: no
        // visible directory means create the hidden one; a visible directory with no hidden one is
        // moved there; if both exist, the visible one is deleted.
        if (!Environment.EXPRESSION_CACHED_PATH.equals(Environment.EXPRESSION_CACHED_HIDED_PATH)) {
            if (!new File(Environment.EXPRESSION_CACHED_PATH).exists()) {
                Environment.EXPRESSION_CACHED_PATH = Environment.EXPRESSION_CACHED_HIDED_PATH;
                FileOperator.createDirectory(Environment.EXPRESSION_CACHED_PATH, false, false);
            } else if(!new File(Environment.EXPRESSION_CACHED_HIDED_PATH).exists()){
                // The path is switched only after the move succeeds, so a failed move leaves
                // scanning on the old directory.
                if (FileOperator.moveDirectory(Environment.EXPRESSION_CACHED_PATH,
                        Environment.EXPRESSION_CACHED_HIDED_PATH)) {
                    Environment.EXPRESSION_CACHED_PATH = Environment.EXPRESSION_CACHED_HIDED_PATH;
                }
            } else {
                FileOperator.deleteFile(Environment.EXPRESSION_CACHED_PATH);
                Environment.EXPRESSION_CACHED_PATH = Environment.EXPRESSION_CACHED_HIDED_PATH;
            }
        }
    }

    /**
     * Gives a single icon its dictId and pinyin from the saved dict, appending it when unknown. It
     * reloads the dict file on every call and writes it back only when something changed.
     */
    public static void addExpression(Context context, ExpressionIconInfo newExpression) {
        if (newExpression == null || newExpression.expId == null) {
            return;
        }
        ArrayList<ExpressionIconInfo> expDictList = loadExpressionDict();
        // With no saved dict, the icon becomes entry 1 of a new one-entry dict.
        if (expDictList == null || expDictList.isEmpty()) {
            // build first dictId
            expDictList = new ArrayList<ExpressionIconInfo>();
            newExpression.dictId = 1;
            newExpression.descPinyin = BaseJNIInterface.getInstance().getTextPinyin(newExpression.desc);
            expDictList.add(newExpression);
            saveExpressionDict(expDictList);
            return;
        }
        boolean newExpressionFound = false;
        boolean listHasChanged = false;
        short subId = 0;
        // Same merge rule as in loadExpressions: if no match breaks the loop, subId ends as the
        // dict's maximum id, so the new icon gets that maximum plus one.
        for (ExpressionIconInfo dictIcon : expDictList) {
            if (subId <= dictIcon.dictId) {
                subId = dictIcon.dictId;
            }
            if (isSameExpression(newExpression, dictIcon)) {
                // in dict and is a known expression, no new dictId generated
                newExpression.dictId = dictIcon.dictId;
                newExpression.descPinyin = dictIcon.descPinyin;
                // The later commit time wins; a newer icon time updates the dict entry and forces
                // a rewrite.
                if (dictIcon.lastCommitTime < newExpression.lastCommitTime) {
                    dictIcon.lastCommitTime = newExpression.lastCommitTime;
                    listHasChanged = true;
                } else {
                    newExpression.lastCommitTime = dictIcon.lastCommitTime;
                }
                newExpressionFound = true;
                break;
            }
        }
        if (!newExpressionFound) {
            newExpression.dictId = -2;
            listHasChanged = true;
        }
        if (listHasChanged) {
            if (newExpression.dictId == -2) {
                // not in the dict yet: append with the next free id
                subId++;
                newExpression.dictId = subId;
                newExpression.descPinyin = BaseJNIInterface.getInstance().getTextPinyin(newExpression.desc);
                expDictList.add(newExpression);
            }
            saveExpressionDict(expDictList);
        }
    }

    /**
     * 是否为同类型表情
     * @param expressionA expression
     * @param expressionB expression
     * @return boolean
     */
    public static boolean isSameExpression(
            ExpressionIconInfo expressionA, ExpressionIconInfo expressionB) {
        // expressionA's expId must be non-null, because its equals is called directly; every
        // caller in this class drops icons with null expId first.
        if (expressionA != null && expressionB != null) {
            if (expressionA.expId.equals(expressionB.expId)) {
                // Equal expIds match when the sources are equal, or when both sources fall in the
                // group 0, 3 and 5. For example, sources 3 and 5 match, while 1 and 0 do not.
                if (expressionA.expSource == expressionB.expSource) {
                    return true;
                }
                // sources 0, 3 and 5 count as the same kind
                if ((expressionA.expSource == 0
                        || expressionA.expSource == 3
                        || expressionA.expSource == 5)
                        && (expressionB.expSource == 0
                        || expressionB.expSource == 3
                        || expressionB.expSource == 5)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * learn expression
     * @param context context
     * @param iconInfo ExpressionIconInfo
     * @param learnUser boolean
     * @return int
     */
    public static int learnExpression(Context context, ExpressionIconInfo iconInfo, boolean learnUser) {
        // Same bitmap width rule as loadExpressions: one eighth of the screen width.
        int width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.125);
        // The maps are created lazily so this method also works before loadExpressions has run.
        if (expressionsById == null) {
            expressionsById = new HashMap<Short, ExpressionIconInfo>();
        }
        if (bitmapsById == null) {
            bitmapsById = new HashMap<Short, Bitmap>();
        }
        if (idsByKey == null) {
            idsByKey = new HashMap<String, Short>();
        }
        if (iconInfo == null) {
            return -1;
        }
        // An icon with no id or pinyin first goes through addExpression. It returns 1 when it
        // still has no pinyin but does have a description.
        if (iconInfo.dictId <= 0 || TextUtils.isEmpty(iconInfo.descPinyin)) {
            // generate correct dictId if has not
            addExpression(context, iconInfo);
            if (TextUtils.isEmpty(iconInfo.descPinyin) && !TextUtils.isEmpty(iconInfo.desc)) {
                return 1;
            }
        }
        boolean isGif = false;
        if (iconInfo.expSource == 5) {
            isGif = true;
        }
        // An icon whose id is already cached only replaces the stored info and is re-learned. Its
        // bitmap is not decoded again and no trim runs.
        if(expressionsById.containsKey(iconInfo.dictId)){
            expressionsById.put(iconInfo.dictId, iconInfo);
            if (BaseJNIInterface.getInstance().isExistExpressionWord(iconInfo.descPinyin,
                    iconInfo.dictId) != 0) {
                BaseJNIInterface.getInstance().learnExpressionWord(iconInfo.descPinyin, iconInfo.desc,
                        iconInfo.dictId, isGif);
            }
            // learnUser additionally records the word through the native user-learning call.
            if (learnUser) {
                BaseJNIInterface.getInstance().learnExpressionWordUser(iconInfo.descPinyin,
                        iconInfo.desc, iconInfo.dictId, isGif);
            }
            return 0;
        }

         // Returns 0 once the id and pinyin are valid, even when the image file is missing and
         // nothing was cached. It returns -1 for "invalid" pinyin or an id that is still missing.
         if (iconInfo.dictId > 0 && !TextUtils.isEmpty(iconInfo.descPinyin)) {
            if (iconInfo.descPinyin.equals("invalid")) {
                return -1;
            }
            String expPath = iconInfo.localPath;
            File expIconFile = new File(expPath);
            if (expIconFile.exists()) {
                Bitmap bmp = BitmapDecoder.decodeSampled(new File(expPath), width);
                expressionsById.put(iconInfo.dictId, iconInfo);
                idsByKey.put(iconInfo.expId, iconInfo.dictId);
                bitmapsById.put(iconInfo.dictId, bmp);
                log("+++++++++++++++++++learnExpressionWord " + iconInfo.descPinyin + " " + iconInfo.desc + " " + iconInfo.dictId);
                if (BaseJNIInterface.getInstance().isExistExpressionWord(iconInfo.descPinyin,
                            iconInfo.dictId) != 0) {
                    BaseJNIInterface.getInstance().learnExpressionWord(iconInfo.descPinyin,
                            iconInfo.desc, iconInfo.dictId, isGif);
                }
                if (learnUser) {
                    BaseJNIInterface.getInstance().learnExpressionWordUser(iconInfo.descPinyin,
                            iconInfo.desc, iconInfo.dictId, isGif);
                }
            }
            // Each new registration may evict one old entry to keep the cache near 100.
            trimBitmapCache(context);
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Evicts at most one entry per call, and only when more than 100 icons are cached. Any
     * exception, including maps not yet created, is swallowed.
     */
    public static void trimBitmapCache(Context context) {
        try {
            Collection<ExpressionIconInfo> infoList = expressionsById.values();
            ExpressionIconInfo lastExpression = null;
            // over 100 entries: drop the oldest one, or the oldest source-5 one when there are more than 60 of them
            if (infoList != null && infoList.size() > 100) {
                // Picks the entry with the oldest commit time overall, but switches to the oldest
                // source-5 entry when more than 60 are cached. With 101 entries, 61 of them source
                // 5, the oldest source-5 icon is removed even if another icon is older.
                int cacheNum = 0;
                long cacheTime = Long.MAX_VALUE;
                long expressionTime = Long.MAX_VALUE;
                ExpressionIconInfo cacheExpression = null;
                for (ExpressionIconInfo iconInfo : infoList) {
                    if (iconInfo.lastCommitTime < cacheTime) {
                        cacheTime = iconInfo.lastCommitTime;
                        lastExpression = iconInfo;
                    }
                    if (iconInfo.expSource == 5) {
                        cacheNum ++;
                        if (iconInfo.lastCommitTime < expressionTime) {
                            expressionTime = iconInfo.lastCommitTime;
                            cacheExpression = iconInfo;
                        }
                    }
                }
                if (cacheNum > 60) {
                    lastExpression = cacheExpression;
                }
            }
            if (lastExpression != null) {
                // The native word is deleted only when pinyin is present and the id is not -1; the
                // Java-side removal below happens regardless.
                if (lastExpression.descPinyin != null && lastExpression.dictId != -1) {
                    log("++++delete expression dict :" + lastExpression.descPinyin
                            + " dict id:" + lastExpression.dictId);
                    BaseJNIInterface.getInstance().deleteExpressionWord(lastExpression.descPinyin,
                            lastExpression.desc, lastExpression.dictId);
                }
                expressionsById.remove(lastExpression.dictId);
                idsByKey.remove(lastExpression.expId);
                if (bitmapsById != null) {
                    // The evicted entry's bitmap is recycled, so its pixel memory is released.
                    Bitmap bmp = bitmapsById.get(lastExpression.dictId);
                    if (bmp != null) {
                        bmp.recycle();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * read expression dict
     * @return ArrayList
     */
    public static ArrayList<ExpressionIconInfo> loadExpressionDict() {
        // Returns null when the file is missing, holds an empty list, or fails to parse, so
        // callers treat a missing dict and an empty one the same way.
        try {
            String path = Environment.EXPRESSION_DATA_CACHED_PATH
                    + Environment.EXPRESSION_DICT_FILE_NAME;
            File expSourceFile = new File(path);
            if (expSourceFile.exists()) {
                String dict = FileOperator.readFile(expSourceFile);
                JSONObject jo = new JSONObject(dict);
                JSONArray expressionIconInfoList = jo
                        .getJSONArray("expList");
                if (expressionIconInfoList != null && expressionIconInfoList.length() > 0) {
                    ArrayList<ExpressionIconInfo> expressionList = new ArrayList<ExpressionIconInfo>();
                    for (int i = 0; i < expressionIconInfoList.length(); i++) {
                        JSONObject joExpressionIcon = expressionIconInfoList.getJSONObject(i);
                        ExpressionIconInfo expressionIconInfo = new ExpressionIconInfo();
                        // Short keys "a" to "e" hold dictId, expId, expSource, descPinyin and
                        // lastCommitTime, matching what saveExpressionDict writes. The id is
                        // narrowed to short on read.
                        expressionIconInfo.dictId = (short) joExpressionIcon
                                .getInt("a");
                        expressionIconInfo.expId = joExpressionIcon
                                .getString("b");
                        expressionIconInfo.expSource = joExpressionIcon
                                .getInt("c");
                        expressionIconInfo.descPinyin = joExpressionIcon
                                .getString("d");
                        expressionIconInfo.lastCommitTime = joExpressionIcon
                                .getLong("e");
                        expressionList.add(expressionIconInfo);
                    }
                    return expressionList;
                }
            }
        } catch (Exception e) {
            // skip exception
        }
        return null;
    }

    /**
     * write expression dict
     * @param expressionList ArrayList
     */
    public static void saveExpressionDict(ArrayList<ExpressionIconInfo> expressionList) {
        // A null or empty list writes nothing, so the old file stays in place.
        if (expressionList == null || expressionList.isEmpty()) {
            return;
        }
        try {
            JSONObject jo = new JSONObject();
            JSONArray expressionIconInfoList = new JSONArray();

            for (ExpressionIconInfo expressionIconInfo : expressionList) {
                JSONObject expressionIconInfoJo = new JSONObject();
                expressionIconInfoJo.put("a",
                        expressionIconInfo.dictId);
                expressionIconInfoJo.put("b",
                        expressionIconInfo.expId);
                expressionIconInfoJo.put("c",
                        expressionIconInfo.expSource);
                expressionIconInfoJo.put("d",
                        expressionIconInfo.descPinyin);
                expressionIconInfoJo.put("e",
                        expressionIconInfo.lastCommitTime);
                expressionIconInfoList.put(expressionIconInfoJo);
            }
            jo.put("expList", expressionIconInfoList);
            String path = Environment.EXPRESSION_DATA_CACHED_PATH
                    + Environment.EXPRESSION_DICT_FILE_NAME;
            // Replaces the whole dict file with the serialized list; any failure is swallowed and
            // leaves the previous state on disk.
            FileOperator.writeFile(jo.toString(), path);
        } catch (Exception e) {
            // skip exception
        }
    }

    /**
     * 遍历所有expression package
     * @param list ArrayList
     * @param path String
     * @param level int
     */
    public static void scanPackages(ArrayList<RankedItem> list, String path, int level) {
        // Only entries whose name has an underscore after the first character are treated as
        // packages. path is joined to the name with no separator, so it must end with one.
        if (list == null) {
            return;
        }
        File packagePath = new File(path);
        if (packagePath.exists()) {
            String[] filenames = packagePath.list();
            if (filenames != null) {
                log("exp package num:" + filenames.length);
                for (String packagename : filenames) {
                    // return last position if '_' ; < 0 if not found
                    if (packagename.lastIndexOf("_") > 0) {
                        // A folder that fails to parse is deleted from disk, so it is not retried
                        // on the next scan.
                        RankedItem item = loadPackage(path, packagename, level);
                        if (item != null) {
                            list.add(item);
                        } else {
                            // 解析失败则删除该Package
                            FileOperator.deleteFile(path + packagename);
                        }
                    }
                }
            }
        }
    }

    /**
     * 去除不合法的表情包
     * @param list ArrayList
     */
    public static void removeInvalidPackages(ArrayList<RankedItem> list) {
        if (list != null) {
            // Type values already kept; a later package with the same type is dropped.
            ArrayList<Integer> exitTypes = new ArrayList<Integer>(); // types already seen
            for (Iterator<RankedItem> it = list.iterator(); it.hasNext();) {
                RankedItem exp = it.next();
                if (exp.label == null) {
                    it.remove();
                    continue;
                }
                // Packages whose folder no longer exists are dropped from the list without
                // touching the disk.
                if (!new File(exp.label).exists()) {// exists
                    it.remove();
                    continue;
                }
                // delete packages without info xml
                String infoXmlPath = exp.label + File.separator
                  + Environment.EXPRESSION_INFO_XML_NAME;
                // A folder without its info XML is deleted from disk as well as from the list.
                if (!new File(infoXmlPath).exists()) {
                    FileOperator.deleteFile(exp.label);
                    it.remove();
                    continue;
                }
                // keep only the first package of each type
                if (exitTypes.contains(exp.type)) {
                    log("++++++++++++++has two package +++++" + exp.type);
                    it.remove();
                    continue;
                }
                exitTypes.add(exp.type);
            }
        }
    }

    /**
     * list package names (without the part after the last '_') in the QQ package dir.
     * @param prefix String
     * @return ArrayList
     */
    public static ArrayList<String> listPackageNames(String prefix) {
        // Returns an empty list for a null or empty prefix, a missing directory, or an unreadable
        // one.
        ArrayList<String> items = new ArrayList<String>();
        if (prefix == null || prefix.equals("")) {
            return items;
        }
        String packageDirName = Environment.EXPRESSION_QQ_PACKAGE_PATH + prefix;
        File packageDir = new File(packageDirName);
        if (packageDir.exists()) {
            String[] files = packageDir.list();
            if (files != null) {
                for (String packageName : files) {
                    // return last position if '_' ; < 0 if not found
                    int pos = packageName.lastIndexOf("_");
                    // Keeps the text before the last underscore: "pack_42" gives "pack", while
                    // "_42" and "pack" are skipped.
                    if (pos > 0) {
                        String name = packageName.substring(0, pos);
                        items.add(name);
                    }
                }
            }
        }
        return items;
    }

    /**
     * 加载表情包
     * @param prefix String
     * @param name String
     * @param level int
     * @return RankedItem
     */
    public static RankedItem loadPackage(String prefix, String name, int level) {
        if (prefix == null || name == null) {
            return null;
        }
        // Prefix and name are concatenated directly, so the prefix must end with a path separator.
        return parseExpressionPackage(prefix + name, level);
    }

    /**
     * parse package: read info.xml and fill data.
     * @param packagePath String
     * @param type int
     * @return RankedItem
     */
    public static RankedItem parseExpressionPackage(String packagePath, int type) {
        // Returns null when the info XML is missing, fails to parse, or lists no icon whose image
        // file exists. type becomes each icon's expSource and the item's level.
        if (packagePath == null) {
            return null;
        }
        String baseDir = packagePath + File.separator;
        log("exp package path:" + baseDir);
        String infoXmlPath = packagePath + File.separator + Environment.EXPRESSION_INFO_XML_NAME;
        File infoXml = new File(infoXmlPath);
        if (infoXml.exists()) {
            RankedItem item = new RankedItem();
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                ExpressionInfoXmlHandler handler = new ExpressionInfoXmlHandler();
                parser.parse(infoXml, handler);
                List<ExpressionIconInfo> internalIcons = handler.getExpressions();
                String pkgName = handler.getPackageName();
                int pkgId = handler.getPkgId();
                int qqPkgId = handler.getQqPkgId();
                String dispId = handler.getIconName();
                boolean isGif = handler.isGif();
                RankedItem packageInfo = handler.getPackageInfo();
                ArrayList<ExpressionIconInfo> icons = new ArrayList<ExpressionIconInfo>();
                for (ExpressionIconInfo intIcon : internalIcons) {
                    ExpressionIconInfo icon = new ExpressionIconInfo();
                    icon.expPackageName = intIcon.expPackageName;
                    icon.expPackageId = pkgId;
                    // For type 1 both package id fields take the package id, and each icon's
                    // qqExpId takes its expId; other types use the ids given in the XML.
                    if (type == 1) {
                        // source 1 reuses the package id
                        icon.qqExpPkgId = icon.expPackageId;
                    } else {
                        icon.qqExpPkgId = qqPkgId;
                    }
                    icon.expFileName = intIcon.expFileName;
                    icon.gifFileName = intIcon.gifFileName;
                    icon.url = intIcon.url;
                    icon.gifUrl = intIcon.gifUrl;
                    icon.desc = intIcon.desc;
                    icon.expId = intIcon.expId;
                    if (type == 1) {
                        // source 1 reuses the expression id
                        icon.qqExpId = intIcon.expId;
                    } else {
                        icon.qqExpId = intIcon.qqExpId;
                    }
                    icon.localPath = baseDir + intIcon.expFileName;
                    if (icon.gifFileName != null && !icon.gifFileName.equals("")) {
                        icon.isGif = true;
                        icon.gifLocalPath = baseDir + intIcon.gifFileName;
                    } else {
                        icon.isGif = false;
                        try {
                            icon.gifLocalPath = null;
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    icon.localCachePath = baseDir + Environment.EXPRESSION_CACHE_IMAGE_NAME;
                    icon.expSource = type;
                    // Icons whose image file is missing are left out, and the package is rejected
                    // if none remain.
                    if (new File(icon.localPath).exists()) {
                        icons.add(icon);
                    }
                }
                if (icons.isEmpty()) {
                    return null;
                }
                // Without an icon name in the XML, the first kept icon's file name is the display
                // key.
                if (dispId == null || dispId.equals("")) {
                    dispId = icons.size() > 0 ? icons.get(0).expFileName : "";
                }
                long timeStamp = 0;
                // The timestamp is the number after the last underscore of the full path, so
                // ".../pack_42" gives 42. A non-numeric suffix gives 0.
                int pos = packagePath.lastIndexOf("_");
                if (pos > 0) {
                    try {
                        timeStamp = Long.parseLong(packagePath.substring(pos + 1));
                    } catch (Exception e) {
                        timeStamp = 0;
                    }
                }
                item.timestamp = timeStamp;
                item.name = pkgName;
                item.type = pkgId;
                // sortOrder is the package id for type 1 and the XML's second package id
                // otherwise; loadExpressions gathers these into expressionIds.
                if (type == 1) {
                    item.sortOrder = item.type;
                } else {
                    item.sortOrder = qqPkgId;
                }
                item.enabled = isGif;
                item.label = packagePath;
                item.key = dispId;
                item.count = icons.size();
                item.level = type;
                item.children = icons;
                item.hidden = packageInfo.hidden;
                item.description = packageInfo.description;
                item.pinyin = packageInfo.pinyin;
                item.url = packageInfo.url;
                item.path = packageInfo.path;
                return item;
            } catch (Exception e) {
                // skip exception
            }
        }
        return null;
    }

    /**
     * count uses of the icon's package in the settings (source 0 only)
     * @param context Context
     * @param expIcon ExpressionIconInfo
     */
    public static void learnExpressionOrIgnore(Context context, ExpressionIconInfo expIcon) {
        // Counts only icons with a package name and source 0. Settings hold JSON of the form
        // {"pkgList":[{"id","name","time"}]}, where time is a use count.
        if (expIcon == null || TextUtils.isEmpty(expIcon.expPackageName)) {
            return;
        }
        if (expIcon.expSource != 0) {
            return;
        }
        String pkgListJson = SettingManager.getInstance(context).getExpressionPackageList();
        try {
            if (!TextUtils.isEmpty(pkgListJson)) {
                JSONObject jo = new JSONObject(pkgListJson);
                JSONArray pkgList = jo.getJSONArray("pkgList");
                boolean hasPkg = false;
                for (int i = 0; i < pkgList.length(); i++) {
                    JSONObject pkg = pkgList.getJSONObject(i);
                    // A package matches only when both name and id agree, and its count goes up by
                    // one, for example from 3 to 4.
                    if (pkg.getString("name")
                            .equals(expIcon.expPackageName)
                            && pkg.getInt("id") == expIcon.expPackageId) {
                        // update
                        pkg.put("time",
                                pkg.getInt("time") + 1);
                        hasPkg = true;
                        break;
                    }
                }
                // An unseen package is appended with a count of 1.
                if (!hasPkg) {
                    // insert
                    JSONObject pkg = new JSONObject();
                    pkg.put("id", expIcon.expPackageId);
                    pkg.put("name", expIcon.expPackageName);
                    pkg.put("time", 1);
                    pkgList.put(pkg);
                }
                SettingManager.getInstance(context).setExpressionPackageList(jo.toString());
            } else {
                // init
                JSONObject jo = new JSONObject();
                JSONArray pkgList = new JSONArray();
                JSONObject pkg = new JSONObject();
                pkg.put("id", expIcon.expPackageId);
                pkg.put("name", expIcon.expPackageName);
                pkg.put("time", 1);
                pkgList.put(pkg);
                jo.put("pkgList", pkgList);
                SettingManager.getInstance(context).setExpressionPackageList(jo.toString());
            }
        } catch (Exception e) {
            // Any JSON error leaves the stored setting untouched.
            return;
        }
    }

    /**
     * 解析表情列表
     * @param filePath filePath
     * @return ArrayList
     */
    public static ArrayList<ResultItem> parseExpressionList(String filePath) {
        // Returns an empty list for a null path, a missing file, or any parse failure; a failure
        // part way through still yields the empty list, since items is only replaced after parsing
        // ends.
        ArrayList<ResultItem> items = new ArrayList<ResultItem>();
        if (filePath == null) {
            return items;
        }
        File expressionListFile = new File(filePath);
        if (expressionListFile.exists()) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true); // the handler reads localName
                SAXParser parser = factory.newSAXParser();
                ExpressionXmlParser handler = new ExpressionXmlParser();
                parser.parse(expressionListFile, handler);
                items = handler.getExpressions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * 写入表情列表
     * @param filePath String
     * @param items ArrayList
     */
    public static void writeExpressionList(String filePath, ArrayList<ResultItem> items) {
        // A null or empty list leaves any existing file untouched; otherwise the file is
        // overwritten from the start.
        if (items == null || items.isEmpty()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath, false);
            // Each item becomes one exp element: title goes to fileName, id to softbank, url to
            // unified, iconUrl to descOther, and the joined tags to descPinyin.
            XmlSerializer writer = Xml.newSerializer();
            writer.setOutput(out, "utf-8");
            writer.startDocument(null, true);
            writer.startTag(null, TAG_LIST);
            for (ResultItem item : items) {
                if (item == null) {
                    continue;
                }
                writer.startTag(null, TAG_EXPRESSION);
                writer.startTag(null, TAG_FILE_NAME);
                writer.text(item.title);
                writer.endTag(null, TAG_FILE_NAME);
                writer.startTag(null, TAG_SOFTBANK);
                writer.text(String.valueOf(item.id));
                writer.endTag(null, TAG_SOFTBANK);
                writer.startTag(null, TAG_UNIFIED);
                writer.text(item.url);
                writer.endTag(null, TAG_UNIFIED);
                writer.startTag(null, TAG_DESC_OTHER);
                writer.text(item.iconUrl);
                writer.endTag(null, TAG_DESC_OTHER);
                writer.startTag(null, TAG_DESC_PINYIN);
                String pinyin = "";
                // Every tag is followed by "|", so tags "a" and "b" give "a|b|".
                for (int i = 0; i < item.tags.length; i++) {
                    pinyin += item.tags[i] + "|";
                }
                writer.text(pinyin);
                writer.endTag(null, TAG_DESC_PINYIN);
                writer.endTag(null, TAG_EXPRESSION);
            }
            writer.endTag(null, TAG_LIST);
            writer.endDocument();
        } catch (IOException e) {
            // skip exception
        } finally {
            StreamUtil.closeStream(out);
        }
    }

    /**
     * Element names used by writeExpressionList.
     */
    private static final String TAG_LIST = "expList";
    private static final String TAG_EXPRESSION = "exp";
    private static final String TAG_FILE_NAME = "fileName";
    private static final String TAG_SOFTBANK = "softbank";
    private static final String TAG_UNIFIED = "unified";
    private static final String TAG_DESC_OTHER = "descOther";
    private static final String TAG_DESC_PINYIN = "descPinyin";

    /**
     * 获取View屏幕区域
     * @param v View
     * @return Rect
     */
    public static Rect getViewScreenRect(View v) {

        // Turns the view's on-screen position and size into a screen rectangle: at (10, 20) with
        // size 100 by 50 it returns left 10, top 20, right 110, bottom 70.
        Rect rect = new Rect();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right  = location[0] + v.getWidth();
        rect.bottom = location[1] + v.getHeight();
        return rect;
    }

    /**
     * @param src A source drawable; null gives null.
     * @param isDarkMode use the dark mode variant
     * @param foreColor use the foreground variant when not in dark mode
     */
    public static Drawable adjustDrawable(Drawable src, boolean isDarkMode, boolean foreColor) {
        if (src == null) {
            return null;
        }
        // Dark mode takes precedence over foreColor.
        if (isDarkMode) {
            return DarkModeHelper.applyDarkMode(src);
        }
        else if (foreColor) {
            return DarkModeHelper.applyDarkModeFilter(src);
        } else {
            return DarkModeHelper.applyDefaultFilter(src);
        }
    }

    public static short parseIdFromName(String expName) {
        if (expName == null) {
            return -1;
        }
        try {
            // four hex digits after "ex"
            int m = expName.indexOf("ex");
            // Needs four characters after the first "ex" and reads them as hex. "ex0a1f" gives
            // 2591. Values above 7fff overflow short parsing and, like a missing marker or non-hex
            // text, give -1.
            if (m < 0 || expName.length() < m + 4 + 2) {
                return -1;
            }
            return Short.parseShort(expName.substring(m + 2, m + 6), 16);
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * handle an action on an expression
     * @param context Context
     * @param expIconInfo ExpressionIconInfo
     * @param menuId int
     * @return boolean always false
     */
    public static boolean handleExpressionAction(Context context,
            ExpressionIconInfo expIconInfo, int menuId) {
        if (expIconInfo != null) {
            // Menu 0 stamps the current time and learns the icon as a user word. Menu 1 stamps the
            // time and unregisters the icon if its file is gone. Any non-null icon, whatever the
            // menu id, then has its package use counted.
            switch (menuId) {
                case 0:
                    expIconInfo.lastCommitTime = System.currentTimeMillis();
                    dirty = true;
                    learnExpression(context, expIconInfo, true);
                    break;
                case 1:
                    expIconInfo.lastCommitTime = System.currentTimeMillis();
                    dirty = true;
                    deleteMissingFiles(expIconInfo);
                    break;
                default:
                    break;
            }
            learnExpressionOrIgnore(context, expIconInfo);
        }
        return false;
    }


    private static void deleteMissingFiles(ExpressionIconInfo expIconInfo) {
        if (expIconInfo == null) {
            return;
        }
        // For a GIF icon only its GIF file is checked, otherwise only its static image file, and
        // only icons with a positive dictId are removed from the native engine.
        if (expIconInfo.isGif) {
            if (expIconInfo.gifLocalPath != null
                    && !new File(expIconInfo.gifLocalPath).exists()
                    && expIconInfo.dictId > 0) {
                BaseJNIInterface.getInstance().deleteExpressionWordById(expIconInfo.dictId);
            }
        } else {
            if (expIconInfo.localPath != null
                    && !new File(expIconInfo.localPath).exists()
                    && expIconInfo.dictId > 0) {
                BaseJNIInterface.getInstance().deleteExpressionWordById(expIconInfo.dictId);
            }
        }

    }

    private static void log(String info) {
    }
}
