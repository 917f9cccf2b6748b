/*
 * Tests the Settings screen and the sort order it stores. openSettings reads the intent the list
 * screen recorded and builds SettingsActivity by hand, pausing and stopping the list first as a
 * real switch would. sortBy then picks an order, leaves through the back button and restarts the
 * list, whose reload applies the new order.
 */
package com.belrenex.myfileexplorer;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppHarness {

    /** Opens Settings from the list screen, as its settings button does. */
    private ActivityController<SettingsActivity> openSettings() {
        // Before any row is selected, this button starts SettingsActivity, as the intent check
        // below confirms.
        tap(R.id.imgBtnCheckAll);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    private void sortBy(int radioButton) {
        ActivityController<SettingsActivity> settings = openSettings();
        tap(settings.get(), radioButton);
        tap(settings.get(), R.id.geriBtn);
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();
        // Restarting the list screen reloads the folder, and finishTasks lets that reload finish
        // before the rows are read.
        controller.restart().resume();
        finishTasks();
    }

    @Test
    public void theChosenOrderSortsTheList() throws Exception {
        File b = file("b.txt", "b");
        File a = file("A.pdf", "a");
        File c = file("c.doc", "c");
        b.setLastModified(1000000000000L);
        c.setLastModified(1100000000000L);
        a.setLastModified(1200000000000L);
        start();
        // The first listing matches the order the kind sort gives: doc, pdf, txt.
        assertEquals(Arrays.asList("c.doc", "A.pdf", "b.txt"), rows());
        sortBy(R.id.radioBtnName);
        // Name order puts A.pdf first, so capitals do not sort after lowercase.
        assertEquals(Arrays.asList("A.pdf", "b.txt", "c.doc"), rows());
        sortBy(R.id.radioBtnDate);
        // Date order runs oldest first by the times set above.
        assertEquals(Arrays.asList("b.txt", "c.doc", "A.pdf"), rows());
        sortBy(R.id.radioBtnKind);
        assertEquals(Arrays.asList("c.doc", "A.pdf", "b.txt"), rows());
    }

    @Test
    public void settingsShowsVersionMailsAndOpensTheOtherAppsPanel() {
        start();
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        assertEquals("Version  1.0", ((android.widget.TextView) settings.findViewById(R.id.textVersion)).getText().toString());

        tap(settings, R.id.support_button);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // With strict activity checks on, an intent that no installed activity can handle fails
        // instead of being recorded, so the second tap must produce the no-mail-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(settings, R.id.support_button);
        assertEquals("No mail app is installed", ShadowToast.getTextOfLatestToast());

        RelativeLayout overlay = (RelativeLayout) settings.findViewById(R.id.topScreenRelativeLayout);
        tap(settings, R.id.otherAppsBtn);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The panel is added as the overlay's one child and removed again on close.
        assertEquals(1, overlay.getChildCount());
        tap(settings, R.id.imageButtonCloseHeader);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());

        tap(settings, R.id.otherAppsBtn);
        settings.onBackPressed();
        // Back with the panel open only closes it; the next Back finishes the screen.
        assertEquals(View.GONE, overlay.getVisibility());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
