/*
 * Tests for MoeNativeActivity as a launch gate, run under Robolectric. Each test builds the gate
 * from an intent and a task-root flag, then checks four things: the privacy dialog, the
 * "isFirstStart" boolean in the "base" shared preferences, whether a UnityPlayerActivity start was
 * requested, and whether the gate is finishing. Each test begins with that preference absent
 * unless the test writes it itself. The refuse test checks this by asserting the key is missing.
 */
package com.telvavio.common;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MoeNativeActivityTest {

    private static Intent launcherTap() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * The task-root flag is set on the shadow before setup() runs the lifecycle, so the gate sees
     * the chosen value from its first callback onward.
     */
    private static MoeNativeActivity start(Intent intent, boolean taskRoot) {
        ActivityController<MoeNativeActivity> controller = Robolectric.buildActivity(MoeNativeActivity.class, intent);
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.setup().get();
    }

    /**
     * Clicks a button on the most recent dialog, then idles the main looper. This lets work that
     * the click posts to the main thread finish before the caller asserts.
     */
    private static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static SharedPreferences base() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call in the same test
     * would see the following start or null.
     */
    private static void assertStartedPlayer(MoeNativeActivity gate) {
        Intent started = shadowOf(gate).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void firstStartShowsPrivacyDialogAndStartsNothing() {
        MoeNativeActivity gate = start(launcherTap(), true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("隐私政策"));
        assertEquals("同意", dialog.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("拒绝", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
        assertNull(shadowOf(gate).getNextStartedActivity());
        // A back press leaves the dialog showing, so the dialog can only be closed through its two
        // buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void acceptCommitsFlagAndStartsPlayer() {
        MoeNativeActivity gate = start(launcherTap(), true);
        press(BUTTON_POSITIVE);
        assertFalse(base().getBoolean("isFirstStart", true));
        assertStartedPlayer(gate);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void refuseKillsProcessWritesNothingAndNextStartAsksAgain() {
        MoeNativeActivity gate = start(launcherTap(), true);
        AlertDialog refused = press(BUTTON_NEGATIVE);
        assertFalse(refused.isShowing());
        // Under Robolectric, ShadowProcess records the kill instead of ending the test JVM, so the
        // test can go on and inspect state.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(base().contains("isFirstStart"));
        assertNull(shadowOf(gate).getNextStartedActivity());

        // A second gate in the same test reads the same preferences. Refusing wrote nothing, so
        // the dialog must appear again, and assertNotSame shows it is a new dialog rather than the
        // refused one.
        start(launcherTap(), true);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(refused, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void laterStartSkipsDialogAndStartsPlayer() {
        // commit() writes synchronously, so the flag is already stored when the gate reads it
        // during setup.
        base().edit().putBoolean("isFirstStart", false).commit();
        MoeNativeActivity gate = start(launcherTap(), true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertStartedPlayer(gate);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void launcherTapWhileNotTaskRootFinishesAndStartsNothing() {
        // A launcher intent reaching a gate that is not the task root makes it finish at once,
        // with no dialog and no player start.
        MoeNativeActivity gate = start(launcherTap(), false);
        assertTrue(gate.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void intentWithoutActionWhileNotTaskRootStillGoesThroughGate() {
        // Without ACTION_MAIN the intent no longer counts as a launcher tap, so the early finish
        // for a non-root gate does not apply.
        MoeNativeActivity gate = start(new Intent().addCategory(Intent.CATEGORY_LAUNCHER), false);
        assertFalse(gate.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
