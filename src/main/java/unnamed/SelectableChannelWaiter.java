package unnamed;

import com.videogo.DNS.utils.hexdump;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * 等待可选择通道 <BR>
 * 特别需要具有指定超时时间的通道。 <BR>
 * {@link SelectableChannelWaiter#close2()}方法，一定要在正常的时候调用。<BR> 
 *  如果通道已经被关闭了，不要调用之。
 */
class SelectableChannelWaiter {

	/** 选择主键 */
	protected SelectionKey key;
	/** 超时截止时间,单位毫秒 */
	protected long timeout;

	/**
	 * 构造方法.
	 * 
	 * @param channel
	 *            可选择通道
	 * @param endTime
	 *            超时时间
	 * @throws IOException
	 */
	protected SelectableChannelWaiter(SelectableChannel channel, long endTime)
			throws IOException {
		// If opening, switching to non-blocking or registering fails, both the selector and the
		// passed channel are closed. The caller must not reuse the channel after that.
		boolean ok = false;
		this.timeout = endTime;
		Selector selector = null;
		try {
			selector = Selector.open();
			// A channel must be non-blocking to register with a selector.
			channel.configureBlocking(false);
			this.key = channel.register(selector, SelectionKey.OP_READ);
			ok = true;
		} finally {
			if (!ok) {
				if (selector != null) {
					selector.close();
				}
				channel.close();
			}
		}
	}

	/**
	 *　控制操作系统的挂起，直到指定的超时时间为止。
	 * 
	 * @param key
	 *            　选择主键。
	 * @param endTime
	 *            超时时间
	 * @throws IOException
	 *             　超时时抛出的IO异常。
	 */
	protected static void selectUntil(SelectionKey key, long endTime)
			throws IOException {
		// endTime is an absolute time in System.currentTimeMillis terms. At exactly zero,
		// selectNow is used because select(0) would block without limit. A past deadline times out
		// without selecting.
		long timeLeft = endTime - System.currentTimeMillis();
		int ns;
		if (timeLeft > 0) {
			ns = key.selector().select(timeLeft);
		} else if (timeLeft == 0) {
			ns = key.selector().selectNow();
		} else {
			ns = 0; //in case endTime is in the past
		}
		// Zero ready keys, whether from timeout or wakeup, counts as a timeout.
		if (ns == 0) {
			throw new SocketTimeoutException();
		}
	}

	/**
	 * 输出十六进制数据
	 * 
	 * @param header
	 *            输出的标题。
	 * @param data
	 *            数据内容。
	 */
	protected static void printHexDump(String header, byte[] data) {
		if (DebugFlags.check("verbosemsg")) {
			System.err.println(hexdump.dump(header, data));
		}
	}

	/**
	 * 关闭会话.
	 * 
	 * @throws IOException
	 *             IO异常
	 */
	final void close2() throws IOException {
		key.selector().close();
		key.channel().close();
	}
}
