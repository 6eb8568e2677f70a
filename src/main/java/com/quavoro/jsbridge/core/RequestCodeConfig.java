/*
 * Gives each pending request kind its own integer, running from 1 to 10. The values only need to
 * differ from one another, so a new entry takes an unused number such as 11.
 */
package com.quavoro.jsbridge.core;

public class RequestCodeConfig {

	public static final int REQUESTCODE_CAMERA = 1;

	public static final int REQUESTCODE_PHOTO = 2;

	public static final int REQUESTCODE_POI_LOCATE = 3;
	
	public static final int REQUESTCODE_CONTACTCHOOSE = 4;
	
	public static final int REQUESTCODE_MULTIPLECONTACTCHOOSE = 5;
	
	public static final int REQUESTCODE_SCAN = 6;
	
	public static final int REQUEST_CODE_PROMPT = 7;

	public static final int REQUEST_CODE_ATTACHMENT = 8;

	public static final int REQUEST_CODE_ADDRESS = 9;

	public static final int REQUEST_CODE_ENCLOUSE = 10;

}
