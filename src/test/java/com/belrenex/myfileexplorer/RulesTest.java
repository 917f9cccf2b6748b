/*
 * Tests the name check and the ItemData sort orders directly, with no activity. The items are
 * backed by real files made in a JUnit temporary folder and stamped with chosen modification
 * times.
 */
package com.belrenex.myfileexplorer;

import com.belrenex.myfileexplorer.customclass.ItemData;
import com.belrenex.myfileexplorer.helper.SpecialCharacters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, without the screens. */
public class RulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNameMayHoldNoneOfTheCharactersAFileNameCannotHold() {
        for (char c : "/\\:*?\"<>|".toCharArray()) {
            // findSpecialChar returns false when the name holds any of the nine forbidden
            // characters, so each one is tried between ordinary letters.
            assertFalse(String.valueOf(c), SpecialCharacters.findSpecialChar("a" + c + "b"));
        }
        // Spaces, brackets, dots, dashes and non-ASCII letters all pass.
        assertTrue(SpecialCharacters.findSpecialChar("My notes (2).v1 - ünïcode"));
        assertTrue(SpecialCharacters.findSpecialChar(""));
    }

    /**
     * Creates a real file so the item's path points at something with the given modification time,
     * and also fills the M/d/yy date text.
     */
    private ItemData item(String name, String extension, long modified) throws Exception {
        File file = folder.newFile(name + "." + extension);
        file.setLastModified(modified);
        ItemData item = new ItemData();
        item.itemName = name;
        item.itemExtension = extension;
        item.itemPath = file.getPath();
        item.itemModifiedDate = new SimpleDateFormat("M/d/yy").format(modified);
        return item;
    }

    private static List<String> sorted(List<ItemData> items, java.util.Comparator<ItemData> order) {
        // Sorts a copy so the shared list keeps its given order for each comparator that follows.
        List<ItemData> copy = new ArrayList<>(items);
        Collections.sort(copy, order);
        List<String> names = new ArrayList<>();
        for (ItemData item : copy) {
            names.add(item.itemName);
        }
        return names;
    }

    @Test
    public void theThreeSortOrders() throws Exception {
        // 2 Feb 2020 formats as "2/2/20", which sorts after "10/5/20" as text.
        List<ItemData> items = Arrays.asList(
                item("beta", "TXT", 1602000000000L),
                item("Alpha", "pdf", 1580600000000L),
                item("gamma", "doc", 1590000000000L));
        assertEquals(Arrays.asList("Alpha", "beta", "gamma"), sorted(items, ItemData.itemNameComparator));
        // Extensions compare without regard to case, giving doc, pdf, TXT; a case-sensitive order
        // would put TXT first.
        assertEquals(Arrays.asList("gamma", "Alpha", "beta"), sorted(items, ItemData.itemExtensionComparator));
        // The expected order runs oldest first by the file times, Alpha, gamma, beta; ordering by
        // the M/d/yy text would put beta first instead.
        assertEquals(Arrays.asList("Alpha", "gamma", "beta"), sorted(items, ItemData.itemModifiedDateComparator));
    }
}
