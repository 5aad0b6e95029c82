/*
 * Connects Bonus to its layout by looking up its four single views and six buttons by id. It
 * gathers the buttons into buttonList and sends clicks on each button to onViewClicked. The button
 * views are kept in fields so that unbind can detach their listeners and clear the references.
 * unbind works once per binding, and a second call throws.
 */
package template.software.metilar.threetemp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class Bonus_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private Bonus target;

  /**
   * Each of these button references is kept only so that unbind can remove the listener set on it.
   */
  private View buttonPageDeveloperView;
  private View buttonShareView;
  private View buttonAboutView;
  private View buttonPrevView;
  private View buttonGetView;
  private View buttonRateView;

  @UiThread
  public Bonus_ViewBinding(Bonus target) {
    // Uses the window's decor view as the root for the lookups, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Bonus_ViewBinding(final Bonus target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is absent or the view
    // is of another type.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.layoutAdView = Utils.findRequiredViewAsType(source, R.id.layoutAdView, "field 'layoutAdView'", LinearLayout.class);
    target.aviProgress = Utils.findRequiredViewAsType(source, R.id.aviProgress, "field 'aviProgress'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.buttonPageDeveloper, "method 'onViewClicked'");
    buttonPageDeveloperView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonShare, "method 'onViewClicked'");
    buttonShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonAbout, "method 'onViewClicked'");
    buttonAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPrev, "method 'onViewClicked'");
    buttonPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonGet, "method 'onViewClicked'");
    buttonGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRate, "method 'onViewClicked'");
    buttonRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The list order matches the @BindViews order in Bonus: developer page, share, about, prev,
    // get and rate.
    target.buttonList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.buttonPageDeveloper, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.buttonShare, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.buttonAbout, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.buttonPrev, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.buttonGet, "field 'buttonList'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.buttonRate, "field 'buttonList'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Bonus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.image = null;
    target.layoutAdView = null;
    target.aviProgress = null;
    target.buttonList = null;

    // The listeners are removed so that the views no longer hold closures that refer to target.
    buttonPageDeveloperView.setOnClickListener(null);
    buttonPageDeveloperView = null;
    buttonShareView.setOnClickListener(null);
    buttonShareView = null;
    buttonAboutView.setOnClickListener(null);
    buttonAboutView = null;
    buttonPrevView.setOnClickListener(null);
    buttonPrevView = null;
    buttonGetView.setOnClickListener(null);
    buttonGetView = null;
    buttonRateView.setOnClickListener(null);
    buttonRateView = null;
  }
}
