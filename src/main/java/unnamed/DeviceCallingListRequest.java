/*
 * Fetches one page of a device's calling list and serves it through each access mode of
 * BaseDataRequest. Every mode ends in fetchDeviceCallingList, a blocking call. The synchronous
 * modes return its response wrapped, and the async ones run it on mExecutor and post the result or
 * error to the listener. localRemote and get read nothing local; they fetch like the remote modes.
 * The paging fields are final, so each page needs a new request.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Pages through a device's calling list; msgStatus is always -1.
 */
final class DeviceCallingListRequest extends BaseDataRequest {
   final String deviceSerial;
   final String leastTime;
   /**
    * The status filter is fixed here, so callers cannot choose it.
    */
   final int msgStatus;
   final int pageSize;

   /**
    * Neither leastTime nor pageSize is checked here; they reach the server call as given.
    */
   DeviceCallingListRequest(String deviceSerial, String leastTime, int pageSize) {
      this.deviceSerial = deviceSerial;
      this.leastTime = leastTime;
      this.msgStatus = -1;
      this.pageSize = pageSize;
   }

   @Override
   public final Object localRemote() throws Throwable {
      return this.fetchAndWrap();
   }

   @Override
   public final Object rawRemote(Object param) throws Throwable {
      return this.fetchDeviceCallingList();
   }

   /**
    * A new API client is built on every call, and the request runs synchronously on the calling
    * thread.
    */
   protected final CallingListResp fetchDeviceCallingList() throws VideoGoNetSDKException {
      CallingApiClient client = new CallingApiClient(CallingRemoteDataSource.getInstance());
      AndroidpnLog.debug("CallingRemoteDataSource",
            "getDeviceCallingList() called with: deviceSerial = [" + this.deviceSerial + "], leastTime = [" + this.leastTime
            + "], msgStatus = [" + this.msgStatus + "], pageSize = [" + this.pageSize + "]");
      // execute() blocks until the server answers and reports failure as VideoGoNetSDKException,
      // which is why the async modes move this onto mExecutor.
      return client.callingApi.getDeviceCallingList(this.deviceSerial, this.leastTime, this.msgStatus, this.pageSize).execute();
   }

   /**
    * Used by localRemote and get; an exception from the fetch leaves before wrap is called.
    */
   private CallingListResp fetchAndWrap() throws VideoGoNetSDKException {
      CallingListResp resp = this.fetchDeviceCallingList();
      // Both branches call wrap, so a null response is wrapped as well.
      return resp != null ? (CallingListResp)this.wrap(resp) : (CallingListResp)this.wrap(resp);
   }

   /**
    * Declares only VideoGoNetSDKException, which lets asyncRemote catch that one type instead of
    * Throwable.
    */
   public final CallingListResp remoteTyped() throws VideoGoNetSDKException {
      return (CallingListResp)this.wrap(this.fetchDeviceCallingList()); // what super.remote() does (wrap(rawRemote(null))), without its raw Throwable
   }

   @Override
   public final void asyncRemote(final AsyncListener listener) {
      // The request runs on mExecutor, and the listener is always called back on the UI thread.
      this.mExecutor.execute(new Runnable() {
         @Override
         public final void run() {
            try {
               // remoteTyped wraps on the executor thread, so the UI thread only delivers the
               // finished value.
               final CallingListResp resp = DeviceCallingListRequest.this.remoteTyped();
               // A null listener skips the callback, but the fetch still runs; the same holds in
               // both asyncGet forms.
               if (listener != null) {
                  DeviceCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        listener.onResult(resp, From.REMOTE);
                     }
                  });
               }
            } catch (final VideoGoNetSDKException e) {
               if (listener != null) {
                  DeviceCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        listener.onError(e);
                     }
                  });
               }
            }

         }
      });
   }

   @Override
   public final void asyncGet(final AsyncListener listener) {
      // Both branches deliver wrap(resp), so a null response still reaches onResult.
      this.mExecutor.execute(new Runnable() {
         @Override
         public final void run() {
            try {
               final CallingListResp resp = DeviceCallingListRequest.this.fetchDeviceCallingList();
               if (resp != null) {
                  if (listener != null) {
                     DeviceCallingListRequest.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                           // Unlike asyncRemote, wrap runs here on the UI thread, inside the
                           // posted Runnable.
                           listener.onResult(DeviceCallingListRequest.this.wrap(resp), From.REMOTE);
                        }
                     });
                  }
               } else if (listener != null) {
                  DeviceCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        listener.onResult(DeviceCallingListRequest.this.wrap(resp), From.REMOTE);
                     }
                  });
               }
            } catch (final VideoGoNetSDKException e) {
               if (listener != null) {
                  DeviceCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        listener.onError(e);
                     }
                  });
               }
            }

         }
      });
   }

   @Override
   public final void asyncGet(final AsyncFlowListener listener) {
      // Delivers the wrapped response through onRemote, with no null check.
      this.mExecutor.execute(new Runnable() {
         @Override
         public final void run() {
            try {
               final CallingListResp resp = DeviceCallingListRequest.this.fetchDeviceCallingList();
               if (listener != null) {
                  DeviceCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        // wrap again runs on the UI thread; from this method the flow listener
                        // gets onRemote or onError and nothing else.
                        listener.onRemote(DeviceCallingListRequest.this.wrap(resp));
                     }
                  });
               }
            } catch (final VideoGoNetSDKException e) {
               if (listener != null) {
                  DeviceCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        listener.onError(e);
                     }
                  });
               }
            }

         }
      });
   }

   @Override
   public final Object remote() throws Throwable {
      // The cast narrows the type only. This path goes through the base class's remote() and can
      // throw any Throwable, unlike remoteTyped.
      return (CallingListResp)super.remote();
   }

   @Override
   public final Object get() throws Throwable {
      // Same path as localRemote: a fetch, then wrap.
      return this.fetchAndWrap();
   }

   @Override
   public final Object remoteLocal() throws Throwable {
      // Fetches and wraps directly, without going through super.remote().
      return (CallingListResp)this.wrap(this.fetchDeviceCallingList());
   }
}
