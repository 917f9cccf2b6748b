package com.belrenex.myfileexplorer.customclass;

import java.io.File;
import java.util.Comparator;

/**
 * One row of the file list. For folders itemSizeOrElementCount holds the element count, for files
 * the size in KB.
 */
public class ItemData {
    public String itemName;
    public String itemPath;
    public String itemSizeOrElementCount;
    public String itemModifiedDate;
    public String itemExtension;
    public boolean isItemChecked;
    public boolean isItemEditing;

    // "listmethod" 1: by name, ignoring case
    public static Comparator<ItemData> itemNameComparator = new Comparator<ItemData>() {
        @Override
        public int compare(ItemData first, ItemData second) {
            return first.itemName.compareToIgnoreCase(second.itemName);
        }
    };

    // "listmethod" 2: by extension, ignoring case (the kind order)
    public static Comparator<ItemData> itemExtensionComparator = new Comparator<ItemData>() {
        @Override
        public int compare(ItemData first, ItemData second) {
            return first.itemExtension.compareToIgnoreCase(second.itemExtension);
        }
    };

    // "listmethod" 3: by the file's modification time, oldest first
    public static Comparator<ItemData> itemModifiedDateComparator = new Comparator<ItemData>() {
        @Override
        public int compare(ItemData first, ItemData second) {
            long firstTime = new File(first.itemPath).lastModified();
            long secondTime = new File(second.itemPath).lastModified();
            return firstTime < secondTime ? -1 : (firstTime == secondTime ? 0 : 1);
        }
    };
}
