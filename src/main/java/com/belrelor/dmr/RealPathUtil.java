package com.belrelor.dmr;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file path of a picture the gallery returned, so that it can be read again with
 * BitmapFactory.decodeFile.
 */
public class RealPathUtil {

	/**
	 * A file: URI gives its path; a content: URI gives the media store's DATA column, or, when the
	 * provider has none (newer Android, other providers), a copy of the content in the app's cache.
	 * "" when the picture can't be read.
	 */
	public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
		if (contentUri == null) {
			return "";
		}
		// A file: URI already holds the path, so the media store is not queried.
		if ("file".equalsIgnoreCase(contentUri.getScheme())) {
			return contentUri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex gives -1 when the provider has no DATA column; path then stays
				// null and the content is copied instead.
				if (column >= 0) {
					path = cursor.getString(column);
				}
			}
		} catch (Exception e) {
			Log.d("RealPathUtil", "" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A DATA path that is empty or can't be read by this app falls back to a copy of the
		// stream.
		if (path != null && !path.equals("") && new File(path).canRead()) {
			return path;
		}
		return copyToCache(context, contentUri);
	}

	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return "";
			}
			// createTempFile picks a new name on every call, so an earlier copy is never
			// overwritten; copies stay in the cache directory.
			File file = File.createTempFile("picked", ".img", context.getCacheDir());
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.d("RealPathUtil", "" + e.toString());
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// nothing more to do
			}
		}
	}
}
