/*
 * Tests the readers of the bundled text and frame/filter XML files against both shipped resources
 * and small inline documents. Each test builds its reader from a stream, from a raw resource or
 * from xml(). It then checks what loadToObjects, size or isObjectFree give, including on unknown
 * language names and truncated XML.
 */
package com.garvonix.akicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.garvonix.akicamera.filter.util.FilterListXmlObject;
import com.garvonix.akicamera.filter.xml.XmlObject;
import com.garvonix.akicamera.filter.xml.XmlReader;
import com.garvonix.akicamera.util.LangReaderFromXml;
import com.garvonix.akicamera.util.Language;
import com.garvonix.akicamera.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The rules the texts and the frame/filter lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class XmlReadersTest {

    /**
     * Text ids the app asks for; each must be non-empty in all four languages.
     */
    private static final int[] USED_IDS = {3, 10, 11, 12, 20, 33, 40, 41, 42, 50, 61, 62, 63, 64, 65, 70, 71, 72};
    private static final int[] LANGS = {Settings.LANG_SPANISH, Settings.LANG_ENGLISH, Settings.LANG_JAPANESE, Settings.LANG_HINDI};

    private Resources resources;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        resources = RuntimeEnvironment.getApplication().getResources();
    }

    /**
     * Wraps an inline XML string as a UTF-8 stream so the readers can parse literal test
     * documents.
     */
    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void shippedLanguagesGiveEveryUsedTextInTheirOwnLanguage() {
        Language language = new Language(resources);
        for (int id : USED_IDS) {
            HashSet<String> texts = new HashSet<>();
            for (int lang : LANGS) {
                String text = language.getString(lang, id);
                assertFalse("language " + lang + " id " + id, text.isEmpty());
                texts.add(text);
            }
            if (id != 62) { // "Akicamera Pro", the product name, is the same everywhere
                // The set keeps only distinct strings, so a size of 4 means no two languages share
                // the text.
                assertEquals("id " + id + " differs between the four files", 4, texts.size());
            }
        }
        assertEquals("Comprar", language.getString(Settings.LANG_SPANISH, 64));
        assertEquals("Buy", language.getString(Settings.LANG_ENGLISH, 64));
        assertEquals("購入する", language.getString(Settings.LANG_JAPANESE, 64));
        assertEquals("ख़रीदें", language.getString(Settings.LANG_HINDI, 64));
        // Language codes 9 and 0 are expected to fall back to the English text.
        assertEquals("Buy", language.getString(9, 64));
        assertEquals("Buy", language.getString(0, 64));
    }

    @Test
    public void textsAreInsertedByIdIntoBlanksSkippingBadIds() {
        // Starts with one stale entry so the test can show that loading replaces, rather than
        // appends to, the list's contents.
        ArrayList<String> lines = new ArrayList<>(Arrays.asList("old"));
        new LangReaderFromXml(xml("<languages><language name=\"Test\"><texts>"
                + "<text id=\"10\" t=\"ten\"/><text id=\"3\" t=\"three\"/>"
                + "<text t=\"no id\"/><text id=\"x1\" t=\"not a number\"/>"
                + "</texts></language></languages>")).loadToObjects(lines);

        // The list always holds 1000 slots. Here ids 3 and 10 are filled, and the others, such as
        // 11, stay empty strings. The entry without an id and the one with id "x1" are dropped.
        assertEquals(1000, lines.size());
        assertEquals("three", lines.get(3));
        assertEquals("ten", lines.get(10));
        assertEquals("", lines.get(11));
        assertFalse(lines.contains("old"));
        assertFalse(lines.contains("no id"));
        assertFalse(lines.contains("not a number"));
    }

    @Test
    public void unparsableLanguageFileGivesNoLanguagesAndBlankTexts() {
        // Truncated XML still yields a reader, with zero languages.
        LangReaderFromXml reader = new LangReaderFromXml(xml("<languages><language name="));
        assertEquals(0, reader.getLanguageNum());
        ArrayList<String> lines = new ArrayList<>();
        reader.loadToObjects(lines);
        assertEquals(1000, lines.size());
        // Comparing as sets shows every one of the 1000 slots is the empty string.
        assertEquals(new HashSet<>(Arrays.asList("")), new HashSet<>(lines));
    }

    @Test
    public void unknownLanguageNameLoadsNothing() {
        // An unknown language name matches no language element, so nothing is loaded.
        XmlReader list = new XmlReader(resources.openRawResource(R.raw.filters_list));
        list.setLanguage("Klingon");
        ArrayList<XmlObject> objects = new ArrayList<>();
        list.loadToObjects(objects);
        assertTrue(objects.isEmpty());

        LangReaderFromXml texts = new LangReaderFromXml(resources.openRawResource(R.raw.eng));
        texts.setLanguage("Klingon");
        ArrayList<String> lines = new ArrayList<>();
        texts.loadToObjects(lines);
        // "Buy" is the English text for id 64, so its absence shows the English entries were not
        // used.
        assertFalse(lines.contains("Buy"));
    }

    @Test
    public void shippedFrameAndFilterListsMarkPaidEntries() {
        FilterListXmlObject frames = new FilterListXmlObject(resources.openRawResource(R.raw.filters_list));
        FilterListXmlObject filters = new FilterListXmlObject(resources.openRawResource(R.raw.subfilter_1));
        assertEquals(26, frames.size());
        assertEquals(24, filters.size());
        for (int i = 0; i < frames.size(); i++) {
            // Frames at indexes 0 to 15 are free and the rest are paid; for filters the split is
            // at 19.
            assertEquals("frame " + i, i < 16, frames.isObjectFree(i));
        }
        for (int i = 0; i < filters.size(); i++) {
            assertEquals("filter " + i, i < 19, filters.isObjectFree(i));
        }
    }

    @Test
    public void listReadsOnlyJapaneseElementAndDefaultsToFree() {
        FilterListXmlObject list = new FilterListXmlObject(xml("<filters>"
                + "<language name=\"English\"><items><item id=\"7\" name=\"en\" image=\"en.png\" free=\"no\"/></items></language>"
                + "<language name=\"日本語\"><items>"
                + "<item id=\"0\" name=\"none\" image=\"a.png\"/>"
                + "<item id=\"5\" name=\"paid\" image=\"b.png\" free=\"no\"/>"
                + "</items></language></filters>"));
        // Only the 日本語 element is read, so the English item with id 7 is left out.
        assertEquals(2, list.size());
        assertEquals(Arrays.asList(0, 5), list.getIdList());
        // isObjectFree takes a list index. Index 0 has no free attribute and counts as free; index
        // 1 (id 5) has free="no".
        assertTrue(list.isObjectFree(0));
        assertFalse(list.isObjectFree(1));

        assertEquals(0, new FilterListXmlObject(xml("<filters><language name=")).size());
    }
}
