package com.brivolor.android.ui.dialog;

import android.app.Activity;

import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.platform.Platform;
import com.brivolor.resources.StringResources;

/**
 * A yes/no prompt. Subclasses supply the two outcomes, and the title, message and icon are
 * fixed when the item is built.
 */
public abstract class ActionItem {
  private final int iconId;
  private final String title;
  private final String message;
  private final String yesLabel;
  private final String noLabel;

  public ActionItem(int iconId, String title, String message) {
    this.iconId = iconId;
    this.title = title;
    this.message = message;

    // The button labels are looked up once, here, not each time the prompt is shown.
    yesLabel = Platform.getErrorText(StringResources.yes);
    noLabel = Platform.getErrorText(StringResources.no);
  }
  
  public abstract void onYes();

  public abstract void onNo();
  
  /**
   * Nothing happens if the service's current activity is not a BrivolorActivityBase. There is no
   * null check, so the service must exist.
   */
  private void showOnActivity() {
    BrivolorService service = BrivolorApplication.getService();
    
    Activity activity = service.getActivity();

    if (activity instanceof BrivolorActivityBase) {
      ((BrivolorActivityBase) activity).showPrompt(this);
    }
  }
  
  public void show() {
    showOnActivity();
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }
  
  public int getIconId() {
    return iconId;
  }

  public String getYesLabel() {
    return yesLabel;
  }

  public String getNoLabel() {
    return noLabel;
  }
}
