package com.caldario.xixin.modules.study.ui;

import com.caldario.xixinbase.ui.XixinBrowserActivity;

/**
 * Function: 学习产品（网页游戏）浏览页 — opens a web study product or game at the URL, title and
 * thumbnail that StudyJumpManager.jumpToProductBrowser hands in, through the app's browser.
 */
public class StudyProductBrowserActivity extends XixinBrowserActivity {
}
