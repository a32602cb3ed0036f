package com.welrilio.sap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.main.Sap_act_main;
import com.welrilio.sap.service.HuvleNotiBarService;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: plays the app that embeds the SDK. It starts the SDK, takes the notification
 * that the bar's service posts, presses its sixth button and shows the browser that opens.
 * Its name keeps it out of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends SapTestBase {

    @Test
    public void startTheSdkAndOpenTheBrowserFromTheNotification() throws Exception {
        Sap_act_main.initSapStartapp(app, "demo-key-0001", true, true);

        // The service the SDK asked for is run so that it posts its foreground notification.
        HuvleNotiBarService bar = runService(HuvleNotiBarService.class, nextStartedService(HuvleNotiBarService.class));
        Notification notification = shadowOf(bar).getLastForegroundNotification();
        // Applying the notification's remote views inflates a real bar whose buttons can be
        // clicked.
        View barView = notification.contentView.apply(app, new FrameLayout(app));
        barView.findViewById(R.id.button6).performClick();
        // Lets the click's queued work run before the started browser is looked up.
        idle();

        Sap_MainActivity browser = startNext(Sap_MainActivity.class).get();
        System.out.println("Browser opened from the notification's sixth button; address loaded: "
                + shadowOf(browser.getWebViews().get(0)).getLastLoadedUrl());

        View screen = browser.getWindow().getDecorView();
        // The native graphics mode on the class makes drawing produce real pixels; the size is the
        // decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File png = new File("target/start-example.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the browser: " + png.getAbsolutePath());
    }
}
