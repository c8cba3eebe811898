/*
 * Checks that DES3 encoding round-trips and that YksUserBaseModel keeps the login token encoded
 * under the login_token preference, then yields it decoded when a new model instance reads it
 * back. setUp binds AppUtils to an activity, stores the security key through SecurityHandle and
 * clears the user singleton by reflection, so every test begins with no model in memory.
 */
package com.torvara.yjmbaselibrary.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The login token is stored DES3-encoded and read back decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenSecurityTest {

    private Activity act;

    @Before
    public void setUp() throws Exception {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setContext(act);
        // The key must be stored before DES3 is first used.
        SecurityHandle.reqSecurityKey();
        dropUserInstance();
    }

    /**
     * Nulls the private static instance field so the next getInstance builds a new model; that is
     * what makes the second read in the token test come from storage rather than memory.
     */
    private static void dropUserInstance() throws Exception {
        Field f = YksUserBaseModel.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void des3RoundTrip() throws Exception {
        // Mixes ASCII and non-ASCII characters so the round trip covers multi-byte text.
        String token = "tk-0123456789abcdef中文";
        String encoded = DES3.encode(token);
        assertFalse(token.equals(encoded));
        assertEquals(token, DES3.decode(encoded));
    }

    @Test
    public void tokenIsStoredEncodedAndReadBack() throws Exception {
        YksUserBaseModel.getInstance().update(42L, "ticket-123456789");
        String stored = SysParamsUtils.getShare(act, "login_token");
        // The stored value must be non-empty and differ from the plain ticket, showing it was
        // encoded before saving.
        assertFalse(stored.isEmpty() || stored.equals("ticket-123456789"));

        dropUserInstance();
        assertEquals("ticket-123456789", YksUserBaseModel.getInstance().getToken());
        assertEquals(Long.valueOf(42), YksUserBaseModel.getInstance().getUserId());

        // After destory the model reports null for both token and user id.
        YksUserBaseModel.destory();
        assertNull(YksUserBaseModel.getInstance().getToken());
        assertNull(YksUserBaseModel.getInstance().getUserId());
    }
}
