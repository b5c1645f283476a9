/*
 * Shapes Persian and Arabic text for renderers without joining support. Convert replaces each
 * letter with its isolated, initial, medial or final form from arrStruc, chosen by whether its
 * neighbours join, then merges lam plus alef into one ligature. ConvertToRealFarsi maps shaped
 * forms back to base letters, and ConvertForDrawOnBitmap reverses the shaped text for
 * left-to-right drawing. Shaping is skipped when a system locale is fa or the public flag is
 * cleared.
 */
package ir.velvotia.pishkhan.farsi.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public final class Farsi {
	/**
	 * Cleared by the static block when any system locale equals fa, ignoring case. Convert then
	 * returns its input unchanged.
	 */
	static boolean need = true;

	final static String[] locales = Resources.getSystem().getAssets()
			.getLocales();
	static {
		for (final String s : locales) {
			if (s.equalsIgnoreCase("fa"))
				need = false;
		}
	}

	Context context;
	final Resources resources = context.getResources();
	/**
	 * Callers can clear this to make Convert a pass-through regardless of locale.
	 */
	public static boolean isFarsiConversionNeeded = true;
	/**
	 * Initial lam followed by final alef, as Convert produces them; Convert replaces this pair
	 * with the single ligature in szLa.
	 */
	private static final String szLamAndAlef = Character.toString('\uFEDF')
			+ Character.toString('\uFE8E');
	private static final String szLamStickAndAlef = Character.toString('\uFEE0')
			+ Character.toString('\uFE8E');
	private static final String szLa = Character.toString('\uFEFB');
	private static final String szLaStick = Character.toString('\uFEFC');
	private static final String szLamAndAlefWoosim = Character.toString('\u00E1')
			+ Character.toString('\u00BB');
	private static final String szLamStickAndAlefWoosim = Character
			.toString('\u0090') + Character.toString('\u00BB');
	private static final String szLaWoosim = Character.toString('\u00D9');
	private static final String szLaStickWoosim = Character.toString('\u00D9');

	/**
	 * Must equal the length of arrStruc. Convert uses it as the search bound, so an index equal to
	 * it means the letter has no row.
	 */
	private static final int N_DISTINCT_CHARACTERS = 43;

	private static final class GlyphForm {
		public char character;
		public char endGlyph;
		public char iniGlyph;
		public char midGlyph;
		public char isoGlyph;

		public GlyphForm(char character, char endGlyph, char iniGlyph,
				char midGlyph, char isoGlyph) {
			this.character = character;
			this.endGlyph = endGlyph;
			this.iniGlyph = iniGlyph;
			this.midGlyph = midGlyph;
			this.isoGlyph = isoGlyph;
		}
	}

	/**
	 * Each row maps a base letter to its final, initial, medial and isolated forms, in constructor
	 * order. Rows for letters that do not join to the next letter repeat the final form as medial
	 * and the isolated form as initial.
	 */
	static GlyphForm[] arrStruc = {
			new GlyphForm('\u0630', '\uFEAC', '\uFEAB', '\uFEAC', '\uFEAB'),
			new GlyphForm('\u062F', '\uFEAA', '\uFEA9', '\uFEAA', '\uFEA9'),
			new GlyphForm('\u062C', '\uFE9E', '\uFE9F', '\uFEA0', '\uFE9D'),
			new GlyphForm('\u062D', '\uFEA2', '\uFEA3', '\uFEA4', '\uFEA1'),
			new GlyphForm('\u062E', '\uFEA6', '\uFEA7', '\uFEA8', '\uFEA5'),
			new GlyphForm('\u0647', '\uFEEA', '\uFEEB', '\uFEEC', '\uFEE9'),
			new GlyphForm('\u0639', '\uFECA', '\uFECB', '\uFECC', '\uFEC9'),
			new GlyphForm('\u063A', '\uFECE', '\uFECF', '\uFED0', '\uFECD'),
			new GlyphForm('\u0641', '\uFED2', '\uFED3', '\uFED4', '\uFED1'),
			new GlyphForm('\u0642', '\uFED6', '\uFED7', '\uFED8', '\uFED5'),
			new GlyphForm('\u062B', '\uFE9A', '\uFE9B', '\uFE9C', '\uFE99'),
			new GlyphForm('\u0635', '\uFEBA', '\uFEBB', '\uFEBC', '\uFEB9'),
			new GlyphForm('\u0636', '\uFEBE', '\uFEBF', '\uFEC0', '\uFEBD'),
			new GlyphForm('\u0637', '\uFEC2', '\uFEC3', '\uFEC4', '\uFEC1'),
			new GlyphForm('\u0643', '\uFEDA', '\uFEDB', '\uFEDC', '\uFED9'),
			new GlyphForm('\u0645', '\uFEE2', '\uFEE3', '\uFEE4', '\uFEE1'),
			new GlyphForm('\u0646', '\uFEE6', '\uFEE7', '\uFEE8', '\uFEE5'),
			new GlyphForm('\u062A', '\uFE96', '\uFE97', '\uFE98', '\uFE95'),
			new GlyphForm('\u0627', '\uFE8E', '\uFE8D', '\uFE8E', '\uFE8D'),
			new GlyphForm('\u0644', '\uFEDE', '\uFEDF', '\uFEE0', '\uFEDD'),
			new GlyphForm('\u0628', '\uFE90', '\uFE91', '\uFE92', '\uFE8F'),
			new GlyphForm('\u064A', '\uFEF2', '\uFEF3', '\uFEF4', '\uFEF1'),
			new GlyphForm('\u0633', '\uFEB2', '\uFEB3', '\uFEB4', '\uFEB1'),
			new GlyphForm('\u0634', '\uFEB6', '\uFEB7', '\uFEB8', '\uFEB5'),
			new GlyphForm('\u0638', '\uFEC6', '\uFEC7', '\uFEC8', '\uFEC5'),
			new GlyphForm('\u0632', '\uFEB0', '\uFEAF', '\uFEB0', '\uFEAF'),
			new GlyphForm('\u0648', '\uFEEE', '\uFEED', '\uFEEE', '\uFEED'),
			new GlyphForm('\u0629', '\uFE94', '\uFE93', '\uFE94', '\uFE93'),
			new GlyphForm('\u0649', '\uFEF0', '\uFEEF', '\uFEF0', '\uFEEF'),
			new GlyphForm('\u0631', '\uFEAE', '\uFEAD', '\uFEAE', '\uFEAD'),
			new GlyphForm('\u0624', '\uFE86', '\uFE85', '\uFE86', '\uFE85'),
			new GlyphForm('\u0621', '\uFE80', '\uFE80', '\uFE80', '\uFE80'),
			new GlyphForm('\u0626', '\uFE8A', '\uFE8B', '\uFE8C', '\uFE89'),
			new GlyphForm('\u0623', '\uFE84', '\uFE83', '\uFE84', '\uFE83'),
			new GlyphForm('\u0622', '\uFE82', '\uFE81', '\uFE82', '\uFE81'),
			new GlyphForm('\u0625', '\uFE88', '\uFE87', '\uFE88', '\uFE87'),
			new GlyphForm('\u067E', '\uFB57', '\uFB58', '\uFB59', '\uFB56'),
			new GlyphForm('\u0686', '\uFB7B', '\uFB7C', '\uFB7D', '\uFB7A'),
			new GlyphForm('\u0698', '\uFB8B', '\uFB8A', '\uFB8B', '\uFB8A'),
			new GlyphForm('\u06A9', '\uFB8F', '\uFB90', '\uFB91', '\uFB8E'),
			new GlyphForm('\u06AF', '\uFB93', '\uFB94', '\uFB95', '\uFB92'),
			new GlyphForm('\u06CC', '\uFBFD', '\uFEF3', '\uFEF4', '\uFBFC'),
			new GlyphForm('\u06C0', '\uFBA5', '\uFBA4', '\uFBA5', '\uFBA4') };

	/**
	 * Reverses the whole string, then reverses each run of digits and slashes back so numbers keep
	 * their reading order. For example, "ab12/5" first becomes "5/21ba", then "12/5ba". A run must
	 * start with a digit.
	 */
	private static final String ArabicReverse(String s) {
		try {
			String Out = "";
			s = MakeReverse(s);
			char[] cs = new char[s.length()];
			char[] chs = s.toCharArray();
			int i = 0;
			while (i < s.length()) {
				if (chs[i] >= '0' && chs[i] <= '9') {
					String rev = "";
					while (i < s.length()
							&& ((chs[i] >= '0' && chs[i] <= '9') || chs[i] == '/')) {
						rev += chs[i];
						i++;
					}
					rev = MakeReverse(rev);
					Out += rev;
					continue;
				}
				Out += chs[i];
				i++;
			}
			s = Out;
		} catch (Exception e) {
		} finally {
			// On an exception, the partly processed s is returned, and it may already be reversed.
			return s;
		}
	}

	/**
	 * Letters that join on both sides; Convert treats only these as joining to the following
	 * letter.
	 */
	private static final boolean isFromTheSet1(char ch) {
		char[] theSet1 = { 'ج', 'ح', 'خ', 'ه', 'ع', 'غ', 'ف', 'ق', 'ث', 'ص',
				'ض', 'ط', 'ك', 'م', 'ن', 'ت', 'ل', 'ب', 'ي', 'س', 'ش', 'ظ', 'پ',
				'چ', 'ک', 'گ', 'ی', 'ئ' };
		for (int i = 0; i < 28; i++) {
			if (ch == theSet1[i])
				return true;
		}
		return false;
	}

	/**
	 * Letters that join only to the letter before them, so each one ends a joined run.
	 */
	private static final boolean isFromTheSet2(char ch) {
		char[] theSet2 = { 'ا', 'أ', 'إ', 'آ', 'د', 'ذ', 'ر', 'ز', 'و', 'ؤ',
				'ة', 'ى', 'ژ', 'ۀ' };
		for (int i = 0; i < 14; i++) {
			if (ch == theSet2[i])
				return true;
		}
		return false;
	}

	private static final String MakeReverse(String text) {
		String Result = "";
		char[] cs = new char[text.length()];
		char[] Ctext = text.toCharArray();
		for (int i = text.length() - 1; i >= 0; i--)
			Result += Ctext[i];
		return Result;
	}

	/**
	 * Maps shaped text back to base letters. Any char equal to one of a row's four forms becomes
	 * that row's base letter. Rows are checked in table order, so a form shared by two rows maps
	 * to the earlier one. The lam-alef ligatures are then split into lam and alef.
	 */
	public static final String ConvertToRealFarsi(String In) {
		StringBuilder strBuilder = new StringBuilder("");
		char[] cs = new char[In.length()];
		char[] chIn = In.toCharArray();
		for (int i = 0; i < In.length(); i++) {
			boolean found = false;
			for (int j = 0; j < arrStruc.length; j++) {
				if (chIn[i] == arrStruc[j].midGlyph
						|| chIn[i] == arrStruc[j].iniGlyph
						|| chIn[i] == arrStruc[j].endGlyph
						|| chIn[i] == arrStruc[j].isoGlyph) {
					strBuilder.append(arrStruc[j].character);
					found = true;
					break;
				}
			}
			if (!found) {
				strBuilder.append(chIn[i]);
			}
		}
		String strOut = strBuilder.toString();
		strOut = strOut.replace(szLa, "\u0644\u0627");
		strOut = strOut.replace(szLaStick, "\u0644\u0627");
		return strOut;
	}

	public static final String ConvertForDrawOnBitmap(String In) {
		return ArabicReverse(Convert(In));
	}

	public static final String Convert(String In) {
		if (!need || !isFarsiConversionNeeded) {
			return In;
		}
		try {
			String Out = In;
			char[] cs = new char[Out.length()];
			char[] chOut = Out.toCharArray();
			cs = new char[In.length()];
			char[] chIn = In.toCharArray();
			for (int i = 0; i < In.length(); i++) {
				// Chars from hamza to Arabic yeh plus the listed Persian letters are looked up.
				// Chars with no row, and all other chars such as digits and spaces, are copied
				// unchanged.
				if ((chIn[i] >= 'ء' && chIn[i] <= 'ي') || chIn[i] == 'پ'
						|| chIn[i] == 'چ' || chIn[i] == 'ژ' || chIn[i] == 'ک'
						|| chIn[i] == 'گ' || chIn[i] == 'ی' || chIn[i] == 'ۀ') {
					int idx;
					for (idx = 0; idx < N_DISTINCT_CHARACTERS; idx++) {
						if (arrStruc[idx].character == chIn[i])
							break;
					}

					// Checking if current character is connectable to the next
					// character
					boolean linkAfter;
					// Example: in a two-letter word of a set1 letter then a set2 letter, the first
					// letter has no predecessor and a joining successor, so it takes its initial
					// form. The second letter follows a set1 letter and ends the word, so it takes
					// its final form.
					if (i == In.length() - 1
							|| (!(isFromTheSet1(chIn[i + 1]) || isFromTheSet2(chIn[i + 1]))))
						linkAfter = false;
					else
						linkAfter = true;
					// Checking if current character is connectable to the
					// previous character
					boolean linkBefore;
					// Only set1 letters join forward, so a letter after alef or dal starts a new
					// run and takes its initial or isolated form.
					if (i == 0 || (!(isFromTheSet1(chIn[i - 1]))))
						linkBefore = false;
					else
						linkBefore = true;
					if (idx < N_DISTINCT_CHARACTERS) {
						if (linkBefore && linkAfter)
							chOut[i] = arrStruc[idx].midGlyph;
						if (linkBefore && !linkAfter)
							chOut[i] = arrStruc[idx].endGlyph;
						if (!linkBefore && linkAfter)
							chOut[i] = arrStruc[idx].iniGlyph;
						if (!linkBefore && !linkAfter)
							chOut[i] = arrStruc[idx].isoGlyph;
					} else
						chOut[i] = chIn[i];
				} else
					chOut[i] = chIn[i];
			}
			Out = "";
			for (int j = 0; j < chOut.length; j++)
				Out += chOut[j];

			ArabicReverse(Out);
			// Zero-width non-joiners become spaces. The joining checks already treated them as
			// non-letters, so their neighbours keep unjoined forms.
			Out = Out.replace('\u200C', ' ');
			Out = Out.replace(szLamAndAlef, szLa);
			Out = Out.replace(szLamStickAndAlef, szLaStick);
			In = Out;
		} catch (Exception e) {
			// Any failure yields an empty string, not the unshaped input.
			In = "";
		} finally {
			return In;
		}
	}

	private static Typeface typeface;
	private static Typeface typefaceBold;

	/**
	 * Loads the font asset on the first call and reuses it afterwards, so the Context is used only
	 * once.
	 */
	public static final Typeface GetFarsiFont(Context act) {
		if (typeface == null)
			typeface = Typeface.createFromAsset(act.getAssets(),
					"fonts/Yekan.ttf");
		return typeface;
	}

	public static final Typeface GetFarsiFontBold(Context act) {
		if (typefaceBold == null)
			typefaceBold = Typeface.createFromAsset(act.getAssets(),
					"fonts/Yekan.ttf");
		return typefaceBold;
	}

}
