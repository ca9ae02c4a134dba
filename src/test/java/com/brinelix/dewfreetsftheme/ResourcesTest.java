/*
 * Checks the app's resources under Robolectric: each R id maps back to its own name and type, each
 * layout inflates, launcher buttons fill their share of a row, and each drawable named by strings,
 * string arrays, xml or raw files exists. Those drawable names reach assertDrawable either
 * directly or through assertDrawablesIn, which scans a parser for the listed attributes.
 */
package com.brinelix.dewfreetsftheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private static final String PACKAGE = "com.brinelix.dewfreetsftheme";
    /** The arrays whose items are drawable names. */
    private static final int[] DRAWABLE_LISTS = {
        R.array.backgroundlist, R.array.bubbleresources, R.array.clockpreviews, R.array.dock_backgroundlist,
        R.array.dock_pack, R.array.docklist, R.array.icon_pack, R.array.topgame_items, R.array.toptheme_items,
        R.array.wallpaperlist, R.array.wallpapers,
    };
    /** The attributes of the xml and raw files whose values are drawable names. */
    private static final List<String> DRAWABLE_ATTRIBUTES = List.of("drawable", "img1", "image", "thumb");

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyIdInRNamesItsResource() throws Exception {
        // Each nested class of R is one resource type, and its public static fields are the
        // generated ids.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String entry = resources.getResourceEntryName(id);
                // R field names turn dots into underscores, so an entry named a.b must match the
                // field a_b.
                assertEquals(field.getName(), entry.replace('.', '_'));
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
                // Looking the entry up by name must give back the same id, so the name-to-id
                // direction is checked too.
                assertEquals(field.getName(), id, resources.getIdentifier(entry, type.getSimpleName(), PACKAGE));
            }
        }
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (Field layout : R.layout.class.getFields()) {
            // Inflating with no parent must still return a view, and a failure is reported under
            // the layout's field name.
            assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), null));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyLauncherButtonGetsItsShareOfItsRow() {
        ViewGroup screen = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.launchers_fragment, null);
        int width = resources.getDisplayMetrics().widthPixels;
        // Exact screen width with unspecified height constrains only the widths being checked.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        for (int r = 0; r < screen.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) screen.getChildAt(r);
            for (int b = 0; b < row.getChildCount(); b++) {
                View button = row.getChildAt(b);
                // Integer division rounds the share down: a 1000-pixel row with 3 buttons needs at
                // least 333 each.
                assertTrue(resources.getResourceEntryName(button.getId()),
                        button.getMeasuredWidth() >= row.getMeasuredWidth() / row.getChildCount());
            }
        }
    }

    @Test
    public void everyNamedResourceExists() throws Exception {
        for (Field string : R.string.class.getFields()) {
            // Only strings whose field name ends in Image are taken as drawable names.
            if (string.getName().endsWith("Image")) {
                assertDrawable(string.getName(), resources.getString(string.getInt(null)));
            }
        }
        assertDrawable("default_wallpaper", resources.getString(R.string.default_wallpaper));
        assertDrawable("theme_preview1", resources.getString(R.string.theme_preview1));
        for (int list : DRAWABLE_LISTS) {
            for (String name : resources.getStringArray(list)) {
                assertDrawable(resources.getResourceEntryName(list), name);
            }
        }
        for (Field xml : R.xml.class.getFields()) {
            assertDrawablesIn(xml.getName(), resources.getXml(xml.getInt(null)));
        }
        for (Field raw : R.raw.class.getFields()) {
            // Try-with-resources closes each raw stream even when an assertion inside throws.
            try (InputStream in = resources.openRawResource(raw.getInt(null))) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                assertDrawablesIn(raw.getName(), parser);
            }
        }
    }

    /**
     * Visits every event up to the end of the document, so listed attributes are found at any
     * depth.
     */
    private void assertDrawablesIn(String file, XmlPullParser parser) throws Exception {
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // The START_TAG test in the loop condition makes this loop run zero times for text,
            // end tags and other events.
            for (int i = 0; event == XmlPullParser.START_TAG && i < parser.getAttributeCount(); i++) {
                if (DRAWABLE_ATTRIBUTES.contains(parser.getAttributeName(i))) {
                    assertDrawable(file, parser.getAttributeValue(i));
                }
            }
        }
    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists in the package, so 0 means
     * missing.
     */
    private void assertDrawable(String where, String name) {
        assertNotEquals(where + " names " + name, 0, resources.getIdentifier(name, "drawable", PACKAGE));
    }
}
