/*
 * Turns text into Hanyu Pinyin. getInitial picks a one-character key for a string, and toPinyin
 * rewrites each CJK character as a syllable. Both rely on isChineseChar, which tests the Unicode
 * block of a single UTF-16 char.
 */
package com.videogo.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import unnamed.Pinyin4jHolder;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinyinUtil {
  private static boolean isChineseChar(char c) {
    Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
    return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
        || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
        || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
        || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B;
  }

  /**
   * Returns '#' for null or empty text, for a CJK first character with no reading, and for any
   * other first character that is not an ASCII letter. ASCII letters come back in their own case.
   */
  public static char getInitial(String str) {
    if (TextUtils.isEmpty(str)) {
      return '#';
    }

    char s = str.charAt(0);
    if (isChineseChar(s)) {
      String[] createUpper =
          Pinyin4jHolder.INSTANCE.engine.getPinyins(s);
      if (createUpper == null || createUpper.length == 0) {
        return '#';
      }
      // The first letter of the first listed reading is used, in whatever case the engine returns
      // it.
      return createUpper[0].charAt(0);
    }

    if ((s >= 'a' && s <= 'z') || (s >= 'A' && s <= 'Z')) {
      return s;
    }

    return '#';
  }

  /**
   * text must be non-null. Output is lowercase with the tone as a trailing number, and only the
   * first reading of each character is used.
   */
  public static String toPinyin(String text) {
    StringBuilder result = new StringBuilder();

    char[] chars = text.toCharArray();

    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);

    for (int i = 0; i < chars.length; i++) {
      if (isChineseChar(chars[i])) {
        try {
          String[] toHanyuPinyinStringArray = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
          if (toHanyuPinyinStringArray == null || toHanyuPinyinStringArray.length == 0) {
            // A CJK character with no reading is kept unchanged.
            result.append(chars[i]);
          } else {
            result.append(toHanyuPinyinStringArray[0]);
          }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
          // On this exception the character is dropped from the result rather than copied.
          e.printStackTrace();
        }
      } else {
        result.append(chars[i]);
      }
    }

    return result.toString();
  }
}
