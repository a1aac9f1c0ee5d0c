/*
 * Singer category that also carries an image. KtvJsonParser.parseVersionAndSingerTypes fills it,
 * setting these three keys through matching literal strings.
 */
package com.lanvitia.ktv;

public class SingerType extends KtvBaseItem {
	public static final String SINGER_TYPE_ID = "id";
	public static final String SINGER_TYPE_IMAGE = "singertype_image";
	public static final String SINGER_TYPE_NAME = "singertype_name";

	public SingerType() {
		super(SINGER_TYPE_ID, SINGER_TYPE_IMAGE, SINGER_TYPE_NAME);
	}

	public String getId() {
		return getValue(SINGER_TYPE_ID);
	}

	public String getImage() {
		return getValue(SINGER_TYPE_IMAGE);
	}

	public String getName() {
		return getValue(SINGER_TYPE_NAME);
	}
}
