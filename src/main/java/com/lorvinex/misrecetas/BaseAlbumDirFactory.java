package com.lorvinex.misrecetas;

import android.os.Environment;

import java.io.File;

/**
 * Before Froyo there is no public Pictures folder, so albums go under the camera folder.
 */
public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	// Standard storage location for digital camera files
	private static final String CAMERA_DIR = "/dcim/";

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + albumName);
	}
}
