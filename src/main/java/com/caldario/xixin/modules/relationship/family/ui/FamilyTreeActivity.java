/*
 * Hosts the family tree screen and adds an overflow menu for dissolving the family relation. init
 * builds a bottom menu and opens it from the title bar's right button, and loadData fills in its
 * two entries. Choosing to dissolve asks for confirmation before calling RelationDao, and success
 * closes the screen.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.content.DialogInterface;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;

public class FamilyTreeActivity extends BaseFragmentActivity{

    @Override
    protected int setView() {
        return R.layout.activity_family_tree;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Created in init and filled with items in loadData, so init has to run first or loadData
     * fails on a null menu.
     */
    private BottomMenuDialog bottonChooseMenu;
    @Override
    protected void init() {
        setTitleText(R.string.my_family);
        setTitlebarType(6);
        setRightBtnBG(R.mipmap.dian);
        bottonChooseMenu = new BottomMenuDialog(this);
        bottonChooseMenu.setCanceledOnTouchOutside(true);
        setRightBtnListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                bottonChooseMenu.show();
            }
        });
    }

    @Override
    protected void loadData() {
        // Entry 0 starts the dissolve flow and entry 1 just closes the menu.
        bottonChooseMenu.addItem(0, getString(R.string.dimiss_family_relation), new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                showReleaseFamilyRelationShipDialog();
            }
        });

        bottonChooseMenu.addItem(1, getString(R.string.cancel), new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                bottonChooseMenu.dismiss();
            }
        });
    }

    /**
     * Nothing is deleted until the user confirms. Cancel only dismisses the dialog.
     */
    private void showReleaseFamilyRelationShipDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(R.string.release_family_relation_ship);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                releaseFamilyRelationShip();
            }
        });

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void releaseFamilyRelationShip() {
        // The request takes no member argument, so it acts on whichever family relation the DAO
        // resolves for the current student. On success the activity finishes, and on failure it
        // stays open.
        RelationDao.getInstance().studentDeleteFamily(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                CWToast.makeText_2(FamilyTreeActivity.this, "解锁家人成功~", 2).show();
                finish();
                super.success(data);
            }

            @Override
            public void failed(int errCode) {
                CWToast.makeText_2(FamilyTreeActivity.this, "解锁家人失败~", 0).show();
                super.failed(errCode);
            }

        });

    }
    @Override
    public void recycleResource() {

    }
}
