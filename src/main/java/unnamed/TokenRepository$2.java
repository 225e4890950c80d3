/*
 * Refills the local token store. One server call asks for 100 tokens for this device's hardware
 * code, and every returned token is saved through TokenRepository.saveTokens; the request yields
 * no value. TokenRepository$1 starts it in the background when the store holds 100 rows or fewer.
 * get, remoteLocal, localRemote, rawRemote and both asyncGet variants call fetchAndSave directly,
 * while remote and asyncRemote go through BaseDataRequest.remote.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.http.bean.user.TokenListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class TokenRepository$2
  extends BaseDataRequest<Void, VideoGoNetSDKException>
{
  final int limit = 100;
  
  TokenRepository$2() {}
  
  @Override
  public final Void rawRemote(Void input)
    throws VideoGoNetSDKException
  {
    return fetchAndSave();
  }
  
  /**
   * Static, so it needs no request state; the HTTP call is synchronous on the calling thread, and
   * saving starts only after execute() returns, so a network failure leaves the store untouched.
   */
  protected static Void fetchAndSave()
    throws VideoGoNetSDKException
  {
    UserDataSource dataSource = new UserDataSource(TokenRepository.getInstance());
    TokenListResp response = (TokenListResp)dataSource.userApi.getTokenList(LocalInfoManager.getInstance().getHardwareCode(), 100).execute();
    // saveTokens rolls back and swallows its own errors, so only the server call can make this
    // method throw.
    TokenRepository.saveTokens(response.tokens).local();
    return null;
  }
  
  @Override
  public final void asyncRemote(final AsyncListener listener)
  {
    // Runs on mExecutor; success is reported as a null result tagged From.REMOTE, and a null
    // listener suppresses both callbacks.
    mExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          remote();
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onResult(null, From.REMOTE);
              }
            });
          }
        }
        catch (final VideoGoNetSDKException e)
        {
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onError(e);
              }
            });
          }
        }
      }
    });
  }
  
  @Override
  public final void asyncGet(final AsyncListener listener)
  {
    mExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          fetchAndSave();
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onResult(null, From.REMOTE);
              }
            });
          }
        }
        catch (final VideoGoNetSDKException e)
        {
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onError(e);
              }
            });
          }
        }
      }
    });
  }
  
  @Override
  public final void asyncGet(final AsyncFlowListener listener)
  {
    // On success only onRemote is called; this request never invokes onLocal.
    mExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          fetchAndSave();
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onRemote(null);
              }
            });
          }
        }
        catch (final VideoGoNetSDKException e)
        {
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onError(e);
              }
            });
          }
        }
      }
    });
  }
  
  @Override
  public final Void remote()
    throws VideoGoNetSDKException
  {
    return super.remote();
  }
  
  /**
   * get, remoteLocal and localRemote all perform the same server fetch and save; none of them
   * reads the store.
   */
  @Override
  public final Void get()
    throws VideoGoNetSDKException
  {
    fetchAndSave();
    return null;
  }
  
  @Override
  public final Void remoteLocal()
    throws VideoGoNetSDKException
  {
    fetchAndSave();
    return null;
  }
  
  @Override
  public final Void localRemote()
    throws VideoGoNetSDKException
  {
    fetchAndSave();
    return null;
  }
}
