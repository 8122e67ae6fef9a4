/*
 * Static helpers that cannot be instantiated: boolean switches that each forward to one
 * FeatureFlags query, an integer parser with a fallback, a launcher for the permission-request
 * screen, and a drawable-id lookup by name that the isOptionK switch can turn off. Most switches,
 * including useAsciiPunctuation and isPageIndicatorEnabled, read the same FeatureFlags.isDisabled
 * query.
 */
package com.evrovan.util;

import android.content.Context;
import android.content.Intent;

import com.evrovan.view.RequestPermissionActivity;

import unnamed.ImeServiceHolder;
import unnamed.FeatureFlags;
import unnamed.DrawableLoader;

/**
 * 定义了通用的接口
 */
public class CommonUtil
{
    private CommonUtil()
    {
        // Throwing here also blocks creation through reflection, which can pass the private
        // modifier but still runs this body.
        throw new AssertionError("CommonUtil can not be created!");
    }

    public static boolean isOptionD()
    {
        return FeatureFlags.isDisabled();
    }

    public static boolean isOptionE()
    {
        return FeatureFlags.isMeizu();
    }

    public static boolean isOptionF()
    {
        return FeatureFlags.isDisabled();
    }

    public static boolean isOptionG()
    {
        return FeatureFlags.isOppoWatch();
    }

    public static boolean isOptionH()
    {
        return FeatureFlags.isTeemo();
    }

    public static boolean isOptionO()
    {
        return FeatureFlags.isDisabled();
    }

    /**
     * 是否开启optionM
     */
    public static boolean isOptionM()
    {
        return FeatureFlags.isDisabled();
    }

    public static boolean isOptionN()
    {
        return FeatureFlags.isDisabled();
    }

    /**
     * 是否开启optionJ
     */
    public static boolean isOptionJ()
    {
        return FeatureFlags.isDisabled();
    }

    /**
     * 是否开启optionK
     */
    public static boolean isOptionK()
    {
        return FeatureFlags.isDisabled();
    }

    public static boolean isOptionL()
    {
        return FeatureFlags.isDisabled();
    }

    public static boolean isOptionLAlias()
    {
        return isOptionL();
    }

    /**
     * Integer.valueOf throws NumberFormatException for empty text, spaces, non-digits or values
     * outside int range such as "2147483648"; each of these, like null, yields defaultValue, while
     * "42" gives 42 and "-7" gives -7.
     */
    public static int parseIntOrDefault(String s, int defaultValue)
    {
        if (s == null)
        {
            return defaultValue;
        }
        try
        {
            return Integer.valueOf(s);
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static void startPermissionRequest(Context context, String[] permissions, String[] permissionsDesc)
    {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a Context that is not an Activity,
        // such as the input method service; the permission names and their hint texts travel as
        // string-array extras.
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_PERMISSIONS", permissions);
        intent.putExtra("KEY_PERMISSION_DENIED_HINT", permissionsDesc);
        context.startActivity(intent);
    }

    /**
     * 通过图片名找到图片ID
     */
    public static int getResourceIdByName(final String name)
    {
        Context ctx = ImeServiceHolder.getContext();
        // When isOptionK holds, the lookup is skipped and 0 is returned, which is never a valid
        // resource id.
        if (CommonUtil.isOptionK())
        {
            return 0;
        }
        int nIconID = DrawableLoader.getDrawableId(ctx, name);

        return nIconID;
    }

    public static boolean useAsciiPunctuation()
    {
        return FeatureFlags.isDisabled();
    }

    public static boolean isPageIndicatorEnabled()
    {
        return FeatureFlags.isDisabled();
    }
}
