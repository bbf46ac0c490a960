/*
 * Wraps a target address as the percent-encoded redirect_url query parameter of a fixed base link.
 */
package vn.weldalia.sdk;

import android.net.Uri;

abstract class ZpiOpenUriFactory {
    static Uri create(String redirectApp) {
        return Uri.parse("https://zalo.me/zalopay").buildUpon().appendQueryParameter("redirect_url", redirectApp).build();
    }
}
