/*
 * Switches the visible fragment of a bottom tab bar inside one container view with
 * add-once-then-show/hide instead of replace, so tab fragments stay added while hidden. The
 * constructor keeps the activity's support FragmentManager and the full fragment array.
 * setDefaultFragment walks that array to hide every other added fragment, while selectItem and
 * hide touch only the fragment passed in. Each call builds and commits its own transaction.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 底部导航的 Fragment 切换：所有 Fragment 放在同一个容器(layoutId)里，靠 show/hide 切换。
 * index 由调用方维护，表示当前选中的页签。
 */
public class BottomTabUtil {
    private final FragmentManager fm;
    private final int layoutId;
    /**
     * Every tab's fragment; setDefaultFragment skips null entries and the target itself.
     */
    private final Fragment[] fragments;
    /**
     * 当前选中的页签下标
     */
    public int index = 0;

    public BottomTabUtil(FragmentActivity act, int layoutId, Fragment[] fragments) {
        this.fm = act.getSupportFragmentManager();
        this.layoutId = layoutId;
        this.fragments = fragments;
    }

    /**
     * 选中 fragment：未添加过的加入容器，已添加的显示出来
     */
    public void selectItem(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Adding only when not yet added keeps a second selection from putting the same fragment
        // into the container twice.
        if (!fragment.isAdded()) {
            ft.add(layoutId, fragment);
        }
        // Other fragments keep their visibility here, unlike in setDefaultFragment.
        ft.show(fragment);
        ft.commit();
    }

    /**
     * 只显示 fragment，隐藏其余已添加的页签
     */
    public void setDefaultFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            if (f != null && f != fragment && f.isAdded()) {
                ft.hide(f);
            }
        }
        if (!fragment.isAdded()) {
            ft.add(layoutId, fragment);
        }
        ft.show(fragment);
        ft.commit();
    }

    /**
     * 隐藏 fragment
     */
    public void hide(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fm.beginTransaction().hide(fragment).commit();
    }
}
