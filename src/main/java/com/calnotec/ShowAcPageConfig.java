/*
 * Implements AcPageConfig by returning a flag fixed at construction for whether the account page
 * shows, and by asking the shared AppForegroundMonitor singleton for foreground state.
 */
package com.calnotec;

import com.calvatro.AcPageConfig;
import com.calvatro.AppForegroundMonitor;

/**
 * 配置是否展示账号页面
 */
public final class ShowAcPageConfig implements AcPageConfig {
    public final boolean showAcPage;

    public ShowAcPageConfig(boolean showAcPage) {
        this.showAcPage = showAcPage;
    }

    @Override
    public boolean isForeground() {
        return AppForegroundMonitor.getInstance().isForeground();
    }

    @Override
    public boolean isShowAcPage() {
        return showAcPage;
    }
}
