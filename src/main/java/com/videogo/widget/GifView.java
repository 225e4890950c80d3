/*
 * Plays a GIF decoded as an android.graphics.Movie, scaled to the available width and looped
 * against the uptime clock. The movie comes from the gif attribute, setMovieResource or setMovie.
 * onMeasure fixes the scale and size, onLayout the offset, and onDraw picks the frame from the
 * time since playback started and, while visible and not paused, requests the next frame, so
 * drawing itself drives the animation. The visibility callbacks restart that loop when the view
 * becomes visible again.
 */
package com.videogo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R;

public class GifView extends View {
    private Movie movie;
    private int movieResId;

    /**
     * Uptime at which frame 0 would have been shown; 0 means playback hasn't started, and onDraw
     * sets it on the first frame.
     */
    private long movieStartTime;
    /**
     * Current position in the movie in milliseconds.
     */
    private int movieTime = 0;
    private float movieX;
    private float movieY;
    private float movieScale;

    private int viewWidth;
    private int viewHeight;

    private boolean visible = true;

    private volatile boolean paused = false;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Draws through a software layer from API 11, the first level with layer types.
        if (Build.VERSION.SDK_INT >= 11)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr, R.style.Widget_GifView);
        movieResId = array.getResourceId(R.styleable.GifView_gif, -1);
        paused = array.getBoolean(R.styleable.GifView_paused, false);
        array.recycle();

        // -1 marks that no gif attribute was given.
        if (movieResId != -1)
            movie = Movie.decodeStream(getResources().openRawResource(movieResId));
    }

    public void setMovieResource(int movieResId) {
        this.movieResId = movieResId;
        movie = Movie.decodeStream(getResources().openRawResource(this.movieResId));
        requestLayout();
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public Movie getMovie() {
        return movie;
    }

    /**
     * While paused, this frame is what onDraw shows; while playing, onDraw overwrites it from the
     * clock.
     */
    public void setMovieTime(int value) {
        this.movieTime = value;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Shifts the start back so playback resumes at the paused frame. Example: paused at 400 ms
        // and resumed at uptime 10000, the start becomes 9600.
        if (!paused)
            movieStartTime = SystemClock.uptimeMillis() - movieTime;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The scale makes the movie fill the width from the spec, whatever its mode, and the
            // height follows. Example: a 200x100 movie with 600 available gives scale 3 and a
            // 600x300 view.
            movieScale = 1f / ((float) movieWidth / (float) maximumWidth);
            viewWidth = maximumWidth;
            viewHeight = (int) (movieHeight * movieScale);
            setMeasuredDimension(viewWidth, viewHeight);
        } else
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the movie when the measured size differs from the scaled movie size.
        movieX = (getMeasuredWidth() - viewWidth) / 2f;
        movieY = (getMeasuredHeight() - viewHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                long now = SystemClock.uptimeMillis();
                if (movieStartTime == 0)
                    movieStartTime = now;
                int duration = movie.duration();
                // A zero duration is treated as one second so the modulo below never divides by
                // zero.
                if (duration == 0)
                    duration = 1000;
                // Loops by taking the elapsed time modulo the duration. Example: 2500 ms elapsed
                // with a 1000 ms movie shows the frame at 500 ms.
                movieTime = (int) ((now - movieStartTime) % duration);
                drawMovieFrame(canvas);
                // Requesting another frame from onDraw keeps the animation running; when paused or
                // hidden no request is made and the loop stops.
                postInvalidateIfVisible();
            } else
                drawMovieFrame(canvas);
        }
    }

    @SuppressLint("NewApi")
    private void postInvalidateIfVisible() {
        // postInvalidateOnAnimation, from API 16, schedules the redraw for the next display frame;
        // older levels invalidate directly.
        if (visible)
            if (Build.VERSION.SDK_INT >= 16)
                postInvalidateOnAnimation();
            else
                invalidate();
    }

    private void drawMovieFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(movieScale, movieScale);
        // The canvas is scaled, so the offset is divided by the scale to stay in view pixels.
        // Example: scale 3 and movieX 30 draw at 10 scaled units, which is 30 pixels.
        movie.draw(canvas, movieX / movieScale, movieY / movieScale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen on/off and visibility changes either restart the frame loop that
        // postInvalidateIfVisible drives or let it stop.
        visible = screenState == SCREEN_STATE_ON;
        postInvalidateIfVisible();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
        postInvalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        postInvalidateIfVisible();
    }
}
