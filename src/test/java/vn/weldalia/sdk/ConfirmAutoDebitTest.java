/*
 * Checks where the SDK's auto-debit confirmation sends the user. If the payment app's package is
 * installed, it opens that app through its own URL scheme. If only a browser handles https, it
 * opens a web flow instead. With neither, it reports an error to the listener and starts nothing.
 * Each test starts the SDK with app id 2554 in production, confirms binding token binding-1 with a
 * redirect URL, and inspects the intent the activity would have started.
 */
package vn.weldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.weldalia.sdk.listeners.ConfirmAutoDebitListener;
import xyz.be.transport.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ConfirmAutoDebitTest {

    // The SDK's tracking goes to the app-wide backend setting.
    @Rule
    public final BackendRule backend = new BackendRule();
    private ComponentActivity activity;
    private PackageManager pm;
    /**
     * Set only by onConfirmError, so null after a test means no error was reported.
     */
    private ZaloPayError error;

    private final ConfirmAutoDebitListener listener = new ConfirmAutoDebitListener() {
        @Override
        public void onConfirmError(ZaloPayError e, String message) {
            error = e;
        }

        @Override
        public void onConfirmSucceeded(String result) {
        }
    };

    @Before
    public void setUp() {
        ZaloPaySDK.initialize(2554, Environment.PRODUCTION);
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        pm = activity.getPackageManager();
    }

    private void confirm() {
        ZaloPaySDK.getMerchantService().confirmAutoDebit(activity, "binding-1", "xyz.be.customer://zalopay", listener);
    }

    @Test
    public void opensThePaymentAppWhenItIsInstalled() {
        PackageInfo zaloPay = new PackageInfo();
        zaloPay.packageName = "vn.com.vng.zalopay";
        shadowOf(pm).installPackage(zaloPay);

        confirm();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("vn.com.vng.zalopay", opened.getPackage());
        Uri uri = opened.getData();
        assertEquals("zalopay", uri.getScheme());
        assertEquals("binding-1", uri.getQueryParameter("b"));
        // The app id passed to initialize comes back as the appid query parameter, as the text
        // 2554.
        assertEquals("2554", uri.getQueryParameter("appid"));
        assertEquals("xyz.be.customer://zalopay", uri.getQueryParameter("redirect_url"));
        assertNull(error);
    }

    @Test
    public void opensTheWebFlowWhenOnlyABrowserIsThere() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // The browser gets a filter for VIEW on https in the default category, so an https link
        // resolves to it while no payment app package is installed.
        shadowOf(pm).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(pm).addIntentFilterForActivity(browser, web);

        confirm();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertNull(opened.getPackage());
        Uri uri = opened.getData();
        assertEquals("zalo.me", uri.getHost());
        // The binding parameter is Base64 with default flags over a JSON object whose token field
        // holds the binding token.
        String binding = new String(android.util.Base64.decode(uri.getQueryParameter("binding"), 0));
        assertEquals("binding-1", new org.json.JSONObject(binding).optString("token"));
        assertNull(error);
    }

    @Test
    public void reportsPaymentAppNotFoundWhenNeitherIsThere() {
        confirm();

        assertEquals(ZaloPayError.PAYMENT_APP_NOT_FOUND, error);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
