// Replacement for the TapTap share SDK, which no registry serves: only the members that
// PluginInstance calls, written from those calls. share() hands the post to the TapTap app
// (package com.taptap) in an Intent that carries every field and the image URIs.
package com.taptapshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    public static final String TAPTAP_PACKAGE = "com.taptap";
    public static final String EXTRA_HASHTAG_IDS = "com.taptapshare.HASHTAG_IDS";
    public static final String EXTRA_APP_ID = "com.taptapshare.APP_ID";
    public static final String EXTRA_GROUP_LABEL_ID = "com.taptapshare.GROUP_LABEL_ID";
    public static final int SHARE_SUCCESS = 0;
    public static final int SHARE_NOT_INSTALLED = 1;

    private final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
            .setPackage(TAPTAP_PACKAGE)
            .setType("image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    public TapTapShareBuilder addTitle(String title) {
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        intent.putExtra(Intent.EXTRA_TEXT, contents);
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        intent.putExtra(EXTRA_HASHTAG_IDS, hashtagIds);
        return this;
    }

    public TapTapShareBuilder addAppId(String appId) {
        intent.putExtra(EXTRA_APP_ID, appId);
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        intent.putExtra(EXTRA_GROUP_LABEL_ID, groupLabelId);
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> imageUris) {
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        return this;
    }

    public Share build() {
        return new Share(new Intent(intent));
    }

    /** A built share, handed to the TapTap app by share(). */
    public static class Share {
        private final Intent intent;

        Share(Intent intent) {
            this.intent = intent;
        }

        /** Starts the TapTap app with this share; SHARE_NOT_INSTALLED when no app takes it. */
        public int share(Activity activity) {
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                return SHARE_NOT_INSTALLED;
            }
            activity.startActivity(intent);
            return SHARE_SUCCESS;
        }
    }
}
