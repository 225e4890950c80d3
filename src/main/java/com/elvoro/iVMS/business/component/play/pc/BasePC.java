/*
 * Drives one port of the shared PlayM4 Player: it claims a port, applies the stream key and
 * callbacks, opens the stream with its header, and starts decoding onto the view's SurfaceHolder
 * or SurfaceTexture. Subclasses call startPlay with a header, then wait on displayLatch
 * (waitForDisplay, waitForDisplayQuick, waitEncryptDone) for the first rendered frame, and
 * stopPlayer to release the port. Audio, speed, snapshot, recording and display-region calls work
 * only while playStatus is PLAY or PAUSE and a port is held. Surface callbacks rebind or unbind
 * the port's window as the view's surface comes and goes. Library failures are stored as the
 * library code plus 8000, and state errors as 5606 or 5607.
 */
package com.elvoro.iVMS.business.component.play.pc;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.elvoro.iVMS.base.LocalFileUtil;
import com.elvoro.iVMS.base.constant.DebugConstant;
import com.elvoro.iVMS.business.component.play.fisheye.FishEyeComponent;
import com.elvoro.iVMS.business.component.play.record.RecordComponent;
import com.elvoro.iVMS.business.component.play.record.StreamSaver;
import com.elvoro.iVMS.business.component.play.util.PCConstant;
import com.elvoro.iVMS.business.component.play.util.PCCustomLog;
import com.elvoro.iVMS.business.component.play.util.SdCardUtils;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.AndroidpnLog;
import unnamed.FloatRect;
import unnamed.PictureSize;
import unnamed.ListItemHolder;
import unnamed.PeriodicTaskRunner;
import unnamed.PlayController;
import unnamed.PlayParam;
import unnamed.StatusInfo;
import unnamed.TimeRangePlayParam;

/**
 * Registers itself as SurfaceHolder callback or SurfaceTextureListener in start(), so surface
 * lifecycle events reach the playing port.
 */
public abstract class BasePC implements PlayController, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

	private static final String TAG = "BasePC";
	/**
	 * START is set by start() before any frame plays; isNotPlaying treats both START and STOP as
	 * not playing.
	 */
	protected PlayStatus playStatus = PlayStatus.STOP;
	protected OBLATIXVideoType videoType = OBLATIXVideoType.CAS;

	/**
	 * Held only by start(), so concurrent start() calls register listeners and change playStatus
	 * one at a time.
	 */
	protected final Object stateLock = new Object();
	protected PlayParam viewHolder = null;

	/**
	 * Checked by start(), which refuses with 5607 when it is not -1.
	 */
	public int openPort = -1;
	/**
	 * Player port in use, or -1 when none is held; every Player call here is keyed by it, and the
	 * surface callbacks do nothing while it is -1.
	 */
	public int playPort = -1;

	protected int streamSize = -1;
	/**
	 * Copy of the header passed to the last successful startPlay, with its length kept in
	 * streamSize.
	 */
	protected byte[] streamHeader = null;

	protected PlayerCallBack.PlayerDisplayCB displayCallback = null;
	protected PlayerCallBack.PlayerEncryptTypeCB encryptCallback = null;

	protected final RecordComponent recordComponent = new RecordComponent();
	protected FishEyeComponent fishEyeComponent = new FishEyeComponent();

	protected EndListener listener = null;
	protected PlayerCallBack.PlayerPlayEndCB playEndCallback = null;

	public StopListener eventListener = null;

	/**
	 * Count of one, never reset: after the first displayed frame counts it down, every later wait
	 * returns at once.
	 */
	protected final CountDownLatch displayLatch = new CountDownLatch(1);

	protected boolean streamOpened = false;
	protected boolean encryptDone = false;
	protected int spare = 0;

	/**
	 * Per-instance lock that serialises startPlay and stopPlayer, so a port cannot be claimed and
	 * freed at the same time on this object.
	 */
	private Object playLock = new Object();
	private long totalBytes = 0;

	protected boolean displayed = false;
	private final Object byteLock = new Object();

	/**
	 * 0xFFFFFFFF is -1 as an int, the value before any error is recorded.
	 */
	protected int errorCode = 0xFFFFFFFF;

	/**
	 * Static, so it counts ports held by all instances together; startPlay adds one per claimed
	 * port and each failure path or stopPlayer takes it back.
	 */
	public static int allPortCount = 0;
	/**
	 * Volatile because user calls and the thread running startPlay both read it; it remembers the
	 * audio choice so a new port reopens or closes sound to match.
	 */
	protected volatile boolean audioOn = false;

	private StreamSaver streamSaver = new StreamSaver();

	public BasePC(PlayParam viewHolder)  {
		super();
		this.viewHolder = viewHolder;

		// Fires at the end of a time-range playback; registered only for TimeRangePlayParam in
		// startPlay.
		this.playEndCallback = new PlayerCallBack.PlayerPlayEndCB() {

			@Override
			public final void onPlayEnd(int nPort) {
				AndroidpnLog.logDebug(TAG, "PlayerPlayEndCB : " + playPort);

				// Read once into a local so a concurrent setEndListener(null) cannot cause a null
				// call between the check and onEnd.
				final EndListener tl = listener;

				if (tl != null) {
					tl.onEnd();
				}
			}
		};
		// One-shot first-frame hook: it marks displayed, releases the waiting threads, then
		// unregisters itself.
		this.displayCallback = new PlayerCallBack.PlayerDisplayCB() {

			@Override
			public final void onDisplay(int nPort, byte[] pBuf, int size, int width, int height, int stamp, int type, int reserved) {
				displayed = true;

				AndroidpnLog.logDebug(TAG, "PlayerDisplayCB : " + playPort);

				// The check avoids needless countDown calls, as the callback may fire again before
				// it is unregistered.
				if (displayLatch.getCount() > 0) {
					displayLatch.countDown();
				}

				// The unregister runs on a pool thread rather than inside the Player's own
				// callback.
				ThreadManager.getDefaultPool().execute(new Runnable() {

					@Override
					public final void run() {
						Player.getInstance().setDisplayCB(playPort, null);
					}
				});
			}
		};
		// Also one-shot: it unregisters itself on a pool thread, and an nParam of 0 records
		// encryptDone with the raw code 201, which does not pass through setErrorCode.
		this.encryptCallback = new PlayerCallBack.PlayerEncryptTypeCB() {

			@Override
			public final void onEncrypt(int nPort, int nEncryType, int length, int nParam) {
				ThreadManager.getDefaultPool().execute(new Runnable() {

					@Override
					public final void run() {
						if (!Player.getInstance().setEncryptTypeCallBack(playPort, 1, null)) {
							AndroidpnLog.logError(TAG, "setEncryptTypeCallBack");
						}
					}
				});
				AndroidpnLog.logDebug(TAG, ":" + playPort + "onEncrypt:" + nParam);

				if (nParam == 0) {
					encryptDone = true;
					errorCode = 201;
				}
			}
		};
	}

	@Override
	public boolean start() {
		// Listener registration comes first, so a surface created while start() is waiting is
		// still reported to surfaceCreated.
		synchronized (stateLock) {
			if (viewHolder.getRenderTarget() instanceof SurfaceHolder) {
				((SurfaceHolder) viewHolder.getRenderTarget()).addCallback(this);
			} else if (viewHolder.window instanceof TextureView) {
				((TextureView) viewHolder.window).setSurfaceTextureListener(this);
			}

			if (openPort != -1) {
				errorCode = 5607;
				return false;
			}
			playStatus = PlayStatus.START;

			// Polls the surface for about two seconds; on failure playStatus goes back to STOP and
			// the error is 5606.
			if (!isSurfaceValid()) {
				playStatus = PlayStatus.STOP;
				this.errorCode = 5606;
				return false;
			}

			return true;
		}
	}

	@Override
	public void detachSurface() {
		// Mirrors start(): the SurfaceHolder case tests getRenderTarget(), the TextureView case
		// tests the window field.
		if (viewHolder.getRenderTarget() instanceof SurfaceHolder) {
			((SurfaceHolder) viewHolder.getRenderTarget()).removeCallback(this);
		} else if (viewHolder.window instanceof TextureView) {
			((TextureView) viewHolder.window).setSurfaceTextureListener(null);
		}
	}

	@Override
	public boolean openAudio() {
		// START counts as not playing here, so sound can be switched only once playStatus is PLAY
		// or PAUSE.
		if (isNotPlaying()) {
			errorCode = 5607;
			return false;
		} else {
			boolean result = Player.getInstance().playSound(this.playPort);
			if (!result) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
			}

			// Records the choice even when playSound failed, so startPlay on a later port tries to
			// open sound again.
			this.audioOn = true;
			return true;
		}
	}

	@Override
	public final boolean closeAudio() {
		if (isNotPlaying()) {
			errorCode = 5607;
			return false;
		} else {
			// stopSound takes no port argument, unlike playSound.
			if (!Player.getInstance().stopSound()) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
			}

			this.audioOn = false;

			return true;
		}
	}

	@Override
	public final boolean playFast(int index) {
		if (isNotPlaying()) {
			errorCode = 5607;
			return false;
		} else {
			// Speeds up the port first, then sets which frame types are decoded; either failure
			// stores the library error plus 8000.
			if (!Player.getInstance().fast(this.playPort)) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				return false;
			} else if (!Player.getInstance().setDecodeFrameType(this.playPort, index)) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public final boolean playSlow(int index) {
		if (isNotPlaying()) {
			errorCode = 5607;
			return false;
		} else {
			// Same two steps as playFast but slows the port first.
			if (!Player.getInstance().slow(this.playPort)) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				return false;
			} else if (!Player.getInstance().setDecodeFrameType(this.playPort, index)) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public final JpegData capturePicture() {
		if (isNotPlaying()) {
			errorCode = 5607;
			return null;
		} else {
			int iPort = playPort;
			Player.MPInteger pWidth = new Player.MPInteger();
			Player.MPInteger pHeight = new Player.MPInteger();

			Player.getInstance().getPictureSize(iPort, pWidth, pHeight);

			// A 704x288 picture reports half its frame height, so it is doubled to 576; 704x240
			// becomes 480 the same way.
			if (704 == pWidth.value && 288 == pHeight.value) {
				pHeight.value = 576;
			} else if (704 == pWidth.value && 240 == pHeight.value) {
				pHeight.value = 480;
			}

			// Sized as a full YUV 4:2:0 frame, width times height times 1.5; for 704x576 that is
			// 704*576*3/2 = 608256 bytes, which is ample for the JPEG written into it.
			int size = pWidth.value * pHeight.value * 3 / 2;
			byte[] pYUVBuffer = new byte[size];
			Player.MPInteger pJPEGSize = new Player.MPInteger();

			if (!Player.getInstance().getJPEG(iPort, pYUVBuffer, size, pJPEGSize)) {
				setErrorCode(Player.getInstance().getLastError(iPort));
				return null;
			} else {
				JpegData yuv = new JpegData();

				yuv.data = pYUVBuffer;
				// size is the JPEG length reported by the Player, not the buffer length, so
				// readers must use only the first size bytes of data.
				yuv.size = pJPEGSize.value;
				yuv.width = pWidth.value;
				yuv.height = pHeight.value;

				return yuv;
			}
		}
	}

	@Override
	public final PictureSize getPictureSize() {
		Player.MPInteger pWidth = new Player.MPInteger();
		Player.MPInteger pHeight = new Player.MPInteger();
		boolean result = Player.getInstance().getPictureSize(this.playPort, pWidth, pHeight);

		// On failure it logs the library error and returns null without touching errorCode.
		if (result) {
			return new PictureSize(pWidth.value, pHeight.value);
		} else {
			AndroidpnLog.logInfo(TAG, ":" + playPort + "getPicture错误码" + Player.getInstance().getLastError(this.playPort));
			return null;
		}
	}

	@Override
	public boolean startRecord(String filePath) {

		if (isNotPlaying()) {
			errorCode = 5607;
			return false;
		} else {
			RecordComponent recorder = this.recordComponent;
			int port = this.playPort;
			boolean result;
			// A second start while recording fails with 5607; the checks run before any Player
			// state is changed.
			if (recorder.recording) {
				recorder.errorCode = 5607;
				result = false;
			} else if (!SdCardUtils.isSdCardAvailable()) {
				recorder.errorCode = 5503;
				result = false;
			} else if (SdCardUtils.getAvailableSize() <= 134217728L) {
				// at most 128 MB free space left
				recorder.errorCode = 5501;
				result = false;
			} else {
				// Pre-record mode is switched on and its callback attached before the saver opens
				// the file, and preRecordDone is cleared for that callback.
				Player.getInstance().setPreRecordFlag(port, true);
				Player.getInstance().setPreRecordCallBack(port, recorder.new PreRecordCallback());
				recorder.preRecordDone = false;
				recorder.recordFile = new File(filePath);
				if (recorder.saver.start2(filePath)) {
					// The periodic timer task is added only after the file has opened.
					PeriodicTaskRunner.getInstance().addTask(recorder.timerCallback);
					recorder.recording = true;
					result = true;
				} else {
					recorder.errorCode = recorder.saver.errorCode;
					result = false;
				}
			}
			if (!result) {
				// Recorder codes are copied as they are, without the 8000 offset.
				errorCode = this.recordComponent.errorCode;
				return false;
			}
			return true;
		}
	}

	@Override
	public boolean stopRecord() {
		// Unlike isNotPlaying this allows START, so a recording can be stopped before playStatus
		// reaches PLAY.
		if ((-1 == this.playPort) || (PlayStatus.STOP == this.playStatus)) {
			this.errorCode = 5607;
			return false;
		} else {
			boolean result = this.recordComponent.stopRecord();
			if (!result) {
				errorCode = this.recordComponent.errorCode;
			}
			return result;
		}
	}

	@SuppressWarnings("SpellCheckingInspection")
	@Override
	public final boolean configure(boolean fullScreen, FloatRect sourceRect, FloatRect playWindowRect) {
		if (isNotPlaying()) {
			errorCode = 5607;
			return false;
		}
		// Leaving full-screen resets the region to the whole picture (null rect) and returns at
		// once; if the render target is neither type it falls through to the rect path.
		if (!fullScreen) {
			if (this.viewHolder.getRenderTarget() instanceof SurfaceHolder) {
				return Player.getInstance().setDisplayRegion(this.playPort, 0, null, (SurfaceHolder) this.viewHolder.getRenderTarget(), 1);
			} else if (this.viewHolder.getRenderTarget() instanceof SurfaceTexture) {
				return Player.getInstance().setDisplayRegionEx(this.playPort, 0, null, (SurfaceTexture) this.viewHolder.getRenderTarget(), 1);
			}
		}

		if ((sourceRect == null) || (playWindowRect == null)) {
			this.errorCode = 5606;
			return false;
		} else {
			Player.MPInteger pWidth = new Player.MPInteger();
			Player.MPInteger pHeight = new Player.MPInteger();
			boolean result = Player.getInstance().getPictureSize(this.playPort, pWidth, pHeight);

			if (!result) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				return false;
			}

			// One scale serves both axes, taken from the width ratio. For a 1920x1080 picture, a
			// 500-wide source rect in a 1000-wide window gives 0.5, so the crop is 960x540.
			float scaleX = (float) (1.0 * sourceRect.width() / playWindowRect.width());
			float scaleY = scaleX;

			float realW = ((float) pWidth.value) * scaleX;
			float realH = ((float) pHeight.value) * scaleY;

			// Offsets scale the gap between window and source edges to picture pixels: a left gap
			// of 250 in a 1000-wide window gives 1920*250/1000 = 480, a top gap of 150 in a
			// 600-high window gives 1080*150/600 = 270, so the crop is (480,270)-(1440,810).
			float realXO = ((float) ((pWidth.value * Math.abs(playWindowRect.left - sourceRect.left)) * 1.0 / playWindowRect.width()));
			float realYO = ((float) ((pHeight.value * Math.abs(playWindowRect.top - sourceRect.top)) * 1.0 / (playWindowRect.bottom - playWindowRect.top)));
			Player.MPRect original = new Player.MPRect();

			original.left = 0;
			original.top = 0;
			original.right = pWidth.value;
			original.bottom = pHeight.value;

			Player.MPRect trancated = new Player.MPRect();

			trancated.left = (int) realXO;
			trancated.top = (int) realYO;
			trancated.right = ((int) (realXO + realW));
			trancated.bottom = ((int) (realYO + realH));

			int originalWidth = original.right - original.left;
			int originalHeight = original.bottom - original.top;
			int trancatedWidth = trancated.right - trancated.left;
			int trancatedHeight = trancated.bottom - trancated.top;

			// A crop larger than the picture on either axis falls back to the whole picture.
			if ((trancatedWidth > originalWidth) || (trancatedHeight > originalHeight)) {
				trancated.left = original.left;
				trancated.right = original.right;
				trancated.top = original.top;
				trancated.bottom = original.bottom;
			} else {
				// Otherwise the crop keeps its size and is shifted back inside the picture, first
				// past the top-left edges, then past the bottom-right.
				if (trancated.left < original.left) {
					trancated.left = original.left;
				}
				trancated.right = (trancated.left + trancatedWidth);

				if (trancated.top < original.top) {
					trancated.top = original.top;
				}
				trancated.bottom = (trancated.top + trancatedHeight);
				if (trancated.right > original.right) {
					trancated.right = original.right;
					trancated.left = (trancated.right - trancatedWidth);
				}

				if (trancated.bottom > original.bottom) {
					trancated.bottom = original.bottom;
					trancated.top = (trancated.bottom - trancatedHeight);
				}

			}

			boolean success = false;
			// Only one of the two branches can apply; with any other render target success stays
			// false and the library error is stored.
			if (this.viewHolder.getRenderTarget() instanceof SurfaceHolder) {
				success = Player.getInstance().setDisplayRegion(this.playPort, 0, trancated, (SurfaceHolder) this.viewHolder.getRenderTarget(), 1);
			}

			if (this.viewHolder.getRenderTarget() instanceof SurfaceTexture) {
				success = Player.getInstance().setDisplayRegionEx(this.playPort, 0, trancated, (SurfaceTexture) this.viewHolder.getRenderTarget(), 1);
			}

			if (!success) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
			}

			return success;
		}
	}

	@Override
	public void setRecordCallback(ListItemHolder.FileCallback callback) {
		this.recordComponent.fileCallback = callback;
	}

	@Override
	public void setEndListener(EndListener listener) {
		this.listener = listener;
	}

	@Override
	public void setStopListener(StopListener eventListener) {
		this.eventListener = eventListener;
	}

	@Override
	public final int getErrorCode() {
		return this.errorCode;
	}

	@Override
	public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		// A surface created before any port is held is left alone; startPlay binds the render
		// target itself.
		if (-1 == this.playPort) {
			return;
		}
		if (!paramSurfaceHolder.getSurface().isValid()) {
			return;
		}

		if (!Player.getInstance().setVideoWindow(playPort, 0, paramSurfaceHolder)) {
			PCCustomLog.logError(TAG, TAG, new Throwable("player set video window failed!"));
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		if (-1 == this.playPort) {
			return;
		}

		AndroidpnLog.logError("setVideoWindow  getSurface", playPort + "");

		// Callbacks are cleared before the window is unbound, so none of them runs against a port
		// that has no surface.
		Player.getInstance().setEncryptTypeCallBack(playPort, 1, null);
		AndroidpnLog.logError("setVideoWindow", "setEncryptTypeCallBack " + playPort);
		Player.getInstance().setDisplayCB(playPort, null);
		AndroidpnLog.logError("setVideoWindow", "setDisplayCB " + playPort);
		Player.getInstance().setFileEndCB(playPort, null);
		AndroidpnLog.logError("setVideoWindow", "setFileEndCB " + playPort);
		if (!Player.getInstance().setVideoWindow(playPort, 0, null)) {
			PCCustomLog.logError(TAG, TAG, new Throwable("player release video window failed!"));
		}

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture paramSurfaceTexture, int paramInt1, int paramInt2) {
		if (-1 == this.playPort) {
			return;
		}

		// Rebinds a TextureView's new texture to the held port; unlike surfaceCreated it does not
		// check the surface first.
		if (!Player.getInstance().setVideoWindowEx(playPort, 0, paramSurfaceTexture)) {
			PCCustomLog.logError(TAG, TAG, new Throwable("player set video window failed!"));
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture paramSurfaceTexture, int paramInt1, int paramInt2) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture paramSurfaceTexture) {
		if (-1 == this.playPort) {
			return true;
		}

		AndroidpnLog.logError("setVideoWindow  getSurface", playPort + "");

		// Same teardown order as surfaceDestroyed, using the SurfaceTexture variant of
		// setVideoWindow.
		Player.getInstance().setEncryptTypeCallBack(playPort, 1, null);
		AndroidpnLog.logError("setVideoWindow", "setEncryptTypeCallBack " + playPort);
		Player.getInstance().setDisplayCB(playPort, null);
		AndroidpnLog.logError("setVideoWindow", "setDisplayCB " + playPort);
		Player.getInstance().setFileEndCB(playPort, null);
		AndroidpnLog.logError("setVideoWindow", "setFileEndCB " + playPort);
		if (!Player.getInstance().setVideoWindowEx(playPort, 0, null)) {
			PCCustomLog.logError(TAG, TAG, new Throwable("player release video window failed!"));
		}

		// Returning true tells TextureView that it may release the texture itself.
		return true;
	}

	@Override
	public final boolean isHardDecoding() {
		if (-1 == this.playPort) {
			errorCode = 5607;
			return false;
		}
		AndroidpnLog.logInfo(TAG, ":" + playPort + "当前窗口硬解状态：" + Player.getInstance().getDecoderType(this.playPort));
		// getDecoderType is read twice, once for the log and once for the comparison against the
		// HARD index.
		return Player.getInstance().getDecoderType(this.playPort) == PCConstant.DECODE_TYPE.HARD.getIndex();
	}

	public void onSurfaceTextureUpdated(SurfaceTexture paramSurfaceTexture) {

	}

	protected void saveRawStream(int frameType, byte[] paramArrayOfByte, int frameSize) {

		// byteLock guards only the running total, which grows by frameSize for every frame whether
		// or not debug saving is on.
		synchronized (this.byteLock) {
			this.totalBytes += frameSize;
		}

		boolean isDebugStream = DebugConstant.DEBUG.PRINT_DATA_BUF.is();
		if (isDebugStream) {
			// In debug mode a frame of type 1 closes the previous dump and starts a new file, so
			// each dump begins at such a frame; later frames are appended to it.
			if (1 == frameType) {
				this.streamSaver.stop(null);

				String filePath = LocalFileUtil.buildFileName("Original Code Stream", this.viewHolder.getSizeInfo().label);
				String absoluteFilePath = LocalFileUtil.getAbsolutePath(filePath);
				boolean result = this.streamSaver.start2(absoluteFilePath);

				if (!result) {
					// Saver errors are stored without the 8000 offset.
					this.errorCode = this.streamSaver.errorCode;
					return;
				} else {
					PCCustomLog.logInfo(TAG, "已开启原始码流录像... \uFF1B 路径：" + absoluteFilePath);
				}
			}

			if (!this.streamSaver.write(paramArrayOfByte, frameSize)) {
				this.errorCode = this.streamSaver.errorCode;
				return;
			} else {
				PCCustomLog.logInfo(TAG, "======== 正在录制原始码流录像... ");
			}
		}

	}

	protected final void stopPlayer() {
		synchronized (this.playLock) {
			if (this.playPort != -1) {
				// Hard decoding is set back to soft before stopping when the view was flagged
				// ready, the same flag startPlay uses to pick HARD.
				if (viewHolder.ready) {
					Player.getInstance().setHardDecode(this.playPort, PCConstant.DECODE_TYPE.SOFT.getIndex());
				}
				// Teardown runs stop, closeStream, freePort in that order, then resets playPort so
				// later calls see no port.
				Player.getInstance().stop(this.playPort);
				Player.getInstance().closeStream(this.playPort);
				Player.getInstance().freePort(this.playPort);
				this.playPort = -1;
				// Guarded so the shared count never drops below zero.
				if (allPortCount > 0) {
					allPortCount -= 1;
				}

				PCCustomLog.logDebug(TAG, TAG + ":" + playPort + " mAllPortCount close: " + allPortCount);

			}
			if (DebugConstant.DEBUG.PRINT_DATA_BUF.is()) {
				this.streamSaver.stop(null);
				PCCustomLog.logInfo(TAG, "### ======== 已停止录制原始码流录像... ");
			}

		}
	}

	protected final boolean startPlay(byte[] header, int headerSize) {
		synchronized (this.playLock) {
			if (this.playPort != -1) {
				errorCode = 5607;
				return false;
			}
			streamOpened = false;
			// wait while all player ports are taken
			int retry = 30;
			// While 16 or more ports are counted, it sleeps one second and probes for a free port;
			// a probe that gets one frees it again and ends the wait. With retry at 30 the loop
			// ends after at most 31 sleeps, and the real request below runs in any case.
			while (allPortCount >= 16) {
				SystemClock.sleep(1000);
				if (--retry < 0) {
					break;
				}
				int port = Player.getInstance().getPort();
				if (port != -1) {
					Player.getInstance().freePort(port);
					break;
				}
			}

			playPort = Player.getInstance().getPort();
			if (-1 == playPort) {
				// setErrorCode(0) stores 8000, meaning no port could be had.
				setErrorCode(0);

				AndroidpnLog.logError(TAG, "mPlayport == -1");
				return false;
			}
			// 本地计数
			allPortCount += 1;
			PCCustomLog.logDebug(TAG, "BasePC mAllPortCount: " + allPortCount);

			StatusInfo playInfo = this.viewHolder.getStatusInfo();
			if ((playInfo.enabled) && (playInfo.message != null)) {
				// The key length is given in bits: a 16-byte key passes 128.
				byte[] passwordBytes = playInfo.message.getBytes();
				boolean enabled = playInfo.enabled;

				if (!Player.getInstance().setSecretKey(this.playPort, enabled ? 1 : 0, passwordBytes, passwordBytes.length * 8)) {
					AndroidpnLog.logError(TAG, "setSecretKey = " + Player.getInstance().getLastError(this.playPort));
					setErrorCode(Player.getInstance().getLastError(this.playPort));
					// Each failure path from here frees the port, resets playPort to -1 and takes
					// back the count, so a failed start holds no port.
					Player.getInstance().freePort(this.playPort);
					playPort = -1;
					allPortCount -= 1;

					return false;
				}
			}

			if (!Player.getInstance().setEncryptTypeCallBack(this.playPort, 1, this.encryptCallback)) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				AndroidpnLog.logError(TAG, "mPlayer.setEncryptTypeCallBack error = " + Player.getInstance().getLastError(this.playPort));
				Player.getInstance().closeStream(this.playPort);
				Player.getInstance().freePort(this.playPort);
				playPort = -1;
				allPortCount -= 1;
				return false;
			}

			if (!Player.getInstance().setDisplayCB(this.playPort, this.displayCallback)) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				AndroidpnLog.logError(TAG, ":" + playPort + "setDisplayCBEx" + Player.getInstance().getLastError(this.playPort));
				Player.getInstance().closeStream(this.playPort);
				Player.getInstance().freePort(this.playPort);
				playPort = -1;
				allPortCount -= 1;
				return false;
			}

			// Time-range playback opens the stream in mode 1 rather than the default.
			if ((this.viewHolder instanceof TimeRangePlayParam) && (!Player.getInstance().setStreamOpenMode(this.playPort, 1))) {
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				Player.getInstance().freePort(this.playPort);
				playPort = -1;
				allPortCount -= 1;

				return false;
			}

			Player.getInstance().setDisplayBuf(playPort, 5);

			// Opens with the saved header and a stream buffer of 2097152 bytes (2 MiB).
			if (Player.getInstance().openStream(this.playPort, header, headerSize, 2097152)) {

				PCConstant.DECODE_TYPE decodeType = PCConstant.DECODE_TYPE.SOFT;

				// viewHolder.ready selects hard decoding; stopPlayer reads the same flag to switch
				// back to soft.
				if (this.viewHolder.ready) {
					decodeType = PCConstant.DECODE_TYPE.HARD;
				}

				AndroidpnLog.logInfo(TAG, "解码类型：" + decodeType.getIndex() + "   version:" + Player.getInstance().getSdkVersion());
				Player.getInstance().setHardDecode(playPort, decodeType.getIndex());

				boolean playSuccess = true;

				// The render target decides which Player call starts decoding; any other type
				// fails and releases the port.
				if (this.viewHolder.getRenderTarget() instanceof SurfaceHolder) {
					if (!Player.getInstance().play(this.playPort, (SurfaceHolder) this.viewHolder.getRenderTarget())) {
						playSuccess = false;
					}
				} else if (this.viewHolder.getRenderTarget() instanceof SurfaceTexture) {
					if (!Player.getInstance().playEx(this.playPort, (SurfaceTexture) this.viewHolder.getRenderTarget())) {
						playSuccess = false;
					}
				} else {
					playSuccess = false;
				}
				if (!playSuccess) {
					AndroidpnLog.logError(TAG, "play = " + Player.getInstance().getLastError(this.playPort));
					setErrorCode(Player.getInstance().getLastError(this.playPort));
					Player.getInstance().closeStream(this.playPort);
					Player.getInstance().freePort(this.playPort);
					playPort = -1;
					allPortCount -= 1;

					return false;
				}

				AndroidpnLog.logInfo(TAG, "play success :" + this.playPort);

				Player.getInstance().renderPrivateData(this.playPort, 1, 0);

				Player.getInstance().renderPrivateData(this.playPort, 2, 0);

				Player.getInstance().renderPrivateData(this.playPort, 4, 0);

				Player.getInstance().renderPrivateData(this.playPort, 8, 0);

				Player.getInstance().renderPrivateData(this.playPort, 16, 0);

				Player.getInstance().renderPrivateData(this.playPort, 32, 0);


				// 设置视频结束回调
				// 回放专用
				if (this.viewHolder instanceof TimeRangePlayParam) {
					// Only time-range playback gets the file-end callback; since play already
					// started, its failure path also calls stop.
					if (!Player.getInstance().setFileEndCB(this.playPort, this.playEndCallback)) {
						setErrorCode(Player.getInstance().getLastError(this.playPort));
						Player.getInstance().stop(this.playPort);
						Player.getInstance().closeStream(this.playPort);
						Player.getInstance().freePort(this.playPort);

						playPort = -1;
						allPortCount -= 1;

						return false;
					}
				}
				AndroidpnLog.logInfo(TAG, "play setFileEndCB :" + this.playPort);

				// The header is copied so later changes to the caller's array do not affect
				// streamHeader.
				this.streamHeader = new byte[headerSize];
				System.arraycopy(header, 0, this.streamHeader, 0, headerSize);
				this.streamSize = headerSize;
				streamOpened = true;

				AndroidpnLog.logInfo(TAG, "play mIsAudioOpen :" + this.playPort + "  " + this.audioOn);
				// These calls take effect only once playStatus is PLAY or PAUSE; in START or STOP
				// they just set errorCode to 5607.
				if (this.audioOn) {
					openAudio();
				} else {
					closeAudio();
				}

				PCCustomLog.logDebug(TAG, TAG + " 播放库开启成功播放成功");
				return true;
			} else {
				AndroidpnLog.logError(TAG, "openStream = " + Player.getInstance().getLastError(this.playPort));
				setErrorCode(Player.getInstance().getLastError(this.playPort));
				Player.getInstance().freePort(this.playPort);
				playPort = -1;
				allPortCount -= 1;
				return false;
			}
		}
	}

	protected PlayParam getViewHolder() {
		return this.viewHolder;
	}

	protected final boolean isSurfaceValid() {
		// Polls 20 times with 100 ms sleeps, about two seconds at most; an interrupt is only
		// printed and the polling goes on.
		for (int i = 0; i < 20; ++i) {
			if (this.viewHolder.getRenderTarget() instanceof SurfaceHolder) {
				if (((SurfaceHolder) this.viewHolder.getRenderTarget()).getSurface().isValid()) {
					return true;
				}
			} else if (this.viewHolder.getRenderTarget() instanceof SurfaceTexture) {
				if (new Surface((SurfaceTexture) this.viewHolder.getRenderTarget()).isValid()) {
					return true;
				}
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	protected final boolean waitEncryptDone() {
		try {
			// Waits up to 3 s for the first displayed frame, then reports whatever encryptCallback
			// has set by then.
			this.displayLatch.await(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return this.encryptDone;
	}

	protected final boolean waitForDisplay() {
		try {
			// Waits up to 30 s for the first frame; false means nothing was shown in that time.
			this.displayLatch.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return this.displayed;
	}

	protected abstract void onStreamReady();

	/**
	 * Same wait as waitForDisplay but limited to 3 s.
	 */
	protected final boolean waitForDisplayQuick() {
		try {
			this.displayLatch.await(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return this.displayed;
	}

	protected final boolean restartPlay(PlayParam playParam) {

		// A stream that never opened ends with the raw code 300; one that opened but is not
		// flagged ready ends with 200 stored as 8200.
		if (this.streamOpened)

		{
			if (playParam.ready) {
				// ready is cleared before start() is called again.
				playParam.ready = false;
				return start();
			} else {
				setErrorCode(200);
				this.playStatus = PlayStatus.STOP;
			}
		} else {
			this.errorCode = 300;
			this.playStatus = PlayStatus.STOP;
		}
		return false;
	}

	protected final void setErrorCode(int errorCode) {
		AndroidpnLog.logError(TAG, "errorCode = " + errorCode);
		// Library codes are offset by 8000 to keep them apart from the plain codes such as 5607; a
		// library error of 12 becomes 8012.
		this.errorCode = (errorCode + 8000);
	}

	private boolean isNotPlaying() {
		// Only PLAY and PAUSE with a held port count as playing.
		return (-1 == this.playPort) || (PlayStatus.STOP == this.playStatus) || (PlayStatus.START == this.playStatus);
	}

	public enum OBLATIXVideoType {
		CAS,
		RTSP;

		OBLATIXVideoType() {
		}
	}

	public enum PlayStatus {
		START,
		PLAY,
		PAUSE,
		STOP;

		PlayStatus() {
		}
	}
}
