package com.belrenex.myfileexplorer;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppHarness {

    @Rule
    public TemporaryFolder sdCard = new TemporaryFolder();

    @Test
    public void startListsPrimaryStorageAfterTheSplash() throws Exception {
        folder("Music");
        file("notes.txt", "hi");
        start();
        VideoView splash = (VideoView) activity.findViewById(R.id.splashVideoView);
        assertEquals("android.resource://com.belrenex.myfileexplorer/2131034112", shadowOf(splash).getVideoURIString());
        assertEquals("splash", activity.getResources().getResourceEntryName(2131034112));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(Arrays.asList("Music", "notes.txt"), rows());
        assertEquals("txt", rowText(row("notes.txt"), R.id.txtextensionorelementCount));
        assertEquals("0 elements", rowText(row("Music"), R.id.txtextensionorelementCount));
    }

    @Test
    public void backGoesUpOneLevelAndOffersExitAtTheTop() throws Exception {
        file("Docs/Old/a.txt", "a");
        start();
        clickRow("Docs");
        assertEquals(Arrays.asList("Old"), rows());
        clickRow("Old");
        assertEquals(Arrays.asList("a.txt"), rows());
        back();
        assertEquals(Arrays.asList("Old"), rows());
        back();
        assertEquals(Arrays.asList("Docs"), rows());
        assertNull(dialogWith(R.id.buttonExitWindowNo));
        back();
        Dialog exit = dialogWith(R.id.buttonExitWindowNo);
        assertNotNull(exit);
        tapInDialog(R.id.buttonExitWindowNo);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("Docs"), rows());
    }

    @Test
    public void severalRootsShowTheRootListAndTheSdCardNoticeOnce() throws Exception {
        // A device's roots: primary storage ".../emulated/0" and the card ".../extSdCard".
        storage = sdCard.newFolder("emulated", "0");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        setEnv("EXTERNAL_STORAGE", storage.getPath());
        File card = sdCard.newFolder("extSdCard");
        new File(card, "card.txt").createNewFile();
        file("phone.txt", "p");
        // A root of another name shows its own name.
        File usb = sdCard.newFolder("usb1");
        setEnv("SECONDARY_STORAGE", card.getPath() + File.pathSeparator + usb.getPath());
        start();
        assertEquals(Arrays.asList("Device Memory", "SD Card", "usb1"), sortedRows());

        clickRow("SD Card");
        assertEquals(Arrays.asList("card.txt"), rows());
        assertNotNull(dialogWith(R.id.buttonYes));
        tapInDialog(R.id.buttonYes);
        back();
        assertEquals(3, list().getAdapter().getCount());

        clickRow("SD Card");
        assertNull(dialogWith(R.id.buttonYes));
        back();
        clickRow("Device Memory");
        assertEquals(Arrays.asList("phone.txt"), rows());
        back();
        back();
        assertNotNull(dialogWith(R.id.buttonExitWindowNo));
    }

    @Test
    public void anUnreadableFolderShowsTheAlert() throws Exception {
        File locked = folder("Locked");
        assertTrue(locked.setReadable(false, false));
        start();
        clickRow("Locked");
        assertEquals("This folder cannot be read", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(Arrays.asList("Locked"), rows());
    }

    @Test
    public void theFolderShowsItsCountFreeSpaceAndUsedBar() throws Exception {
        // 1,000,000 blocks of 4096 bytes with a quarter free: 0.95 GB free, 75% used.
        ShadowStatFs.registerStats(storage, 1000000, 250000, 250000);
        file("a.txt", "a");
        file("b.txt", "b");
        start();
        assertEquals("2 elements", text(R.id.txtEelementCount));
        assertEquals("0.95 GB", text(R.id.txtEmptyField));
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.pBarSdCardSize)).getProgress());

        // 3,276,800 free blocks are exactly 12.5 GB.
        ShadowStatFs.registerStats(storage, 4000000, 3276800, 3276800);
        start();
        assertEquals("12.5 GB", text(R.id.txtEmptyField));
    }

    @Test
    public void adsRunThroughTheirStandInsAndNeverLoad() throws Exception {
        file("A/B/C/x.txt", "x");
        start();
        clickRow("A");
        clickRow("B");
        clickRow("C");
        back();
        back();
        back();
        assertEquals(3, com.belrenex.myfileexplorer.helper.MFE_Constants.fullScreenAdCounter);
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(Arrays.asList("A"), rows());
        controller.pause().stop().destroy();
    }
}
