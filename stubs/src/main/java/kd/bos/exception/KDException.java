/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.exception;

public class KDException extends RuntimeException {
    public KDException(String message) {
        super(message);
    }
}
