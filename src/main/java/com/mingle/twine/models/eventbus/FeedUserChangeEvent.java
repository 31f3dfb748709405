/*
 * Event naming a feed id and a target class name; isForScreen decides per fragment whether that
 * fragment should react.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.conversation.BaseTabFragment;

public class FeedUserChangeEvent {

  public static final String ALL_SCREEN = "ALL_SCREEN";
  public static final String NONE = "NONE";
  private int feedId;
  private String className;

  public FeedUserChangeEvent(int feedId, String className) {
    this.feedId = feedId;
    this.className = className;
  }

  public int getFeedId() {
    return feedId;
  }

  /**
   * Matching ignores case: ALL_SCREEN hits every fragment, NONE hits none, and any other name hits
   * every fragment except one of exactly that class.
   */
  public boolean isForScreen(BaseTabFragment fragment){
    if(className.equalsIgnoreCase(ALL_SCREEN)
        || (!className.equalsIgnoreCase(NONE)
        && !className.equalsIgnoreCase(fragment.getClass().getName()))
        )
      return true;
    else return false;
  }

}
