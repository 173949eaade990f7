package net.velrivex.pis.files;

import android.net.Uri;
import android.provider.DocumentsContract;

/** The document id of a documents-provider Uri, such as "primary:Download/a.pdf" or "image:17". */
class DocumentIds {
    static String getDocumentId(Uri uri) {
        return DocumentsContract.getDocumentId(uri);
    }
}
