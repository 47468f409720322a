/*
 * Tests FileModule's copy, move and rename through the SDK. Each test uses a fresh temporary
 * folder holding a.jpg, with the text "photo", and an empty folder named dir. call() requires
 * exactly one answer with code 0 and returns its data. assertFailsWithoutAnswer requires the
 * call's future to fail with an IOException and the JS callback to get no answer.
 */
package com.fh.unimodule.file;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.RecordingJSCallback;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileModuleTest {
    /**
     * The rule creates a new temporary folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private UniSDKInstance inst;
    private File source;
    private File dir;

    @Before
    public void setUp() throws Exception {
        inst = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get().getSDKInstance();
        // a.jpg sits at the temporary root, and dir is created beside it.
        source = tmp.newFile("a.jpg");
        Files.write(source.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        dir = tmp.newFolder("dir");
    }

    /** Calls the module as the mini program does and returns the data of its single success answer. */
    private JSONObject call(String method, JSONObject args) throws Exception {
        RecordingJSCallback cb = new RecordingJSCallback();
        inst.callModuleMethod("FileModule", method, args, cb).get(5, SECONDS);
        // Exactly one answer is expected; a second would fail here.
        assertEquals(1, cb.getResults().size());
        JSONObject result = (JSONObject) cb.getResults().get(0);
        // Code 0 is the value that every success check here expects.
        assertEquals(0, result.getIntValue("code"));
        return result.getJSONObject("data");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copyPutsACopyInTheNewDir() throws Exception {
        JSONObject args = new JSONObject();
        args.put("file", source.getPath());
        args.put("new_dir", dir.getPath());

        // The answer echoes new_dir, and the copy keeps the source file name.
        assertEquals(dir.getPath(), call("copy", args).getString("new_dir"));
        assertEquals("photo", read(new File(dir, "a.jpg")));
        assertTrue(source.exists());
    }

    @Test
    public void moveTakesTheFileIntoTheNewDir() throws Exception {
        JSONObject args = new JSONObject();
        args.put("file", source.getPath());
        args.put("new_dir", dir.getPath());

        // A move also answers with new_dir and keeps the name; unlike copy, the source must be
        // gone afterwards.
        assertEquals(dir.getPath(), call("move", args).getString("new_dir"));
        assertEquals("photo", read(new File(dir, "a.jpg")));
        assertFalse(source.exists());
    }

    @Test
    public void moveIntoAMissingDirFailsWithoutAnswerAndKeepsTheFile() throws Exception {
        JSONObject args = new JSONObject();
        args.put("file", source.getPath());
        // The target is a subfolder of dir that was never created.
        args.put("new_dir", new File(dir, "missing").getPath());
        assertFailsWithoutAnswer("move", args);
        assertTrue(source.exists());
    }

    /** The call fails with an IOException and the JS callback hears nothing. */
    private void assertFailsWithoutAnswer(String method, JSONObject args) throws Exception {
        RecordingJSCallback cb = new RecordingJSCallback();
        try {
            // The future wraps what the module threw in an ExecutionException.
            inst.callModuleMethod("FileModule", method, args, cb).get(5, SECONDS);
            // Reaching this line means the call succeeded, which the test treats as a failure.
            fail(method + " must fail");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        assertTrue(cb.getResults().isEmpty());
    }

    @Test
    public void renameKeepsTheFileInItsFolder() throws Exception {
        JSONObject args = new JSONObject();
        args.put("file", source.getPath());
        args.put("new_name", "b.jpg");

        // The renamed file stays in the source's folder, the temporary root, and new_file gives
        // its full path.
        File renamed = new File(tmp.getRoot(), "b.jpg");
        assertEquals(renamed.getPath(), call("rename", args).getString("new_file"));
        assertEquals("photo", read(renamed));
        assertFalse(source.exists());
    }

    @Test
    public void renameOfAMissingFileFailsWithoutAnswer() throws Exception {
        JSONObject args = new JSONObject();
        // The source named here does not exist.
        args.put("file", new File(dir, "missing.jpg").getPath());
        args.put("new_name", "b.jpg");
        assertFailsWithoutAnswer("rename", args);
    }
}
