/*
 * Tests for PluginInstance, the bridge Unity scripts call. Before each test a UnityPlayerActivity
 * is set up under Robolectric and handed to the static receiveUnityActivity. After that, the
 * instance methods Toast, Share and Add, and the static getUriFromFile, are checked against
 * Robolectric's records of toasts, started activities and the package manager.
 */
package com.telvavio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import com.taptapshare.TapTapShareBuilder;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginInstanceTest {
    private Activity unityActivity;
    private final PluginInstance plugin = new PluginInstance();

    @Before
    public void receiveUnityActivity() {
        unityActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        PluginInstance.receiveUnityActivity(unityActivity);
    }

    @Test
    public void toastShowsLongMessage() {
        plugin.Toast("截图已保存");
        assertEquals("截图已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void shareHandsEveryFieldToInstalledTapTap() throws Exception {
        ComponentName tapTap = new ComponentName(TapTapShareBuilder.TAPTAP_PACKAGE, "com.taptap.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        ShadowPackageManager packageManager = shadowOf(unityActivity.getPackageManager());
        packageManager.addActivityIfNotPresent(tapTap);
        packageManager.addIntentFilterForActivity(tapTap, filter);

        assertEquals(TapTapShareBuilder.SHARE_SUCCESS, plugin.Share());
        Intent sent = shadowOf(unityActivity).getNextStartedActivity();
        assertEquals(TapTapShareBuilder.TAPTAP_PACKAGE, sent.getPackage());
        assertEquals("分享标题", sent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("我在一息中完成了..", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("1,2", sent.getStringExtra(TapTapShareBuilder.EXTRA_HASHTAG_IDS));
        assertEquals("YOUR_TAPTAP_APP_ID", sent.getStringExtra(TapTapShareBuilder.EXTRA_APP_ID));
        assertEquals("350632", sent.getStringExtra(TapTapShareBuilder.EXTRA_GROUP_LABEL_ID));
        // Share passes an empty image list, so EXTRA_STREAM is present but holds no URIs.
        assertTrue(sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
    }

    @Test
    public void addGivesSix() {
        assertEquals(6, plugin.Add());
    }

    @Test
    public void getUriFromFileGivesProviderUriForExistingFile() throws Exception {
        File shot = new File(unityActivity.getFilesDir(), "shot.png");
        assertTrue(shot.createNewFile());
        Uri uri = PluginInstance.getUriFromFile(unityActivity, shot);
        // The URI combines the provider authority "com.telvavio.common.fileprovider" with "files",
        // the path name mapped to getFilesDir(), so shot.png there becomes …/files/shot.png.
        assertEquals("content://com.telvavio.common.fileprovider/files/shot.png", uri.toString());
    }

    @Test
    public void getUriFromFileGivesNullForNullOrMissingFile() {
        assertNull(PluginInstance.getUriFromFile(unityActivity, null));
        // The parent directory exists but the file was never created, and that alone gives null,
        // just as a null file does.
        assertNull(PluginInstance.getUriFromFile(unityActivity, new File(unityActivity.getFilesDir(), "missing.png")));
    }
}
