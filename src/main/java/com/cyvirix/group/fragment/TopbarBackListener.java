/*
 * Top-bar back callback that finishes the hosting activity, closing this page with it.
 */
package com.cyvirix.group.fragment;

import com.cyvirix.kubang.views.ClickCallback;

class TopbarBackListener implements ClickCallback{
    final GroupInfoFragment fragment;
    TopbarBackListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick() {
        fragment.getActivity().finish();
    }
}
