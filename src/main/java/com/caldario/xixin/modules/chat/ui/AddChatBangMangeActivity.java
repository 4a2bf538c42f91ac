package com.caldario.xixin.modules.chat.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.adapter.ChatBangDetailAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Officers of a bang (the leader's manage screen): the top list holds the officers passed in the
 * intent (a tap on a row's delete icon takes the job away), the bottom list every member, each
 * with a button that gives a job. ChatBangDetailAdapter does the requests, updates the officer
 * list through getmChatUserInfoList and returns it as the activity result.
 */
public class AddChatBangMangeActivity extends BaseActivity {

    private ListView mChatInfoListView;
    private ListView mMemberListView;
    private TextView mBangMemNumTv;
    private ArrayList<UserInfo> mChatUserInfoList;
    private final ArrayList<UserInfo> mMemberList = new ArrayList<UserInfo>();
    private BangPai mBangPai;
    private ChatBangDetailAdapter mChatInfoAdapter;
    private ChatBangDetailAdapter mMemberAdapter;

    @Override
    protected void preCreate() {
        Intent in = getIntent();
        mChatUserInfoList = (ArrayList<UserInfo>) in.getSerializableExtra("INTENT_FLAG_OBJ");
        if (mChatUserInfoList == null) {
            mChatUserInfoList = new ArrayList<UserInfo>();
        }
        mBangPai = (BangPai) in.getSerializableExtra("INTENT_FLAG_INFO_OBJ");
    }

    @Override
    protected int setView() {
        return R.layout.activity_chat_bang_mange;
    }

    @Override
    protected void findViews() {
        mChatInfoListView = (ListView) findViewById(R.id.lv_chat_info);
        mMemberListView = (ListView) findViewById(R.id.lv_search_info);
        mBangMemNumTv = (TextView) findViewById(R.id.activty_chat_bang_detal_mem_count_tv);
    }

    @Override
    protected void init() {
        setTitleText(R.string.qun_add_manage);
        mChatInfoAdapter = new ChatBangDetailAdapter(this, mChatUserInfoList, mBangPai, 1);
        mChatInfoAdapter.setIsDel(true);
        mChatInfoListView.setAdapter(mChatInfoAdapter);
        mMemberAdapter = new ChatBangDetailAdapter(this, mMemberList, mBangPai, 2);
        mMemberListView.setAdapter(mMemberAdapter);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {
        if (mBangPai != null && mBangPai.getMembers() != null) {
            mMemberList.addAll(mBangPai.getMembers());
            mMemberAdapter.notifyDataSetChanged();
        }
        setBangMemNum();
    }

    public void setBangMemNum() {
        mBangMemNumTv.setText(getString(R.string.bang_mange_member, mChatUserInfoList.size()));
    }

    public ArrayList<UserInfo> getmChatUserInfoList() {
        return mChatUserInfoList;
    }

    public ChatBangDetailAdapter getmChatInfoAdapter() {
        return mChatInfoAdapter;
    }

    @Override
    public void recycleResource() {
    }
}
