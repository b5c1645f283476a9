/*
 * Loads four typefaces from the app's font assets once and gives the same holder to every caller
 * of getInstance. Each font loads in its own try block, so a missing or bad file leaves only that
 * getter returning null while the other fonts still load.
 */
package ir.velvotia.karinautils.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontFace {
	private static FontFace instance = null;
	private Typeface YEKAN = null;
	private Typeface AWESOME = null;
	private Typeface OPENSANS = null;
	private Typeface COMBINED = null;

	private FontFace(Context ctx) {
		try {
			YEKAN = Typeface.createFromAsset(ctx.getResources().getAssets(),
					"fonts/yekan.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			AWESOME = Typeface.createFromAsset(ctx.getResources().getAssets(),
					"fonts/awesome.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			OPENSANS = Typeface.createFromAsset(ctx.getResources().getAssets(),
					"fonts/opensans.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			COMBINED = Typeface.createFromAsset(ctx.getResources().getAssets(),
					"fonts/new.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Typeface getYEKAN() {
		return YEKAN;
	}

	public void setYEKAN(Typeface yEKAN) {
		YEKAN = yEKAN;
	}

	public Typeface getAWESOME() {
		return AWESOME;
	}

	public void setAWESOME(Typeface aWESOME) {
		AWESOME = aWESOME;
	}

	public Typeface getOPENSANS() {
		return OPENSANS;
	}

	public void setOPENSANS(Typeface oPENSANS) {
		OPENSANS = oPENSANS;
	}

	public Typeface getCOMBINED() {
		return COMBINED;
	}

	public void setCOMBINED(Typeface cOMBINED) {
		COMBINED = cOMBINED;
	}

	/**
	 * Only the first call reads the assets. Later calls ignore their context and return the same
	 * object, whose setters change the fonts that every caller sees.
	 */
	public static FontFace getInstance(Context _ctx) {
		if (instance == null)
			instance = new FontFace(_ctx);
		return instance;
	}

}
