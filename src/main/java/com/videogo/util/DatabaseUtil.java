/*
 * Writes and maintains image and video records through the content resolver at
 * Image.ImageContract.IMAGES_URI. insertImageRecord builds a row from the camera, device, capture
 * time and paths, tags it with the signed-in user, and also starts a media scan of the file. The
 * update and delete helpers match rows by exact filePath. downloadComplete is 0 on insert, becomes
 * 1 through updateDownloadFile and returns to 0 through resetDownloadStatus.
 */
package com.videogo.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.videogo.filesmgt.Image;
import com.videogo.pre.model.user.UserInfo;

import java.util.Calendar;

import unnamed.AndroidpnLog;
import unnamed.MediaScanner;
import unnamed.UserSession;

public class DatabaseUtil {
    private static String tag = "DatabaseUtil";
    private static final String[] columns = {"_id", "deviceID", "cloudfileId",
            "channelNo", "filePath", "thumbPath"};

    public static Uri insertImageRecord(Context context, String cameraId, String deviceId, Calendar calendar,
                                        String filePath, String thumbPath, int type) {
        return (insertImage(context, cameraId, deviceId, calendar, filePath, thumbPath, type));
    }

    private static Uri insertImage(Context context, String cameraId, String deviceId, Calendar calendar, String filePath, String thumbpath, int type) {
        String mimeType = null;
        MediaScanner mediaScanner = new MediaScanner(context);
        // type 0 is treated as an image and any other value as video, which also picks the type
        // string handed to the scanner.
        if (type == 0)
            mimeType = "jpg";
        else
            mimeType = "mp4";
        mediaScanner.pendingPath = filePath;
        mediaScanner.pendingMimeType = mimeType;
        mediaScanner.scanner.connect();

        ContentValues values = new ContentValues(8);
        values.put("cameraID", cameraId);
        values.put("deviceID", deviceId);
        long osdTime;
        // A null calendar stores osdTime as 0 instead of failing.
        if (calendar != null)
            osdTime = calendar.getTimeInMillis();
        else
            osdTime = 0;
        values.put("osdTime", Long.valueOf(osdTime));
        values.put("type", Integer.valueOf(type));
        values.put("filePath", filePath);
        values.put("thumbPath", thumbpath);
        UserSession session = UserSession.INSTANCE;
        UserInfo userInfo = UserSession.getUserWithSession();
        String strUserName = "";
        // Without a signed-in user, the row's user column is an empty string.
        if (userInfo != null)
            strUserName = userInfo.getUsername();
        values.put("user", strUserName);
        values.put("downloadComplete", Integer.valueOf(0));
        values.put("channelNo", Integer.valueOf(0));
        String cloudFileId = null;
        // cloudfileId is written as an explicit null.
        values.put("cloudfileId", cloudFileId);

        // Insert failures are logged and turned into a null Uri. The update and delete methods
        // below catch nothing, so resolver exceptions reach their callers.
        try {
            return context.getContentResolver().insert(
                    Image.ImageContract.IMAGES_URI, values);
        } catch (Exception e) {
            AndroidpnLog.error(tag, "insertImageDatabase: " + e);
        }
        return null;
    }

    public static int resetDownloadStatus(Context context, String filePath) {
        ContentValues values = new ContentValues(8);
        // filePath is written with the same value it is matched on, so only downloadComplete
        // changes. The return is the number of rows updated, 0 when none match.
        values.put("filePath", filePath);
        values.put("downloadComplete", 0);
        return context.getContentResolver().update(Image.ImageContract.IMAGES_URI, values, "filePath = ?", new String[]{filePath});
    }

    public static int updateDownloadFile(Context context, String filePath) {
        ContentValues values = new ContentValues(8);
        values.put("filePath", filePath);
        values.put("downloadComplete", 1);
        return context.getContentResolver().update(Image.ImageContract.IMAGES_URI, values, "filePath = ?", new String[]{filePath});
    }

    public static int deleteImageByPath(Context context, String filePath) {
        // Removes every row with that exact path, and the logged count is also returned.
        int count = context.getContentResolver().delete(Image.ImageContract.IMAGES_URI, "filePath = ?", new String[]{filePath});
        AndroidpnLog.logInfo(tag, (new StringBuilder()).append("delete image:").append(count).toString());
        return count;
    }
}
