/*
 * Turns a single Chinese character into toneless lower-case pinyin through pinyin4j, falling back
 * to the character itself.
 */
package com.example.tuitui99.configs;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese characters, through pinyin4j.
 */
public class config_HanZiToPinYin {

	/** The first reading, lower case without tone (e.g. "wang"); a character with none comes back as it is. */
	public static String toPinYin(char c) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			String[] p = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// pinyin4j returns null for a character with no reading and several readings for a
			// polyphone; only the first is used.
			if (p != null && p.length > 0) {
				return p[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
		}
		return String.valueOf(c);
	}
}
