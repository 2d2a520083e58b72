// Stand-in for Zhihu Matisse's com.zhihu.matisse.MimeType (library not served): the image types the picker lists.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** True when the given mime type name (e.g. "image/gif") is one of these types. */
    public static boolean contains(Set<MimeType> types, String name) {
        for (MimeType t : types) {
            if (t.mimeTypeName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
