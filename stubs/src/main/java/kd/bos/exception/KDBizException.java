/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.exception;

public class KDBizException extends KDException {
    public KDBizException(String message) {
        super(message);
    }
}
