/*
 * Confirms payment for one Product. init reads the product, an optional child id and a pay type
 * from the intent, shows the amount with its unit and places a SelectPayTypeFragment for that type
 * in the container. send and pay are the PayModeInterface entry points. send picks the route from
 * the fragment's pay type: candy, money through WalletDao for WEB products, money through
 * StudyRequestUtil for other products, or a jump to recharge. pay builds a PayOrder from the shown
 * amount and opens the pay screen. Each successful purchase attaches the result to mProduct, posts
 * UpdateProductStatus on EventBus and finishes the activity.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.StudentProduct;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.i.PayModeInterface;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

public class ProductMoneyActivity extends BaseFragmentActivity implements PayModeInterface {

    public static final int REQUEST_CODE = 1101;
    /**
     * Used when opening recharge from send; on RESULT_OK the fragment re-reads the wallet money.
     */
    public static final int REQUEST_CODE_PAY = 1102;

    private TextView mEtAmount;
    private TextView mEtUnit;

    private Product mProduct;
    private int childId;

    /**
     * Replaced in init by the intent's PAY_TYPE, which defaults to 2 when the extra is missing.
     */
    private int payType = 0;
    private SelectPayTypeFragment mSelectPayTypeFragment;
    private FragmentManager mFragmentManager = getSupportFragmentManager();
    private float money;

    @Override
    protected int setView() {
        return R.layout.activity_pay_product_money;
    }

    @Override
    protected void findViews() {
        mEtAmount = (TextView) findViewById(R.id.send_lucky_money_amount);
        mEtUnit = (TextView) findViewById(R.id.send_lucky_money_amount_unit);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {

        if (getIntent() != null) {
            mProduct = (Product) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
            // 0 when absent; the parent purchase path in payProduct needs a value above 0.
            childId = getIntent().getIntExtra("user_id", 0);
            payType = getIntent().getIntExtra("PAY_TYPE", 2);
        }

        setTitleText(R.string.wallet_confirm_pay);

        // 2: pay with money, 3: pay with candy
        if ( payType == 2) {

            // WEB products are priced by getPrice and all others by getMoney; the chosen value is
            // both shown and handed to the fragment.
            if (mProduct.getType().equals(Product.ProductType.WEB)) {
                money = mProduct.getPrice();
            }  else
                money = mProduct.getMoney();

            mEtUnit.setText(getString(R.string.yuan));
            // Written as plain text, e.g. 12.5f shows as "12.5"; pay() parses this text back into
            // a float.
            mEtAmount.setText(money + "");
            mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(payType, R.string.wallet_confirm_pay, money);

        } else if ( payType == 3) {

            mEtAmount.setText(mProduct.getPrize() + "");
            mEtUnit.setText(getString(R.string.ge));
            // The candy fragment gets no amount; the prize count is only shown in the text field.
            mSelectPayTypeFragment = SelectPayTypeFragment.newInstance(payType, R.string.wallet_confirm_pay);
        }

        // If the pay type is neither 2 nor 3, no fragment is built and this call adds nothing.
        fillSelectPayFragment();

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    public void fillSelectPayFragment() {
        if (mSelectPayTypeFragment != null) {
            // commitAllowingStateLoss lets the commit run even after state is saved, at the cost
            // of the transaction possibly being lost if the activity is restored.
            mFragmentManager.beginTransaction().replace(R.id.pay_money_container, mSelectPayTypeFragment).commitAllowingStateLoss();
        }
    }

    private void payProduct() {
        // An empty amount text skips the purchase entirely.
        if (!mEtAmount.getText().toString().equals("")) {

            // Role 1 buys for itself; role 4 buys for childId when one was given; any other role
            // sends no request.
            if (getUserInfo().getUserRole() == 1) {
                WalletDao.getInstance().buyProductMoney(mProduct.getId(), new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        StudentProduct mStudentProduct = (StudentProduct) data;
                        mProduct.setStudentProduct(mStudentProduct);
                        StudyProductEventFactory.UpdateProductStatus event = new StudyProductEventFactory.UpdateProductStatus();
                        event.setProduct(mProduct);
                        EventBus.getDefault().post(event);
                        showToastAlert("购买产品成功！");
                        finish();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        // The failure data is cast to String and appended to the message, so a
                        // non-String value there would throw.
                        showToastAlert("购买产品失败:" + (String) data);


                    }

                });
            } else if (getUserInfo().getUserRole() == 4 && childId > 0) {


                WalletDao.getInstance().parentsBuyProductMoney(mProduct.getId(), childId, new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        StudentProduct mStudentProduct = (StudentProduct) data;
                        mProduct.setStudentProduct(mStudentProduct);
                        StudyProductEventFactory.UpdateProductStatus event = new StudyProductEventFactory.UpdateProductStatus();
                        event.setProduct(mProduct);
                        EventBus.getDefault().post(event);
                        showToastAlert("购买产品成功！");
                        finish();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        showToastAlert("购买产品失败:" + (String) data);

                    }

                });

            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAY:
                    if (mSelectPayTypeFragment != null)
                        mSelectPayTypeFragment.getWalletMoney();
                    break;
                // On RESULT_OK for request code 10000, the WalletDao purchase path runs.
                case 10000:
                    payProduct();
                    break;
            }
        }
    }

    @Override
    public void send(Boolean isEnough) {
        // The fragment's current pay type decides the route, not the type read from the intent in
        // init.
        if ( mSelectPayTypeFragment.getPayType() == 3) {
            paySpecialProductByCandy();
        }  else if ( mSelectPayTypeFragment.getPayType() == 2){

            // When isEnough is false the purchase is sent, with WEB products going through
            // payProduct; when it is true, the recharge screen opens with REQUEST_CODE_PAY.
            if (!isEnough) {

                if ( mProduct.getType() .equals(Product.ProductType.WEB)) {
                    payProduct();
                } else
                    paySpecialProductByMoney();
            } else
                WalletJumpManager.jumpToRechargeMoneyActivity(this, R.string.space, REQUEST_CODE_PAY, getUserInfo());
        }
    }

    private void paySpecialProductByMoney() {
        StudyRequestUtil.activateGameByMondy(mProduct.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                buySpecialProductSuccess(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastAlert("购买产品失败:" + (String) data);
            }

        });
    }

    private void paySpecialProductByCandy() {
        StudyRequestUtil.activateGameByCandy(mProduct.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                buySpecialProductSuccess(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastAlert("购买产品失败:" + (String) data);
            }

        });
    }

    /**
     * Shared success path for both special-product payments: it stores the returned GameStudent on
     * the product before broadcasting and finishing.
     */
    private void buySpecialProductSuccess(Object data) {
        GameStudent gameStudent = (GameStudent) data;
        mProduct.setGameStudent(gameStudent);
        StudyProductEventFactory.UpdateProductStatus event = new StudyProductEventFactory.UpdateProductStatus();
        event.setProduct(mProduct);
        EventBus.getDefault().post(event);
        showToastAlert("购买产品成功！");
        finish();
    }

    @Override
    public void pay() {
        // If the shown text cannot be parsed, the order amount stays 0; "12.5" becomes 12.5f.
        Float money = 0f;
        try {
            money = Float.parseFloat(mEtAmount.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayOrder mPayOrder = new PayOrder();
        mPayOrder.setRechargeamount(money);
        // The pay way is stored as a string on the order and also passed on its own, together with
        // the pay type, to the pay screen.
        mPayOrder.setRechargetype("" + mSelectPayTypeFragment.getPayWay());
        WalletJumpManager.jumpToPayActivity(this, mPayOrder, mSelectPayTypeFragment.getPayType(),  mSelectPayTypeFragment.getPayWay());
    }


}
