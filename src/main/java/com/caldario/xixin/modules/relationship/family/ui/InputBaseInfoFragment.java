/*
 * Collects which child the parent wants to bind: a son-or-daughter choice and a numeric child id,
 * both passed to GuideBindChildrenActivity through setRelationship, nextStep and setChildId. On
 * start it blurs the host's background and then opens a dialog where the parent enters their own
 * name and gender. Confirming sends the edited user info to StudyMateDao. On success it posts an
 * event and stores the info in the application. Every call casts getActivity() to
 * GuideBindChildrenActivity, so the fragment expects to be hosted by that activity.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.CWDialog;

import de.greenrobot.event.EventBus;

public class InputBaseInfoFragment extends BaseFragment {

    private View mViewDaughter;
    private View mViewSon;
    private EditText mEtId;

    @Override
    protected int setView() {
        return R.layout.fragment_child_base_info;
    }

    @Override
    protected void findViews(final View rootView) {
        mEtId = (EditText) rootView.findViewById(R.id.bind_child_id);

        //点击输入框后延迟滚动到底部
        mEtId.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((ScrollView) rootView.findViewById(R.id.child_baseinfo_container))
                                .fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);
            }
        });

        rootView.findViewById(R.id.bind_child_next).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {

                // A relationship must be picked first. Neither view is selected until one of the
                // two click handlers set in initEvent has run.
                if (!mViewSon.isSelected() && !mViewDaughter.isSelected()) {
                    ((GuideBindChildrenActivity) getActivity())
                            .showToastError("请选择您要绑定孩子的身份。");
                    return;
                }
                String idStr = mEtId.getText().toString();

                // Accepts 1 to 9 characters. Nine digits give at most 999999999, which is below
                // Integer.MAX_VALUE (2147483647), so the length check keeps parseInt within int
                // range. An empty field, or one with 10 or more characters, gets the error
                // instead.
                if (idStr.length() < 10 && idStr.length() > 0) {
                    ((GuideBindChildrenActivity) getActivity()).nextStep();
                    ((GuideBindChildrenActivity) getActivity())
                            .setChildId(Integer.parseInt(idStr));
                    ((GuideBindChildrenActivity) getActivity()).hideSoftInput(mEtId);
                } else {
                    mEtId.setError("请输入正确的id");
                }

            }
        });

        // The next-button listener above reads these only when clicked, so assigning them after it
        // is set is fine. initEvent dereferences them, so it relies on findViews having run first.
        mViewDaughter = rootView.findViewById(R.id.bind_child_daughter);
        mViewSon = rootView.findViewById(R.id.bind_child_son);

    }

    @Override
    protected void initEvent() {
        mViewDaughter.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Selection state lives on the two views themselves and works as a radio pair:
                // choosing one clears the other, and the host is told the matching relationship
                // id.
                mViewSon.setSelected(false);
                mViewDaughter.setSelected(true);
                ((GuideBindChildrenActivity) getActivity())
                        .setRelationship(FamilyUserInfo.getShipIdByName("女儿"));
            }
        });
        mViewSon.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                mViewSon.setSelected(true);
                mViewDaughter.setSelected(false);
                ((GuideBindChildrenActivity) getActivity())
                        .setRelationship(FamilyUserInfo.getShipIdByName("儿子"));
            }
        });
    }

    @Override
    protected void init() {
        //模糊背景
        ((GuideBindChildrenActivity) getActivity()).blurBitmap();
        // The dialog is posted to the main thread to open 300 ms later instead of being shown
        // inside init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        }, 300);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Builds the parent-info dialog from a layout with two gender views and a name field. Because
     * men starts selected, confirming without any change gives sex 1.
     */
    private void showDialog() {
        CWDialog dialog = new CWDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fill_parent_info,
                null);
        dialog.setContentView(view);
        final View men = view.findViewById(R.id.fill_parent_men);
        final View women = view.findViewById(R.id.fill_parent_women);
        final EditText name = (EditText) view.findViewById(R.id.fill_parent_name);

        men.setSelected(true);

        women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                women.setSelected(true);
                men.setSelected(false);
            }
        });
        men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                women.setSelected(false);
                men.setSelected(true);
            }
        });

        dialog.setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener
                () {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int sex;
                // Women selected maps to 0; any other state, including the default, maps to 1.
                if (women.isSelected()) {
                    sex = 0;
                } else {
                    sex = 1;
                }
                // Edits the UserInfo returned by getUserInfo. The typed name is trimmed, and
                // signature, area code and subject id are set to empty strings. The update is then
                // sent with that same user's id.
                final UserInfo uf = getUserInfo();
                uf.setSex(sex);
                uf.setUserName(name.getText().toString().trim());
                uf.setSignature("");
                uf.setAreaCode("");
                uf.setAreaCode("");
                uf.setSubjectId("");
                modifyInfo(uf, getUserInfo().getUserId());
            }
        });

        dialog.show();
    }

    /**
     * On success, any EventBus subscribers are notified and the same edited object is stored in
     * the application, so the stored info matches what was sent. On failure, only an error toast
     * is shown and nothing is stored.
     */
    private void modifyInfo(final UserInfo uf, int userId) {
        StudyMateDao.getInstance().modifyStudentGInfo(uf, userId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {

                PersonInfoEventFactory.DealModifyInfoEvent event =
                        new PersonInfoEventFactory.DealModifyInfoEvent();
                EventBus.getDefault().post(event);
                ((GuideBindChildrenActivity) getActivity()).getXiXinApplication()
                        .setUserInfoStore(uf);
                showToastSuccess("修改资料成功~");
            }

            @Override
            public void failed(int errCode) {
                ((GuideBindChildrenActivity) getActivity())
                        .showToastError(R.string.request_fail);
            }
        });
    }
}
