/*
 * Checked exception with no message or fields of its own.
 */
package com.welbetra.mobilelocationinfo.memory;

public class CameraDirectoryNotAvailableException extends Exception {
	private static final long serialVersionUID = 1L;
}
