/*
 * Abstract hook that maps an album name to a File; subclasses pick the location.
 */
package com.lorvinex.misrecetas;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
