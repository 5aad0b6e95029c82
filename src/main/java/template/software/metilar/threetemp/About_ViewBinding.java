/*
 * Connects the About screen's annotated fields and its click method to views located by id within
 * a root view, and undoes that in unbind. The constructor looks up each required view, attaches a
 * shared click forwarder to each of the five clickable views, and gathers four buttons into
 * buttonList. References to the clickable views are kept so unbind can detach their listeners;
 * unbind may be called only once.
 */
package template.software.metilar.threetemp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class About_ViewBinding implements Unbinder {
  private About target;

  /**
   * These five references exist only so unbind can remove their click listeners.
   */
  private View viewPageDeveloper;

  private View viewShare;

  private View viewAbout;

  private View viewPrev;

  private View viewNext;

  @UiThread
  public About_ViewBinding(About target) {
    // Without a given root view, the window's decor view is searched, covering the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public About_ViewBinding(final About target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once when no view of that id and type is present, so a layout
    // missing any of these ids cannot be bound.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.layoutAdView = Utils.findRequiredViewAsType(source, R.id.layoutAdView, "field 'layoutAdView'", LinearLayout.class);
    target.aviProgress = Utils.findRequiredViewAsType(source, R.id.aviProgress, "field 'aviProgress'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.buttonPageDeveloper, "method 'onViewClicked'");
    viewPageDeveloper = view;
    // This listener type ignores rapid repeat clicks before forwarding the view to onViewClicked,
    // which chooses the action by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonShare, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // buttonAbout gets a listener but no field, so About reaches it only via onViewClicked.
    view = Utils.findRequiredView(source, R.id.buttonAbout, "method 'onViewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPrev, "method 'onViewClicked'");
    viewPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonNext, "method 'onViewClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list keeps the same order as the ids in About's @BindViews annotation.
    target.buttonList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.buttonPageDeveloper, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.buttonShare, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.buttonPrev, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'buttonList'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    About target = this.target;
    // A second unbind fails instead of silently doing nothing, because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.layoutAdView = null;
    target.aviProgress = null;
    target.buttonList = null;

    // Removing each listener stops any later click from calling into the activity once it has been
    // unbound.
    viewPageDeveloper.setOnClickListener(null);
    viewPageDeveloper = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
