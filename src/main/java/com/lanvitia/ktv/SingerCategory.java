/*
 * Category with only id and name, filled by KtvJsonParser.parseSingerTypes. Inherited singer
 * getters return null.
 */
package com.lanvitia.ktv;

public class SingerCategory extends KtvBaseItem {
	public static final String SINGER_TYPE_ID = "id";
	public static final String SINGER_TYPE_NAME = "singertype_name";
	
	public SingerCategory() {
		super(SINGER_TYPE_ID, SINGER_TYPE_NAME);
	}

	public String getId() {
		return getValue(SINGER_TYPE_ID);
	}

	public String getName() {
		return getValue(SINGER_TYPE_NAME);
	}
}
