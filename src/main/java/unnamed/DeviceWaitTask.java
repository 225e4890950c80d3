/*
 * Logs out every local device on worker threads and reports back once all have finished.
 * doInBackground sets pending to the device count, starts one DeviceStopThread per device, then
 * polls done every 200 ms. Each thread waits for its device's userId to go negative, logs the
 * device out if it is still online, and decrements pending under lock; the last one sets done.
 * onPostExecute then calls the callback on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.elvoro.iVMS.entity.LocalDevice;

/**
 * 设备等待任务
 */
public final class DeviceWaitTask extends AsyncTask<Object, Object, Object>
{
	private Callback2 callback = null;
	private boolean done = false;
	private int pending = 0;
	private Object lock = new Object();
	
	public DeviceWaitTask(Callback2 callback){
		this.callback = callback;
	}
	
	@Override
	protected Object doInBackground(Object... params){	
		
		if(!(LocalDeviceManager.getInstance().getDevices().size() > 0)){
			done = true;
		}else{
			pending = LocalDeviceManager.getInstance().getDevices().size();
			for(LocalDevice device : LocalDeviceManager.getInstance().getDevices()){
				DeviceStopThread t = new DeviceStopThread(device);
				t.start();
			}
		}
		
		while(!done){
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result){
		if(null != callback){
			callback.onFinished();
		}
	}
	
	public interface Callback2{
		void onFinished();
	}
	
	final class DeviceStopThread extends Thread
	{
		private LocalDevice device;

		public DeviceStopThread(LocalDevice device) {
			this.device = device;
		}

		public void run(){
			// 最多等待约10秒，直到 userId 小于0
			if(((device.userId >= 0))){
				// i runs from 1 to 99, so a thread makes at most 99 sleeps of 100 ms.
				for(int i = 1;i < 100;i++){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(device.userId < 0){
						break;
					}
				}
			}

			if(LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device)){
				LocalDeviceBusinessImpl.getInstance().logout(device);
			}
			
			
			synchronized(lock){
				pending--;
				if(pending <= 0){
					done = true;
				}
			}
		}
	}
}
