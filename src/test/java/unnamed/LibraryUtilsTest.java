/*
 * Checks small helpers under Robolectric: JsonConfig string lookup, FileUtils.touchFile creating
 * or re-stamping files and logging its failure, the FontProvider typeface, ActionBarViews finding
 * a title view by id, and the UuidGenerator format. Files are made in a JUnit temporary folder
 * that is removed after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void job20() throws Exception {
        assertEquals("cam", new JsonConfig("{\"name\":\"cam\"}").getString("name"));
        File file = new File(tmp.getRoot(), "a/b/c.txt");
        // touchFile must create the missing parent folders a and b as well as the file itself.
        assertTrue(FileUtils.touchFile(file.getPath()));
        assertTrue(file.isFile());
        assertFalse(FileUtils.touchFile(new File(file, "d").getPath())); // parent is a file
        // The failure returns false and is logged at DEBUG under the tag FileUtils with the
        // IOException attached, read back here from ShadowLog.
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("FileUtils").get(0);
        assertEquals(Log.DEBUG, log.type);
        assertTrue(log.throwable instanceof IOException);
        assertNotNull(FontProvider.getTypeface(app));
        LinearLayout bar = new LinearLayout(app);
        TextView title = new TextView(app);
        // Only a view carrying this id counts as the bar's title.
        title.setId(R.id.adobe_csdk_actionbar_title);
        bar.addView(title);
        ActionBarViews.setTitle(bar, "Edit");
        assertEquals("Edit", title.getText().toString());
        // Expected shape: 8-4-4-4-12 uppercase hex digits joined by dashes.
        assertTrue(UuidGenerator.generate().matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
    }

    @Test
    public void absentKeyTouchTimeCachedFontViewWithoutTitle() throws Exception {
        assertNull(new JsonConfig("{}").getString("name"));
        File file = tmp.newFile();
        // Backdating the file lets the check below see touchFile raise the modified time of a file
        // that already exists.
        file.setLastModified(1000000L);
        assertTrue(FileUtils.touchFile(file.getPath()));
        assertTrue(file.lastModified() > 1000000L);
        // The same Typeface instance comes back on each call.
        assertSame(FontProvider.getTypeface(app), FontProvider.getTypeface(app));
        LinearLayout bar = new LinearLayout(app);
        TextView other = new TextView(app);
        bar.addView(other);
        ActionBarViews.setTitle(bar, "Edit");
        // Without a view carrying the title id, setTitle leaves other views untouched and
        // findTitleView returns null.
        assertEquals("", other.getText().toString());
        assertNull(ActionBarViews.findTitleView(bar));
    }
}
