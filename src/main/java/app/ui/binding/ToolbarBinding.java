/*
 * Wraps a view that must be a Toolbar, with no child lookups. bind tests for null explicitly
 * because the NonNull annotation is not enforced at runtime, then casts, which throws
 * ClassCastException on any other view type.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

public final class ToolbarBinding {
  @NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  private ToolbarBinding(@NonNull androidx.appcompat.widget.Toolbar rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public androidx.appcompat.widget.Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToolbarBinding((androidx.appcompat.widget.Toolbar) rootView);
  }
}
