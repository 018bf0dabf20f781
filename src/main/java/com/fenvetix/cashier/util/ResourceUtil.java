/*
 * Looks up Android resource IDs at run time by reflecting on the generated R nested classes of a
 * package. The package name lives in a static field that can be set explicitly; otherwise the
 * first lookup fills it from the given Context and later lookups reuse it. Each typed getter
 * forwards to one shared lookup with its R class name.
 */
package com.fenvetix.cashier.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class ResourceUtil {
    /**
     * Empty means not yet known, which makes a lookup read the Context's package.
     */
    private static String packageName = "";
    
    private ResourceUtil()
    {
    }
    
    public static String getPackageName()
    {
    return packageName;
    }
    
    /**
     * Replaces the package for all later lookups, including one already taken from a Context.
     */
    public static void setPackageName(String packageName)
    {
    ResourceUtil.packageName = packageName;
    }
    
    private static int getResourceIdentifier(Context ctx, String classSimpleName, String name) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = ctx.getPackageName();
        }
            try {
                // Builds a binary name such as "com.example.R$layout" and reads the named static
                // int field; getInt ignores its argument for a static field. Any failure, such as
                // a missing class or field, returns 0.
                return Class.forName(packageName + ".R$" + classSimpleName).getField(name).getInt(name);
            } catch (Exception e) {
                return 0;
            }
    }
    
    public static int getLayoutIdentifier(Context ctx, String name) {
        return getResourceIdentifier(ctx, "layout", name);
    }
    
    public static int getArrayIdentifier(Context ctx, String name) {
        return getResourceIdentifier(ctx, "array", name);
    }
    
    public static int getDrawableIdentifier(Context ctx, String name) {
        return getResourceIdentifier(ctx, "drawable", name);
    }
    
    public static int getColorIdentifier(Context ctx, String name) {
        return getResourceIdentifier(ctx, "color", name);
    }
    
    public static int getDimenIndentifier(Context ctx ,String name){
        return getResourceIdentifier(ctx, "dimen", name);
    }
    
    public static int getIdIdentifier(Context ctx, String name) {
        return getResourceIdentifier(ctx, "id", name);
    }
    
    public static int getStyleIdentifier(Context ctx, String name) {
        return getResourceIdentifier(ctx, "style", name);
    }
    
    public static int getStyleableIdentifier(Context ctx, String name) {
        return getResourceIdentifier(ctx, "styleable", name);
    }
    
    public static int[] getStyleableIdentifiers(Context ctx, String name) {
        int[] defaultArr = new int[] {0};
        if (TextUtils.isEmpty(packageName)) {
            packageName = ctx.getPackageName();
        }
            try {
                Field staticField = Class.forName(packageName + ".R$styleable").getField(name);
                // Only array fields are returned; any other field yields the one-element default
                // {0}.
                if (staticField.getType().isArray()) {
                    return (int[])staticField.get(null);
                } else {
                    return defaultArr;
                }
            } catch (Exception e) {
                Debugger.getInstance().log(e);
                return defaultArr;
            }

    }
}
