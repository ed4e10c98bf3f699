// Stand-in for handmark PullToRefresh ILoadingLayout: the labels of a pull indicator; written for this project.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
