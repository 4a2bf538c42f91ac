/*
 * Form for entering or editing a delivery address, which is then sent to be created on the server.
 * init takes an optional CommodityAddress and an index from the intent, making a blank address or
 * filling the fields from the given one. A WheelChooser picks the region; its callback sets the
 * area code and three district names, which the save click reads together with the three text
 * fields. After validation the fields are written onto the same CommodityAddress and posted. On
 * success the returned address and the index go out as an EventBus event and the screen closes.
 */
package com.caldario.xixin.modules.study.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.City;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.WheelChooser;

import de.greenrobot.event.EventBus;

/**
 * 
 * Desc: 添加或修改收件地址
 *
 */
public class CommodityAddressActivity extends BaseActivity {

    public final static String INTENT_ADDRESS = "INTENT_ADDRESS";
    private RelativeLayout mAddressSelect;
    private TextView mAddress;
    private Button mSaveAddressBtn;
    private WheelChooser mChooseCityContainer;
    /**
     * -1 means no region has been reported by the chooser callback, and saving is refused while it
     * stays -1.
     */
    private int areaCode = -1;
    private String mName = "";
    private String mPhone = "";
    private EditText mNameEt, mPhoneEt, mAddressDescEt;
    private String mAddressDesc = "";
    /**
     * Filled only from the chooser callback; a null City in a callback leaves the previous value
     * in place.
     */
    private String provinceStr = "", cityStr = "", townStr = "";
    private CommodityAddress commodityAddress;
    /**
     * Read from INTENT_FLAG_INDEX with default 0 and copied unchanged into the success event.
     */
    private int index;

    @Override
    protected int setView() {
        return R.layout.activity_commodity_address;
    }

    @Override
    protected void findViews() {
        mAddressSelect = (RelativeLayout) findViewById(R.id.activity_commodity_address_select_rl);
        mAddress = (TextView) findViewById(R.id.activity_commodity_address_tv);
        mSaveAddressBtn = (Button) findViewById(R.id.activity_commodity_save_address_btn);
        mNameEt = (EditText) findViewById(R.id.activity_commodity_name_et);
        mPhoneEt = (EditText) findViewById(R.id.activity_commodity_phone_et);
        mAddressDescEt = (EditText) findViewById(R.id.activity_commodity_address_desc_et);

    }

    @Override
    protected void init() {
        setTitleText("新增收件地址");
        // The chooser must exist before dealAddress runs, because dealAddress calls setCurrentCity
        // on it.
        mChooseCityContainer = new WheelChooser(this);
        mChooseCityContainer.setCallback(new MChosseCityCallBack());
        commodityAddress = (CommodityAddress) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        index = getIntent().getIntExtra("INTENT_FLAG_INDEX", 0);
        if (commodityAddress == null) {
            // With no address in the intent a fresh object is filled in later by the save click.
            commodityAddress = new CommodityAddress();
            mChooseCityContainer.setCurrentCity("");
        } else {
            dealAddress(commodityAddress);
        }
    }

    /**
     * Both the region row and the save button share this listener and are told apart by view id.
     */
    XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
            case R.id.activity_commodity_address_select_rl:
                mChooseCityContainer.showWheel();
                break;
            case R.id.activity_commodity_save_address_btn:
                // Inputs are trimmed, so text made only of spaces counts as empty.
                mName = mNameEt.getText().toString().trim();
                mPhone = mPhoneEt.getText().toString().trim();
                mAddressDesc = mAddressDescEt.getText().toString().trim();
                // Checks run in this order and stop at the first failure, so only one toast shows.
                // For example, a name with a blank phone and blank address reports only the phone.
                if(TextUtils.isEmpty(mName)){
                    showToastError("请输入收件人姓名!");
                }else if(TextUtils.isEmpty(mPhone)){
                    showToastError("请输入手机号!");
                }else if(TextUtils.isEmpty(mAddressDesc)){
                    showToastError("请输入详细地址!");
                }else if(areaCode == -1) {
                    showToastError("请选择城市!");
                }else{
                    // The same object from the intent, or the fresh one from init, is overwritten
                    // and sent.
                    commodityAddress.setName(mName);
                    commodityAddress.setPhone(mPhone);
                    commodityAddress.setArea(areaCode);
                    commodityAddress.setAddress(mAddressDesc);
                    commodityAddress.setDistrict1(provinceStr);
                    commodityAddress.setDistrict2(cityStr);
                    commodityAddress.setDistrict3(townStr);
                    postAddress(commodityAddress);
                }
                break;

            default:
                break;
            }
        }

    };

    @Override
    protected void initEvent() {
        mAddressSelect.setOnClickListener(clickListener);
        mSaveAddressBtn.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    public void postAddress(CommodityAddress commodityAddress) {
        showMiddleProgressBar("新增收件地址");
        StudyRequestUtil.getCreateAddress(commodityAddress, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                // The address from the response is sent on, not the one that was posted. A null
                // response shows no event and keeps the screen open.
                CommodityAddress commodityAddress = (CommodityAddress) data;
                if(commodityAddress != null ){
                    // The index lets the event receiver tie the new address to the value it sent
                    // in INTENT_FLAG_INDEX.
                    TopicEventFactory.CreateAdress event = new TopicEventFactory.CreateAdress();
                    event.setCommodityAddress(commodityAddress);
                    event.setIndex(index);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // On failure only the progress bar is hidden; the form stays filled for another
                // try.
                hideMiddleProgressBar();
            }
        });

    }

    /**
     * 设置地址ui
     * @param commodityAddress
     */
    public void dealAddress(CommodityAddress commodityAddress){
       // Only the text fields and the chooser's current city are set here. areaCode and the
       // district names change only when the chooser calls back through MChosseCityCallBack.
       if(commodityAddress != null){
           mNameEt.setText(commodityAddress.getName());
           mPhoneEt.setText(commodityAddress.getPhone());
           mAddressDescEt.setText(commodityAddress.getAddress());
           // The area code is passed to the chooser as a string.
           mChooseCityContainer.setCurrentCity(""+commodityAddress.getArea());
       }
    }
    
    /**
     * Receives region results from the chooser and mirrors them into the display text, areaCode
     * and the three district names read by the save click.
     */
    class MChosseCityCallBack extends WheelChooser.ChooseCityCallback {
        @Override
        public void choosen(City currentCity, String areaStr, City province, City city, City county) {
            // A confirmed choice also closes the wheel; any null City leaves its field as it was.
            super.choosen(currentCity, areaStr, province, city, county);
            mChooseCityContainer.hideWheel();
            mAddress.setText(areaStr);
            if(currentCity != null){
                areaCode = currentCity.getZoneNum();
            }
            if (province != null) {
                provinceStr = province.getZoneStr();
            }
            if (city != null) {
                cityStr = city.getZoneStr();
            }
            if (county != null) {
                townStr = county.getZoneStr();
            }
            
        }

        @Override
        public void initCity(City currentCity, String areaStr, City province, City city, City county) {
            // Same updates as choosen but without hiding the wheel, since this path reports an
            // initial city rather than a user pick.
            super.initCity(currentCity, areaStr, province, city, county);
            mAddress.setText(areaStr);
            if(currentCity != null){
                areaCode = currentCity.getZoneNum();
            }
            if (province != null) {
                provinceStr = province.getZoneStr();
            }
            if (city != null) {
                cityStr = city.getZoneStr();
            }
            if (county != null) {
                townStr = county.getZoneStr();
            }
        }

        @Override
        public void cancel() {
            // Cancelling only closes the wheel, keeping the previous region and area code.
            mChooseCityContainer.hideWheel();
        }
    }

}
