/*
 * Stand-in for Baidu's Kirin update SDK (not served by any registry): the answers of an update
 * check.
 */
package com.baidu.kirin.objects;

public enum KirinCheckState {
	ALREADY_UP_TO_DATE, ERROR_CHECK_VERSION
}
