package com.garvonix.akicamera.util;

/**
 * Contiene las partes del código de licencia de la app
 */
public class Constant {

	/**
	 * Only parts 2 and 4 are held in this class.
	 */
	public final static String P2 = "YOUR_LICENSE_KEY_PART_2";
	public final static String P4 = "YOUR_LICENSE_KEY_PART_4";
	
}
