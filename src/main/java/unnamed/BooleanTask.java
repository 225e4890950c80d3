/*
 * A single-method contract whose execute returns a boolean and may throw VideoGoNetSDKException.
 */
package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

public interface BooleanTask {

    public boolean execute() throws VideoGoNetSDKException;
}
