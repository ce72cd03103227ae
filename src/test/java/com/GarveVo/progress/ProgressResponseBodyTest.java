/*
 * Checks two things about wrapping an OkHttp ResponseBody in ProgressResponseBody. The bytes must
 * come out intact, and progress events must reach the JavaScript side only for task ids with a
 * ProgressConfig in TaskRegistry. read streams a whole body through the wrapper with false as the
 * fourth argument. The chunk test passes true and expects every event to carry a chunk field.
 */
package com.GarveVo.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.GarveVo.ProgressConfig;
import com.GarveVo.TaskRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zensavo.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(PlayerTestRunner.class)
public class ProgressResponseBodyTest {
    private String read(String taskId, String content) throws Exception {
        ResponseBody body = ResponseBody.create(content, MediaType.get("text/plain"));
        ReactApplicationContext context = (ReactApplicationContext) JsSide.reactContext();
        return new ProgressResponseBody(context, taskId, body, false).source().readUtf8();
    }

    @Test
    public void reportsProgressOnlyForATaskThatAsksForIt() throws Exception {
        List<Object[]> events = JsSide.listen();
        // progressConfigs is static and outlives each test, so every test registers its own task
        // id.
        TaskRegistry.progressConfigs.put("task-1", new ProgressConfig(0));

        assertEquals("0123456789", read("task-1", "0123456789"));
        assertTrue(events.size() >= 1);
        Object[] last = events.get(events.size() - 1);
        assertEquals("GarveVoProgress", last[0]);
        assertEquals("task-1", JsSide.field(last, "taskId"));
        // The ten ASCII characters are ten bytes, so written and total both read 10 in the last
        // event.
        assertEquals("10", JsSide.field(last, "written"));
        assertEquals("10", JsSide.field(last, "total"));

        events.clear();
        assertEquals("0123456789", read("task-2", "0123456789"));
        assertEquals(0, events.size());

        // A task that reports in 10 steps hears of each tenth of a longer download.
        TaskRegistry.progressConfigs.put("task-3", new ProgressConfig(10));
        // events is still empty at this point because the task-2 read added nothing after the
        // clear. All 11 counted events therefore come from this 100000-byte read.
        read("task-3", "0123456789".repeat(10000));
        assertEquals(11, events.size());
    }

    @Test
    public void chunksSentToJavaScriptStayInTheBody() throws Exception {
        List<Object[]> events = JsSide.listen();
        TaskRegistry.progressConfigs.put("task-4", new ProgressConfig(0));
        // Joining every event's chunk in arrival order must give back exactly these 20000
        // characters, so no byte may be skipped or repeated.
        String content = "0123456789".repeat(2000);
        ResponseBody body = ResponseBody.create(content, MediaType.get("text/plain"));
        ReactApplicationContext context = (ReactApplicationContext) JsSide.reactContext();

        assertEquals(content, new ProgressResponseBody(context, "task-4", body, true).source().readUtf8());
        StringBuilder chunks = new StringBuilder();
        for (Object[] event : events)
            chunks.append(JsSide.field(event, "chunk"));
        assertEquals(content, chunks.toString());
    }
}
