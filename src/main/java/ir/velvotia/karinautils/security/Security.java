package ir.velvotia.karinautils.security;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Security {
	/**
	 * MD5 hash
	 * 
	 * @param word
	 *            string to be hashed
	 * @return MD5 hashed string
	 */
	public static String md5(final String word) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			// Uses the platform default charset, so non-ASCII input can hash differently across
			// devices.
			messageDigest.update(word.getBytes());
			byte[] digest = messageDigest.digest();
			// BigInteger drops leading zero bytes, so the hex can be shorter than 32 digits. A
			// digest starting 0x0a gives 31 digits, and the loop pads it back.
			BigInteger bigInt = new BigInteger(1, digest);
			String md5Hex = bigInt.toString(16);
			while (md5Hex.length() < 32) {
				md5Hex = "0" + md5Hex;
			}
			return md5Hex;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * InputStream To String
	 * 
	 * @param is
	 *            stream to read
	 * @return the read lines joined without line breaks
	 */
	public static StringBuilder inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();
		// Decodes with the default charset. On an IOException the text read so far is returned.
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}
}
