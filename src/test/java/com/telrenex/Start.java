package com.telrenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import stubserver.BackendServer;

/**
 * The start (not part of the test run): Robolectric is this app's host here, and this class does
 * the host's part. It starts the backend stand-in on the port of the app's auth-centre setting,
 * grants the manifest's permissions, launches the manifest's launcher activity, follows the
 * activities that it starts, and where the app waits for input prints the texts on the screen and
 * writes the screen to target/start.png. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(8086);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppTestCase.grantPermissions(app);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, for updates
            Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Follow the started activities until the app has been quiet for two seconds.
            for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 2000; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    activity = launch(next);
                    quiet = System.currentTimeMillis();
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean dialogShown = dialog != null && dialog.isShowing();
            System.out.println("== " + activity.getClass().getSimpleName());
            for (String text : AppTestCase.texts(activity.getWindow().getDecorView())) {
                System.out.println(text);
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (dialogShown) {
                View dialogView = dialog.getWindow().getDecorView();
                System.out.println("== dialog");
                for (String text : AppTestCase.texts(dialogView)) {
                    System.out.println(text);
                }
                canvas.drawColor(0x80000000);
                canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to target/start.png");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
