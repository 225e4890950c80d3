/*
 * Hands out play tokens, up to 50 per request, by drawing first on an encrypted local store and
 * then topping up from the server. loadLocalTokens takes the stored rows in "time" order, keeps
 * those younger than six days and deletes every row it examined. fetchRemoteTokens appends server
 * tokens to that list until it reaches the limit and saves the surplus through
 * TokenRepository.saveTokens. After each top-up the store is counted, and at 100 rows or fewer a
 * background TokenRepository.refreshTokens request refills it. Most entry points load locally
 * first and then top up; remoteLocal runs the two steps the other way round.
 */
package unnamed;

import com.oblatix.ezdatasource.AsyncFlowListener;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezdatasource.db.Dao;
import com.oblatix.ezdatasource.db.Query;
import com.videogo.pre.http.bean.user.TokenListResp;
import com.videogo.pre.model.config.PlayToken;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TokenRepository$1
  extends BaseDataRequest<List<String>, VideoGoNetSDKException>
{
  /**
   * Cap on how many tokens one request returns; both the local scan and the server top-up stop at
   * it, and a value of zero or less yields an empty list.
   */
  final int limit = 50;
  
  TokenRepository$1() {}
  
  @Override
  public final List<String> localRemote()
    throws VideoGoNetSDKException
  {
    return remoteLocalTokens();
  }
  
  @Override
  public final List<String> rawLocal(List<String> input)
  {
    return loadLocalTokens();
  }
  
  @Override
  public final List<String> rawRemote(List<String> input)
    throws VideoGoNetSDKException
  {
    return fetchRemoteTokens(input);
  }
  
  protected final List<String> loadLocalTokens()
  {
    // Each call builds a fresh data source and DB session; the finally block below releases the
    // session on every path, including the early null return.
    UserEncryptDbDataSource dataSource = new UserEncryptDbDataSource(TokenRepository.getInstance());
    dataSource.initDbSession();
    dataSource.getDbSession().beginTransaction();
    List tokens;
    try
    {
      try
      {
        int i = limit;
        if (i > 0)
        {
          Dao dao = dataSource.getDbSession().dao(PlayToken.class);
          // Reads the whole PlayToken table rather than only the first limit rows, so the loop
          // walks it in order and j records how far it got.
          List stored = dao.select(new Query().sort("time", true));
          tokens = new ArrayList();
          Iterator iterator = stored.iterator();
          // j counts rows visited; for example, with 60 stored rows of which the first 10 have
          // expired, the loop reaches 50 valid tokens at j = 60, and all 60 rows are deleted.
          int j = 0;
          while (iterator.hasNext())
          {
            PlayToken playToken = (PlayToken)iterator.next();
            j += 1;
            // a stored token stays usable for six days
            if (playToken.getTime() + 518400000L > System.currentTimeMillis()) {
              tokens.add(playToken.getToken());
            }
            if (tokens.size() == i) {
              break;
            }
          }
          // every token looked at is consumed, whether handed out or expired
          dao.delete(stored.subList(0, j));
        }
        else
        {
          tokens = new ArrayList();
        }
      }
      catch (Throwable e)
      {
        // A failure in the select, the scan or the delete is rolled back, so no row is consumed,
        // and the caller gets null instead of a list.
        dataSource.getDbSession().rollback();
        return null;
      }
      try
      {
        dataSource.getDbSession().commit();
      }
      catch (Throwable e)
      {
        // A commit failure is rolled back and swallowed; the collected list is still returned.
        dataSource.getDbSession().rollback();
      }
      return tokens;
    }
    finally
    {
      dataSource.getDbSession().release();
    }
  }
  
  protected final List<String> fetchRemoteTokens(List<String> localTokens)
    throws VideoGoNetSDKException
  {
    UserDataSource dataSource = new UserDataSource(TokenRepository.getInstance());
    int i = limit;
    if (i <= 0) {
      return new ArrayList();
    }
    // The caller's list is extended in place, which is why asyncGet(AsyncFlowListener) copies it
    // first; a null list, as from a failed local load, starts empty.
    List tokens = localTokens;
    if (localTokens == null) {
      tokens = new ArrayList();
    }
    // j is the shortfall; for example, with 20 local tokens j = 30, the server is asked for 130,
    // 30 are appended and the other 100 are saved.
    int j = i - tokens.size();
    // When the list is already full, no server call is made and only the store-level check below
    // runs.
    if (j > 0)
    {
      AndroidpnLog.debug(UserDataSource.TAG, "fetchTokens sync");
      // The request runs synchronously on the calling thread and is keyed by this device's
      // hardware code.
      List<String> fetched = ((TokenListResp)dataSource.userApi.getTokenList(LocalInfoManager.getInstance().getHardwareCode(), j + 100).execute()).tokens;
      // If the server returns fewer than j tokens, all of them are handed out.
      int taken = Math.min(j, fetched.size());
      tokens.addAll(fetched.subList(0, taken));
      // the surplus is stored for later requests
      TokenRepository.saveTokens(fetched.subList(taken, fetched.size())).local();
    }
    // refill the store in the background once it runs low
    if (TokenRepository.countTokens().local().intValue() <= 100)
    {
      AndroidpnLog.debug(UserDataSource.TAG, "loadTokens async");
      // A null listener means the refresh reports neither its result nor its error back to this
      // request.
      TokenRepository.refreshTokens().asyncRemote(null);
    }
    return tokens;
  }
  
  private List<String> remoteLocalTokens()
    throws VideoGoNetSDKException
  {
    // Local tokens first, then topped up from the server; get() and localRemote() both use this
    // path.
    return wrap(fetchRemoteTokens(loadLocalTokens()));
  }
  
  @Override
  public final void asyncRemote(final AsyncListener listener)
  {
    // Runs on mExecutor and posts either outcome through runOnUiThread; only
    // VideoGoNetSDKException is caught, and with a null listener the work still happens but
    // nothing is posted.
    mExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          final List<String> result = remote();
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onResult(result, From.REMOTE);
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
          // The same steps as get(), run off the calling thread; the result is tagged From.REMOTE
          // even when every token came from the store.
          List<String> localTokens = loadLocalTokens();
          final List<String> result = fetchRemoteTokens(localTokens);
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onResult(wrap(result), From.REMOTE);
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
    mExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          // The flow listener first receives a copy of the local tokens, then the topped-up list,
          // which fetchRemoteTokens builds by appending to the original list.
          final List<String> localTokens = loadLocalTokens();
          final List<String> localCopy = localTokens == null ? null : new ArrayList<String>(localTokens);
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onLocal(wrap(localCopy));
              }
            });
          }
          final List<String> result = fetchRemoteTokens(localTokens);
          if (listener != null) {
            runOnUiThread(new Runnable()
            {
              @Override
              public final void run()
              {
                listener.onRemote(wrap(result));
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
  public final List<String> remote()
    throws VideoGoNetSDKException
  {
    // Defers to BaseDataRequest; asyncRemote reaches the server through this method.
    return super.remote();
  }
  
  @Override
  public final List<String> get()
    throws VideoGoNetSDKException
  {
    return remoteLocalTokens();
  }
  
  @Override
  public final List<String> remoteLocal()
    throws VideoGoNetSDKException
  {
    // Starting from null, fetchRemoteTokens asks for 150 tokens, appends 50 to a list that is then
    // dropped and saves the other 100; the caller receives a fresh local load, which consumes
    // stored rows as usual.
    fetchRemoteTokens(null);
    return wrap(loadLocalTokens());
  }
}
