package com.belrenex.myfileexplorer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrenex.myfileexplorer.helper.MFE_Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts FileListActivity as the launcher does, on files the test makes in external storage, and
 * taps the app's own views. Background work runs on a real thread; finishTasks waits for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected File storage;
    protected ActivityController<FileListActivity> controller;
    protected FileListActivity activity;
    private final ThreadPoolExecutor background =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    @Before
    public void setUpStorage() {
        MFE_Constants.SDCard = false;
        MFE_Constants.isRootFolder = false;
        MFE_Constants.rootFolderSize = 0;
        ShadowPausedAsyncTask.overrideExecutor(background);
        storage = Environment.getExternalStorageDirectory();
        setEnv("EXTERNAL_STORAGE", storage.getPath());
    }

    @After
    public void tearDownEnv() {
        setEnv("EXTERNAL_STORAGE", null);
        setEnv("SECONDARY_STORAGE", null);
        background.shutdownNow();
    }

    /** Starts the launcher activity and lets the splash clip end, as the device's player does. */
    protected void start() {
        controller = Robolectric.buildActivity(FileListActivity.class).setup();
        activity = controller.get();
        VideoView splash = (VideoView) activity.findViewById(R.id.splashVideoView);
        shadowOf(splash).getOnCompletionListener().onCompletion(null);
        finishTasks();
    }

    /** Waits until the background thread and the main looper have nothing left to do. */
    protected void finishTasks() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = background.getCompletedTaskCount() != background.getTaskCount()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) {
                fail("background work did not finish");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A user's tap: only on a view that is on screen and takes taps. */
    protected void tap(View view) {
        assertTrue("not on screen: " + view, view.isShown());
        assertTrue("does not take taps: " + view, view.isClickable());
        view.performClick();
        finishTasks();
    }

    protected void tap(int id) {
        tap(activity.findViewById(id));
    }

    protected void back() {
        activity.onBackPressed();
        finishTasks();
    }

    protected ListView list() {
        return activity.getListView();
    }

    /** The names the list shows, as its rows show them. */
    protected List<String> rows() {
        List<String> names = new ArrayList<>();
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(rowText(list.getAdapter().getView(i, null, list), R.id.txtfilename));
        }
        return names;
    }

    protected View row(String name) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (rowText(row, R.id.txtfilename).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed in " + rows());
    }

    /** The same names in name order, where the list's order among them does not matter. */
    protected List<String> sortedRows() {
        List<String> names = rows();
        Collections.sort(names);
        return names;
    }

    /** The row as the screen shows it. */
    protected View shownRow(String name) {
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list.getChildAt(i), R.id.txtfilename).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not on screen");
    }

    protected void clickRow(String name) {
        ListView list = list();
        assertTrue(list.isShown());
        View row = row(name);
        int position = rows().indexOf(name);
        list.performItemClick(row, position, position);
        finishTasks();
    }

    protected static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Edit mode, then a tap on each named row. */
    protected void select(String... names) {
        tap(R.id.imgBtnEditOnOff);
        for (String name : names) {
            clickRow(name);
        }
    }

    /** Opens the options menu and taps the item with this title. */
    protected void menu(String title) {
        tap(R.id.imageBtnOptions);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) items.getChildAt(i);
            if (((TextView) item.getChildAt(1)).getText().toString().equals(title)) {
                tap(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The showing dialog that holds this view. */
    protected Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected void type(int id, String text) {
        Dialog dialog = dialogWith(id);
        assertNotNull("no dialog shows view " + id, dialog);
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected void tapInDialog(int id) {
        Dialog dialog = dialogWith(id);
        assertNotNull("no dialog shows view " + id, dialog);
        tap(dialog.findViewById(id));
    }

    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(view.isShown() && view.isClickable());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected File file(String path, String content) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    protected File folder(String path) {
        File folder = new File(storage, path);
        folder.mkdirs();
        return folder;
    }

    /** The app reads its storage roots from the process environment, as on a device. */
    @SuppressWarnings("unchecked")
    protected static void setEnv(String name, String value) {
        try {
            Map<String, String> env = System.getenv();
            Field field = env.getClass().getDeclaredField("m");
            field.setAccessible(true);
            Map<String, String> writable = (Map<String, String>) field.get(env);
            if (value == null) {
                writable.remove(name);
            } else {
                writable.put(name, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
