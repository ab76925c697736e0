/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.hr.hbp.common.util;

/** The address of a stored image: relative paths go under the image server's /images/ path. */
public class HRImageUrlUtil {
    public static String getImageFullUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return "/images/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
