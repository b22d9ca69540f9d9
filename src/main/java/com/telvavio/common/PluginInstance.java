/*
 * Unity hands in an Activity, stored statically and shared by the instance methods, which use it
 * to show toasts and to start a TapTap share with a fixed title, text, topic ids and screenshot
 * list; receiveUnityActivity has to be called before Share or Toast. A static helper turns an
 * existing file into a Uri.
 */
package com.telvavio.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.taptapshare.TapTapShareBuilder;

import java.io.File;
import java.util.ArrayList;

public class PluginInstance {
    private static Activity unityActivity;

    public static void receiveUnityActivity(Activity instance) {
        unityActivity = instance;
    }

    public int Add(){
        return 6;
    }

    // 截图分享调用示例
    public int Share(){
        // Nothing is added, so the share carries no footer screenshots.
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        int sucessCode = new TapTapShareBuilder()
                .addTitle("分享标题") //分享标题
                .addContents("我在一息中完成了..") //分享的文本描述
                .addHashtagIds("1,2") //话题id
                .addAppId("YOUR_TAPTAP_APP_ID") //应用id
                .addGroupLabelId("350632") //游戏标签id
                .addFooterImageUrls(uriList) //截图路径
                .build()
                .share(unityActivity);
        Log.v("call", "success");
        // The share call's result is returned unchanged to the caller.
        return  sucessCode;
    }

    public void Toast(String msg) {
        Toast.makeText(unityActivity, msg, Toast.LENGTH_LONG).show();
    }

    // get uri by file
    public static Uri getUriFromFile(Context context,File file){
        Uri fileUri = null;
        // A null or missing file yields null, not a Uri.
        if(null == file || !file.exists()){
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.telvavio.common.fileprovider", file);
        }else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

}
