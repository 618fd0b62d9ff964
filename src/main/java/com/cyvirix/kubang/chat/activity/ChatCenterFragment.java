/*
 * Holds a tab bar that swaps a friends fragment or the chat history fragment into
 * activity_second_fragment_layout through oj.b. Each child fragment is created on first use and
 * reused on later switches. onActivityCreated opens the chat list, and clicks on the two radio
 * buttons go through onClick to pick a mode.
 */
package com.cyvirix.kubang.chat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cyvirix.contact.activity.KzhuoFriendsFragment;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.BaseFrament;

import unnamed.cm;
import unnamed.oj;

/**
 * 聊天-中心页面fragment
 */
public class ChatCenterFragment extends BaseFrament implements View.OnClickListener {
	/** 联系人fragment */
    private KzhuoFriendsFragment friendsFragment;
    /** 聊天记录fragment */
    private ChatAllHistoryFragment chatHistoryFragment;
    /** 切换标题view */
    private RadioGroup tabBtnGroup;

    /**
     * 初始化
     */
    private void initView() {
        // The radio buttons get click listeners rather than a group change listener, so clicking
        // the tab that is already checked still runs its mode setter again.
        tabBtnGroup = (RadioGroup) getView().findViewById(R.id.rg_second_bar);
        getView().findViewById(R.id.rg_second_bar_radio_friends).setOnClickListener(this);
        getView().findViewById(R.id.rg_second_bar_radio_chatlist).setOnClickListener(this);
        setChatlistMode();
    }

    private void setFriendsMode() {
        if (friendsFragment == null) {
            // Created only once. Switching back reuses this instance along with its state.
            friendsFragment = new KzhuoFriendsFragment(cm.INFO);
        }
        oj.b(getActivity(), R.id.activity_second_fragment_layout, friendsFragment, false);
        // tabBtnGroup is null until initView runs. Because setChatlistMode is public and can be
        // called early, the swap still happens but no button is checked.
        if (tabBtnGroup != null)
        tabBtnGroup.check(R.id.rg_second_bar_radio_friends);
    }

    public void setChatlistMode() {
        if (chatHistoryFragment == null) {
            chatHistoryFragment = new ChatAllHistoryFragment();
        }
        oj.b(getActivity(), R.id.activity_second_fragment_layout, chatHistoryFragment, false);
        if (tabBtnGroup != null)
        tabBtnGroup.check(R.id.rg_second_bar_radio_chatlist);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super.onActivityCreated; getView is already set because onCreateView has
        // returned by this point.
        initView();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // An exception from either mode switch is printed and swallowed, so the tab state stays as
        // it was.
        try {
            switch (v.getId()) {
                case R.id.rg_second_bar_radio_friends:
                    setFriendsMode();
                    break;
                case R.id.rg_second_bar_radio_chatlist:
                    setChatlistMode();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        View view = View.inflate(getActivity(), R.layout.activity_second_fragment, null);
        return view;
    }


}
