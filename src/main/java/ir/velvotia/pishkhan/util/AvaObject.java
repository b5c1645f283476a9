/*
 * A plain holder for one ringback tone: a numeric id, and title, artist, code and price kept as
 * text.
 */
package ir.velvotia.pishkhan.util;

/**
 * One ringback tone from the server's posts.
 */
public class AvaObject {

	private int id;
	private String title;
	private String artist;
	/**
	 * Stored as a String, so it keeps characters such as '*' or leading zeros.
	 */
	private String code;
	private String price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
