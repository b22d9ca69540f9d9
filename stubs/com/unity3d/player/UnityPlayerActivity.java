// Stand-in for Unity's player activity: Unity is not rebuilt here, so this is a plain Activity that
// lets the gate start something. A Unity build brings the real class.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty in this stub, unlike Unity's class, which creates and shows a UnityPlayer.
 */
public class UnityPlayerActivity extends Activity {
}
