/*
 * Example that runs the whole start-up flow on Robolectric and prints the results instead of
 * asserting. It launches the gate with a launcher intent and accepts the privacy dialog. It then
 * builds whatever activity the gate asked to start, hands that activity to PluginInstance, and
 * calls each plug-in method in turn.
 */
package com.telvavio.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start: Robolectric plays Android, this class plays the game's Unity scripts. It launches the
 * gate as the launcher does, accepts the privacy dialog, starts the activity the gate asked for, then
 * makes the plug-in calls and prints what each gave. Kept out of the test run; run it with
 * {@code mvn -q test -Dtest=UnityHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Intent launcherTap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MoeNativeActivity gate = Robolectric.buildActivity(MoeNativeActivity.class, launcherTap).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the accept click's posted work run, so the gate's start
        // request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(gate).getNextStartedActivity();
        // The player class is loaded by name from the gate's intent rather than written here, so
        // the example follows whichever activity the gate chooses.
        Class<? extends Activity> playerClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity player = Robolectric.buildActivity(playerClass, next).setup().get();
        System.out.println("Started: " + player.getClass().getName());

        PluginInstance.receiveUnityActivity(player);
        PluginInstance plugin = new PluginInstance();
        System.out.println("Add(): " + plugin.Add());
        plugin.Toast("Hello from Unity");
        System.out.println("Toast shown: " + ShadowToast.getTextOfLatestToast());
        // No TapTap activity is registered with the package manager here, unlike in
        // PluginInstanceTest, so the share intent has no app to resolve to.
        System.out.println("Share() code: " + plugin.Share());
        File screenshot = new File(player.getFilesDir(), "screenshot.png");
        // The file has to exist for getUriFromFile to give a URI; the boolean that createNewFile
        // returns is ignored.
        screenshot.createNewFile();
        System.out.println("getUriFromFile(): " + PluginInstance.getUriFromFile(player, screenshot));
    }
}
