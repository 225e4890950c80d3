/*
 * Plays recorded video files through one of two engines and reports playback events to a
 * MessageListener. startPlay picks the engine from its flag: either the native Player shared
 * through AppManager, driven through a port it takes and frees, or an Android MediaPlayer.
 * mIsHkVideo keeps that choice, and each later control call, time query and stopPlay branches on
 * it, so it must not change between startPlay and stopPlay. mPlayStatus, mIsOnPlay and mIsSoundOn
 * hold the session state that the control methods check, so setPlayerView must come before
 * startPlay, and pause, resume and audio calls only make sense between startPlay and stopPlay or
 * release. Callbacks from both engines become PlaybackMessage values for the listener.
 */
package com.videogo.filesmgt;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.videogo.exception.AnalyzeDataException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.AndroidpnLog;
import unnamed.AppManager;

/**
 * 录像回放播放接口
 * */
public class PlaybackControl implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
		PlayerCallBack.PlayerDisplayCB, PlayerCallBack.PlayerFileRefCB, PlayerCallBack.PlayerPlayEndCB {
	/**
	 * Values stored in mPlayStatus; ERROR_PLAY_STATUS (-1) is also the idle value before startPlay
	 * and after stopPlay.
	 */
	public static final int OPEN_FILE_STATEUS = 0;
	public static final int START_STATEUS = 1;
	public static final int STOP_STATEUS = 2;
	public static final int PAUSE_STATEUS = 3;
	public static final int PLAYING_STATEUS = 4;
	public static final int ERROR_PLAY_STATUS = -1;

	/**
	 * Last height/width ratio sent by onDisplay; starting at 0 means the first frame with a
	 * nonzero height always sends VIDEO_SIZE_CHANGED.
	 */
	private float mRatio = 0;

	private Context mContext = null;
	private Player mPlayerHandle = null;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Native player port, or -1 when none is held; setPlayerView, the control methods and the time
	 * queries treat -1 as no native session.
	 */
	private int mPlayerPort = -1;
	private boolean mIsOnPlay = false;
	private boolean mIsSoundOn = false;
	private int mPlayStatus = -1;
	private MessageListener mMsgListener = null;

	private boolean mIsHkVideo = false;
	/**
	 * Number of leading bytes isHikVideo must read before it compares the header.
	 */
	private static final int HEADER_SIZE = 40;
	private static final int PLAYER_NULL_PORT = -1;
	private static final String TAG = "PlaybackControl";
	private MediaPlayer mMediaPlayer = null;
	private AudioManager mAudioManager = null;
	/**
	 * Music stream volume saved when sound is muted and written back when it is turned on again.
	 */
	private int mCurrentVolume = 0;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文参数
	 * @param messageListener
	 *            消息监听对象
	 */
	public PlaybackControl(Context context, MessageListener messageListener) {
		
		mContext = context;
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		// Snapshot taken here so setMediaSound(true) has a volume to restore even if sound was
		// never muted first.
		mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The native player is taken from the AppManager singleton, not created here, and may be
		// null; the native branches check for that.
		mPlayerHandle = AppManager.getInstance().player;
		mMediaPlayer =  new MediaPlayer();
		mMsgListener = messageListener;
	}

	/**
	 * 释放资源
	 * 
	 * @throws PlaySDKException
	 */
	public void release() throws PlaySDKException {
		AndroidpnLog.logDebug(TAG, "release");
		if(mMediaPlayer!=null)
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Runs after mMediaPlayer is set to null, so on the MediaPlayer path stopMediaPlay skips
		// its work and only the state fields are reset.
		stopPlay();
	}

	/**
	 * 设置回放显示窗口
	 * 
	 * @param surface
	 *            播放窗口
	 */
	public void setPlayerView(SurfaceHolder surface) {
		mSurfaceHolder = surface;
		// With no native port held, the surface goes to the MediaPlayer; otherwise it becomes the
		// native port's video window.
		if(mPlayerHandle==null||mPlayerPort == PLAYER_NULL_PORT)
		{
			setMediaDisplay();
		}
		else
		{
			mPlayerHandle.setVideoWindow(mPlayerPort, 0, surface);
		}
		
	}
	
	/**
	 * 设置播放surface
	 */
	private void setMediaDisplay() {
		if(mMediaPlayer!=null&&mSurfaceHolder!=null){
			try {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 获得录像名字
	 * 
	 * @param path
	 *            录像路径
	 * @return 录像名字
	 * 
	 */
	public static String getImagesName(String path) {
		if (path == null) {
			return "";
		}
		// Example: "/sdcard/abc_123.mp4" gives start 7, then "abc_123.mp4", then the text before
		// the last dot, "abc_123".
		int start = path.lastIndexOf("/");
		if (start == -1) {
			start = 0;
		}
		start = start + 1;
		String imageName = path.substring(start, path.length());
		int end = 0;
		end = imageName.lastIndexOf(".");
		imageName = imageName.substring(0, end);
		return imageName.trim();
	}

	/**
	 * 判断是否为数字字符串
	 * 
	 * @param str
	 *            待判断的字符
	 * @return 是否为数字字符串
	 * 
	 */
	private static boolean isNumeric(final String str) {
		// matches() needs the whole string to be digits; the * pattern also accepts an empty
		// string.
		if (!Pattern.compile("[0-9]*").matcher(str).matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 获得序列号
	 * 
	 * @param path
	 *            字符
	 * @return 序列号
	 * 
	 */
	public static String getSerialNo(String path) {
		if (path == null) {
			return "";
		}
		int start = path.lastIndexOf("_");
		if (start == -1) {
			return "";
		}
		// Takes the 9 characters after the last underscore: "rec_123456789.mp4" gives start 3, end
		// 13, and returns "123456789" because every character is a digit.
		int end = start + 10;
		if (end > path.length()) {
			return "";
		}
		String str = path.substring(start + 1, end);
		if (isNumeric(str)) {
			return str;
		}
		return "";
	}

	/**
	 * 开始播放
	 * 
	 * @param file
	 *            文件
	 * @exception InnerException
	 * @exception PlaySDKException
	 * @exception AnalyzeDataException
	 */
	public void startPlay(String file, boolean isHkRtspLocalFile) 
			throws InnerException,PlaySDKException,AnalyzeDataException {
		
		// Both engines need the surface from setPlayerView, so startPlay fails first when it is
		// missing.
		if (mSurfaceHolder == null) {
			AndroidpnLog.logError(TAG, "surface == nul");
			throw new InnerException("surface == null");
		}
		AndroidpnLog.logDebug(TAG, "startPlay:" + String.valueOf(isHkRtspLocalFile));
		mIsHkVideo = isHkRtspLocalFile;
		// Stores the engine choice that pause, resume, audio, seek, time and stop calls all branch
		// on afterwards.
		if(!mIsHkVideo){
			startMediaPlay(file);
			return;
		}else{
			if (mPlayerHandle == null) {
				AndroidpnLog.logError(TAG, "mPlayerHandle == null");
				throw new InnerException("mPlayerHandle == null");
			}

			/* 播放状态异常 */
			if ((mPlayStatus == OPEN_FILE_STATEUS)
					|| (mPlayStatus == START_STATEUS)
					|| (mPlayStatus == PAUSE_STATEUS)) {
				AndroidpnLog.logError(TAG, "play status error");
				throw new InnerException("play status error");
			}

			// If a stop is in progress, polls every 50 ms; time passes 5 on the sixth pass, so
			// startPlay gives up after about 300 ms.
			int time = 0;
			/* 正在关闭,等待关闭完成 */
			while (mPlayStatus == STOP_STATEUS) {
				time++;
	
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (time > 5) {
					AndroidpnLog.logError(TAG, "play status error");
					throw new InnerException("play status error");
				}
			}
	
			// Set before any native call; stopPlay waits while this state holds, so it cannot tear
			// down a half-opened port.
			mPlayStatus = OPEN_FILE_STATEUS;
	
			/* 获取播放端口 */
			mPlayerPort = mPlayerHandle.getPort();
			AndroidpnLog.logDebug(TAG, "mPlayerPort:" + mPlayerPort);
			/* 获取播放端口失败 */
			if (PLAYER_NULL_PORT == mPlayerPort) {
				// The error codes are fixed bases plus an offset or the player's last error.
				mPlayStatus = ERROR_PLAY_STATUS;
				AndroidpnLog.logDebug(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
				AndroidpnLog.logError(TAG, "play sdk get port fai");
				throw new PlaySDKException("play sdk get port fail", 330000 - 2);
			}
	
			/* 设置播放结束回调 */
			boolean isSet = mPlayerHandle.setFileEndCB(mPlayerPort, this);
			// The file-end callback is required; without it onPlayEnd would never send
			// PLAY_FINISHED, so failure frees the port and aborts.
			if (!isSet) {
				mPlayerHandle.freePort(mPlayerPort);
				mPlayerPort = -1;
				mPlayStatus = ERROR_PLAY_STATUS;
				throw new PlaySDKException("set file end cb fail", 330000 - 3);
			}
			// The file-reference and display callbacks are optional: a failure is only logged,
			// though without the display callback onDisplay sends no size changes.
			isSet = mPlayerHandle.setFileRefCB(mPlayerPort, this);
			if (!isSet) {
				AndroidpnLog.logDebug(TAG, "setFileRefCB fail");
			}
			isSet = mPlayerHandle.setDisplayCB(mPlayerPort, this);
			if (!isSet) {
				AndroidpnLog.logDebug(TAG, "setDisplayCB fail");
			}
	
			// Each failure after the port is taken frees it and resets the port and state, so a
			// later startPlay starts from idle.
			boolean isOpenFile = mPlayerHandle.openFile(mPlayerPort, file);
			if (!isOpenFile) {
				mPlayerHandle.freePort(mPlayerPort);
				mPlayerPort = -1;
				mPlayStatus = ERROR_PLAY_STATUS;
				AndroidpnLog.logDebug(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
				AndroidpnLog.logError(TAG, "play sdk open file fail");
				throw new PlaySDKException("play sdk open file fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			}
	
			// START marks the attempt to begin playing; it stays until play() succeeds or fails.
			mPlayStatus = START_STATEUS;
			AndroidpnLog.logDebug(TAG, "mPlayStatus = START_STATEUS;");
			boolean isPlay = mPlayerHandle.play(mPlayerPort, mSurfaceHolder);
	
			// Calls renderPrivateData with each single-bit value from 1 to 32 and 0 as the last
			// argument; these calls run whether or not play() succeeded.
			mPlayerHandle.renderPrivateData(mPlayerPort, 1, 0);
			mPlayerHandle.renderPrivateData(mPlayerPort, 2, 0);
			mPlayerHandle.renderPrivateData(mPlayerPort, 4, 0);
			mPlayerHandle.renderPrivateData(mPlayerPort, 8, 0);
			mPlayerHandle.renderPrivateData(mPlayerPort, 16, 0);
			mPlayerHandle.renderPrivateData(mPlayerPort, 32, 0);
			// A failed play also needs closeFile, because openFile already succeeded on this port.
			if (!isPlay) {
				mPlayerHandle.closeFile(mPlayerPort);
				mPlayerHandle.freePort(mPlayerPort);
				mPlayerPort = -1;
				mPlayStatus = ERROR_PLAY_STATUS;
				AndroidpnLog.logDebug(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
				AndroidpnLog.logError(TAG, "play sdk play fail");
				throw new PlaySDKException("play sdk play fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			}
	
			// Only here is the native session fully started; startAudio requires mIsOnPlay.
			mIsOnPlay = true;
			mPlayStatus = PLAYING_STATEUS;
			AndroidpnLog.logDebug(TAG, "mPlayStatus = PLAYING_STATEUS;");
			
			return;
		}
		
	}

	/**
	 * 停止播放
	 * 
	 * @exception PlaySDKException
	 */
	public void stopPlay() throws PlaySDKException {
		AndroidpnLog.logDebug(TAG, "stopPlayback()");
		// The MediaPlayer path stops and resets the player, so a new startPlay can set a data
		// source again.
		if(!mIsHkVideo){
			stopMediaPlay();
			mPlayStatus = ERROR_PLAY_STATUS;
			mIsOnPlay = false;
			return ;
		}else{
			/*
			 * 回放已经停止，退出即可
			 */
			if ((mPlayStatus == ERROR_PLAY_STATUS)
					|| (mPlayStatus == STOP_STATEUS)) {
				// Nothing is open, so a second stopPlay, or one before any startPlay, returns
				// without calling the player.
				AndroidpnLog.logDebug(TAG, "mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS");
				return;
			}
	
			/* 正在打开文件,等待打开完成 */
			while (mPlayStatus == OPEN_FILE_STATEUS) {
				// Waits with no time limit, polling every 50 ms, until startPlay leaves OPEN_FILE.
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
	
			/* 释放端口,这个优先释放，与UI等待，但是部分需要释放的不可能因为UI停顿，导致失败 */
			mPlayStatus = STOP_STATEUS;
			AndroidpnLog.logDebug(TAG, "mPlayStatus = STOP_STATEUS");
			// An audio failure is kept, not thrown, so stop, closeFile and freePort still run and
			// the port is released.
			PlaySDKException mException = null;
			try {
				stopAudio();
			} catch (InnerException e1) {
				e1.printStackTrace();
			} catch (PlaySDKException e) {
				mException = e;
			}
			// All three teardown calls run whatever the earlier ones return; their results are
			// checked only after the state is reset.
			boolean isStop = mPlayerHandle.stop(mPlayerPort);
			AndroidpnLog.logDebug(TAG, "mPlayerHandle.stop:" + String.valueOf(isStop));
			boolean isClose = mPlayerHandle.closeFile(mPlayerPort);
			AndroidpnLog.logDebug(TAG, "mPlayerHandle.closeFile:" + String.valueOf(isClose));
			boolean isFree = mPlayerHandle.freePort(mPlayerPort);
			
			
			// State is reset before any exception, so even a failed stop leaves the object idle
			// and ready for startPlay.
			mPlayerPort = -1;
			mPlayStatus = -1;
			mIsOnPlay = false;
	
			// Reports only the first failure, in the order audio, stop, close, free.
			if (mException != null) {
				throw mException;
			} else if (!isStop) {
				AndroidpnLog.logDebug(TAG, "isStop:  " + String.valueOf(isStop));
				throw new PlaySDKException("play sdk stop fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			} else if (!isClose) {
				AndroidpnLog.logDebug(TAG, "isClose:  " + String.valueOf(isClose));
				throw new PlaySDKException("play sdk close file fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			} else if (!isFree) {
				AndroidpnLog.logDebug(TAG, "isFree:  " + String.valueOf(isFree));
				throw new PlaySDKException("play sdk free port fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			}
			AndroidpnLog.logDebug(TAG, "stopPlayback() end");
		}
		
	}

	/**
	 * 恢复播放
	 * 
	 * @exception InnerException
	 * @exception PlaySDKException
	 */
	public void resume() throws InnerException, PlaySDKException {
		AndroidpnLog.logDebug(TAG, "resume()");
		// Both engines need a surface, so resume fails first without one.
		if (mSurfaceHolder == null) {
			AndroidpnLog.logError(TAG, "surface == null");
			throw new InnerException("surface == null");
		}
		
		// resumeMediaPlay only calls start when the state is PAUSE; the state becomes PLAYING
		// either way.
		if(!mIsHkVideo){
			resumeMediaPlay();
			mPlayStatus = PLAYING_STATEUS;
			mIsOnPlay = true;
			return ;
		}else{
			if (mPlayerHandle == null) {
				AndroidpnLog.logError(TAG, "mPlayerHandle == null");
				throw new InnerException("mPlayerHandle == null");
			}
	
			if (PLAYER_NULL_PORT == mPlayerPort) {
				AndroidpnLog.logError(TAG, "mPlayerPort error");
				throw new InnerException("mPlayerPort error");
			}
			mPlayStatus = START_STATEUS;
			AndroidpnLog.logDebug(TAG, "mPlayStatus = START_STATEUS");
			// The native player resumes through pause with 0; pause() below passes 1 to pause.
			boolean isPlay = mPlayerHandle.pause(mPlayerPort, 0);
			AndroidpnLog.logDebug(TAG, "mPlayerHandle.play(mPlayerPort, mSurface)  " + String.valueOf(isPlay));
			// On failure the state goes back to PAUSE, the state this call expects to start from.
			if (!isPlay) {
				mPlayStatus = PAUSE_STATEUS;
				AndroidpnLog.logDebug(TAG, "mPlayStatus = PAUSE_STATEUS;");
				throw new PlaySDKException("play sdk play fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			}
			mPlayStatus = PLAYING_STATEUS;
			AndroidpnLog.logDebug(TAG, " =  mPlayStatus = PLAYING_STATEUS;");
			mIsOnPlay = true;
			
			return;
		}
		
	}

	/**
	 * 暂停播放
	 * 
	 * @exception InnerException
	 * @exception PlaySDKException
	 */
	public void pause() throws InnerException, PlaySDKException {
		// pauseMediaPlay only pauses when the state is PLAYING, yet the state becomes PAUSE either
		// way.
		if(!mIsHkVideo){
			pauseMediaPlay();
			mPlayStatus = PAUSE_STATEUS;
			mIsOnPlay = false;
			return ;
		}else{
			if (mPlayerHandle == null) {
				AndroidpnLog.logError(TAG, "mPlayerHandle == null");
				throw new InnerException("mPlayerHandle == null");
			}
	
			if (PLAYER_NULL_PORT == mPlayerPort) {
				AndroidpnLog.logError(TAG, "mPlayerPort error");
				throw new InnerException("mPlayerPort error");
			}
	
			boolean isPause = mPlayerHandle.pause(mPlayerPort, 1);
			// On failure the state is set to PLAYING and mIsOnPlay is left as it was.
			if (!isPause) {
				mPlayStatus = PLAYING_STATEUS;
				AndroidpnLog.logDebug(TAG, "mPlayStatus = PLAYING_STATEUS;");
				AndroidpnLog.logError(TAG, "play sdk pause fail");
				throw new PlaySDKException("play sdk pause fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			}
	
			mPlayStatus = PAUSE_STATEUS;
			AndroidpnLog.logDebug(TAG, "mPlayStatus = PAUSE_STATEUS;");
			mIsOnPlay = false;
		}
		
	}

	/**
	 * 开始声音
	 * 
	 * @exception InnerException
	 * @exception PlaySDKException
	 */
	public void startAudio() throws InnerException, PlaySDKException {
		// Repeat calls are no-ops once sound is on; stopAudio uses the same flag in reverse.
		if (mIsSoundOn) {
			return;
		}

		// Sound can only start while a session is playing; a paused session (mIsOnPlay false) is
		// rejected.
		if (!mIsOnPlay) {
			AndroidpnLog.logError(TAG, "play status error");
			throw new InnerException("play status error");
		}
		if(!mIsHkVideo){
			setMediaSound(true);
			mIsSoundOn = true;
			return;
			
		}else{
			if (mPlayerHandle == null) {
				AndroidpnLog.logError(TAG, "mPlayerHandle == null");
				throw new InnerException("mPlayerHandle == null");
			}
	
			if (PLAYER_NULL_PORT == mPlayerPort) {
				AndroidpnLog.logError(TAG, "mPlayerPort error");
				throw new InnerException("mPlayerPort error");
			}
	
			boolean isStartSound = mPlayerHandle.playSound(mPlayerPort);
			if (!isStartSound) {
				AndroidpnLog.logError(TAG, "play sdk play sound fail");
				throw new PlaySDKException("play sdk play sound fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			}
			mIsSoundOn = true;
		}
		
	}

	/**
	 * 结束声音
	 * 
	 * @exception InnerException
	 * @exception PlaySDKException
	 */
	public void stopAudio() throws InnerException, PlaySDKException {
		if (!mIsSoundOn) {
			return;
		}
		AndroidpnLog.logDebug(TAG, "stopAudio()");
		if(!mIsHkVideo){
			setMediaSound(false);
			mIsSoundOn = false;
			return ;
		}else{
			if (mPlayerHandle == null) {
				AndroidpnLog.logError(TAG, "mPlayerHandle == null");
				throw new InnerException("mPlayerHandle == null");
			}
	
			if (PLAYER_NULL_PORT == mPlayerPort) {
				AndroidpnLog.logError(TAG, "mPlayerPort error");
				throw new InnerException("mPlayerPort error");
			}
	
			// stopSound takes no port, unlike playSound; the port check above still requires an
			// open native session.
			boolean isStopSound = mPlayerHandle.stopSound();
			if (!isStopSound) {
				AndroidpnLog.logError(TAG, "play sdk stop sound fail");
				throw new PlaySDKException("play sdk stop sound fail",
						320000 + (mPlayerHandle.getLastError(mPlayerPort)));
			}

			mIsSoundOn = false;
		}
		
	}

	public boolean isOnPlay() {
		return mIsOnPlay;
	}
	
	public boolean isOnPause(){
		// Reports the stored state only; it does not query either engine.
		if(mPlayStatus == PAUSE_STATEUS){
			return true;
		}
		return false;
		
	}

	/**
	 * 回放结束
	 */
	@Override
	public void onPlayEnd(int arg0) {
		// Native end-of-file callback, set in startPlay; it sends the same message as onCompletion
		// on the MediaPlayer path.
		AndroidpnLog.logDebug(TAG, "onPlayEnd");
		if (mMsgListener != null) {
			mMsgListener.onMessage(PlaybackMessage.PLAY_FINISHED,
					null);
		}
	}
	
	public long getFileTime() {
		if(!mIsHkVideo){
			return getMediaFileTime();
		}else{
			// Returns -1 when no native session is open; setPlayProgress treats any value of 0 or
			// less as a failure.
			if (mPlayerHandle == null || PLAYER_NULL_PORT == mPlayerPort) {
				return -1;
			}
			return (long) mPlayerHandle.getFileTime(mPlayerPort);
		}
		
	}
	
	public int getPlayTime() {
		if(!mIsHkVideo){
			return getMediaPlayTime();
		}else{
			if (mPlayerHandle == null || PLAYER_NULL_PORT == mPlayerPort) {
				return -1;
			}
			return mPlayerHandle.getPlayedTime(mPlayerPort);
		}
		
	}
	
	public boolean setPlayProgress(int time) {
		if(!mIsHkVideo){
			return setMediaProgress(time);
		}else{
			if (mPlayerHandle == null || PLAYER_NULL_PORT == mPlayerPort) {
				return false;
			}
			
			// Converts a time into a frame number in proportion, so it needs a positive total
			// time.
			int totalTime = (int) getFileTime();

			if (totalTime <= 0) {
				return false;
			}

			int totalFrames = mPlayerHandle.getFileTotalFrames(mPlayerPort);


			// Example: time 30, 2500 frames, total time 100 gives 30*2500/100 = 750, plus 1 =
			// frame 751; time is in the same unit that getFileTime returns.
			int frameNum = time * totalFrames / totalTime + 1;
			AndroidpnLog.logDebug(TAG, "setPlayProgress totalFrames:" + totalFrames
					+ ", frameNum:" + frameNum);
			return mPlayerHandle.setCurrentFrameNum(mPlayerPort, frameNum);
		}
		
	}

	
	
	public int getPlayStatus() {
		return mPlayStatus;
	}


	/**
	 * Sets the source and surface, prepares synchronously, then registers this object for all
	 * MediaPlayer callbacks; any failure becomes an InnerException.
	 */
	private void startMediaPlay(String filepath) throws InnerException{
		try {
			mMediaPlayer.setDataSource(filepath);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.prepare();
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			e.printStackTrace();
			throw new InnerException("startMediaPlay error");
		}
		mIsOnPlay = true;
		mPlayStatus = PLAYING_STATEUS;
		AndroidpnLog.logInfo(TAG, "mplayer>>>play video");
	}

	/**
	 * Starts the MediaPlayer once it reports it is prepared, through the no-argument
	 * startMediaPlay.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		AndroidpnLog.logInfo(TAG, "onPrepared called");
		startMediaPlay();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		AndroidpnLog.logInfo(TAG, "onInfo called:" + String.valueOf(what));
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AndroidpnLog.logInfo(TAG, "onError called:" + String.valueOf(what));
		// These three error kinds send START_PLAY_FAILED; any other error is only logged.
		switch(what){
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			AndroidpnLog.logInfo(TAG, "MEDIA_ERROR_UNKNOWN");
			if (mMsgListener != null) {
				mMsgListener.onMessage(PlaybackMessage.START_PLAY_FAILED,
						null);
			}
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			AndroidpnLog.logInfo(TAG, "MEDIA_ERROR_SERVER_DIED");
			if (mMsgListener != null) {
				mMsgListener.onMessage(PlaybackMessage.START_PLAY_FAILED,
						null);
			}
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			AndroidpnLog.logInfo(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			if (mMsgListener != null) {
				mMsgListener.onMessage(PlaybackMessage.START_PLAY_FAILED,
						null);
			}
			break;
		default:
			
			break;
		}
			
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion, which sends PLAY_FINISHED.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		AndroidpnLog.logInfo(TAG, "onBufferingUpdate percent:" + String.valueOf(percent));
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		AndroidpnLog.logInfo(TAG, "onVideoSizeChanged called:" + String.valueOf(width) +"*" +String.valueOf(height));
        // A zero width or height is logged and not sent, so listeners never get a zero size.
        if (width == 0 || height == 0)
        {
        	AndroidpnLog.logError(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        
        if (mMsgListener != null) {
        	Bundle bundle = new Bundle();
        	bundle.putInt("width", width);
        	bundle.putInt("height", height);
			mMsgListener.onMessage(PlaybackMessage.VIDEO_SIZE_CHANGED,
					 bundle);
		}
	}
	
	/**
	 * 恢复播放
	 * 
	 * @exception InnerException
	 */
	private void resumeMediaPlay() throws InnerException {
		// Calls start only from PAUSE; in any other state this does nothing and throws nothing.
		if((mMediaPlayer!=null)&&(mPlayStatus == PAUSE_STATEUS)){
			try {
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new InnerException("resumeMediaPlay error");
			}
		}
		
	}

	/**
	 * 暂停播放
	 * 
	 * @exception InnerException
	 */
	private void pauseMediaPlay() throws InnerException {
		// Calls pause only from PLAYING; in any other state this does nothing.
		if(mMediaPlayer!=null&&mPlayStatus == PLAYING_STATEUS){
			try {
				mMediaPlayer.pause();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new InnerException("pauseMediaPlay error");
			}
		}
	}
	
	/**
	 * 设置回放位置
	 * 
	 * @param time
	 *            回放位置(秒)
	 * @return 是否设置成功
	 */
	private boolean setMediaProgress(int time) {
		if (mMediaPlayer != null) {
			try {
				// Converts seconds to the milliseconds seekTo expects: 90 becomes 90000.
				mMediaPlayer.seekTo(time * 1000);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 获取文件的播放时长
	 * 
	 * @return 播放时长(秒)
	 */
	private int getMediaFileTime() {
		int totolTime = -1;
		if (mMediaPlayer != null) {
			// Integer division drops the fraction: 125900 ms gives 125 seconds; -1 means there is
			// no MediaPlayer.
			totolTime = mMediaPlayer.getDuration() / 1000;
		}

		return totolTime;
	}

	
	/**
	 * 获取当前已播放时间
	 * 
	 * @return 已播放时间(秒)
	 */
	private int getMediaPlayTime() {
		int playTime = -1;
		if (mMediaPlayer != null) {
			try {
				// Returns -1 if the player is in a state where the position cannot be read.
				playTime = mMediaPlayer.getCurrentPosition() / 1000;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return -1;
			}
		}

		return playTime;
	}
	
	/**
	 * Used by onPrepared; an IllegalStateException is only printed, never passed on.
	 */
	private void startMediaPlay(){
		AndroidpnLog.logDebug(TAG, "startMediaPlay");
		try {
			mMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	
	private void stopMediaPlay() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// reset returns the player to idle so it can take a new data source; it runs even if
			// stop failed.
			mMediaPlayer.reset();
		}
	}
	
	private void setMediaSound(boolean sound) {
		if(mAudioManager != null)
		{
			if(!sound)
			{
				// Muting saves the current music volume and sets it to 0; unmuting writes the
				// saved value back. This changes the device's music stream, not just this player.
				mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}
			else
			{
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
			}			
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// MediaPlayer end-of-stream callback, also called after onError returns false.
		AndroidpnLog.logDebug(TAG, "onCompletion");
		if (mMsgListener != null) {
			mMsgListener.onMessage(PlaybackMessage.PLAY_FINISHED,
					null);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		AndroidpnLog.logDebug(TAG, "onSeekComplete called");
		
	}

	/**
	 * 检查文件头是否为IMKH格式录像文件
	 * @return 是否为IMKH格式录像文件
	 */
	public boolean isHikVideo(String filePath){
		byte[] hikHead = "IMKH".getBytes();
		byte[] tmp = new byte[HEADER_SIZE];
		boolean ispFrame = false;
		FileInputStream fis = null;
		try {
			File srcFile = new File(filePath);
			fis = new FileInputStream(srcFile);
			// A single read of up to 40 bytes; anything short of all 40 leaves the result false.
			int readLen = fis.read(tmp, 0, HEADER_SIZE);
			// Compares the first four bytes with "IMKH"; a missing or unreadable file also gives
			// false.
			if (readLen == HEADER_SIZE && readLen > hikHead.length) {
				ispFrame = true;
				for (int i=0; i<hikHead.length; i++)
				{
					if (tmp[i] != hikHead[i])
					{
						ispFrame = false;
						break;
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(ispFrame)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Receives every event this class raises; the Bundle holds "width" and "height" for
	 * VIDEO_SIZE_CHANGED and is null for the others sent here.
	 */
	public interface MessageListener {
		public void onMessage(PlaybackMessage msg, Bundle data);
	}

	/**
	 * Message kinds for MessageListener; this class itself sends START_PLAY_FAILED,
	 * VIDEO_SIZE_CHANGED and PLAY_FINISHED.
	 */
	public enum PlaybackMessage{
		SDCARD_UNUSABLED, CAPTURE_FAILED, 
		CAPTURE_SUCCESSED, START_PLAY_FAILED, 
		PAUSE_PLAY_FAILED, AUDIO_START_FAILED, 
		AUDIO_STOP_FAILED, WINDOW_NOT_ON_PLAY, 
		FILE_TOTAL_TIME, VIDEO_SIZE_CHANGED, PLAY_FINISHED
	}

	/**
	 * File-reference callback set in startPlay; it takes no action.
	 */
	@Override
	public void onFileRefDone(int nPort) {
	}

	@Override
	public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth,
			int nHeight, int nStamp, int nType, int nReserved) {
		// Height over width: 1920x1080 gives 0.5625.
		float ratio = nHeight / (float) nWidth;
		// Only a change in ratio is sent: a later 1280x720 frame is also 0.5625, so no message
		// goes out, and the small tolerance absorbs float rounding.
		if (Math.abs(ratio - mRatio) > 0.0000001) {
			AndroidpnLog.logDebug(TAG, "onDisplay:" + nWidth + "*" + nHeight);
			mRatio = ratio;
			if (mMsgListener != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("width", nWidth);
				bundle.putInt("height", nHeight);
				mMsgListener.onMessage(
						PlaybackMessage.VIDEO_SIZE_CHANGED, bundle);
			}
		}
	}
}
