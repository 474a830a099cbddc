package com.lorvinex.misrecetas;

import android.os.Environment;

import java.io.File;

/**
 * Albums live under the public Pictures folder, beside their thumbs and PDF folders.
 */
public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
