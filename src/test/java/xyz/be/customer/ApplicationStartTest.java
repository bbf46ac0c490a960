/*
 * Checks that the application Robolectric starts is the instance MyApplication.requireInstance
 * returns, and that Koin's global context already exists once it has started.
 */
package xyz.be.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void theManifestsApplicationStartsKoin() {
        MyApplication app = ApplicationProvider.getApplicationContext();
        assertSame(app, MyApplication.requireInstance());
        assertNotNull(GlobalContext.INSTANCE.getOrNull());
    }
}
