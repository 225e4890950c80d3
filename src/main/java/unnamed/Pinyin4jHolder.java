package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Holds one pinyin engine for the app: upper case readings without tones.
 */
public enum Pinyin4jHolder {
    INSTANCE;

    public final Engine engine = new Engine();

    public static final class Engine {
        private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        Engine() {
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }

        /** The readings of a Chinese character, or null for one that has none. */
        public String[] getPinyins(char c) {
            try {
                return PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                return null;
            }
        }
    }
}
