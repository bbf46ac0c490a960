/*
 * Loads font typefaces from the app's assets and keeps each one in a static field or map, so
 * repeated requests reuse a stored Typeface instead of reading the asset again. getTypefaceByPath
 * is the lookup by asset path: most known paths are routed to their dedicated lazy getters and
 * returned from them, and any other path goes through a map keyed by the path string. The
 * dedicated getters can also be called directly and fill the same static fields for the life of
 * the process.
 */
package xyz.be.core.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public abstract class Fonts {

    /**
     * Each field stays null until its getter first runs and then keeps its instance for the life
     * of the process.
     */
    private static Typeface poppinsSemiBoldTypeface;
    private static Typeface poppinsSemiBoldVhTypeface;
    private static Typeface icomoonTypeface;
    private static Typeface poppinsRegularTypeface;
    private static Typeface poppinsExtraBoldTypeface;
    private static Typeface ibmPlexSansBoldTypeface;
    private static Typeface ibmPlexSansLightTypeface;
    private static Typeface ibmPlexSansMediumTypeface;
    private static Typeface ibmPlexSansRegularTypeface;
    private static Typeface semiBoldTypeface;
    /**
     * Caches typefaces for paths not returned by the switch, keyed by the exact path string; the
     * map is raw-typed, so reads cast back to Typeface.
     */
    private static HashMap typefaceCache = new HashMap<>();

    public static Typeface getTypefaceByPath(Context context, String path) {

        Typeface typeface;
        // Matching is exact and case-sensitive on the whole path, so "fonts/ibmplexsans_bold.ttf"
        // misses the IBM Plex Sans Bold case and is loaded through the map instead.
        switch (path) {
            case "fonts/Poppins-SemiBold-VH.otf":
                typeface = getPoppinsSemiBoldVhTypeface(context);
                return typeface;

            case "fonts/icomoon.ttf":
                typeface = getIcomoonTypeface(context);
                return typeface;

            case "fonts/IBMPlexSans_Light.ttf":
                typeface = getIbmPlexSansLightTypeface(context);
                return typeface;

            case "fonts/IBMPlexSans_Medium.ttf":
                typeface = getIbmPlexSansMediumTypeface(context);
                return typeface;

            case "fonts/ibmplexsans_semibold.ttf":
                typeface = getIbmPlexSansSemiBoldTypeface(context);
                return typeface;

            case "fonts/IBMPlexSans_Bold.ttf":
                typeface = getIbmPlexSansBoldTypeface(context);
                return typeface;

            case "fonts/IBMPlexSans_Regular.otf":
                typeface = getIbmPlexSansRegularTypeface(context);
                return typeface;

            case "fonts/poppins_semi_bold.ttf":
                typeface = getPoppinsSemiBoldTypeface(context);
                return typeface;

            case "fonts/poppins_regular.ttf":
                typeface = getPoppinsRegularTypeface(context);
                break;

            case "fonts/poppins_extra_bold.ttf":
                typeface = getPoppinsExtraBoldTypeface(context);
                return typeface;
        }

        // Any other path is read from assets on its first successful load; later calls return that
        // cached instance.
        if (typefaceCache.containsKey(path)) {
            return (Typeface) typefaceCache.get(path);
        }

        // If the asset cannot be opened, the exception is swallowed and whatever
        // ibmPlexSansRegularTypeface currently holds is returned. Nothing is cached for the
        // failing path, so each later call with it tries the asset again.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception e) {
            return ibmPlexSansRegularTypeface;
        }

        typefaceCache.put(path, typeface);

        return typeface;
    }

    /**
     * Every dedicated getter follows the same pattern: load on the first call, then return the
     * stored instance. Unlike getTypefaceByPath, they catch nothing, so a failure from
     * createFromAsset reaches the caller and the field stays null for the next attempt.
     */
    public static Typeface getIcomoonTypeface(Context context) {

        if (icomoonTypeface == null) {
            icomoonTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
        }

        return icomoonTypeface;
    }

    public static Typeface getIbmPlexSansBoldTypeface(Context context) {

        if (ibmPlexSansBoldTypeface == null) {
            ibmPlexSansBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IBMPlexSans_Bold.ttf");
        }

        return ibmPlexSansBoldTypeface;
    }

    public static Typeface getIbmPlexSansLightTypeface(Context context) {

        if (ibmPlexSansLightTypeface == null) {
            ibmPlexSansLightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IBMPlexSans_Light.ttf");
        }

        return ibmPlexSansLightTypeface;
    }

    public static Typeface getIbmPlexSansMediumTypeface(Context context) {

        if (ibmPlexSansMediumTypeface == null) {
            ibmPlexSansMediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IBMPlexSans_Medium.ttf");
        }

        return ibmPlexSansMediumTypeface;
    }

    public static Typeface getIbmPlexSansRegularTypeface(Context context) {

        if (ibmPlexSansRegularTypeface == null) {
            ibmPlexSansRegularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/IBMPlexSans_Regular.otf");
        }

        return ibmPlexSansRegularTypeface;
    }

    public static Typeface getIbmPlexSansSemiBoldTypeface(Context context) {

        // The IBM Plex Sans semibold face is kept in semiBoldTypeface, whose name lacks the
        // ibmPlexSans prefix the other IBM Plex fields use.
        if (semiBoldTypeface == null) {
            semiBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ibmplexsans_semibold.ttf");
        }

        return semiBoldTypeface;
    }

    public static Typeface getPoppinsExtraBoldTypeface(Context context) {

        if (poppinsExtraBoldTypeface == null) {
            poppinsExtraBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/poppins_extra_bold.ttf");
        }

        return poppinsExtraBoldTypeface;
    }

    public static Typeface getPoppinsRegularTypeface(Context context) {

        if (poppinsRegularTypeface == null) {
            poppinsRegularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/poppins_regular.ttf");
        }

        return poppinsRegularTypeface;
    }

    public static Typeface getPoppinsSemiBoldTypeface(Context context) {

        if (poppinsSemiBoldTypeface == null) {
            poppinsSemiBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/poppins_semi_bold.ttf");
        }

        return poppinsSemiBoldTypeface;
    }

    public static Typeface getPoppinsSemiBoldVhTypeface(Context context) {

        if (poppinsSemiBoldVhTypeface == null) {
            poppinsSemiBoldVhTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold-VH.otf");
        }

        return poppinsSemiBoldVhTypeface;
    }
}
