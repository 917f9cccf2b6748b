package com.belrenex.myfileexplorer.helper;

/**
 * Flags shared by FileListActivity, FileListAdapter and TextActivity.
 */
public class MFE_Constants {
    // True while the storage-root list is in use
    public static boolean SDCard = false;
    // True while the storage-root list itself is shown
    public static boolean isRootFolder = false;
    // Number of storage roots in the root list
    public static int rootFolderSize = 0;
    // Back presses since the last start; the third offers the interstitial
    public static int fullScreenAdCounter = 0;
}
