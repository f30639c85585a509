/*
 * Holds the database version that DataBaseHelper is opened with; raising it makes onUpgrade run.
 */
package com.vallelor.ms.commontools;

public class Constants {
	/** Version of the app's database, fayi.db. */
	public static final int DataVersion = 1;
}
