/*
 * Runs a background loop that wakes every 500 ms and publishes progress until cancelled. Each
 * update runs on the main thread and calls onTimeout once more than 8 seconds have passed since
 * the start mark. The call repeats on every later tick until the task is cancelled, and markStart
 * restarts the window.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Calendar;

/**
 * @Description: 定义一个线程,用于超时提醒
 */
public final class TimeoutPollTask extends AsyncTask<Object, Object, Object> {

    private TimeoutListener listener;
	private long startTime;
	
	public TimeoutPollTask(TimeoutListener listener){
		this.startTime = 0L;
		this.listener = listener;
	}
	
	public void markStart() {
		Calendar mCal = Calendar.getInstance();
		startTime = mCal.getTimeInMillis();
	}
	
    @Override
    protected Object doInBackground(Object... params) {
    	// The start mark is taken when background work begins; before that it is 0.
    	markStart();
        while (!this.isCancelled()) {
            try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				// An interrupt, as from cancel(true), is only logged; the cancel check that
				// follows ends the loop.
				e.printStackTrace();
			}
            if (this.isCancelled()) {
                break;
            }
            this.publishProgress();
        }
        return null;
    }
    
    @Override
    protected void onProgressUpdate(Object... values) {
    	Calendar mCal = Calendar.getInstance();
		long currentTime = mCal.getTimeInMillis();
		
		// Example: with a start at 1000 ms, a tick at 9000 ms gives exactly 8000, which is not
		// over the limit; the tick at 9500 fires.
		if ((currentTime - startTime) > 8 * 1000) {
    		if(listener != null) {
    			listener.onTimeout();
    		}
    	}
    }
    
    public interface TimeoutListener {
    	abstract void onTimeout();
    }

}
