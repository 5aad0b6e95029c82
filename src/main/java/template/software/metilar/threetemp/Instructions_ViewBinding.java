/*
 * Attaches a debounced click listener to each of Instructions' three buttons, all calling
 * onViewClicked. It keeps each view so that unbind can detach the listeners again. Binding happens
 * once, on the UI thread, and unbind may run only once after it.
 */
package template.software.metilar.threetemp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Sends clicks from Instructions' three buttons to onViewClicked; unbind undoes it.
 */
public class Instructions_ViewBinding implements Unbinder {
  private Instructions target;

  private View whereFilesView;

  private View bonusView;

  private View prevView;

  @UiThread
  public Instructions_ViewBinding(Instructions target) {
    // Without a given root, the buttons are looked up under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Instructions_ViewBinding(final Instructions target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonWhereFiles, "method 'onViewClicked'");
    whereFilesView = view;
    // ButterKnife's debouncing listeners share one enabled flag. After any click, every bound
    // button ignores clicks until a task posted to the main looper turns the flag back on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonBonus, "method 'onViewClicked'");
    bonusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPrev, "method 'onViewClicked'");
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: it is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    whereFilesView.setOnClickListener(null);
    whereFilesView = null;
    bonusView.setOnClickListener(null);
    bonusView = null;
    prevView.setOnClickListener(null);
    prevView = null;
  }
}
