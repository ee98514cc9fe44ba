package analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Set;

/** In package analytics: StoredBlock's constructor and serializer are package-private. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** The drop rule's origins are static; each test starts and ends with none seen. */
    @Before
    @After
    public void forgetOrigins() throws Exception {
        Field seen = OriginAttributeDropRule.class.getDeclaredField("originsSeen");
        seen.setAccessible(true);
        ((Set<?>) seen.get(null)).clear();
        ShadowLog.setLoggable("SDKLogManager", Log.INFO);
    }

    private static Verdict origin(DropRule rule, String origin) {
        return rule.evaluate(new OriginAttribute(new OriginPayload(origin)));
    }

    private static StoredBlock roundTrip(StoredBlock block) throws Exception {
        StoredBlock.StoredBlockSerializer serializer = new StoredBlock.StoredBlockSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.write(out, block);
        // A stream may hand out fewer bytes than asked for; this one gives one byte per read.
        return (StoredBlock) serializer.read(new FilterInputStream(new ByteArrayInputStream(out.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        });
    }

    @Test
    public void job19_analyticsCalls() throws Exception {
        assertEquals("{\"fl.notification.key\":\"news\",\"fl.notification.enabled\":true}",
                new NotificationParam("news", true).toJson().toString());
        assertEquals(90, new OrientationParam(90).toJson().getInt("fl.app.orientation"));
        SessionPropertyParam property = new SessionPropertyParam();
        property.name = "plan";
        property.value = "free";
        JSONObject json = property.toJson();
        assertEquals("plan", json.getString("fl.session.property.param.name"));
        assertEquals("free", json.getString("fl.session.property.param.value"));

        DropRule rule = new OriginAttributeDropRule();
        rule.init();
        assertEquals(Verdict.ALLOW, origin(rule, "app"));

        StoredBlock block = roundTrip(new StoredBlock(new byte[] {4, 5, 6}, new byte[] {1, 2}, true, 7));
        assertArrayEquals(new byte[] {1, 2}, block.header);
        assertArrayEquals(new byte[] {4, 5, 6}, block.body);
        assertTrue(block.enabled);
        assertEquals(7, block.version);

        ShadowLog.setLoggable("SDKLogManager", Log.DEBUG);
        Throwable cause = new IllegalStateException("boom");
        SdkLogManager.logInternalError("flush", "queue full", cause);
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("CrashReporter").get(0);
        assertEquals(Log.ERROR, report.type);
        assertEquals("flush: queue full {}", report.msg);
        assertSame(cause, report.throwable);

        SdkLogManager.reset();
    }

    @Test
    public void jsonParamsLeaveOutEmptyKeysAndClampOrientation() throws Exception {
        assertEquals("{\"fl.notification.enabled\":false}", new NotificationParam("", false).toJson().toString());
        assertEquals("{\"fl.notification.enabled\":true}", new NotificationParam(null, true).toJson().toString());
        assertEquals("{\"fl.app.orientation\":0}", new OrientationParam(-90).toJson().toString());
        SessionPropertyParam property = new SessionPropertyParam();
        property.value = "free";
        assertEquals("{\"fl.session.property.param.value\":\"free\"}", property.toJson().toString());
    }

    @Test
    public void dropRuleAllowsAtMostTenOrigins() {
        DropRule rule = new OriginAttributeDropRule();
        for (int i = 0; i < 10; i++) {
            assertEquals(Verdict.ALLOW, origin(rule, "origin" + i));
        }
        // the limit is shared by every instance
        DropRule other = new OriginAttributeDropRule();
        assertEquals(Verdict.REJECT, origin(other, "origin10"));
        assertEquals(Verdict.ALLOW, origin(other, "origin0"));
        assertEquals(Verdict.ALLOW, other.evaluate(new AppStateAttribute(new OriginPayload("origin11"))));
        assertEquals("MaxOrigins exceeded: 10", ShadowLog.getLogsForTag("OriginAttributeDropRule").get(0).msg);
    }

    @Test
    public void storedBlockEmptyPartsReadBackAsNull() throws Exception {
        StoredBlock block = roundTrip(new StoredBlock(null, null, false, -1));
        assertNull(block.header);
        assertNull(block.body);
        assertFalse(block.enabled);
        assertEquals(-1, block.version);
        block = roundTrip(new StoredBlock(new byte[] {9}, new byte[0], true, 3));
        assertNull(block.header);
        assertArrayEquals(new byte[] {9}, block.body);
        assertEquals(3, block.version);
    }

    @Test
    public void internalErrorsReportedOnlyWhenDebugLoggingIsOn() {
        SdkLogManager.logInternalError("flush", "queue full", new IllegalStateException());
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("SDKLogManager").isEmpty());
        ShadowLog.setLoggable("SDKLogManager", Log.DEBUG);
        SdkLogManager.logInternalError("flush", "queue full", null);
        assertEquals(1, ShadowLog.getLogsForTag("CrashReporter").size());
        ShadowLog.LogItem line = ShadowLog.getLogsForTag("SDKLogManager").get(0);
        assertEquals(Log.INFO, line.type);
        assertEquals("Log SDK internal errors. queue fullSDKLogManager", line.msg);
    }
}
