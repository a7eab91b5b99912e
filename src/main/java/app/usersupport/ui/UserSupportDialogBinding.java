/*
 * View-binding holder for the user-support dialog layout: a RelativeLayout root and two buttons,
 * all marked non-null, with getRoot returning the root.
 */
package app.usersupport.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

public final class UserSupportDialogBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final AppCompatButton negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final RelativeLayout root;

  /**
   * Stores the given views as they are; no lookup or null check happens here.
   */
  public UserSupportDialogBinding(@NonNull RelativeLayout root, @NonNull AppCompatButton negativeButton, @NonNull AppCompatButton positiveButton) {
    this.root = root;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
