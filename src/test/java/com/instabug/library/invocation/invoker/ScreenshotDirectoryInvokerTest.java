/*
 * Checks that the screenshot file observer calls its listener only when the file it watches is
 * closed after writing, and that it passes a Uri to a copy holding the same bytes. The observer is
 * built directly and given events by hand, so no real file watching runs. The directory, the name
 * suffix and the separators all come from StringLookup by number.
 */
package com.instabug.library.invocation.invoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static strings.StringLookup.lookup;

import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;

import com.instabug.library.invocation.InvocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotDirectoryInvokerTest {

    @Test
    public void newScreenshotFileInvokesWithACopy() throws Exception {
        // The test expects the Uri form of onInvoke to be called, so the no-argument form is left
        // empty.
        final List<Uri> invoked = new ArrayList<>();
        InvocationListener listener = new InvocationListener() {
            @Override
            public void onInvoke() {
            }

            @Override
            public void onInvoke(Uri screenshotUri) {
                invoked.add(screenshotUri);
            }
        };
        ScreenshotDirectoryInvoker invoker = new ScreenshotDirectoryInvoker(listener);
        // The directory is a looked-up name under the public Pictures directory.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), lookup(10721));
        ScreenshotDirectoryInvoker.ScreenshotFileObserver observer =
                new ScreenshotDirectoryInvoker.ScreenshotFileObserver(invoker, directory.getPath(), listener);
        String name = "shot" + lookup(6444) + ".png";
        byte[] pixels = {1, 2, 3};
        // The file is looked up under one separator and copied from under another.
        for (int separator : new int[]{6445, 6447}) {
            // Each pass writes the same three bytes under one of the two looked-up separators, so
            // both the lookup path and the copy path hold identical content.
            File file = new File(directory.getPath() + lookup(separator) + name);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(pixels);
            out.close();
        }

        // A CREATE event for another file and a CLOSE_NOWRITE event for the right file must both
        // be ignored, and the zero count checks this.
        observer.onEvent(FileObserver.CREATE, "other" + lookup(6444) + ".png");
        observer.onEvent(FileObserver.CLOSE_NOWRITE, name);
        assertEquals(0, invoked.size());
        // Only CLOSE_WRITE on the named file counts as a finished screenshot.
        observer.onEvent(FileObserver.CLOSE_WRITE, name);

        assertEquals(1, invoked.size());
        byte[] copied = new byte[3];
        // The Uri is expected to have a path that opens directly, and reading back all three bytes
        // shows the copy is complete.
        FileInputStream in = new FileInputStream(invoked.get(0).getPath());
        assertEquals(3, in.read(copied));
        in.close();
        assertArrayEquals(pixels, copied);
    }
}
