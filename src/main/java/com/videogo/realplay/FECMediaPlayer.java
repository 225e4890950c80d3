/*
 * Routes a decoded stream through fisheye correction on a native player and turns touch gestures
 * into view changes for the corrected windows. Callers attach a player and a main surface, supply
 * up to four window surfaces and sizes, then open correction with a type and display mode. Open
 * and close run on the player thread pool under the instance lock: they destroy the existing
 * correction sub-ports, then either create new ones bound to the window surfaces or rebind the
 * main surface. Touch and scale handlers branch on the current type: 0 moves PTZ windows, 1–3 pan
 * a wide view, and 4, 5 and 8 rotate and zoom a 3D view.
 */
package com.videogo.realplay;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.videogo.util.ThreadManager;

import org.MediaPlayer.PlayM4.Player;

import unnamed.AppManager;
import unnamed.AndroidpnLog;
import unnamed.FECPlayer;

public class FECMediaPlayer implements FECPlayer
{
    private static final String TAG       = FECMediaPlayer.class.getSimpleName();
    /**
     * Set by setPlayer; the value 2 makes closeFECPlay mark the main surface as bound in the
     * registry.
     */
    private int mPlayerType = -1;

    /**
     * -1 means correction is closed. It is written on the caller's thread before a task is queued,
     * and each queued task rechecks it under the lock, so a later open or close supersedes an
     * earlier task that has not yet run.
     */
    int mFECCorrectType = -1;
    /**
     * Passed to createFEC together with the correction type for each sub-port.
     */
    private int                 mFECDisplayMode  = 3;
    /**
     * Window surfaces by index 0–3, each a SurfaceTexture or SurfaceHolder; window 0 must be set
     * before any sub-port is created.
     */
    Object[] mFecSurfaces  = new Object[4];
    /**
     * Native sub-port handle per window, with -1 meaning none; destroyFECSubPorts restores every
     * slot to -1.
     */
    int[] mPlayerSubPorts  = new int[4];
    EZFECMediaPlayer mEZFECMediaPlayer = null;
    /**
     * Surface the whole stream renders to while correction is closed.
     */
    Object mSurface = null;
    /**
     * Volatile so queued tasks on pool threads see a release made on another thread.
     */
    volatile boolean mReleased = false;

    /**
     * Normalized PTZ centres of the four type-0 windows; drags update them so a reopen starts each
     * window where it was left.
     */
    private PointF[] mPositions = new PointF[4];

    /**
     * Reference point for drags: types 1–3 keep the touch-down point, while 3D scrolling replaces
     * it on every move.
     */
    private float mLastTouchX = 0;
    private float mLastTouchY = 0;

    /**
     * Normalized PTZ point at touch down and the last point actually applied during a move, both
     * clamped to 0..1.
     */
    private Player.PTZ_PARAM mLastPtzParam;
    private Player.PTZ_PARAM mCurrentPtzParam;

    /**
     * Output holders filled by setPTZToWindow and then sent as the new window centre.
     */
    private Player.MPFloat mPtzX = new Player.MPFloat();
    private Player.MPFloat mPtzY = new Player.MPFloat();

    /**
     * Port addressed by the default branch of onFECTouchMove; getCurrentPTZPortFEC can replace it
     * on touch down.
     */
    private int mPtzPort = 2;

    /**
     * Correction parameters last read for a sub-port; they are reused across move events until
     * refreshed.
     */
    private Player.FISHEYE_PARAM mFishEyeParam;

    /**
     * Per-window sizes from setFECSurfaceSize; zero until set, and used as divisors in touch math.
     */
    private int[] mSurfaceWidths = new int[4];
    private int[] mSurfaceHeights = new int[4];

    /**
     * Last wide-scan offset sent, in degrees; a move producing the same value sends nothing.
     */
    private float mFecOffset = 0;
    private int mWidth;
    private float mLastOffset = 0;
    private int mHeight;

    private AppManager mSurfaceRegistry = AppManager.getInstance();

    public FECMediaPlayer() {
        initPositions();
    }

    @Override
    public final void setPlayer(EZFECMediaPlayer player, int playerType) {
        mEZFECMediaPlayer = player;
        mPlayerType = playerType;
    }

    @Override
    public final void setSurface(Object surface) {
        mSurface = surface;
    }

    /**
     * Marks every sub-port as absent and places the four PTZ centres at the quadrant centres,
     * (0.3,0.3), (0.7,0.3), (0.3,0.7) and (0.7,0.7), in window order.
     */
    private void initPositions() {
        for (int i = 0; i < mPlayerSubPorts.length; i++)
        {
            mPlayerSubPorts[i] = -1;
            mPositions[i] = new PointF();
            if (i == 0)
            {
                mPositions[i].x = 0.3f;
                mPositions[i].y = 0.3f;
            }
            else if (i == 1)
            {
                mPositions[i].x = 0.7f;
                mPositions[i].y = 0.3f;
            }
            else if (i == 2)
            {
                mPositions[i].x = 0.3f;
                mPositions[i].y = 0.7f;
            }
            else if (i == 3)
            {
                mPositions[i].x = 0.7f;
                mPositions[i].y = 0.7f;
            }
            else
            {
                mPositions[i].x = 0.4999f;
                mPositions[i].y = 0.4999f;
            }
        }
    }

    /**
     * Binds a surface to one sub-port, using setDisplayEx for a SurfaceTexture and setDisplay for
     * a SurfaceHolder; other object types are ignored. A null surface clears both binding kinds.
     * With no player or a port of -1 it does nothing, so callers may pass an unchecked handle.
     */
    private void setDisplayForPort(int playPort, Object surface) {
        if (mEZFECMediaPlayer != null && playPort != -1) {
            if (surface != null) {
                if (surface instanceof SurfaceTexture) {
                    mEZFECMediaPlayer.setDisplayEx(playPort, (SurfaceTexture) surface);
                } else if (surface instanceof SurfaceHolder) {
                    mEZFECMediaPlayer.setDisplay(playPort,(SurfaceHolder) surface);
                }
            } else {
                mEZFECMediaPlayer.setDisplay(playPort,(SurfaceHolder) null);
                mEZFECMediaPlayer.setDisplayEx(playPort, (SurfaceTexture)null);
            }
        }
    }

	/**
	 * A type of -1 is handled as a close. Type and mode are stored before the task is queued, so
	 * the touch and size handlers switch to the new type at once, even before any sub-port exists.
	 */
	@Override
	public final void openFECPlay(final int correctType, final int displayMode)
	{
        if (mEZFECMediaPlayer == null)
        {
            AndroidpnLog.error(TAG, "openFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if (mReleased) {
            return;
        }

        if (correctType == -1) {
            closeFECPlay();
            return;
        }

        mFECCorrectType = correctType;
        mFECDisplayMode = displayMode;
        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    // A close queued after this open sets the type back to -1, which makes this
                    // task skip.
                    if (mEZFECMediaPlayer == null || mFECCorrectType == -1 || mReleased) {
                        return;
                    }

                    // Existing sub-ports must go first, because createFECSubPorts refuses to run
                    // while sub-port 0 is still set.
                    destroyFECSubPorts();
                    if (mReleased)
                    {
                        return;
                    }

                    // Detaches the main display so the stream renders only into the correction
                    // windows.
                    mEZFECMediaPlayer.setDisplay(null);
                    mEZFECMediaPlayer.setDisplayEx(null);
                    createFECSubPorts();
                }
            }
        });
	}

	/**
	 * Frees each live handle and resets its slot to -1; it is called only from the queued tasks,
	 * which already hold the instance lock.
	 */
	private void destroyFECSubPorts()
	{
		if (mEZFECMediaPlayer != null)
		{
		    AndroidpnLog.info(TAG, "destoryFECSubPorts mFECCorrectType:" + mFECCorrectType);
			for (int i = 0; i < mPlayerSubPorts.length; i++)
			{
				if (mPlayerSubPorts[i] != -1)
				{
					mEZFECMediaPlayer.destroyFEC(mPlayerSubPorts[i]);
					mPlayerSubPorts[i] = -1;
				}
			}
		}
	}

    /**
     * Needs sub-port 0 empty and window 0's surface present, otherwise it logs and returns. Type 0
     * builds four windows, types 1–3 and 4, 5, 8 build one, and any other type creates nothing.
     * Handles that come back as -1 are left in place, and the window stays unbound.
     */
    private void createFECSubPorts() {
        if (mEZFECMediaPlayer == null || mPlayerSubPorts[0] != -1 || mFecSurfaces[0] == null) {
            AndroidpnLog.error(TAG, "createFECSubPorts mPlayerSubPorts" + mPlayerSubPorts[0] + ",mFecSurfaces:" +mFecSurfaces[0]);
            return;
        }
        AndroidpnLog.info(TAG, "createFECSubPorts mFECCorrectType:" + mFECCorrectType);

        switch (mFECCorrectType) {
            case 0:
                createFECPorts();
                break;
            case 1:
            case 2:
            case 3:
                mPlayerSubPorts[0] = mEZFECMediaPlayer.createFEC(mFECDisplayMode, mFECCorrectType);
                AndroidpnLog.info(TAG, "createFECSubPorts mPlayerSubPorts[0]:" + mPlayerSubPorts[0]);
                if (mPlayerSubPorts[0] != -1) {
                    setDisplayForPort(mPlayerSubPorts[0], mFecSurfaces[0]);
                }
                break;
            case 4:
            case 5:
            case 8:
                mPlayerSubPorts[0] = mEZFECMediaPlayer.createFEC(mFECDisplayMode, mFECCorrectType);
                AndroidpnLog.info(TAG, "createFECSubPorts mPlayerSubPorts[0]:" + mPlayerSubPorts[0]);
                // The 3D types get their starting zoom applied before the surface is bound.
                adjustFish3DRotate(0);

                try {
                    // Pauses 100 ms while still holding the instance lock, so other queued tasks
                    // for this player wait. An interrupt is only printed and the binding still
                    // follows.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setDisplayForPort(mPlayerSubPorts[0], mFecSurfaces[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current 3D scale value and sends a step of limit minus that value, which moves it
     * to the limit. Example: a square window 0 gives a limit of 1.55; a current value of 0.5 gives
     * a step of 1.05. If nothing can be read, a current value of 2 is assumed, giving a step of
     * -0.45. The limit always comes from window 0's size, whatever position is passed.
     */
    private void adjustFish3DRotate(int position) {
        if (mEZFECMediaPlayer != null && mPlayerSubPorts[position] != -1) {
            Player.SRTRANS_PARAM srTransParam = mEZFECMediaPlayer.getFish3DRotate(mPlayerSubPorts[position]);
            Player.SRTRANS_PARAM srtransParamSet = new Player.SRTRANS_PARAM();
            srtransParamSet.nTransCount = 1;
            srtransParamSet.srtransElement = new Player.SRTRANS_ELEMENT();
            if (srTransParam != null) {
                AndroidpnLog.info(TAG, "setFish3DRotate srtransElement.fValue 1 = " + srTransParam.srtransElement.fValue);
                srtransParamSet.srtransElement.fValue = getFishScaleLimit() - srTransParam.srtransElement.fValue;
            } else {
                srtransParamSet.srtransElement.fValue = getFishScaleLimit() - 2;
            }

            boolean setFish3DRotate = mEZFECMediaPlayer.setFish3DRotate(mPlayerSubPorts[position], srtransParamSet);
            if (!setFish3DRotate) {
                AndroidpnLog.debug(TAG, "setFish3DRotate return fail");
            }

            // The value is read again only so that the result gets logged.
            srTransParam = mEZFECMediaPlayer.getFish3DRotate(mPlayerSubPorts[position]);
            if (srTransParam != null) {
                AndroidpnLog.info(TAG, "setFish3DRotate srtransElement.fValue 2 = " + srTransParam.srtransElement.fValue);
            }
        } else {
            AndroidpnLog.error(TAG, "setFish3DRotate mPlayerSubPorts:" + mPlayerSubPorts[position]);
        }
    }


    /**
     * Creates one sub-port for each of the four windows and sends its saved centre with parameter
     * code 8, the same code the drag handler uses to move it. A window whose creation fails keeps
     * -1, is skipped, and the loop continues.
     */
    private void createFECPorts() {
        for (int i = 0; i < mPlayerSubPorts.length; i++) {
            mPlayerSubPorts[i] = mEZFECMediaPlayer.createFEC(mFECDisplayMode, mFECCorrectType);
            AndroidpnLog.info(TAG, "createFECSubPorts mPlayerSubPorts[" + i + "]:" + mPlayerSubPorts[i]);
            if (mPlayerSubPorts[i] != -1) {
                AndroidpnLog.debug(TAG, "setParamFEC i=" + i + " x=" + mPositions[i].x + " y="
                        + mPositions[i].y);
                boolean setParamFEC = mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[i], 8, 0, 0, mPositions[i].x, mPositions[i].y, 0, 0, 0, 0);
                if (!setParamFEC) {
                    AndroidpnLog.debug(TAG, "setParamFEC return fail");
                }

                setDisplayForPort(mPlayerSubPorts[i], mFecSurfaces[i]);
            }
        }

        // Runs once, after all four windows exist, whether or not any creation succeeded.
        if (!mEZFECMediaPlayer.setPTZoutLineShowMode(0)) {
            AndroidpnLog.debug(TAG, "setPTZoutLineShowMode return fail");
        }
    }

	/**
	 * Setting the type to -1 before queuing makes an already queued open task skip itself.
	 */
	@Override
	public final void closeFECPlay()
	{
		if (mEZFECMediaPlayer == null)
		{
			AndroidpnLog.error(TAG, "closeFECPlay mEZFECMediaPlayer is null");
			return;
		}
		if (mReleased) {
		    return;
		}
		mFECCorrectType = -1;
        ThreadManager.getPlayerThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (FECMediaPlayer.this) {
                    // A nonzero type here means an open came in after this close, so the main
                    // surface must not be rebound.
                    if (mEZFECMediaPlayer == null || mFECCorrectType != -1 || mReleased) {
                        return;
                    }

                    destroyFECSubPorts();
                    if (mReleased)
                    {
                        return;
                    }
                    // Restores full-frame output to the main surface using the same type dispatch
                    // as setDisplayForPort.
                    if (mSurface != null) {
                        if (mSurface instanceof SurfaceTexture) {
                            mEZFECMediaPlayer.setDisplayEx((SurfaceTexture) mSurface);
                        } else if (mSurface instanceof SurfaceHolder) {
                            mEZFECMediaPlayer.setDisplay((SurfaceHolder) mSurface);
                        }

                        if (mPlayerType == 2) {
                            mSurfaceRegistry.setBound(mSurface, true);
                        }
                    }
                }
            }
        });
	}

    /**
     * Sizes are stored even while correction is closed or the player is released, so a later open
     * and the touch math can use them. A zero width or height is rejected, so each stored size is
     * either unset (0) or a size that was supplied.
     */
    @Override
    public final void setFECSurfaceSize(final int index, int width, int height) {
        if (index < 0 || index >= 4 || width == 0 || height == 0) {
            AndroidpnLog.error(TAG, "setFECSurfaceSize return index:" + index);
            return;
        }
        AndroidpnLog.debug(TAG, "setFECSurfaceSize index:" + index + ",width:" + width + ",height:" + height);
        mSurfaceWidths[index] = width;
        mSurfaceHeights[index] = height;

        // Only the 3D types re-apply the zoom, because their zoom limit depends on window 0's
        // shape.
        if (mEZFECMediaPlayer == null || (mFECCorrectType != 8 && mFECCorrectType != 4 && mFECCorrectType != 5) || mReleased) {
            return;
        }

        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    if (mEZFECMediaPlayer == null || (mFECCorrectType != 8 && mFECCorrectType != 4 && mFECCorrectType != 5) || mReleased) {
                        return;
                    }

                    adjustFish3DRotate(index);
                }
            }
        });
    }

    /**
     * Picks the 3D zoom limit from how square window 0 is. Example: 1080×1080 gives a difference
     * of 0 (under 50), so 1.55; 1920×1080 gives 840, so 1.25. Unset sizes (0 and 0) also give
     * 1.55.
     */
    private float getFishScaleLimit() {
        float fishLimit = 1.55f;

        if (mSurfaceWidths == null || mSurfaceWidths.length <= 0 || mSurfaceHeights == null || mSurfaceHeights.length <= 0) {
            return fishLimit;
        }

        return Math.abs(mSurfaceWidths[0] - mSurfaceHeights[0]) < 50 ? 1.55f : 1.25f;
    }

	/**
	 * Stores the touch point as the drag reference. Types 1–3 refresh the cached parameters so the
	 * next move works from the sub-port's current offset; type 0 also records the starting PTZ
	 * point. The 3D types need only the stored point.
	 */
	@Override
	public final void onFECTouchDown(int index, float x, float y)
	{
		if (mEZFECMediaPlayer == null)
		{
			AndroidpnLog.error(TAG, "onFECTouchDown mEZFECMediaPlayer is null");
			return;
		}
        if (mReleased) {
            return;
        }
		if (index < 0 || index >= 4)
		{
			AndroidpnLog.error(TAG, "onFECTouchDown return index:" + index);
			return;
		}
		AndroidpnLog.debug(TAG, "onFECTouchDown index:" + index + ",x:" + x
				            + ",y:" + y);
		mLastTouchX = x;
		mLastTouchY = y;
		switch (mFECCorrectType)
		{
    		case 1:
    		case 2:
    		case 3:
    		    refreshFECParam(index);
    		    break;
                case 0:
                    mLastPtzParam = getPtzPosition(index, x, y);
                    refreshFECParam(index);
                    break;
    		case 4:
    		case 5:
    		case 8:
    		    break;
    		default:
    		    if (mSurface != null && mWidth > 0 && mHeight > 0) {
    		        // Converts the touch into window-relative coordinates to ask the player which
    		        // PTZ port lies under it.
    		        mPtzPort = mEZFECMediaPlayer.getCurrentPTZPortFEC(0, x / mSurfaceWidths[index], y / mSurfaceHeights[index]);
    		    }
    		    break;
		}
	}

    /**
     * Normalizes a touch to the window and clamps each axis to 0..1. Example: x=540 in a 1080-wide
     * window gives 0.5, and x=-20 gives 0.
     */
    private Player.PTZ_PARAM getPtzPosition(int index, float x, float y) {
        Player.PTZ_PARAM pzParam = new Player.PTZ_PARAM();
        pzParam.ptzPositionX = x / mSurfaceWidths[index];
        pzParam.ptzPositionY = y / mSurfaceHeights[index];
        AndroidpnLog.debug(TAG, index + " getPtzPosition x:" + pzParam.ptzPositionX + ", y:" + pzParam.ptzPositionY);
        pzParam.ptzPositionX = Math.min(1.0f, Math.max(0.0f, pzParam.ptzPositionX));
        pzParam.ptzPositionY = Math.min(1.0f, Math.max(0.0f, pzParam.ptzPositionY));
        return pzParam;
    }

    /**
     * Caches the sub-port's parameters, and returns early if that window has no sub-port. For type
     * 0, a window centred exactly at (0.5,0.5) is moved to (0.4999,0.4999) with code 8, keeping
     * its zoom, offset and radii. The cache is then reread so it reflects that move.
     */
    private void refreshFECParam(int index) {
        if (mPlayerSubPorts[index] == -1) {
            return;
        }
        mFishEyeParam = mEZFECMediaPlayer.getParamFEC(mPlayerSubPorts[index]);
        if (mFECCorrectType == 0
                && mFishEyeParam != null
                && mFishEyeParam.ptzParam.ptzPositionX == 0.5
                && mFishEyeParam.ptzParam.ptzPositionY == 0.5) {
            AndroidpnLog.error(TAG, "getFECParam setParamFEC RADIUS_4PTZ_OFFSET");
            if (!mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[index], 8, mFishEyeParam.zoom, mFishEyeParam.wideScanOffset, 0.4999f, 0.4999f, mFishEyeParam.cycleParam.radiusLeft, mFishEyeParam.cycleParam.radiusTop, mFishEyeParam.cycleParam.radiusRight, mFishEyeParam.cycleParam.radiusBottom)) {
                AndroidpnLog.debug(TAG, "getFECParam setParamFEC return fail");
            }
            mFishEyeParam = mEZFECMediaPlayer.getParamFEC(mPlayerSubPorts[index]);
        }
    }

    @Override
    public final void onFECTouchMove(int index, float x, float y) {
        if (mEZFECMediaPlayer == null)
        {
            AndroidpnLog.error(TAG, "onFECTouchMove mEZFECMediaPlayer is null");
            return;
        }
        if (mReleased) {
            return;
        }
        if (index < 0 || index >= 4) {
            AndroidpnLog.error(TAG, "onFECTouchMove return index:" + index);
            return;
        }
        AndroidpnLog.debug(TAG, "onFECTouchMove index:" + index + ",x:" + x + ",y:" + y);
        switch (mFECCorrectType) {
            case 1:
            case 2:
            case 3: {
                // Offset is the cached offset plus 360 degrees per window width of drag from the
                // touch-down point, taken modulo 360. Example: width 1080, a drag of 270 px and a
                // cached 10 give 10+90=100. Java's % keeps the sign, so leftward drags can give
                // values between -360 and 0.
                float offset = 0;
                if (mFishEyeParam == null) {
                    refreshFECParam(index);
                }
                if (mSurfaceWidths[index] != 0 && x != mLastTouchX && mFishEyeParam != null) {
                    offset = (mFishEyeParam.wideScanOffset + 360.0f / mSurfaceWidths[index]
                            * (x - mLastTouchX)) % 360.0f;
                } else {
                    offset = mFecOffset;
                    AndroidpnLog.error(TAG, "getFECOffset return");
                }

                // Matching offsets are skipped, including the fallback case where the offset stays
                // at the last one sent.
                if (mFecOffset == offset) {
                    AndroidpnLog.error(TAG, "setFECMoveOffset offset return");
                    return;
                }
                if (mFishEyeParam == null || mPlayerSubPorts[index] == -1) {
                    return;
                }
                mFecOffset = offset;
                AndroidpnLog.debug(TAG, "setFECMoveOffset offset:" + offset);
                // Code 4 carries the new wide-scan offset; all other fields are sent as zero.
                if (!mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[index], 4,
                        0, mFecOffset,
                        0, 0, 0, 0, 0, 0)) {
                    AndroidpnLog.debug(TAG, "setFECMoveOffset setParamFEC return fail");
                }
                break;
            }
            case 0: {
                // Needs both sizes, a touch-down point and a sub-port; otherwise the move is
                // dropped.
                if (mSurfaceWidths[index] == 0
                        || mSurfaceHeights[index] == 0
                        || mLastPtzParam == null || mPlayerSubPorts[index] == -1) {
                    AndroidpnLog.error(TAG, index + " setFECMovePosition m_surfaceWidth:"
                            + mSurfaceWidths[index] + ",m_surfaceHeight:" + mSurfaceHeights[index]);
                    return;
                }
                Player.PTZ_PARAM pzParam = getPtzPosition(index, x, y);

                // Moves of less than 0.1 on both axes from the last applied point are ignored, for
                // example 0.50 to 0.55. That point is not cleared at touch down, so the comparison
                // carries across gestures.
                if ((mCurrentPtzParam != null)
                        && (Math.abs(mCurrentPtzParam.ptzPositionX - pzParam.ptzPositionX) < 0.1f)
                        && (Math.abs(mCurrentPtzParam.ptzPositionY - pzParam.ptzPositionY) < 0.1f)) {
                    AndroidpnLog.error(TAG, index + " setFECMovePosition position return");
                    return;
                }
                mCurrentPtzParam = pzParam;

                // Makes this window the player's current PTZ port before the drag is converted
                // into its coordinates.
                if (!mEZFECMediaPlayer.setCurrentPTZPortFEC(mPlayerSubPorts[index])) {
                    AndroidpnLog.debug(TAG, "setFECMovePosition setCurrentPTZPortFEC return fail");
                }

                if (mFishEyeParam == null) {
                    refreshFECParam(index);
                }

                if (mFishEyeParam != null) {
                    AndroidpnLog.debug(TAG, index + " setFECMovePosition x:"
                            + mCurrentPtzParam.ptzPositionX + ", y:" + mCurrentPtzParam.ptzPositionY);
                    // Maps the drag from the touch-down point to the current point onto the
                    // window's PTZ centre, writing the result into mPtzX and mPtzY.
                    if (!mEZFECMediaPlayer.setPTZToWindow(mPlayerSubPorts[index],
                            mFishEyeParam.ptzParam, mLastPtzParam, mCurrentPtzParam, mPtzX, mPtzY)) {
                        AndroidpnLog.debug(TAG, "setFECMovePosition setPTZToWindow return fail");
                    }

                    if (!mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[index], 8,
                            0, 0,
                            mPtzX.fValue, mPtzY.fValue, 0, 0, 0, 0)) {
                        AndroidpnLog.debug(TAG, "setFECMovePosition setParamFEC return fail");
                    }
                    // The new centre is saved so that createFECPorts restores it on the next open.
                    mPositions[index].x = mPtzX.fValue;
                    mPositions[index].y = mPtzY.fValue;
                }
                break;
            }
            case 4:
            case 5:
            case 8:
                // 3D fisheye modes rotate the view by the drag distance
                onFECTouchScroll(index, x, y);
                break;
            default:
                if (mSurface != null) {
                    if (mWidth > 0 && mHeight > 0) {
                        // Sends the touch normalized by mWidth and mHeight to the port chosen on
                        // touch down.
                        if (!mEZFECMediaPlayer.setParamFEC(mPtzPort, 8, 0, 0, x / mWidth, y / mHeight, 0, 0, 0, 0)) {
                            AndroidpnLog.debug(TAG, "onFECTouchMove setParamFEC return fail");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Takes the delta from the previous event and stores the new point before any check, so each
     * move rotates only by its own step. Vertical motion turns about the X axis and horizontal
     * motion about the Y axis, at 400 px per unit; for example dx=40 gives fAxisY 0.1.
     */
    private void onFECTouchScroll(int index, float x, float y) {
        float dx = (x - mLastTouchX);
        float dy = (y - mLastTouchY);

        mLastTouchX = x;
        mLastTouchY = y;

        if (mEZFECMediaPlayer == null)
        {
            AndroidpnLog.error(TAG, "onFECTouchScroll mEZFECMediaPlayer is null");
            return;
        }
        if (mReleased) {
            return;
        }

        if (index < 0 || index >= 4 || mPlayerSubPorts[index] == -1) {
            AndroidpnLog.error(TAG, "onFECTouchScroll return index:" + index);
            return;
        }
        AndroidpnLog.debug(TAG, "onFECTouchScroll index:" + index + ",dx:" + dx + ",dy:" + dy);

        Player.SRTRANS_PARAM srTransParam = new Player.SRTRANS_PARAM();
        srTransParam.nTransCount = 1;
        srTransParam.srtransElement = new Player.SRTRANS_ELEMENT();

        srTransParam.srtransElement.fAxisX = (dy / 400.0f);
        srTransParam.srtransElement.fAxisY = (dx / 400.0f);
        boolean setFish3DRotate = mEZFECMediaPlayer.setFish3DRotate(mPlayerSubPorts[index], srTransParam);
        if (!setFish3DRotate) {
            AndroidpnLog.debug(TAG, "onFECTouchScroll setFish3DRotate return fail");
        }
    }

    @Override
    public final void onFECTouchScale(int index, float scaleFactor) {
        if (mEZFECMediaPlayer == null)
        {
            AndroidpnLog.error(TAG, "onFECTouchScale mEZFECMediaPlayer is null");
            return;
        }
        if (mReleased) {
            return;
        }

        if (index < 0 || index >= 4 || mPlayerSubPorts[index] == -1) {
            AndroidpnLog.error(TAG, "onFECTouchScale return index:" + index);
            return;
        }
        switch (mFECCorrectType) {
            // The factor is capped at 8 and mapped with (f-1)/8: 8 gives 0.875, 1 gives 0, and
            // factors below 1 give negative values. It is sent with code 2.
            case 0: {
                if (mPlayerSubPorts[index] == -1) {
                    return;
                }
                if (scaleFactor > 8) {
                    scaleFactor = 8;
                }
                scaleFactor = (scaleFactor - 1) / 8;
                boolean setParamFEC = mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[index], 2,
                        scaleFactor, 0,
                        0, 0, 0, 0, 0, 0);
                if (!setParamFEC) {
                    AndroidpnLog.debug(TAG, "setFecScale setParamFEC return fail");
                }
                break;
            }
            case 4:
            case 5: {
                // Types 4 and 5 pass the raw factor with a transform count of 0, unlike the other
                // branches.
                Player.SRTRANS_PARAM srTransParam = new Player.SRTRANS_PARAM();
                srTransParam.nTransCount = 0;
                srTransParam.srtransElement = new Player.SRTRANS_ELEMENT();
                srTransParam.srtransElement.fValue = scaleFactor;

                boolean setFish3DRotate = mEZFECMediaPlayer.setFish3DRotate(mPlayerSubPorts[index], srTransParam);
                if (!setFish3DRotate) {
                    AndroidpnLog.debug(TAG, "onFECTouchScale setFish3DRotate return fail");
                }

                break;
            }
            // Reached for type 8 and types 1–3. The step is 2×(1-f), clipped so the current value
            // plus the step does not pass the limit. Example: current 1.4, limit 1.55, f=0.9 gives
            // a step of 0.2, clipped to 0.15. A positive step at or past the limit is dropped;
            // negative steps are not bounded here.
            default: {
                AndroidpnLog.debug(TAG, "onFECTouchScale index:" + index + ",scaleFactor:" + scaleFactor);
                float scaleValueStep =  2.0f * (1 - scaleFactor);
                Player.SRTRANS_PARAM srTransParamGet = mEZFECMediaPlayer.getFish3DRotate(mPlayerSubPorts[index]);
                if (srTransParamGet == null) {
                    return;
                }
                if (srTransParamGet.srtransElement.fValue >= getFishScaleLimit() && scaleValueStep > 0) {
                    return;
                }
                Player.SRTRANS_PARAM srTransParam = new Player.SRTRANS_PARAM();
                srTransParam.nTransCount = 1;
                srTransParam.srtransElement = new Player.SRTRANS_ELEMENT();

                scaleValueStep = srTransParamGet.srtransElement.fValue + scaleValueStep <= getFishScaleLimit() ? scaleValueStep : getFishScaleLimit() - srTransParamGet.srtransElement.fValue;
                srTransParam.srtransElement.fValue = scaleValueStep;
                AndroidpnLog.info(TAG, "onFECTouchScale srtransElement.fValue = " + srTransParamGet.srtransElement.fValue);
                boolean setFish3DRotate = mEZFECMediaPlayer.setFish3DRotate(mPlayerSubPorts[index], srTransParam);
                if (!setFish3DRotate) {
                    AndroidpnLog.debug(TAG, "onFECTouchScale setFish3DRotate return fail");
                }
                break;
            }
        }
    }

    /**
     * Only sets the flag, and frees nothing itself; entry points that check the flag return early,
     * and queued tasks skip their work when they see it.
     */
    @Override
    public final void release() {
        mReleased = true;
    }

    @Override
    public final int getFECCorrectType() {
        return mFECCorrectType;
    }

    /**
     * The surface is stored even when no sub-port exists, so a later open binds it. Rebinding
     * happens only while correction is open and this window has a sub-port.
     */
    @Override
    public final void setFECPlayerView(final int index, SurfaceTexture holder) {
        if (index < 0 || index >= 4) {
            AndroidpnLog.error(TAG, "setFECPlayerView return index:" + index);
            return;
        }
        AndroidpnLog.debug(TAG, "setFECPlayerView index:" + index + ",holder:" + holder);

        mFecSurfaces[index] = holder;

        if (mReleased || mEZFECMediaPlayer == null || mPlayerSubPorts[index] == -1 || mFECCorrectType == -1) {
            return;
        }

        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    if (mReleased) {
                        return;
                    }

                    if (mEZFECMediaPlayer == null || mPlayerSubPorts[index] == -1 || mFECCorrectType == -1) {
                        return;
                    }

                    if (mFecSurfaces[index] != null) {
                        // When a window reuses the main surface, the main display is detached
                        // first, so that one surface is not bound to the whole stream and to a
                        // window at once.
                        if (mFecSurfaces[index] == mSurface) {
                            mEZFECMediaPlayer.setDisplay(null);
                            mEZFECMediaPlayer.setDisplayEx(null);
                        }
                        setDisplayForPort(mPlayerSubPorts[index], mFecSurfaces[index]);
                    } else if (mFecSurfaces[index] == null) {
                        setDisplayForPort(mPlayerSubPorts[index], null);
                    }
                }
            }
        });

    }
	
}
