/*
 * Runs the app in Robolectric as a device would start it and reports what the first screen shows.
 * The start test points external storage at the requested folder, registers that folder's real
 * sizes with the StatFs shadow, and builds the activity named by the package's launch intent. It
 * then ends the splash clip, prints the counters and rows, and saves a drawing of the window.
 * Order matters: storage is set before the activity is built, and the splash is ended before the
 * list is read.
 */
package com.belrenex.myfileexplorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: `mvn test -Dtest=Launcher -Dstorage=DIR` lists DIR as external
 * storage (EXTERNAL_STORAGE and SECONDARY_STORAGE come from the environment), ends the splash clip,
 * prints what the screen shows and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // An empty or missing property keeps Robolectric's own external storage directory.
        String storage = System.getProperty("storage", "");
        if (!storage.isEmpty()) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        }
        // The device's part: the storage reports its real size and free space.
        File external = Environment.getExternalStorageDirectory();
        int blockSize = ShadowStatFs.BLOCK_SIZE;
        // StatFs answers in blocks, so each byte count is divided by BLOCK_SIZE and cast to int; a
        // folder with N free bytes reports N / BLOCK_SIZE free blocks.
        ShadowStatFs.registerStats(external, (int) (external.getTotalSpace() / blockSize),
                (int) (external.getFreeSpace() / blockSize), (int) (external.getUsableSpace() / blockSize));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the launch intent rather than a fixed name, and asSubclass
        // throws at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The device's part: the splash clip plays to its end.
        VideoView splash = (VideoView) activity.findViewById(R.id.splashVideoView);
        // Calls the clip's completion listener directly, then idles the main looper so work that
        // listener posted runs before anything is read.
        shadowOf(splash).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Elements: " + text(activity, R.id.txtEelementCount));
        System.out.println("Free: " + text(activity, R.id.txtEmptyField));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row from the adapter rather than reading the ListView's children, so
            // rows that would be off screen are printed too.
            View row = adapter.getView(i, null, list);
            System.out.println("  " + text(row, R.id.txtfilename) + " | " + text(row, R.id.txtextensionorelementCount)
                    + " " + text(row, R.id.txtfilesize));
        }

        View screen = activity.getWindow().getDecorView();
        // Real pixels depend on the NATIVE graphics mode set on the class; after setup() the decor
        // view already has its laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value has no effect; the output path is relative to
            // the working directory.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity or a View as the place to search; the found view must be a TextView
        // or the cast throws.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
