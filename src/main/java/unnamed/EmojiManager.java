package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

import com.videogo.emoji.EmojiMapBitmapDes;
import com.videogo.emoji.EmojiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emojis of the input panel: the list that emojis.xml describes, each with its picture from the
 * emoji sheet, found by its token ("[em_1]").
 */
public final class EmojiManager {

    private static EmojiManager instance;

    public final Context context;

    public final Map<String, EmojiMapBitmapDes> emojiMap = new HashMap<String, EmojiMapBitmapDes>();

    private final List<EmojiMapBitmapDes> emojis = new ArrayList<EmojiMapBitmapDes>();

    public static synchronized EmojiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiManager(context.getApplicationContext());
        }
        return instance;
    }

    private EmojiManager(Context context) {
        this.context = context;
        List<EmojiMapBitmapDes> list = EmojiUtils.parseEmojiXml(context);
        if (list == null) {
            return;
        }
        List<Bitmap> bitmaps = EmojiUtils.loadEmojiBitmaps();
        for (EmojiMapBitmapDes ed : list) {
            if (ed.index < bitmaps.size()) {
                ed.bitmap = bitmaps.get(ed.index);
            }
            emojis.add(ed);
            emojiMap.put(ed.emoji, ed);
        }
    }

    public int getEmojiCount() {
        return emojis.size();
    }

    /** Up to count emojis from start on. */
    public List<EmojiMapBitmapDes> getEmojis(int start, int count) {
        int end = Math.min(emojis.size(), start + count);
        return start >= end ? new ArrayList<EmojiMapBitmapDes>()
                : new ArrayList<EmojiMapBitmapDes>(emojis.subList(start, end));
    }

    /** An emoji's picture in the text, drawn at the given size. */
    public final class EmojiSpan extends ImageSpan {

        public EmojiSpan(Context context, Bitmap bitmap, int width, int height) {
            super(context, Bitmap.createScaledBitmap(bitmap, width, height, true));
        }
    }
}
