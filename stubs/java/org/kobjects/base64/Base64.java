// Stand-in for kobjects' Base64 encoder, handing on to java.util.Base64. Written for this project.
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
