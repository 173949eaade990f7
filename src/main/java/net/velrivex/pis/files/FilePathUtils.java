package net.velrivex.pis.files;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import net.velrivex.pis.support.AppUtils;

/**
 * Turns a content or file Uri into a filesystem path. Returns null when no branch matches or the
 * provider has no _data value.
 */
public class FilePathUtils {
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getPath(Context c, Uri uri) {
		String filePath = null;
		
		boolean isGreaterVersion = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
		if (isGreaterVersion && DocumentsContract.isDocumentUri(c, uri)) {
			if (isExternalStorageDocument(uri)) {
				// ExternalStorageProvider
				final String docId = DocumentsContract.getDocumentId(uri);
				// Document ids have the form "<volume>:<relative path>". For example,
				// "primary:Download/a.pdf" gives type "primary" and split[1] "Download/a.pdf". An
				// id with no colon makes split[1] throw ArrayIndexOutOfBoundsException.
				final String[] split = docId.split(":");
				final String type = split[0];
				AppUtils.log("DocumentId = " + docId);
				AppUtils.log("authority = " + uri.getAuthority());
				AppUtils.log("storage type = " + type + " , 2nd part = " + split[1]);
				// "primary" maps to the external storage directory plus "/" plus the relative
				// path. The one listed volume id maps under /storage/extSdCard, and any other
				// volume under /storage/<volume id>.
				if ("primary".equalsIgnoreCase(type)) {
					filePath = Environment.getExternalStorageDirectory() + "/" +
							split[1];
					return filePath;
				} else if ("0403-0201".equals(type)) {
					AppUtils.log("external storage: " + 
					Environment.getExternalStoragePublicDirectory(type));
					AppUtils.log("path = " + "/storage/extSdCard/" + split[1]);
					filePath = "/storage/extSdCard/" + split[1];
					return filePath;
				} else {
					// Any other removable volume is mounted under its own id.
					filePath = "/storage/" + type + "/" + split[1];
					return filePath;
				}
			} else if (isDownloadsDocument(uri)) {
				// A numeric id goes through Long.valueOf. Newer systems also give "raw:<path>",
				// which is the path itself, and "msf:<id>", a row of the media store's files.
				final String id = DocumentIds.getDocumentId(uri);
				if (id.startsWith("raw:")) {
					return id.substring(4);
				} else if (id.startsWith("msf:")) {
					return getDataColumn(c, MediaStore.Files.getContentUri("external"), "_id=?",
							new String[] {id.substring(4)});
				}
				final Uri uri2 = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(id));
				filePath = getDataColumn(c, uri2, null, null);
				return filePath;
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentIds.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				
				Uri u = null;
				// Types other than image, video or audio, such as "document", are looked up in the
				// media store's files table.
				if ("image".equals(type)) {
					u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					u = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					u = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					u = MediaStore.Files.getContentUri("external");
				}
				
				// Binds the number after the colon as an argument. For example, "image:17" selects
				// _id 17 from the images table.
				final String selection = "_id=?";
				final String[] selectionArgs = new String[] {
						split[1]
				};
				
				filePath = getDataColumn(c, u, selection, selectionArgs);
				return filePath;
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Google Photos Uris return their last path segment instead of querying _data.
			if (isGooglePhotosUri(uri)) {
				filePath = uri.getLastPathSegment();
				return filePath;
			}
			filePath = getDataColumn(c, uri, null, null);
			return filePath;
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// A file Uri already carries its path.
			filePath = uri.getPath();
			return filePath;
		}
		return filePath;
	}
	
	/**
	 * Reads _data from the first row only. Returns null when the query gives null or no rows. The
	 * finally block closes the cursor on every path, including the early return.
	 */
	public static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = {
			column
		};
		
		try {
			cursor = context.getContentResolver().query(uri,
					projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Throws IllegalArgumentException if the provider has no _data column.
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}
	
	public static boolean isExternalStorageDocument (Uri uri) {
		return "com.android.externalstorage.documents".equals
				(uri.getAuthority());
	}
	
	@TargetApi (Build.VERSION_CODES.KITKAT)
	public static String getPathKitKat(Context c, Uri uri) {
		String filePath = null;
		
		if (android.os.Build.VERSION.SDK_INT >= 
				android.os.Build.VERSION_CODES.KITKAT && DocumentsContract
				.isDocumentUri(c, uri)) {
			if (isExternalStorageDocument(uri)) {
				// ExternalStorageProvider
				final String docId = DocumentIds.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				AppUtils.log("storage type = " + type + " , 2nd part = " + split[1]);
				if ("primary".equalsIgnoreCase(type)) {
					filePath = Environment.getExternalStorageDirectory() + "/" +
							split[1];
					return filePath;
				} else if ("0403-0201".equals(type)) {
					AppUtils.log("external storage: " + 
					Environment.getExternalStoragePublicDirectory(type));
					AppUtils.log("path = " + "/storage/extSdCard/" + split[1]);
					filePath = "/storage/extSdCard/" + split[1];
					return filePath;
				} else {
					// Any other removable volume is mounted under its own id.
					filePath = "/storage/" + type + "/" + split[1];
					return filePath;
				}
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentIds.getDocumentId(uri);
				final Uri uri2 = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(id));
				filePath = getDataColumn(c, uri2, null, null);
				return filePath;
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentIds.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				
				Uri u = null;
				if ("image".equals(type)) {
					u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					u = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					u = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				
				final String selection = "_id=?";
				final String[] selectionArgs = new String[] {
						split[1]
				};
				
				filePath = getDataColumn(c, u, selection, selectionArgs);
				return filePath;
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			if (isGooglePhotosUri(uri)) {
				filePath = uri.getLastPathSegment();
				return filePath;
			}
			filePath = getDataColumn(c, uri, null, null);
			return filePath;
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
			return filePath;
		}
		return filePath;
	}
	
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}
	
	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}
	
	/**
	 * Returns {display name, size} as strings. Both stay "" below API 16 or when no row comes
	 * back, and size becomes "Unknown" when the provider stores null.
	 */
	public static String[] getFileInfo(Context c, Uri uri) {
		String[] strArr = new String[] {"", ""};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    // This query overload, with a CancellationSignal, exists only from API 16, hence the
		    // version check.
		    Cursor cursor = c.getContentResolver().query(uri, null, null, null, null, null);
		    try {
		        if (cursor != null && cursor.moveToFirst()) {

		            // Note it's called "Display Name".  This is provider-specific, and
		            // might not necessarily be the file name.
		            String displayName = cursor.getString(
		                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
		            AppUtils.log("Display Name: " + displayName);
		            strArr[0] = displayName;

		            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
		            // If the size is unknown, the value stored is null.  But since an
		            // int can't be null in Java, the behavior is implementation-specific,
		            // which is just a fancy term for "unpredictable".  So as
		            // a rule, check if it's null before assigning to an int.  This will
		            // happen often:  The storage API allows for remote files, whose
		            // size might not be locally known.
		            String size = null;
		            if (!cursor.isNull(sizeIndex)) {
		                // Technically the column stores an int, but cursor.getString()
		                // will do the conversion automatically.
		                size = cursor.getString(sizeIndex);
		                strArr[1] = size;
		            } else {
		                size = "Unknown";
		                strArr[1] = size;
		            }
		            AppUtils.log("Size: " + size);
		            AppUtils.log("path: " + uri.getPath());
		            AppUtils.log("authority: " + uri.getAuthority());
		            AppUtils.log("lastPathSegment: " + uri.getLastPathSegment());
		        }
		    } finally {
		        if (cursor != null) {
		            cursor.close();
		        }
		    }
		}
		return strArr;
	}
	
	public static boolean isGooglePhotosUri (Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri
				.getAuthority());
	}
}
