/*
 * Checks the language helpers under Robolectric's locale qualifiers. Also checks a write, read,
 * list and delete round trip through FileUtil on the app's internal storage.
 */
package com.obmevel.sdklibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Every call returns the same application, reconfigured, so a context gives right answers only
     * until the next inLocale call; the asserts use each context before that call.
     */
    private static Context inLocale(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void languageCodeTagNameAndChinese() {
        Context tw = inLocale("zh-rTW");
        // Gives only the language, while the tag keeps the region.
        assertEquals("zh", AdSDK.getSystemLanguageCode(tw));
        assertEquals("zh-TW", AppLanguageUtil.getAppLanguageTag(tw));
        assertEquals("繁體中文", AppLanguageUtil.getAppLanguageDisplayName(tw));
        assertTrue(AppLanguageUtil.isChinese(tw));
        assertEquals("简体中文", AppLanguageUtil.getAppLanguageDisplayName(inLocale("zh-rCN")));
        Context en = inLocale("en");
        assertEquals("English", AppLanguageUtil.getAppLanguageDisplayName(en));
        assertFalse(AppLanguageUtil.isChinese(en));
        // Each name is given in its own language, so French is in lowercase.
        assertEquals("français", AppLanguageUtil.getAppLanguageDisplayName(inLocale("fr")));
    }

    @Test
    public void fileIsWrittenReadListedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(FileUtil.isInternalFileExists(context, "notes"));
        assertTrue(FileUtil.writeToFile(context, "notes", "one\ntwo"));
        assertTrue(FileUtil.isInternalFileExists(context, "notes"));
        assertEquals("one\ntwo", FileUtil.readFromFile(context, "notes"));
        // Exactly one entry: the test expects no other file in internal storage.
        assertArrayEquals(new String[]{"notes"}, FileUtil.getFileList(context));
        assertTrue(FileUtil.deleteFile(context, "notes"));
        assertFalse(FileUtil.isInternalFileExists(context, "notes"));
        // A missing file reads as null rather than throwing.
        assertNull(FileUtil.readFromFile(context, "notes"));
    }
}
