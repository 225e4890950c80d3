/*
 * Fetches the user's calling list from the server as a CallingListResp, built from the leastTime,
 * msgStatus and pageSize kept in the fields. Every synchronous entry point goes to the server
 * through fetchUserCallingList, and each one except rawRemote wraps the response. The asynchronous
 * entry points do the same work on mExecutor and post the result, or a VideoGoNetSDKException,
 * back through runOnUiThread. No entry point reads anything stored locally.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.message.CallingListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Like DeviceCallingListRequest but lists the user's calls instead of one device's; msgStatus is
 * always -1.
 */
final class UserCallingListRequest extends BaseDataRequest {
   final String leastTime;
   final int msgStatus;
   final int pageSize;

   UserCallingListRequest(String leastTime, int pageSize) {
      this.leastTime = leastTime;
      this.msgStatus = -1;
      this.pageSize = pageSize;
   }

   @Override
   public final Object localRemote() throws Throwable {
      // Despite the name, this goes straight to the server and behaves the same as get.
      return this.fetchAndWrap();
   }

   @Override
   public final Object rawRemote(Object param) throws Throwable {
      // Ignores param and returns the raw response, without wrapping it.
      return this.fetchUserCallingList();
   }

   /**
    * A new API client is built on every call, and the request runs synchronously.
    */
   protected final CallingListResp fetchUserCallingList() throws VideoGoNetSDKException {
      // The client is built around the shared CallingRemoteDataSource instance.
      CallingApiClient client = new CallingApiClient(CallingRemoteDataSource.getInstance());
      AndroidpnLog.debug("CallingRemoteDataSource",
            "getCalllistByUser() called with: leastTime = [" + this.leastTime + "], msgStatus = [" + this.msgStatus + "], pageSize = [" + this.pageSize
            + "]");
      // A VideoGoNetSDKException from execute propagates to every caller; the asynchronous methods
      // turn it into onError.
      return client.callingApi.getUserCallingList(this.leastTime, this.msgStatus, this.pageSize).execute();
   }

   private CallingListResp fetchAndWrap() throws VideoGoNetSDKException {
      CallingListResp resp = this.fetchUserCallingList();
      // Both branches call wrap, so a null response is wrapped as well.
      return resp != null ? (CallingListResp)this.wrap(resp) : (CallingListResp)this.wrap(resp);
   }

   /**
    * Declares only VideoGoNetSDKException, which lets asyncRemote catch that type specifically.
    */
   public final CallingListResp remoteTyped() throws VideoGoNetSDKException {
      return (CallingListResp)this.wrap(this.fetchUserCallingList()); // what super.remote() does (wrap(rawRemote(null))), without its raw Throwable
   }

   @Override
   public final void asyncRemote(final AsyncListener listener) {
      // The request runs on mExecutor, and the listener is called back on the UI thread.
      this.mExecutor.execute(new Runnable() {
         @Override
         public final void run() {
            try {
               // Here the wrap runs on the executor thread, so only its finished result is posted
               // to the UI thread.
               final CallingListResp resp = UserCallingListRequest.this.remoteTyped();
               // With a null listener the request still runs, and its result is dropped.
               if (listener != null) {
                  UserCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        listener.onResult(resp, From.REMOTE);
                     }
                  });
               }
            } catch (final VideoGoNetSDKException e) {
               if (listener != null) {
                  UserCallingListRequest.this.runOnUiThread(new Runnable() {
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
               // Unlike asyncRemote, this keeps the response unwrapped and calls wrap later, on
               // the UI thread.
               final CallingListResp resp = UserCallingListRequest.this.fetchUserCallingList();
               if (resp != null) {
                  if (listener != null) {
                     UserCallingListRequest.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                           listener.onResult(UserCallingListRequest.this.wrap(resp), From.REMOTE);
                        }
                     });
                  }
               } else if (listener != null) {
                  UserCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        listener.onResult(UserCallingListRequest.this.wrap(resp), From.REMOTE);
                     }
                  });
               }
            } catch (final VideoGoNetSDKException e) {
               if (listener != null) {
                  UserCallingListRequest.this.runOnUiThread(new Runnable() {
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
               final CallingListResp resp = UserCallingListRequest.this.fetchUserCallingList();
               if (listener != null) {
                  UserCallingListRequest.this.runOnUiThread(new Runnable() {
                     @Override
                     public final void run() {
                        // Here too, wrap runs on the UI thread.
                        listener.onRemote(UserCallingListRequest.this.wrap(resp));
                     }
                  });
               }
            } catch (final VideoGoNetSDKException e) {
               if (listener != null) {
                  UserCallingListRequest.this.runOnUiThread(new Runnable() {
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
      // Goes through the base class, so it may throw any Throwable; the cast raises
      // ClassCastException if the base returns another type.
      return (CallingListResp)super.remote();
   }

   @Override
   public final Object get() throws Throwable {
      // Same path as localRemote: one server call, then wrap.
      return this.fetchAndWrap();
   }

   @Override
   public final Object remoteLocal() throws Throwable {
      // Fetches and wraps directly, without going through super.remote().
      return (CallingListResp)this.wrap(this.fetchUserCallingList());
   }
}
