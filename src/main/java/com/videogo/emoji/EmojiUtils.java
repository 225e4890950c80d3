/*
 * Loads emoji artwork and emoji metadata from the app's assets. loadEmojiBitmaps cuts a single
 * sprite sheet into a fixed number of 64-by-64 tiles. parseEmojiXml reads the emoji list from an
 * XML file into records holding a bracketed token, English and Chinese names and a running index.
 * Neither throws when an asset is missing or malformed: the sheet loader returns an empty or
 * partial list, and the XML reader returns a partial list or null.
 */
package com.videogo.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AndroidpnLog;
import unnamed.LocalInfoManager;

/**
 * 表情工具类
 * 
 */

public class EmojiUtils {
    private static final int spanX = 64;
    private static final int spanY = 64;
    private static final int emojisCount = 120;

    public static List<Bitmap> loadEmojiBitmaps() {
        List<Bitmap> list = new ArrayList<Bitmap>();
        AssetManager am = LocalInfoManager.getInstance().context.getAssets();

        try {
            InputStream is = am.open("emoji.png");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // Decoding as RGB_565 stores two bytes per pixel and drops any alpha channel in the
            // sheet.
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();
            if (bitmap == null) {
                return list;
            }

            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            if (imageWidth % spanX != 0 || imageWidth % spanY != 0) {
                bitmap.recycle();
                return list;
            }

            // Tiles are numbered row by row: with a 640 px wide sheet, w is 10, so tile 23 is cut
            // from x = 192, y = 128.
            int w = imageWidth / spanX;
            int h = imageHeight / spanY;

            // If the sheet holds fewer than 120 tiles, nothing is cut and an empty list is
            // returned.
            if (emojisCount > w * h) {
                bitmap.recycle();
                return list;
            }

            for (int i = 0; i < emojisCount; ++i) {
                int row = i / w;
                list.add(Bitmap.createBitmap(bitmap, i % w * spanX, row * spanY, spanX, spanY));
            }
            // The full sheet is recycled once all tiles have been cut.
            bitmap.recycle();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<EmojiMapBitmapDes> parseEmojiXml(Context context) {
        // Stays null until the first emojis element is seen, so a file with none, or one that
        // fails before that point, yields null rather than an empty list.
        ArrayList<EmojiMapBitmapDes> list = null;
        EmojiMapBitmapDes ed = null;
        int position = 0;
        try {
            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(context.getAssets().open("emojis.xml"), "UTF-8");
            int eventType = parser.getEventType();

            // 解析Xml标记
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_DOCUMENT:
                        AndroidpnLog.logDebug("EmojiUtils", "parse emoji complete");
                        break;
                    // 如果遇到开始标记
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("emojis")) {
                            if (list == null) {
                                list = new ArrayList<EmojiMapBitmapDes>();
                            }
                            ed = new EmojiMapBitmapDes();
                            // Only the first attribute of the tag is read and wrapped in square
                            // brackets; for example, a value em_5 becomes the token [em_5].
                            ed.emoji = "[" + parser.getAttributeValue(0) + "]";
                        }
                        // en and ch tags only take effect between an emojis start tag and its end
                        // tag, while ed is non-null.
                        if (parser.getName().equals("en") && ed != null) {
                            ed.enName = "[" + parser.getAttributeValue(0) + "]";
                        }
                        if (parser.getName().equals("ch") && ed != null) {
                            ed.chName = "[" + parser.getAttributeValue(0) + "]";
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("emojis")) {
                            if (ed != null) {
                                // Indexes count only completed emojis elements, from 0, in
                                // document order.
                                ed.index = position++;

                                list.add(ed);
                                ed = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e) {
            // A parse error is logged, and the entries finished before it are still returned.
            AndroidpnLog.logErrorWithThrowable("EmojiUtils", e.toString(), e);
        }
        return list;
    }
}
