/*
 * Callback that receives per-frame information for a stream, identified by its play URL.
 */
package unnamed;

public interface StreamDataCallback {

	// 回调码流帧信息
	void onFrameInfo(String playUrl, byte codeType, byte frameType,
			byte scrambleFlag, byte extendFlag);
}
