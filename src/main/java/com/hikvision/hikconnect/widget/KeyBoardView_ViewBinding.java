/*
 * Connects a KeyBoardView to child views found under a given root view. The constructor looks up
 * forty-six views by resource id, casts each to the type its target field expects and stores it on
 * the target. It also attaches a debounced click listener to forty-five of them, and every
 * listener forwards the clicked view to the same target.onViewClicked method, so that method has
 * to tell keys apart by the view it receives. The binder keeps its own reference to each clickable
 * view so that unbind can detach those listeners later. Construct once, then unbind at most once:
 * unbind clears the target's fields and the stored views, and it throws if called again.
 */
package com.hikvision.hikconnect.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

/**
 * Holds the single target it was built for, plus a private reference for each clickable view.
 * These references are never exposed. They let unbind reach the same View objects whose listeners
 * the constructor installed, even after the target's own fields are nulled.
 */
public class KeyBoardView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as the marker that the bindings
   * were already cleared.
   */
  private KeyBoardView target;

  /**
   * Each View field below mirrors one target field but is typed as plain View, because it is only
   * used to remove the click listener in unbind. keyboardView has no such field because it gets no
   * listener.
   */
  private View oneTvView;

  private View twoTvView;

  private View threeTvView;

  private View fourTvView;

  private View fiveTvView;

  private View sixTvView;

  private View sevenTvView;

  private View eightTvView;

  private View nineTvView;

  private View zeroTvView;

  private View removeIvView;

  /**
   * numberLayout and abcLayout are containers, yet they are clickable too. A tap that lands on the
   * container itself rather than on a child key still reaches onViewClicked, with the layout as
   * its argument.
   */
  private View numberLayoutView;

  private View qTvView;

  private View wTvView;

  private View eTvView;

  private View rTvView;

  private View tTvView;

  private View yTvView;

  private View uTvView;

  private View iTvView;

  private View oTvView;

  private View pTvView;

  private View aTvView;

  private View sTvView;

  private View dTvView;

  private View fTvView;

  private View gTvView;

  private View hTvView;

  private View jTvView;

  private View kTvView;

  private View lTvView;

  private View switchLowuperView;

  private View zTvView;

  private View xTvView;

  private View cTvView;

  private View vTvView;

  private View bTvView;

  private View nTvView;

  private View mTvView;

  private View deleteView;

  private View switchNumberView;

  private View spaceView;

  private View dotView;

  /**
   * Paired with numberLayoutView; both containers are detached in unbind the same way as the key
   * views.
   */
  private View abcLayoutView;

  private View switchAbcView;

  /**
   * source must contain every id used below. Lookups run one at a time, so if one throws, the
   * target fields and listeners set before it stay in place and no binder object is returned to
   * undo them. target is final because each anonymous listener captures this parameter rather than
   * the field. The listeners therefore keep calling the target, and keep it reachable, even after
   * unbind nulls this.target, which is why unbind also detaches them.
   */
  public KeyBoardView_ViewBinding(final KeyBoardView target, View source) {
    this.target = target;

    // view is reused for every lookup. Each block finishes with it (cast, store, listen) before
    // the next findRequiredView overwrites it.
    View view;
    // findRequiredView throws an IllegalStateException when R.id.one_tv is absent from source. The
    // description string only feeds that error message, naming the field and the method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.one_tv, "field 'oneTv' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and throws with a similar message if it is
    // not. A layout that puts a different widget under this id therefore fails here instead of at
    // first use.
    target.oneTv = Utils.castView(view, R.id.one_tv, "field 'oneTv'", TextView.class);
    // Stored before the listener is attached so that unbind can later reach this exact View and
    // clear it.
    oneTvView = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable it posts to the
    // main thread has run. Its enabled flag is shared by all instances, so two keys tapped in
    // quick succession may produce only the first onViewClicked call. Android's setOnClickListener
    // also marks the view clickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // The view itself is passed through, not an id or key value, so onViewClicked must work
        // out from v which key was pressed. All forty-five listeners in this constructor call this
        // one method.
        target.onViewClicked(v);
      }
    });
    // The remaining blocks repeat the same find, cast, store and listen steps. Only the id, the
    // expected widget type and the field written differ.
    view = Utils.findRequiredView(source, R.id.two_tv, "field 'twoTv' and method 'onViewClicked'");
    target.twoTv = Utils.castView(view, R.id.two_tv, "field 'twoTv'", TextView.class);
    twoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_tv, "field 'threeTv' and method 'onViewClicked'");
    target.threeTv = Utils.castView(view, R.id.three_tv, "field 'threeTv'", TextView.class);
    threeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.four_tv, "field 'fourTv' and method 'onViewClicked'");
    target.fourTv = Utils.castView(view, R.id.four_tv, "field 'fourTv'", TextView.class);
    fourTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.five_tv, "field 'fiveTv' and method 'onViewClicked'");
    target.fiveTv = Utils.castView(view, R.id.five_tv, "field 'fiveTv'", TextView.class);
    fiveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.six_tv, "field 'sixTv' and method 'onViewClicked'");
    target.sixTv = Utils.castView(view, R.id.six_tv, "field 'sixTv'", TextView.class);
    sixTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seven_tv, "field 'sevenTv' and method 'onViewClicked'");
    target.sevenTv = Utils.castView(view, R.id.seven_tv, "field 'sevenTv'", TextView.class);
    sevenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eight_tv, "field 'eightTv' and method 'onViewClicked'");
    target.eightTv = Utils.castView(view, R.id.eight_tv, "field 'eightTv'", TextView.class);
    eightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nine_tv, "field 'nineTv' and method 'onViewClicked'");
    target.nineTv = Utils.castView(view, R.id.nine_tv, "field 'nineTv'", TextView.class);
    nineTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zero_tv, "field 'zeroTv' and method 'onViewClicked'");
    target.zeroTv = Utils.castView(view, R.id.zero_tv, "field 'zeroTv'", TextView.class);
    zeroTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_iv, "field 'removeIv' and method 'onViewClicked'");
    // removeIv is cast to ImageView, not TextView. Changing the widget under R.id.remove_iv in the
    // layout needs a matching field type in KeyBoardView, or this cast throws.
    target.removeIv = Utils.castView(view, R.id.remove_iv, "field 'removeIv'", ImageView.class);
    removeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_layout, "field 'numberLayout' and method 'onViewClicked'");
    // Cast as LinearLayout. This container gets the same forwarding listener as the keys, so
    // clicks on it also reach onViewClicked.
    target.numberLayout = Utils.castView(view, R.id.number_layout, "field 'numberLayout'", LinearLayout.class);
    numberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.q_tv, "field 'qTv' and method 'onViewClicked'");
    // These ids are cast to AlphabetTextView, so the layout must use that class or a subclass
    // under each of them; a plain TextView there fails the cast.
    target.qTv = Utils.castView(view, R.id.q_tv, "field 'qTv'", AlphabetTextView.class);
    qTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.w_tv, "field 'wTv' and method 'onViewClicked'");
    target.wTv = Utils.castView(view, R.id.w_tv, "field 'wTv'", AlphabetTextView.class);
    wTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_tv, "field 'eTv' and method 'onViewClicked'");
    target.eTv = Utils.castView(view, R.id.e_tv, "field 'eTv'", AlphabetTextView.class);
    eTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.r_tv, "field 'rTv' and method 'onViewClicked'");
    target.rTv = Utils.castView(view, R.id.r_tv, "field 'rTv'", AlphabetTextView.class);
    rTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_tv, "field 'tTv' and method 'onViewClicked'");
    target.tTv = Utils.castView(view, R.id.t_tv, "field 'tTv'", AlphabetTextView.class);
    tTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.y_tv, "field 'yTv' and method 'onViewClicked'");
    target.yTv = Utils.castView(view, R.id.y_tv, "field 'yTv'", AlphabetTextView.class);
    yTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.u_tv, "field 'uTv' and method 'onViewClicked'");
    target.uTv = Utils.castView(view, R.id.u_tv, "field 'uTv'", AlphabetTextView.class);
    uTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_tv, "field 'iTv' and method 'onViewClicked'");
    target.iTv = Utils.castView(view, R.id.i_tv, "field 'iTv'", AlphabetTextView.class);
    iTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.o_tv, "field 'oTv' and method 'onViewClicked'");
    target.oTv = Utils.castView(view, R.id.o_tv, "field 'oTv'", AlphabetTextView.class);
    oTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.p_tv, "field 'pTv' and method 'onViewClicked'");
    target.pTv = Utils.castView(view, R.id.p_tv, "field 'pTv'", AlphabetTextView.class);
    pTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_tv, "field 'aTv' and method 'onViewClicked'");
    target.aTv = Utils.castView(view, R.id.a_tv, "field 'aTv'", AlphabetTextView.class);
    aTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv, "field 'sTv' and method 'onViewClicked'");
    target.sTv = Utils.castView(view, R.id.s_tv, "field 'sTv'", AlphabetTextView.class);
    sTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_tv, "field 'dTv' and method 'onViewClicked'");
    target.dTv = Utils.castView(view, R.id.d_tv, "field 'dTv'", AlphabetTextView.class);
    dTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f_tv, "field 'fTv' and method 'onViewClicked'");
    target.fTv = Utils.castView(view, R.id.f_tv, "field 'fTv'", AlphabetTextView.class);
    fTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.g_tv, "field 'gTv' and method 'onViewClicked'");
    target.gTv = Utils.castView(view, R.id.g_tv, "field 'gTv'", AlphabetTextView.class);
    gTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h_tv, "field 'hTv' and method 'onViewClicked'");
    target.hTv = Utils.castView(view, R.id.h_tv, "field 'hTv'", AlphabetTextView.class);
    hTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.j_tv, "field 'jTv' and method 'onViewClicked'");
    target.jTv = Utils.castView(view, R.id.j_tv, "field 'jTv'", AlphabetTextView.class);
    jTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.k_tv, "field 'kTv' and method 'onViewClicked'");
    target.kTv = Utils.castView(view, R.id.k_tv, "field 'kTv'", AlphabetTextView.class);
    kTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_tv, "field 'lTv' and method 'onViewClicked'");
    target.lTv = Utils.castView(view, R.id.l_tv, "field 'lTv'", AlphabetTextView.class);
    lTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_lowuper, "field 'switchLowuper' and method 'onViewClicked'");
    // switchLowuper sits among the AlphabetTextView ids but is cast to ImageView, so it needs an
    // ImageView in the layout.
    target.switchLowuper = Utils.castView(view, R.id.switch_lowuper, "field 'switchLowuper'", ImageView.class);
    switchLowuperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.z_tv, "field 'zTv' and method 'onViewClicked'");
    target.zTv = Utils.castView(view, R.id.z_tv, "field 'zTv'", AlphabetTextView.class);
    zTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.x_tv, "field 'xTv' and method 'onViewClicked'");
    target.xTv = Utils.castView(view, R.id.x_tv, "field 'xTv'", AlphabetTextView.class);
    xTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c_tv, "field 'cTv' and method 'onViewClicked'");
    target.cTv = Utils.castView(view, R.id.c_tv, "field 'cTv'", AlphabetTextView.class);
    cTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_tv, "field 'vTv' and method 'onViewClicked'");
    target.vTv = Utils.castView(view, R.id.v_tv, "field 'vTv'", AlphabetTextView.class);
    vTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_tv, "field 'bTv' and method 'onViewClicked'");
    target.bTv = Utils.castView(view, R.id.b_tv, "field 'bTv'", AlphabetTextView.class);
    bTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.n_tv, "field 'nTv' and method 'onViewClicked'");
    target.nTv = Utils.castView(view, R.id.n_tv, "field 'nTv'", AlphabetTextView.class);
    nTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv, "field 'mTv' and method 'onViewClicked'");
    target.mTv = Utils.castView(view, R.id.m_tv, "field 'mTv'", AlphabetTextView.class);
    mTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    // delete is an ImageView like removeIv. Both go to the same onViewClicked, which has to tell
    // them apart by v.
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_number, "field 'switchNumber' and method 'onViewClicked'");
    // switchNumber, space and dot are plain TextViews. The AlphabetTextView requirement applies
    // only to the ids cast with that class above.
    target.switchNumber = Utils.castView(view, R.id.switch_number, "field 'switchNumber'", TextView.class);
    switchNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.space, "field 'space' and method 'onViewClicked'");
    target.space = Utils.castView(view, R.id.space, "field 'space'", TextView.class);
    spaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dot, "field 'dot' and method 'onViewClicked'");
    target.dot = Utils.castView(view, R.id.dot, "field 'dot'", TextView.class);
    dotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.abc_layout, "field 'abcLayout' and method 'onViewClicked'");
    // abcLayout is the second clickable container, cast as LinearLayout like numberLayout.
    target.abcLayout = Utils.castView(view, R.id.abc_layout, "field 'abcLayout'", LinearLayout.class);
    abcLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // keyboardView is looked up and cast in one call. It gets no listener and no private field, so
    // unbind only nulls it on the target. It is still required, so a missing R.id.keyboard_view
    // aborts binding here.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", LinearLayout.class);
    // switchAbc is bound after keyboardView. Its place in this sequence only matters when a lookup
    // throws, since the blocks run in order and none reads another's result.
    view = Utils.findRequiredView(source, R.id.switch_abc, "field 'switchAbc' and method 'onViewClicked'");
    target.switchAbc = Utils.castView(view, R.id.switch_abc, "field 'switchAbc'", TextView.class);
    switchAbcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // This is the last of the forty-five listeners. Each is a separate anonymous instance, but
        // they share the debounce flag noted above.
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor for this one target. First it nulls the target's forty-six view fields,
   * then it removes the listeners from the forty-five stored views. It succeeds only once per
   * binder instance.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is cleared before the target's fields are nulled below.
    KeyBoardView target = this.target;
    // A second call fails here with IllegalStateException before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so if a later step threw, a retry would stop at the
    // check above rather than run the clearing twice.
    this.target = null;

    // After this block, any KeyBoardView code that dereferences these fields throws
    // NullPointerException.
    target.oneTv = null;
    target.twoTv = null;
    target.threeTv = null;
    target.fourTv = null;
    target.fiveTv = null;
    target.sixTv = null;
    target.sevenTv = null;
    target.eightTv = null;
    target.nineTv = null;
    target.zeroTv = null;
    target.removeIv = null;
    target.numberLayout = null;
    target.qTv = null;
    target.wTv = null;
    target.eTv = null;
    target.rTv = null;
    target.tTv = null;
    target.yTv = null;
    target.uTv = null;
    target.iTv = null;
    target.oTv = null;
    target.pTv = null;
    target.aTv = null;
    target.sTv = null;
    target.dTv = null;
    target.fTv = null;
    target.gTv = null;
    target.hTv = null;
    target.jTv = null;
    target.kTv = null;
    target.lTv = null;
    target.switchLowuper = null;
    target.zTv = null;
    target.xTv = null;
    target.cTv = null;
    target.vTv = null;
    target.bTv = null;
    target.nTv = null;
    target.mTv = null;
    target.delete = null;
    target.switchNumber = null;
    target.space = null;
    target.dot = null;
    target.abcLayout = null;
    // keyboardView is nulled here even though it has no listener to remove below.
    target.keyboardView = null;
    target.switchAbc = null;

    // Removing each listener drops the anonymous DebouncingOnClickListener from the view, and with
    // it the captured target. Without this, a tap would still call onViewClicked on a target whose
    // view fields are all null. setOnClickListener(null) leaves the view marked clickable.
    oneTvView.setOnClickListener(null);
    // Only after the listener is cleared is the binder's own reference dropped. Reversing these
    // two lines would throw NullPointerException.
    oneTvView = null;
    twoTvView.setOnClickListener(null);
    twoTvView = null;
    threeTvView.setOnClickListener(null);
    threeTvView = null;
    fourTvView.setOnClickListener(null);
    fourTvView = null;
    fiveTvView.setOnClickListener(null);
    fiveTvView = null;
    sixTvView.setOnClickListener(null);
    sixTvView = null;
    sevenTvView.setOnClickListener(null);
    sevenTvView = null;
    eightTvView.setOnClickListener(null);
    eightTvView = null;
    nineTvView.setOnClickListener(null);
    nineTvView = null;
    zeroTvView.setOnClickListener(null);
    zeroTvView = null;
    removeIvView.setOnClickListener(null);
    removeIvView = null;
    // The containers are detached exactly like the keys, since they received the same kind of
    // listener.
    numberLayoutView.setOnClickListener(null);
    numberLayoutView = null;
    qTvView.setOnClickListener(null);
    qTvView = null;
    wTvView.setOnClickListener(null);
    wTvView = null;
    eTvView.setOnClickListener(null);
    eTvView = null;
    rTvView.setOnClickListener(null);
    rTvView = null;
    tTvView.setOnClickListener(null);
    tTvView = null;
    yTvView.setOnClickListener(null);
    yTvView = null;
    uTvView.setOnClickListener(null);
    uTvView = null;
    iTvView.setOnClickListener(null);
    iTvView = null;
    oTvView.setOnClickListener(null);
    oTvView = null;
    pTvView.setOnClickListener(null);
    pTvView = null;
    aTvView.setOnClickListener(null);
    aTvView = null;
    sTvView.setOnClickListener(null);
    sTvView = null;
    dTvView.setOnClickListener(null);
    dTvView = null;
    fTvView.setOnClickListener(null);
    fTvView = null;
    gTvView.setOnClickListener(null);
    gTvView = null;
    hTvView.setOnClickListener(null);
    hTvView = null;
    jTvView.setOnClickListener(null);
    jTvView = null;
    kTvView.setOnClickListener(null);
    kTvView = null;
    lTvView.setOnClickListener(null);
    lTvView = null;
    switchLowuperView.setOnClickListener(null);
    switchLowuperView = null;
    zTvView.setOnClickListener(null);
    zTvView = null;
    xTvView.setOnClickListener(null);
    xTvView = null;
    cTvView.setOnClickListener(null);
    cTvView = null;
    vTvView.setOnClickListener(null);
    vTvView = null;
    bTvView.setOnClickListener(null);
    bTvView = null;
    nTvView.setOnClickListener(null);
    nTvView = null;
    mTvView.setOnClickListener(null);
    mTvView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    switchNumberView.setOnClickListener(null);
    switchNumberView = null;
    spaceView.setOnClickListener(null);
    spaceView = null;
    dotView.setOnClickListener(null);
    dotView = null;
    abcLayoutView.setOnClickListener(null);
    abcLayoutView = null;
    // switchAbcView is the last stored view, and keyboardView has none. After these two lines,
    // every listener and private reference the constructor created has been released.
    switchAbcView.setOnClickListener(null);
    switchAbcView = null;
  }
}
