/*
 * Covers selection on the list screen and the actions that use it: the badge count, check-all,
 * sharing, the camera, opening files by type and opening a selected folder. The badge and
 * arraySelectedPath are read straight off the activity, so each tap can be checked against the
 * exact paths held.
 */
package com.belrenex.myfileexplorer;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SelectTest extends AppHarness {

    private TextView badge() {
        return activity.badge;
    }

    @Test
    public void tappingRowsCountsTheBadgeUpAndDownAndCheckAllToggles() throws Exception {
        file("a.txt", "a");
        file("b.txt", "b");
        folder("Docs");
        start();
        select("a.txt", "b.txt");
        assertEquals("2", badge().getText().toString());
        assertEquals(View.VISIBLE, badge().getVisibility());
        clickRow("a.txt");
        assertEquals("1", badge().getText().toString());
        // Deselecting a.txt leaves only b.txt's full path in the list.
        assertEquals(Arrays.asList(new java.io.File(storage, "b.txt").getPath()), activity.arraySelectedPath);
        clickRow("b.txt");
        assertEquals("0", badge().getText().toString());
        // At zero the badge is hidden, though its text reads 0.
        assertEquals(View.INVISIBLE, badge().getVisibility());

        clickRow("b.txt");
        // Check-all with one row already selected still selects every row, the folder included,
        // and a second tap clears them all.
        tap(R.id.imgBtnCheckAll);
        assertEquals("3", badge().getText().toString());
        assertEquals(3, activity.arraySelectedPath.size());
        tap(R.id.imgBtnCheckAll);
        assertEquals("0", badge().getText().toString());
        assertEquals(0, activity.arraySelectedPath.size());
    }

    @Test
    public void shareSendsTheOneSelectedItemOrAsksForOne() throws Exception {
        file("a.txt", "a");
        start();
        tap(R.id.imageBtnShare);
        // With nothing selected, share only toasts.
        assertEquals("Select an item to share first", ShadowToast.getTextOfLatestToast());

        select("a.txt");
        tap(R.id.imageBtnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The chooser wraps an ACTION_SEND whose stream URI ends in the file's name.
        assertEquals("a.txt", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void cameraStartsTheImageCapture() {
        start();
        menu("Take a Photo");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void otherFilesOpenWithTheChooserAndOpenFolderListsIt() throws Exception {
        file("photo.jpg", "jpg");
        file("Docs/inner.txt", "x");
        start();
        clickRow("photo.jpg");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A file that is neither text nor PDF goes to a chooser over an ACTION_VIEW, here with the
        // JPEG image type for photo.jpg.
        assertEquals("image/jpeg", view.getType());

        select("Docs");
        menu("Open Folder");
        assertEquals(Arrays.asList("inner.txt"), rows());
        // Opening the folder lists its contents and clears the selection.
        assertEquals("0", badge().getText().toString());
    }
}
