/*
 * Loads the emoji catalogue from an XML resource into static lists and looks emojis up by their
 * numeric id. loadEmojiXml builds one group per exppkg element after a leading "recent" group, and
 * also fills a flat emoji list and a list of revision entries; the lookup methods scan the flat
 * list, so they find nothing until loading has run. Drawables come from asset PNGs named after the
 * emoji's title, decoded at the requested size and passed through a dark-mode filter. addRecent
 * keeps a given list most recent first, capped at 40 entries.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.sogou.Environment;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public final class EmojiUtil {
    /**
     * loadEmojiXml appends to this shared list without clearing it, so each call adds a full set
     * of groups.
     */
    public static ArrayList<ResultGroup> groups = new ArrayList<ResultGroup>();

    private static ArrayList<ResultItem> emojiList = new ArrayList<ResultItem>();

    private static  ArrayList<ExpressionRevision> revisions = new ArrayList<ExpressionRevision>();
    private static final Pattern unicodePattern = Pattern.compile("(\\\\u)([a-f0-9]{4})");
    
    /**
     * The list is read from the XML file at the environment path when it is null or empty, so an
     * empty recent list is read again on every call.
     */
    public static ArrayList<ResultItem> getRecentEmojis() {
    	if (recentEmojis == null || recentEmojis.isEmpty()){
    		recentEmojis =  ExpressionManager.parseExpressionList(Environment.EXPRESSION_EMOJI_RECENT_XML_PATH);
    	}
		return recentEmojis;
	}
    
    private static ArrayList<ResultItem> recentEmojis;

    public static void loadEmojiXml(Context context) {
        Resources res = context.getResources();
        XmlPullParser parser = res.getXml(R.xml.emoji);
        if (parser == null) {
            return;
        }
        ResultGroup recentGroup = new ResultGroup();
        // The group holds whatever list recentEmojis refers to now, so getRecentEmojis has to run
        // first for the group to carry the loaded list.
        recentGroup.items = recentEmojis;
        recentGroup.title = "recent";
        recentGroup.name = "recent";
        groups.add(recentGroup);
        ResultGroup group = null;
        ResultItem item = null;
        try {
            // A start exppkg opens a group and a start exp builds an item from its attributes; the
            // matching end tags attach the item to the most recently opened group and close that
            // group.
            while (true) {
                int event = parser.next();

                if (event == XmlPullParser.END_DOCUMENT) break;

                String tag = parser.getName();

                if (event == XmlPullParser.START_TAG) {
                    if ("exppkg".equals(tag)) {
                        group = new ResultGroup();
                        group.items = new ArrayList<ResultItem>();
						group.name = parser.getAttributeValue(null,
								"type");
						group.title = parser.getAttributeValue(null,
								"name");
                    }

                    if ("exp".equals(tag)) {
                        item = new ResultItem();
                        item.title = parser.getAttributeValue(null, "name");
                        // softbank must be an integer and pinyin must be present; a missing or
                        // non-numeric value throws, the catch stops parsing, and only what was
                        // loaded so far is kept.
                        item.id = Integer.parseInt(parser.getAttributeValue(null, "softbank"));
                        item.url = parser.getAttributeValue(null, "unified");
                        item.iconUrl = parser.getAttributeValue(null, "other");
                        item.iconUrl = parser.getAttributeValue(null, "other");
                        // pinyin holds "|"-separated tags, e.g. "xiao|lian" gives two tags.
                        item.tags = parser.getAttributeValue(null, "pinyin").split("\\|");

                        item.description = parser.getAttributeValue(null, "deletelength");
                        item.name = parser.getAttributeValue(null, "deleteunified");

                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("exppkg".equals(tag)) {
                    	groups.add(group);
                    }

                    if ("exp".equals(tag)) {
                    	emojiList.add(item);
                        if (item != null) {
                            if (!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.description)) {
                                // Only items with both deleteunified and deletelength get a
                                // revision, keyed by the lowercased name.
                                revisions.add(new ExpressionRevision(item.name.toLowerCase(), item.description));
                            }
                        }
                    	group.items.add(item);
                    }
                }
            }
        } catch (final Exception e) {
            log(e.getMessage());
            e.printStackTrace();
        }
    }

    private static void log(String message) {
        Log.d("EmojiUtil", message);
    }

	/**
	 * Takes the first item with that id and reads its unified value as underscore-separated hex
	 * code points, e.g. "41_42" gives "AB". Returns null if no item matches or a part is not valid
	 * hex.
	 */
	public static String getUnicodeBySoftbank(int softbankId) {
        try {
            for (ResultItem item : emojiList) {
                if (item.id == softbankId && item.url != null) {
                    StringBuilder chars = new StringBuilder();
                    for (String hex : item.url.split("_")) {
                        chars.appendCodePoint(Integer.parseInt(hex, 16));
                    }
                    return chars.toString();
                }
            }
        } catch (Exception e) {}
		return null;
	}

    public static int parseUnicodeEscape(String codePoint) {
        if (codePoint == null) return -1;
        Matcher m = unicodePattern.matcher(codePoint);
        if (m.matches()) {
            String u = m.group(2);
            return Integer.parseInt(u, 16);
        }
        return -1;
    }

    /**
     * Finds the title of the first item with this id and decodes "emoji/<title>.png" from assets;
     * an unknown id falls back to emoji_3.png. Only -1 returns null, and a failed decode leaves
     * the drawable wrapping a null bitmap.
     */
    public static Drawable getEmojiDrawable(int code, int iconSize) {
        if (emojiList == null || code == -1) {
            return null;
        }

        String emojiName = "";
        for (ResultItem item : emojiList) {
            if (item.id == code) {
                emojiName = item.title;
                break;
            }
        }

        Bitmap bitmap = null;
        BitmapDrawable drawable;
        final Context context = ImeServiceHolder.getContext();
        if (!emojiName.equals("")) {
            bitmap = BitmapDecoder.decodeAsset(context, "emoji/" + emojiName + ".png", iconSize , null);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            bitmap = BitmapDecoder.decodeAsset(context, "emoji/emoji_3.png", iconSize , null);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return DarkModeHelper.applyDarkModeFilter(drawable);
    }

    public static Drawable getEmojiDrawable(CharSequence uniChar, int iconSize) {
        if (uniChar == null) {
            return null;
        }
        return getEmojiDrawable(parseUnicodeEscape(uniChar.toString()), iconSize);
    }

    /**
     * A String argument picks this overload over the CharSequence one because String is more
     * specific; code 0 shows the fallback image unless some item has id 0.
     */
    public static Drawable getEmojiDrawable(String uniChar, int iconSize) {
		// only these three escapes map to a softbank code, anything else uses 0
		int code;
		if (uniChar.equals("\\u1F44C_1F3FB")) {
			code = 62386;
		} else if (uniChar.equals("\\u1F600")) {
			code = 60049;
		} else if (uniChar.equals("\\u1F602")) {
			code = 58386;
		} else {
			code = 0;
		}
		return getEmojiDrawable(code, iconSize);
    }

	/**
	 * Returns the items of the first group whose type name equals the argument, e.g. "recent", or
	 * null when none matches.
	 */
	public static ArrayList<ResultItem> getGroupItems(String string) {
		ArrayList<ResultGroup> groupList = groups;
		for (ResultGroup group: groupList) {
			if (string.equals(group.name)) {
				return group.items;
			}
		}
		return null;
	}

	/**
	 * Moves an entry with the same id to the front, or inserts the new item at the front; null and
	 * id -1 entries are skipped in the search. An insert into a full list of 40 grows it to 41,
	 * then index 40 is removed.
	 */
	public static void addRecent(ArrayList<ResultItem> items, ResultItem item) {
		if(items == null || item == null )
			return;
		
		int i = -1;
		int max_length=40;
		int newIndex = 0;
		int len = items.size();
        for (int j = 0; j < len; j++) {
            ResultItem emoji = items.get(j);
            if (emoji == null || emoji.id == -1) {
                continue;
            }
            if (emoji.id == item.id) {
                i = j;
                break;
            }
        }
        if (i > -1) {
            ResultItem fEmoji = items.get(i);
            items.remove(i);
            items.add(newIndex, fEmoji);
        } else {
            items.add(newIndex, item);
            len++;
            if (len > max_length) {
            	items.remove(len - 1);
            }
        }
	}
	
	
}
