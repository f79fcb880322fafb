/*
 * Progress dialog without a title bar, showing a title, a message and a spinning indicator from
 * the progress_dialog layout. bindViews copies setMessageText and setTitleText values into the
 * views only during onCreate. They must therefore be set before the dialog is first shown; later
 * calls change only the fields. The spinner's rotation restarts each time the window gains focus.
 */
package com.brivolor.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolor.resources.AnimationResources;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;

public class BaseDialog extends Dialog {
  private TextView messageView;
  private ImageView spinner;
  private TextView titleView;
  private Activity parent;
  private String message;
  private String title;

  /**
   * The parent activity is kept to load the rotation animation.
   */
  public BaseDialog(Activity parent) {
    super(parent);
    this.parent = parent;
  }

  private void bindViews() {
    Window window = getWindow();

    messageView = (TextView) window.findViewById(IdResources.message);
    // A null message or title leaves the layout's own text in place.
    if (message != null) {
      messageView.setText(message);
    }

    spinner = (ImageView) window.findViewById(IdResources.progress);
     titleView = (TextView)window.findViewById(IdResources.title);
     if(title != null)
         titleView.setText(title);

    spinner.setImageResource(DrawableIds.progress_indicator);
  }

  public void setMessageText(String message) {
    this.message = message;
  }
  public void setTitleText(String title) {
      this.title = title;
  }


  
  // Swallows all touches so the progress dialog cannot be interacted with.
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return true;
  }

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    Window window = getWindow();

    // requestFeature has to precede setContentView, or Android throws.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    window.setContentView(LayoutResources.progress_dialog);

    bindViews();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Started on every focus gain, so the spinner resumes after another window has covered the
    // dialog.
    if (hasFocus) {
      Animation rotation = AnimationUtils.loadAnimation(parent, AnimationResources.clockwise_rotation);
      spinner.startAnimation(rotation);
    }
  }

}
