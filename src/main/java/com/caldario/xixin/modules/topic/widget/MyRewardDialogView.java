/*
 * Builds a reward panel where the user picks a prop (or plain candy or change) from paged grids,
 * sets a quantity and sends a reward. On inflation it starts two requests. One loads the prop
 * list, which gets two built-in entries prepended and is split into pages; the other loads the
 * wallet, whose balance gates the add and send buttons. Choosing a prop arrives as a RewardEvent
 * on the EventBus and sets the shared daoju, count and award fields. The send button then fills
 * the Award, submits it through WalletRequestUtil and hands it to the listener, while wallet
 * events refetch the balance.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.RewardViewPagerAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.wallet.util.WalletEditMoneyUtil;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.DaoJu;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.MyWallet;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyRewardDialogView extends LinearLayout {
    private View view;
    private ViewPager viewpager;
    private TextView tvRewardTag;
    private EditText etRewardCount;
    private ImageView ivCountAdd;
    private ImageView ivCountReduction;
    private ImageView ivLeft;
    private ImageView ivRight;
    private EditText etRewardText;
    private TextView tvReward;
    private TextView tvMoneyCount;
    private TextView tvPropsName;
    private ImageView ivWallet;
    private TextView tvRewardToName;
    private SimpleDraweeView ivHeadImg;
    private LinearLayout llParent;
    private LinearLayout llContent;

    private RewardViewPagerAdapter adapter;
    /**
     * One RewardView per page of props, in page order; these are also unregistered from the
     * EventBus on detach.
     */
    private List<RewardView> viewList = new ArrayList<>();
    /**
     * Props grouped into pages of at most six, filled by setData in the same order as viewList.
     */
    private List<List<DaoJu>> lists = new ArrayList<>();

    /**
     * Quantity of the selected prop, kept as a float because the send button reparses it from the
     * edit text; selecting a prop resets it to 10 for candy and 1 otherwise.
     */
    private float count = 1;
    /**
     * Currently selected prop, set only by the RewardEvent handler; while null, the add and send
     * buttons show a toast instead of acting.
     */
    private DaoJu daoju;
    /**
     * Null until getWallet succeeds; while null, every balance check is skipped and any quantity
     * is accepted.
     */
    private MyWallet myWallet;
    private UserInfo rewardToInfo;
    /**
     * Success message built by the send handler before the request starts and read later in
     * sendAward's success callback.
     */
    private StringBuffer hintSb = new StringBuffer();
    private Context context;
    private OnAwardClickListener awardClickListener;
    /**
     * May arrive from the caller already partly filled; otherwise it is created on first selection
     * or send.
     */
    private Award award;
    
    public MyRewardDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyRewardDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the recipient and award before initView, then fills the header afterwards, because
     * setUserInfo needs the views that initView looks up.
     */
    public MyRewardDialogView(Context context,UserInfo info,Award award) {
        super(context);
        rewardToInfo = info;
        this.award = award;
        initView(context);
        setUserInfo();
    }

    private void setUserInfo(){
        if(rewardToInfo != null){
            IVUtils.setHeadImage(ivHeadImg,rewardToInfo.getAvatar());
            tvRewardToName.setText("打赏道具给"+rewardToInfo.getUserName());
        }
    }

    /**
     * Views are looked up before the listeners and the two requests are set up, since the request
     * callbacks write to tvMoneyCount and viewpager.
     */
    private void initView(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_reward_dialog, this);
        viewpager = (ViewPager)view.findViewById(R.id.viewpager);
        tvRewardTag = (TextView)view. findViewById(R.id.tv_reward_tag);
        etRewardCount = (EditText)view. findViewById(R.id.et_reward_count);
        tvPropsName = (TextView)view. findViewById(R.id.tv_props_name);
        tvReward = (TextView)view. findViewById(R.id.tv_reward);
        ivCountAdd = (ImageView)view.findViewById(R.id.iv_count_add);
        ivCountReduction = (ImageView)view.findViewById(R.id.iv_count_reduction);
        ivLeft = (ImageView)view. findViewById(R.id.iv_left);
        ivRight = (ImageView)view.findViewById(R.id.iv_right);
        etRewardText = (EditText)view.findViewById(R.id.et_reward_text);
        ivWallet = (ImageView)view.findViewById(R.id.iv_wallet);
        tvMoneyCount = (TextView)view. findViewById(R.id.tv_money_count);
        tvRewardToName = (TextView)view. findViewById(R.id.tv_reward_to_name);
        ivHeadImg = (SimpleDraweeView)view. findViewById(R.id.iv_head_img);
        llParent = (LinearLayout)view. findViewById(R.id.ll_parent);
        llContent = (LinearLayout)view. findViewById(R.id.ll_content);

        // Registered here; unregistered, with the prop pages, when the dialog goes away.
        EventBus.getDefault().register(this);

        etRewardCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The change entry (id "money") gets the money input rule with argument 2; every other
            // case, including no prop chosen yet, gets the candy rule.
            @Override
            public void afterTextChanged(Editable editable) {
                if(daoju != null && "money".equals(daoju.getId())){
                    WalletEditMoneyUtil.inputEditMoneyRule(editable, 2);
                }else {
                    WalletEditMoneyUtil.inputEditCandyRule(editable);
                }
            }
        });

        // Checks whether one more unit would exceed the balance: type 1 is priced against the
        // candy balance (getPrize), type 2 against getFen. Example: candy price 1, count 10, candy
        // balance 10 gives 1*11 > 10, so the buy-candy dialog opens and count stays 10.
        ivCountAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(daoju == null){
                    showToast("请先选择道具");
                }else {
                    if(myWallet != null){
                        if(daoju.getType() == 1){
                            if(daoju.getPrice() * (count + 1) > myWallet.getPrize()){
                                showPrizeOrMoney(true);
                                return;
                            }
                        }else if(daoju.getType() == 2){
                            if(daoju.getPrice() * (count + 1) > myWallet.getFen()){
                                showPrizeOrMoney(false);
                                return;
                            }
                        }
                    }

                    count ++;
                    etRewardCount.setText(count + "");
                }

            }
        });

        // This button never takes the quantity below 1; values typed into the field are not
        // limited here.
        ivCountReduction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(count > 1){
                    count --;
                    etRewardCount.setText(count + "");
                }

            }
        });

        ivLeft.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if(viewpager != null && viewpager.getCurrentItem() > 0){
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                }
            }
        });

        ivRight.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {

                if(viewpager != null && viewpager.getCurrentItem() < viewList.size()){
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                }

            }
        });

        // Setting a listener makes the content area clickable, so taps on it are consumed here
        // instead of reaching views underneath such as llParent.
        llContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Sends the reward in steps: require a prop, reread the quantity, recheck the balance,
        // fill the Award, submit it, then notify the listener.
        tvReward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(daoju == null){
                    showToast("请先选择道具");
                    return;
                }

                if(award == null){
                    award = new Award();
                }

                if(etRewardCount != null){
                    try{
                        // Rereads the quantity so typed values count; empty or non-numeric text
                        // aborts with a toast.
                        count = Float.parseFloat(etRewardCount.getText().toString());
                    }catch (Exception e){
                        showToast("输入了非法的数字");
                        return;
                    }
                }

                // Repeats the add button's balance check with the full typed quantity.
                if(myWallet != null && daoju != null){
                    if(daoju.getType() == 1){
                        if(daoju.getPrice() *count > myWallet.getPrize()){
                            showPrizeOrMoney(true);
                            return;
                        }
                    }else if(daoju.getType() == 2){
                        if(daoju.getPrice() *count > myWallet.getFen()){
                            showPrizeOrMoney(false);
                            return;
                        }
                    }
                }

                // Cleared first because the same buffer is reused on every send.
                hintSb.setLength(0);
                if(daoju.getType() == 1){
                    award.setType("prize");
                    award.setAmount(daoju.getPrice() *count);
                    hintSb.append("打赏成功,消耗" + daoju.getPrice() *count + "糖果");
                }else if(daoju.getType() == 2){
                    award.setType("money");
                    award.setAmount((float) (daoju.getPrice() *count / 100.0));
                    hintSb.append("打赏成功,消耗" + daoju.getPrice() *count/100.0 + "零钱");
                }
                // The two built-in entries are not real props, so they send no prop id and a prop
                // amount of 0; for real props the quantity is truncated to an int.
                if("money".equals(daoju.getId()) || "prize".equals(daoju.getId())){
                    award.setDaojuId(null);
                    award.setDaojuAmount(0);
                }else {
                    award.setDaojuId(daoju.getId());
                    award.setDaojuAmount((int) count);
                }
                award.setComment(etRewardText.getText().toString());

                sendAward();

                // The listener is told right after the request is started, not after it succeeds.
                if(awardClickListener != null){
                    awardClickListener.onClick(award);
                }

            }
        });

        getDaoJuList();
        getWallet();

    }

    /**
     * Asks the hosting activity to open its buy-candy or buy-change dialog; for any other context
     * type nothing happens.
     */
    private void showPrizeOrMoney(boolean isPrize){
        if(context != null){
            if(context instanceof BaseActivity){
                BaseActivity ba = (BaseActivity)context;
                if(isPrize){
                    ba.showToBuyCandyDialog();
                }else {
                    ba.showToBuyMoneyDialog();
                }

            }else if(context instanceof BaseFragmentActivity){
                BaseFragmentActivity bfa = (BaseFragmentActivity)context;
                if(isPrize){
                    bfa.showToBuyCandyDialog();
                }else {
                    bfa.showToBuyMoneyDialog();
                }
            }
        }
    }

    private void getDaoJuList(){
        // On success, inserts candy (id "prize", price 1, type 1) and change (id "money", price
        // 100, type 2) at positions 0 and 1 of the returned list, so they lead the first page. A
        // failure only reaches the base callback.
        TopicRequestUtil.getPostDaojuList(new BaseDao.BaseCallBack(){

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                if(data != null){
                    List<DaoJu> daoJus = (List<DaoJu>) data;

                    DaoJu tgDaoJu = new DaoJu();
                    tgDaoJu.setId("prize");
                    tgDaoJu.setPrice(1);
                    tgDaoJu.setType(1);
                    tgDaoJu.setName("糖果");

                    DaoJu lqDaoJu = new DaoJu();
                    lqDaoJu.setId("money");
                    lqDaoJu.setPrice(100);
                    lqDaoJu.setType(2);
                    lqDaoJu.setName("零钱");

                    daoJus.add(0,tgDaoJu);
                    daoJus.add(1,lqDaoJu);

                    setData(daoJus);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    private void getWallet(){
        // Also rerun by the wallet events; after each fetch the label shows the candy balance, and
        // selecting a type 2 prop switches it to change.
        WalletRequestUtil.getMyWallet(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                myWallet = (MyWallet)data;

                if(myWallet != null){
                    tvMoneyCount.setText(myWallet.getPrize() + "糖果");

                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Page count is rounded up: 14 props give 14 % 6 = 2, so 14 / 6 + 1 = 3 pages of 6, 6 and 2.
     */
    private void setData(List<DaoJu> listStr){

        if(listStr != null && !listStr.isEmpty()){

            // six items per page
            int size =  listStr.size()%6 == 0?
                    listStr.size()/6:listStr.size()/6 + 1;

            for(int i=0 ;i<size;i++){

                List<DaoJu> list = new ArrayList<>();
                for(int l = 0; l < 6 && i*6+l < listStr.size() ; l++){
                    list.add(listStr.get(i*6+l));
                }
                lists.add(list);
            }

            for(int j = 0 ; j < lists.size() ;j++){
                RewardView rdView = new RewardView(context, lists.get(j));
                viewList.add(rdView);
            }

            adapter = new RewardViewPagerAdapter(viewList);

            viewpager.setAdapter(adapter);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each page view is unregistered here along with this view.
        EventBus.getDefault().unregister(this);
        for (RewardView rewardView : viewList) {
            EventBus.getDefault().unregister(rewardView);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Handles prop selection. daoju is assigned before the quantity text is set, so the
     * TextWatcher applies the new prop's input rule. Candy starts at 10 and everything else at 1;
     * the balance label switches between candy and change (fen / 100) by prop type.
     */
    public void onEventMainThread(TopicEventFactory.RewardEvent event){

        if(event.getDaoju() != null){
            daoju = event.getDaoju();
            tvPropsName.setText(event.getDaoju().getName());

            if(award == null){
                award = new Award();
            }

            if("money".equals(event.getDaoju().getId())
                    ||"prize".equals(event.getDaoju().getId())){
                award.setDaojuId(null);

                if("prize".equals(event.getDaoju().getId())){
                    count = 10;
                }else {
                    count = 1;
                }

            }else {
                award.setDaojuId(event.getDaoju().getId());
                count = 1;
            }

            if(myWallet != null){
                if(event.getDaoju().getType() == 1){
                    tvMoneyCount.setText(myWallet.getPrize() + "糖果");
                }else if(event.getDaoju().getType() == 2){
                    tvMoneyCount.setText(myWallet.getFen()/100.0 + "元零钱");
                }
            }

            etRewardCount.setText(count + "");
        }
    }

    /**
     * Refetches the wallet so the balance checks and label follow outside changes.
     */
    public void onEventMainThread(WalletEventFactory.RefreshCandyMoney event){
        getWallet();
    }

    public void onEventMainThread(WalletEventFactory.ModifyPrizeEvent event){
        getWallet();
    }

    /**
     * The listener receives the same Award object that was submitted in the send handler.
     */
    public void setRewardOnclick(OnAwardClickListener listener){
        this.awardClickListener = listener;
    }

    /**
     * Handles taps on the outer area; taps on llContent are consumed and do not reach it.
     */
    public void setOnParentClick(XixinOnClickListener listener){
        if(llParent != null){
            llParent.setOnClickListener(listener);
        }
    }

    public interface OnAwardClickListener{
        public void onClick(Award award);
    }

    /**
     * Shows nothing unless the context is one of the two base activity types.
     */
    private void showToast(String str){
        if(context instanceof BaseActivity){
            ((BaseActivity)context).showToastAlert(str);
        }else if(context instanceof BaseFragmentActivity){
            ((BaseFragmentActivity)context).showToastAlert(str);
        }
    }

    /**
     * On success it shows the message from hintSb and posts a RewardMoneyTopicPost holding the
     * Award returned by the server. On failure the error data is cast to String for the toast.
     */
    private void sendAward(){
        WalletRequestUtil.addSmallClassTopicPostAward(award,new BaseDao.BaseCallBack(){
            @Override
            public void success(Object data, int requestCode) {
                showToast(hintSb.toString());
                TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost = new TopicEventFactory.RewardMoneyTopicPost();
                rewardMoneyTopicPost.setAward((Award)data);
                EventBus.getDefault().post(rewardMoneyTopicPost);
            }

            @Override
            public void failed(int errCode, Object data) {
                showToast("打赏失败:" + (String) data);
            }
        });
    }

}
