/*
 * Shows two count badges, one for unread and one for failed messages, each made of an icon and a
 * number. The two drawables and the text colour are loaded from the application's resources once,
 * when the class loads, and are shared by every instance. onFinishInflate looks up the four child
 * views by id, so setCounts can only be called after inflation.
 */
package com.brivolor.android.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolor.model.Descriptor;
import com.brivolor.resources.ColorResources;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.IdResources;
import com.brivolor.android.ui.BrivolorApplication;

/**
 * Shows unread and failed message counts as overlays.
 */
public class UnreadMessagesOverlaysView extends LinearLayout {
  /* Loaded once and shared by all instances */
  private static final Drawable unreadOverlay;
  private static final Drawable failedOverlay;
  private static final int noNewColor;
  private TextView newCountView;
  private TextView failedCountView;
  private ImageView newOverlayIcon;
  private ImageView failedOverlayIcon;

  static {
    Resources resources = BrivolorApplication.getInstance().getResources();
    unreadOverlay = resources.getDrawable(DrawableIds.unread_message_overlay);
    failedOverlay = resources.getDrawable(DrawableIds.failed_message_overlay);
    // The same colour is later applied to both count texts, whatever the counts are.
    noNewColor = resources.getColor(ColorResources.no_new_unread_messages);
  }

  public UnreadMessagesOverlaysView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UnreadMessagesOverlaysView(Context context) {
    super(context);
  }

  /**
   * Counts above 99 are shown as a single asterisk, so 99 gives "99" and 100 gives "*".
   */
  private String formatCount(int count) {
    return String.valueOf(count <= 99 ? count : "*");
  }

  public void setCounts(Descriptor item, int unreadCount, int failedCount) {
    // Only a positive count shows its badge, so zero and negative counts both take the hidden
    // branch. INVISIBLE keeps the badge's space in the layout, whereas GONE would collapse it.
    if (unreadCount > 0) {
      newCountView.setVisibility(View.VISIBLE);
      newCountView.setText(formatCount(unreadCount));
      newOverlayIcon.setVisibility(View.VISIBLE);
    } else {
      newOverlayIcon.setVisibility(View.INVISIBLE);
      newCountView.setVisibility(View.INVISIBLE);
      // Clearing the text means a later VISIBLE never flashes an old number before the new text is
      // set.
      newCountView.setText("");
    }
    if (failedCount > 0) {
      failedCountView.setVisibility(View.VISIBLE);
      failedCountView.setText(formatCount(failedCount));
      failedOverlayIcon.setVisibility(View.VISIBLE);
    } else {
      failedOverlayIcon.setVisibility(View.INVISIBLE);
      failedCountView.setVisibility(View.INVISIBLE);
      failedCountView.setText("");
    }
    // The icons and colours are assigned on every call, whether or not the badges are visible.
    newOverlayIcon.setImageDrawable(unreadOverlay);
    newCountView.setTextColor(noNewColor);
    failedOverlayIcon.setImageDrawable(failedOverlay);
    failedCountView.setTextColor(noNewColor);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // These ids have to exist in the inflated layout. If a lookup returns null, setCounts fails on
    // its first use of that view.
    newCountView = (TextView) findViewById(IdResources.unread_msg_overlays_new_message_no_messages);
    failedCountView = (TextView) findViewById(IdResources.unread_msg_overlays_failed_message_no_messages);

    newOverlayIcon = (ImageView) findViewById(IdResources.unread_msg_overlays_new_message_overlay);
    failedOverlayIcon = (ImageView) findViewById(IdResources.unread_msg_overlays_failed_message_overlay);
  }
}
