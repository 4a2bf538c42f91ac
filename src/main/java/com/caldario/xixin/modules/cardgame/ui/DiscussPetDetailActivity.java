/*
 * Shows one planet pet in detail and lets the user adopt, follow or unfollow, feed, evolve and set
 * a shout text for it, and buy food for it. The activity starts from a StarPet passed in the
 * intent, draws a provisional title, then fetches the current pet from the server and lays out
 * every view from that result in initStartPetDetail. Each action sends a request through
 * CardGameRequestUtil. On success it either edits the cached starPet in place and redraws the
 * affected views, or reloads the whole pet. Changes are broadcast through CardGameEventFactory
 * events. The activity also listens on EventBus for new special columns and topic posts that share
 * the pet's discuss id, and reloads when one arrives.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.CardSkill;
import com.caldario.xixinbase.modules.cardgame.bean.PetStudent;
import com.caldario.xixinbase.modules.cardgame.bean.StarPet;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.FilteredResult;
import com.caldario.xixinbase.util.WordFilter;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 星球宠物详情页
 *
 */
public class DiscussPetDetailActivity extends BaseActivity {
    
    /**
     * View handles bound once in findViews; every layout method below assumes they are non-null.
     */
    private TextView titleTv, minNameTv, midNameTv, maxNameTv, skillDetail1, skillDetail2, skillDetail3, skillDetail4, skillDetail5, petDetailGrowthDetailTv, petDetailGrowthVauleTx;
    private SimpleDraweeView petDetailIcoSdv, petDetailGrowthMinSdv, petDetailGrowthMidSdv, petDetailGrowthMaxSdv;
    private ImageView petDetailHanhuaIv, petDetailFollowIv, petDetailFoodWaterIv, petDetailFoodDrumsticksIv, petDetailGrowthJiantou1Iv, petDetailGrowthJiantou2Iv, petDetailPetHanhuaIv;
    private Button petDetailCeartDiscussBt, petDetailAdoptBt, petDetailFoodWaterBt, petDetailFoodDrumsticksBt, petDetailGrowthToolFoodBt, petDetailGrowthToolEvolutionBt, petDetailGrowthToolFollowBt;
    private RelativeLayout petDetailFoodRl, petDetailGrowthToolRl;
    private LinearLayout petDetailGrowthLl;
    private ProgressBar petDetailGrowthProgressPb;
    /**
     * The pet currently shown. It starts as the intent extra and is replaced whole by each server
     * fetch; feeding, buying, following and shout edits mutate its PetStudent in place.
     */
    private StarPet starPet;
    /**
     * Copied from the PetStudent on each call to initStartPetDetail. Status picks the panel state
     * (below 2, 2, 3 or 4), and level picks the growth stage (0 to 3).
     */
    private int status = 0, level = 0;
    /**
     * Suffix appended to every food count, so a water count of 3 is shown as "3/1".
     */
    private String title, foodPs = "/1";
    /**
     * Each popup is built on first use and then reused; a null value means that popup has never
     * been shown.
     */
    private CWPopDialog editHanhuaDialog, foodTipDialog, waterTipDialog, drumsticksTipDialog;
    private EditText dialogPopPetEditHanhuaEt;
    private TextView petDetailCeartDiscussTipIv;
    /**
     * Count buttons inside the popups. They stay null until their popup is built, which is why
     * setWaterAndDrumsticks checks before writing to them.
     */
    private Button dialog_pet_detail_food_water_bt,  dialog_pet_detail_food_drumsticks_bt, dialogPetDetailFoodFoodWaterBt, dialogPetDetailFoodFoodDrumBt;
    
    /**
     * Shared handler for all the page's action views, which initEvent attaches; it dispatches on
     * the clicked view's id.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.pet_detail_hanhua_iv:
                    showEditHanhuaDialog();
                    break;
                // Opens the special-column creation screen with a Discuss that carries only the
                // pet's discuss id and name.
                case R.id.pet_detail_ceart_discuss_bt://创建专库
                    if (starPet != null) {
                        Discuss discuss = new Discuss();
                        discuss.setId(starPet.getDiscussId());
                        discuss.setName(starPet.getDiscussName());
                        TopicJumpManager.jumpToCreateSpecialActivity(DiscussPetDetailActivity.this, discuss);
                    }
                    break;
                case R.id.pet_detail_adopt_bt:
                    if (starPet != null && starPet.getPetStudent() != null) {
                        // Adoption sends status 3 with statusPeiban 0, so the success callback
                        // shows the adoption toast and reloads the pet.
                        putStarPetPBByPetStudentId(starPet.getPetStudent().getId(), 3, 0);
                    }
                    break;
                case R.id.pet_detail_food_water_iv:
                    showWaterTipDialogDialog();
                    break;
                case R.id.pet_detail_food_drumsticks_iv:
                    showDrumsticksTipDialogDialog();
                    break;
                case R.id.pet_detail_growth_tool_food_bt://喂养
                    if (starPet != null && starPet.getPetStudent() != null) {
                        // Daily feed cap checked on the client against wsTimes, which a successful
                        // feed raises by one locally. For example, after the fifth feed wsTimes is
                        // 5 and further taps only show the toast without a request.
                        if (starPet.getPetStudent().getWsTimes()< 5) {
                            putStarPetEXPByPetStudentId(starPet.getPetStudent().getId());
                        }else {
                            showToastError("宠物喂养，每日只能喂养五次~");
                        }
                    }
                    break;
                case R.id.pet_detail_growth_tool_evolution_bt:
                    if (starPet != null && starPet.getPetStudent() != null) {
                        // Evolution is requested only once exp has reached expMax; with exp 80 and
                        // expMax 100 the user sees the "not enough growth" toast instead.
                        if (starPet.getPetStudent().getExp() >= starPet.getPetStudent().getExpMax()) {
                            putStarPetLevelByPetStudentId(starPet.getPetStudent().getId());
                        }else {
                            showToastError("成长值不足，请继续喂养你的宠物~");
                        }
                    }
                    break;
                case R.id.pet_detail_growth_tool_follow_bt:
                    // The button's own label is the follow state, set by setFollowStatus and
                    // setCancelFollowStatus. A label equal to "陪伴" means the pet is not being
                    // followed yet, so this branch sends status 4.
                    if ("陪伴".equals(petDetailGrowthToolFollowBt.getText())) {
                        if (starPet != null && starPet.getPetStudent() != null) {
                            putStarPetPBByPetStudentId(starPet.getPetStudent().getId(), 4, 4);
                        }
                    }else {
                        if (starPet != null && starPet.getPetStudent() != null) {
                            // Any other label is treated as followed, so this branch sends status
                            // 3 with statusPeiban 3 to cancel following.
                            putStarPetPBByPetStudentId(starPet.getPetStudent().getId(), 3, 3);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * EventBus calls this on the main thread when a special column is created. The pet is reloaded
     * only if that column belongs to the same discuss id as the shown pet.
     */
    public void onEventMainThread(TopicEventFactory.CreateZhuanKan createZhuanKan) {
        if (createZhuanKan != null && createZhuanKan.getZhuanKan() != null) {
            if (starPet != null && starPet.getDiscussId().equals(createZhuanKan.getZhuanKan().getDiscussId())) {
                getStarPetByPetId(starPet.getId());
            }
        }
    }
    
    /**
     * Same reload rule as above, triggered when a topic post is added under the pet's discuss id.
     */
    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus tps) {
        if (tps != null && tps.getTopicPost() != null) {
            if (starPet != null && starPet.getDiscussId().equals(tps.getTopicPost().getDiscussId())) {
                getStarPetByPetId(starPet.getId());
            }
        }
    }
    
    @Override
    protected int setView() {
        return R.layout.activity_discuss_pet_detail;
    }

    @Override
    protected void findViews() {
        // Binds every view used later; init and initEvent depend on these fields being set first.
        titleTv = (TextView) findViewById(R.id.tv_tilte_text);
        petDetailIcoSdv = (SimpleDraweeView) findViewById(R.id.pet_detail_ico_sdv);
        petDetailGrowthMinSdv = (SimpleDraweeView) findViewById(R.id.pet_detail_growth_min_sdv);
        petDetailGrowthMidSdv = (SimpleDraweeView) findViewById(R.id.pet_detail_growth_mid_sdv);
        petDetailGrowthMaxSdv = (SimpleDraweeView) findViewById(R.id.pet_detail_growth_max_sdv);

        petDetailHanhuaIv = (ImageView) findViewById(R.id.pet_detail_hanhua_iv);
        petDetailFollowIv = (ImageView) findViewById(R.id.pet_detail_follow_iv);
        petDetailFoodWaterIv = (ImageView) findViewById(R.id.pet_detail_food_water_iv);
        petDetailFoodDrumsticksIv = (ImageView) findViewById(R.id.pet_detail_food_drumsticks_iv);
        petDetailGrowthJiantou1Iv = (ImageView) findViewById(R.id.pet_detail_growth_jiantou1_iv);
        petDetailGrowthJiantou2Iv = (ImageView) findViewById(R.id.pet_detail_growth_jiantou2_iv);
        petDetailPetHanhuaIv = (ImageView) findViewById(R.id.pet_detail_pet_hanhua_iv);

        petDetailCeartDiscussBt = (Button) findViewById(R.id.pet_detail_ceart_discuss_bt);
        petDetailAdoptBt = (Button) findViewById(R.id.pet_detail_adopt_bt);
        petDetailFoodWaterBt = (Button) findViewById(R.id.pet_detail_food_water_bt);
        petDetailFoodDrumsticksBt = (Button) findViewById(R.id.pet_detail_food_drumsticks_bt);
        petDetailGrowthToolFoodBt = (Button) findViewById(R.id.pet_detail_growth_tool_food_bt);
        petDetailGrowthToolEvolutionBt = (Button) findViewById(R.id.pet_detail_growth_tool_evolution_bt);
        petDetailGrowthToolFollowBt = (Button) findViewById(R.id.pet_detail_growth_tool_follow_bt);
        petDetailCeartDiscussTipIv = (TextView) findViewById(R.id.pet_detail_ceart_discuss_tip_iv);
        
        petDetailGrowthVauleTx = (TextView) findViewById(R.id.pet_detail_growth_vaule_tx);
        minNameTv = (TextView) findViewById(R.id.pet_detail_growth_min_name_tv);
        midNameTv = (TextView) findViewById(R.id.pet_detail_growth_mid_name_tv);
        maxNameTv = (TextView) findViewById(R.id.pet_detail_growth_max_name_tv);

        skillDetail1 = (TextView) findViewById(R.id.pet_detail_growth_skill_detail_tv1);
        skillDetail2 = (TextView) findViewById(R.id.pet_detail_growth_skill_detail_tv2);
        skillDetail3 = (TextView) findViewById(R.id.pet_detail_growth_skill_detail_tv3);
        skillDetail4 = (TextView) findViewById(R.id.pet_detail_growth_skill_detail_tv4);
        skillDetail5 = (TextView) findViewById(R.id.pet_detail_growth_skill_detail_tv5);
        petDetailGrowthDetailTv = (TextView) findViewById(R.id.pet_detail_growth_detail_tv);

        petDetailGrowthLl = (LinearLayout) findViewById(R.id.pet_detail_growth_ll);
        petDetailGrowthProgressPb = (ProgressBar) findViewById(R.id.pet_detail_growth_progress_pb);
        petDetailFoodRl = (RelativeLayout) findViewById(R.id.pet_detail_food_rl);
        petDetailGrowthToolRl = (RelativeLayout) findViewById(R.id.pet_detail_growth_tool_rl);
        
    }

    @Override
    protected void init() {
        // Starts from the layout that shows only the create button, so the page has a defined look
        // before the server result arrives.
        hideTitleBar();
        setCeartDiscussStatus();
        
        // Default title, kept when there is no PetStudent or its level is not 1, 2 or 3.
        title = "宠物详情";
        if (getIntent() != null) {
            // The pet passed by the caller under the key "INTENT_FLAG_OBJ"; if it is missing, no
            // title is set and nothing is fetched.
            starPet = (StarPet) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        }

        if (starPet != null) {
            if (starPet.getPetStudent() != null) {
                // Level 1, 2 or 3 selects name1, name2 or name3 as the title; for example, a level
                // 2 pet shows name2.
                if (starPet.getPetStudent().getLevel() == 1) {
                    title = starPet.getName1();
                }else if (starPet.getPetStudent().getLevel() == 2) {
                    title = starPet.getName2();
                }else if (starPet.getPetStudent().getLevel() == 3) {
                    title = starPet.getName3();
                }
            }
            titleTv.setText(title);
            // Fetches the current pet by id, since the intent copy may be stale; the reply drives
            // the full layout.
            getStarPetByPetId(starPet.getId());
        }
        
        // The back arrow only closes this screen.
        findViewById(R.id.iv_go_back).setOnClickListener(new XixinOnClickListener() {
            
            @Override
            public void avertRepeatOnClick(View v) {
                DiscussPetDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        petDetailHanhuaIv.setOnClickListener(clickListener);
        petDetailCeartDiscussBt.setOnClickListener(clickListener);
        petDetailAdoptBt.setOnClickListener(clickListener);
        petDetailFoodWaterIv.setOnClickListener(clickListener);
        petDetailFoodDrumsticksIv.setOnClickListener(clickListener);
        petDetailGrowthToolFoodBt.setOnClickListener(clickListener);
        petDetailGrowthToolEvolutionBt.setOnClickListener(clickListener);
        petDetailGrowthToolFollowBt.setOnClickListener(clickListener);
        // Registration here is paired with unregister in onDestroy, so the two onEventMainThread
        // handlers only run while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    /**
     * 设置创建专库状态
     */
    private void setCeartDiscussStatus() {
        // 显示创建专库
        petDetailCeartDiscussBt.setVisibility(View.VISIBLE);
        // "Create" layout: the create button and its tip are shown, and the adopt button, growth,
        // food and tool panels and both shout images are hidden.
        petDetailCeartDiscussTipIv.setVisibility(View.VISIBLE);
        // 领养状态
        petDetailAdoptBt.setVisibility(View.GONE);
        // 成长值设置
        petDetailGrowthLl.setVisibility(View.GONE);
        // 设置喂养
        petDetailFoodRl.setVisibility(View.GONE);
        // 设置成长工具按钮
        petDetailGrowthToolRl.setVisibility(View.GONE);
        // 设置宠物喊话状态
        petDetailPetHanhuaIv.setVisibility(View.GONE);
        // 宠物喊话 
        petDetailHanhuaIv.setVisibility(View.GONE);
    }
    
    /**
     * 设置未领养状态
     */
    private void setUnadoptPetStatus() {
    	// 显示创建专库
    	petDetailCeartDiscussBt.setVisibility(View.INVISIBLE);
    	// "Not adopted" layout: the create button becomes INVISIBLE so it still keeps its space,
    	// the tip stays, and only the adopt button is added.
    	petDetailCeartDiscussTipIv.setVisibility(View.VISIBLE);
    	// 领养状态
    	petDetailAdoptBt.setVisibility(View.VISIBLE);
    	// 成长值设置
    	petDetailGrowthLl.setVisibility(View.GONE);
    	// 设置喂养
    	petDetailFoodRl.setVisibility(View.GONE);
    	// 设置成长工具按钮
    	petDetailGrowthToolRl.setVisibility(View.GONE);
    	// 设置宠物喊话状态
    	petDetailPetHanhuaIv.setVisibility(View.GONE);
    	// 宠物喊话 
    	petDetailHanhuaIv.setVisibility(View.GONE);
    }
    
    /**
     * 设置已领养状态
     */
    private void setAdoptPetStatus() {
    	// 显示创建专库
    	petDetailCeartDiscussBt.setVisibility(View.GONE);
    	// "Adopted" layout: create and adopt controls are gone, and the growth, food and tool
    	// panels and both shout images are shown.
    	petDetailCeartDiscussTipIv.setVisibility(View.GONE);
    	// 领养状态
    	petDetailAdoptBt.setVisibility(View.GONE);
    	// 成长值设置
    	petDetailGrowthLl.setVisibility(View.VISIBLE);
    	// 设置喂养
    	petDetailFoodRl.setVisibility(View.VISIBLE);
    	// 设置成长工具按钮
    	petDetailGrowthToolRl.setVisibility(View.VISIBLE);
    	// 设置宠物喊话状态
    	petDetailPetHanhuaIv.setVisibility(View.VISIBLE);
    	// 宠物喊话 
    	petDetailHanhuaIv.setVisibility(View.VISIBLE);
    }
    
    /**
     * 设置陪伴状态
     */
    private void setFollowStatus() {
    	// Followed state: shows the follow marker and switches the button to "取消陪伴", which the
    	// click handler reads as the followed state.
    	petDetailFollowIv.setVisibility(View.VISIBLE);
    	petDetailGrowthToolFollowBt.setText("取消陪伴");
    }
    
    /**
     * 设置取消陪伴状态
     */
    private void setCancelFollowStatus() {
    	// Unfollowed state: hides the follow marker and sets the label back to "陪伴".
    	petDetailFollowIv.setVisibility(View.GONE);
    	petDetailGrowthToolFollowBt.setText("陪伴");
    }
    
    /**
     * 初始化宠物详情
     * @param starPet
     */
    private void initStartPetDetail(StarPet starPet) {
        // Without a PetStudent nothing is redrawn, and the page keeps whatever layout it had
        // before.
        if (starPet.getPetStudent() != null) {
            // The status and level fields are refreshed here; the click handlers and callbacks
            // read the pet itself, not these fields.
            status = starPet.getPetStudent().getStatus();
            level = starPet.getPetStudent().getLevel();
            // Same title rule as in init, now applied to the fresh server data.
            if (level == 1) {
                title = starPet.getName1();
            }else if (level == 2) {
                title = starPet.getName2();
            }else if (level == 3) {
                title = starPet.getName3();
            }
            titleTv.setText(title);

            // A null picture URL is passed as an empty string so Uri.parse always gets a string.
            petDetailGrowthMinSdv.setImageURI(Uri.parse(starPet.getPic1() != null ? starPet.getPic1() : ""));
            petDetailGrowthMidSdv.setImageURI(Uri.parse(starPet.getPic2() != null ? starPet.getPic2() : ""));
            petDetailGrowthMaxSdv.setImageURI(Uri.parse(starPet.getPic3() != null ? starPet.getPic3() : ""));

            minNameTv.setText(starPet.getName1());
            midNameTv.setText(starPet.getName2());
            maxNameTv.setText(starPet.getName3());

            // Skills fill at most five text views in list order, and any skill after the fifth is
            // not shown. A slot with no matching skill keeps its layout visibility.
            if (!starPet.getSkills().isEmpty()) {
                for (int i = 0; i < starPet.getSkills().size(); i++) {
                    if (i == 0) {
                        setSkillUi(starPet.getSkills().get(i), skillDetail1);
                    }else if (i == 1) {
                        setSkillUi(starPet.getSkills().get(i), skillDetail2);
                    }else if (i == 2) {
                        setSkillUi(starPet.getSkills().get(i), skillDetail3);
                    }else if (i == 3) {
                        setSkillUi(starPet.getSkills().get(i), skillDetail4);
                    }else if (i == 4) {
                        setSkillUi(starPet.getSkills().get(i), skillDetail5);
                    }
                }
            }
            
            // The description is shown whatever the status.
            petDetailGrowthDetailTv.setText(starPet.getDesc());

            // Image for the large icon. It is set first by level and then replaced by the grey
            // image when status is 2 or lower; with a level above 3 no branch below matches and it
            // stays empty.
            String picUrl = "";
            // Level 0: all three stages are covered with the cwjh overlay, the names are greyed
            // and the large icon uses the grey image.
            if (level == 0) {
                picUrl = starPet.getPicGrey() != null ? starPet.getPicGrey() : "";
                petDetailGrowthMinSdv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.cwjh));
                petDetailGrowthMidSdv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.cwjh));
                petDetailGrowthMaxSdv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.cwjh));
                minNameTv.setTextColor(getResources().getColor(R.color.gray999));
                midNameTv.setTextColor(getResources().getColor(R.color.gray999));
                maxNameTv.setTextColor(getResources().getColor(R.color.gray999));
            }else if (level == 1) {
                // Level 1: stage one is shown clear only when the pet is adopted (status 3 or 4),
                // otherwise it stays covered like the later stages.
                picUrl = starPet.getPic1() != null ? starPet.getPic1() : "";
            	if (status == 3 || status == 4) {
            		petDetailGrowthMinSdv.getHierarchy().setOverlayImage(null);
                    minNameTv.setTextColor(getResources().getColor(R.color.gray333));
            	}else {
            		petDetailGrowthMinSdv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.cwjh));
            		minNameTv.setTextColor(getResources().getColor(R.color.gray999));
            	}
                petDetailGrowthMidSdv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.cwjh));
                petDetailGrowthMaxSdv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.cwjh));
                midNameTv.setTextColor(getResources().getColor(R.color.gray999));
                maxNameTv.setTextColor(getResources().getColor(R.color.gray999));
            }else if (level <= 2) {
                petDetailGrowthJiantou1Iv.setBackgroundResource(R.mipmap.cw_jt);
                picUrl = starPet.getPic2() != null ? starPet.getPic2() : "";
                petDetailGrowthMinSdv.getHierarchy().setOverlayImage(null);
                petDetailGrowthMidSdv.getHierarchy().setOverlayImage(null);
                petDetailGrowthMaxSdv.getHierarchy().setOverlayImage(getResources().getDrawable(R.mipmap.cwjh));
                minNameTv.setTextColor(getResources().getColor(R.color.gray333));
                midNameTv.setTextColor(getResources().getColor(R.color.gray333));
                maxNameTv.setTextColor(getResources().getColor(R.color.gray999));
            }else if (level <= 3) {
                petDetailGrowthJiantou1Iv.setBackgroundResource(R.mipmap.cw_jt);
                petDetailGrowthJiantou2Iv.setBackgroundResource(R.mipmap.cw_jt);
                picUrl = starPet.getPic3() != null ? starPet.getPic3() : "";
                petDetailGrowthMinSdv.getHierarchy().setOverlayImage(null);
                petDetailGrowthMidSdv.getHierarchy().setOverlayImage(null);
                petDetailGrowthMaxSdv.getHierarchy().setOverlayImage(null);
                minNameTv.setTextColor(getResources().getColor(R.color.gray333));
                midNameTv.setTextColor(getResources().getColor(R.color.gray333));
                maxNameTv.setTextColor(getResources().getColor(R.color.gray333));
            }
            
            // Status below 2 only hides the create button and forces the grey icon; the other
            // panels keep their previous visibility.
            if (status < 2) {//隐藏创建专库按钮，显示灰色图
            	petDetailCeartDiscussBt.setVisibility(View.INVISIBLE);
            	picUrl = starPet.getPicGrey() != null ? starPet.getPicGrey() : "";
            } else if (status == 2) {//按是否已有专库显示创建或领养，显示灰色图
            	if (starPet.getDbStudent().getHasZk() == 0) {
                    setCeartDiscussStatus();
            	} else {
            		setUnadoptPetStatus();
            	}
            	picUrl = starPet.getPicGrey() != null ? starPet.getPicGrey() : "";
            } else if (status == 3) {//已领养，未陪伴
            	setAdoptPetStatus();
            	setCancelFollowStatus();
            	setWaterAndDrumsticks(starPet.getPetStudent());
            }  else if (status == 4) {//已领养，已陪伴
            	setAdoptPetStatus();
            	setFollowStatus();
            	setWaterAndDrumsticks(starPet.getPetStudent());
            }
            // Loaded last so the image reflects both the level choice and any status override.
            IVUtils.setGifImage(petDetailIcoSdv, picUrl);
        }
    }
    
    /**
     * Shows a skill's name with an icon picked by the first positive value in the order bj, zl,
     * fy, xy, where bj and zl share the kp_jnbj icon. For example, bj 0, zl 0 and fy 5 gives
     * kp_jnfs. A skill with none of these above zero has its text view hidden.
     */
    private void setSkillUi(CardSkill cs, TextView stv1) {
        // Made visible first because a previous call may have hidden this slot; the final else
        // hides it again when no value is positive.
        stv1.setVisibility(View.VISIBLE);
        stv1.setText(cs.getName());
        if (cs.getBj() > 0) {
            stv1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.kp_jnbj), null, null, null);
        }else if (cs.getZl() > 0) {
            stv1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.kp_jnbj), null, null, null);
        }else if (cs.getFy() > 0) {
            stv1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.kp_jnfs), null, null, null);
        }else if (cs.getXy() > 0) {
            stv1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.kp_jnxy), null, null, null);
        }else {
            stv1.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置喂养
     * @param mPetStudent
     */
    private void setWaterAndDrumsticks(PetStudent mPetStudent) {
        // Redraws every food count, the shout image and the growth bar from one PetStudent. The
        // reload, feed and buy paths all call this after changing the pet.
        if (mPetStudent != null) {
            petDetailFoodWaterBt.setText(mPetStudent.getWater()+ foodPs);
            petDetailFoodDrumsticksBt.setText(mPetStudent.getMeat()+ foodPs);
            // The food popup's two count buttons are created together with foodTipDialog, so a
            // non-null dialog means both buttons exist.
            if (foodTipDialog != null) {
                dialogPetDetailFoodFoodWaterBt.setText(mPetStudent.getWater()+ foodPs);
                dialogPetDetailFoodFoodDrumBt.setText(mPetStudent.getMeat()+ foodPs);
            }
            if (waterTipDialog != null && dialog_pet_detail_food_water_bt != null) {
                dialog_pet_detail_food_water_bt.setText(mPetStudent.getWater()+ foodPs);
            }
            if (drumsticksTipDialog != null && dialog_pet_detail_food_drumsticks_bt != null) {
                dialog_pet_detail_food_drumsticks_bt.setText(mPetStudent.getMeat()+ foodPs);
            }
            // 宠物喊话
            if (mPetStudent.getWsTimes() == 0) {
                petDetailPetHanhuaIv.setVisibility(View.VISIBLE);
            }else {
                petDetailPetHanhuaIv.setVisibility(View.GONE);
            }
            // 成长值设置 petDetailGrowthVauleTx petDetailGrowthProgressPb
            if (mPetStudent.getExpMax() != -1) {
                petDetailGrowthVauleTx.setText("成长值:"+ mPetStudent.getExp()+ "/"+ mPetStudent.getExpMax());
                petDetailGrowthProgressPb.setVisibility(View.VISIBLE);
                // The max is set before the progress because ProgressBar clamps progress to the
                // current max. Setting exp 150 first against an old max of 100 would stick at 100.
                petDetailGrowthProgressPb.setMax(mPetStudent.getExpMax());
                petDetailGrowthProgressPb.setProgress(mPetStudent.getExp());
            }else {
                petDetailGrowthVauleTx.setText("已满级");
                petDetailGrowthProgressPb.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 显示水提示
     */
    private void showWaterTipDialogDialog() {
        // The popup is built and wired on first use only; later calls just refresh the count and
        // show it again.
        if (waterTipDialog == null) {
            // Not shown until showDialog at the end.
            waterTipDialog = new CWPopDialog(this, false, "#22000000");
            View waterView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_pet_water_tip, null);
            ImageView dialog_pop_pet_water_close = (ImageView) waterView.findViewById(R.id.dialog_pop_pet_water_close);
            TextView dialog_pop_pet_water_fatie = (TextView) waterView.findViewById(R.id.dialog_pop_pet_water_fatie);
            RelativeLayout dialog_pop_pet_water_buy_rl = (RelativeLayout) waterView.findViewById(R.id.dialog_pop_pet_water_buy_rl);
            // Kept in a field so setWaterAndDrumsticks can update this count after a purchase
            // while the popup stays open.
            dialog_pet_detail_food_water_bt = (Button) waterView.findViewById(R.id.dialog_pet_detail_food_water_bt);
            dialog_pop_pet_water_close.setOnClickListener(new XixinOnClickListener() {
                
                @Override
                public void avertRepeatOnClick(View v) {
                    if (waterTipDialog != null) {
                        waterTipDialog.dismiss();
                    }
                }
            });
            dialog_pop_pet_water_fatie.setOnClickListener(new XixinOnClickListener() {

                @Override
                public void avertRepeatOnClick(View v) {
                    if (waterTipDialog != null) {
                        // Closes the popup after opening the dream plan list with the user's dream
                        // amount, or 0 when the user has no dream.
                        GrowthJumpManager.jumpToDreamPlanList(DiscussPetDetailActivity.this, getUserInfo().getDream() != null ? getUserInfo().getDream().getAmount() : 0);
                        waterTipDialog.dismiss();
                    }
                }
            });
            dialog_pop_pet_water_buy_rl.setOnClickListener(new XixinOnClickListener() {
                
                @Override
                public void avertRepeatOnClick(View v) {
                    if (waterTipDialog != null) {
                        // Buys one water for the pet by its id, leaving the popup open so the
                        // refreshed count is visible.
                        if (starPet != null) {
                            putStarPetWaterByPetStudentId(starPet.getId());
                        }
                    }
                }
            });
            waterTipDialog.setContentView(waterView);
        }
        // Refreshed on every show, because the pet may have changed since the popup was built.
        if (starPet != null && starPet.getPetStudent() != null) {
            dialog_pet_detail_food_water_bt.setText(starPet.getPetStudent().getWater()+ foodPs);
        }
        waterTipDialog.showDialog(true);
    }
    
    /**
     * 显示鸡腿提示
     */
    private void showDrumsticksTipDialogDialog() {
        // Same lazy build as the water popup, with the buy action purchasing one meat instead.
        if (drumsticksTipDialog == null) {
            drumsticksTipDialog = new CWPopDialog(this, false, "#22000000");
            View drumView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_pet_drumsticks_tip, null);
            ImageView dialog_pop_pet_drumsticks_close = (ImageView) drumView.findViewById(R.id.dialog_pop_pet_drumsticks_close);
            TextView dialog_pop_pet_drumsticks_fatie = (TextView) drumView.findViewById(R.id.dialog_pop_pet_drumsticks_fatie);
            RelativeLayout dialog_pop_pet_drumsticks_buy_rl = (RelativeLayout) drumView.findViewById(R.id.dialog_pop_pet_drumsticks_buy_rl);
            dialog_pet_detail_food_drumsticks_bt = (Button) drumView.findViewById(R.id.dialog_pet_detail_food_drumsticks_bt);
            dialog_pop_pet_drumsticks_close.setOnClickListener(new XixinOnClickListener() {
                
                @Override
                public void avertRepeatOnClick(View v) {
                    if (drumsticksTipDialog != null) {
                        drumsticksTipDialog.dismiss();
                    }
                }
            });
            dialog_pop_pet_drumsticks_fatie.setOnClickListener(new XixinOnClickListener() {

                @Override
                public void avertRepeatOnClick(View v) {
                    if (drumsticksTipDialog != null) {
                        GrowthJumpManager.jumpToDreamPlanList(DiscussPetDetailActivity.this, getUserInfo().getDream() != null ? getUserInfo().getDream().getAmount() : 0);
                        drumsticksTipDialog.dismiss();
                    }
                }
            });
            dialog_pop_pet_drumsticks_buy_rl.setOnClickListener(new XixinOnClickListener() {
                
                @Override
                public void avertRepeatOnClick(View v) {
                    if (drumsticksTipDialog != null) {
                        if (starPet != null) {
                            putStarPetMeatByPetStudentId(starPet.getId());
                        }
                    }
                }
            });
            drumsticksTipDialog.setContentView(drumView);
        }
        // Refreshes the meat count on every show.
        if (starPet != null && starPet.getPetStudent() != null) {
            dialog_pet_detail_food_drumsticks_bt.setText(starPet.getPetStudent().getMeat()+ foodPs);
        }
        drumsticksTipDialog.showDialog(true);
    }
    
    /**
     * 显示食物提示
     */
    private void showFoodTipDialogDialog() {
        // Opened only when a feed request fails with code 403, and it offers a purchase of water
        // and meat together.
        if (foodTipDialog == null) {
            foodTipDialog = new CWPopDialog(this, false, "#22000000");
            View foodView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_pet_food_tip, null);
            ImageView dialog_pop_pet_food_close = (ImageView) foodView.findViewById(R.id.dialog_pop_pet_food_close);
            TextView dialog_pop_pet_food_fatie = (TextView) foodView.findViewById(R.id.dialog_pop_pet_food_fatie);
            RelativeLayout dialog_pop_pet_food_buy_rl = (RelativeLayout) foodView.findViewById(R.id.dialog_pop_pet_food_buy_rl);
            // Both count buttons are stored so setWaterAndDrumsticks can keep them current after
            // the combined purchase.
            dialogPetDetailFoodFoodWaterBt = (Button) foodView.findViewById(R.id.dialog_pet_detail_food_food_water_bt);
            dialogPetDetailFoodFoodDrumBt = (Button) foodView.findViewById(R.id.dialog_pet_detail_food_food_drum_bt);
            dialog_pop_pet_food_close.setOnClickListener(new XixinOnClickListener() {
                
                @Override
                public void avertRepeatOnClick(View v) {
                    if (foodTipDialog != null) {
                        foodTipDialog.dismiss();
                    }
                }
            });
            dialog_pop_pet_food_fatie.setOnClickListener(new XixinOnClickListener() {

                @Override
                public void avertRepeatOnClick(View v) {
                    if (foodTipDialog != null) {
                        GrowthJumpManager.jumpToDreamPlanList(DiscussPetDetailActivity.this, getUserInfo().getDream() != null ? getUserInfo().getDream().getAmount() : 0);
                        foodTipDialog.dismiss();
                    }
                }
            });
            dialog_pop_pet_food_buy_rl.setOnClickListener(new XixinOnClickListener() {
                
                @Override
                public void avertRepeatOnClick(View v) {
                    if (foodTipDialog != null) {
                        if (starPet != null) {
                            // Calls the one-argument overload, which buys water and meat together;
                            // it is not the shout update.
                            putStarPetHHByPetStudentId(starPet.getId());
                        }
                    }
                }
            });
            foodTipDialog.setContentView(foodView);
        }
        // Both counts are refreshed from the cached pet before showing.
        if (starPet != null && starPet.getPetStudent() != null) {
            dialogPetDetailFoodFoodWaterBt.setText(starPet.getPetStudent().getWater()+ foodPs);
            dialogPetDetailFoodFoodDrumBt.setText(starPet.getPetStudent().getMeat()+ foodPs);
        }
        foodTipDialog.showDialog(true);
    }
    
    /**
     * 显示编辑喊话对话框
     */
    private void showEditHanhuaDialog() {
        // Built once. The close, cancel and confirm actions all hide the soft keyboard before
        // dismissing, so it does not stay up over the page.
        if (editHanhuaDialog == null) {
            editHanhuaDialog = new CWPopDialog(this, false, "#22000000");
            View editView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_pet_edit_hanhua_tip, null);
            ImageView dialog_pop_pet_edit_hanhua_close = (ImageView) editView.findViewById(R.id.dialog_pop_pet_edit_hanhua_close);
            TextView dialog_pop_pet_edit_hanhua_cancel = (TextView) editView.findViewById(R.id.dialog_pop_pet_edit_hanhua_cancel);
            TextView dialog_pop_pet_edit_hanhua_confirm = (TextView) editView.findViewById(R.id.dialog_pop_pet_edit_hanhua_confirm);
            dialogPopPetEditHanhuaEt = (EditText) editView.findViewById(R.id.dialog_pop_pet_edit_hanhua_et);

            dialog_pop_pet_edit_hanhua_close.setOnClickListener(new XixinOnClickListener() {
                
                @Override
                public void avertRepeatOnClick(View v) {
                    if (editHanhuaDialog != null) {
                        hideSoftInput(dialogPopPetEditHanhuaEt);
                        editHanhuaDialog.dismiss();
                    }
                }
            });
            
            dialog_pop_pet_edit_hanhua_cancel.setOnClickListener(new XixinOnClickListener() {

                @Override
                public void avertRepeatOnClick(View v) {
                    if (editHanhuaDialog != null) {
                        hideSoftInput(dialogPopPetEditHanhuaEt);
                        editHanhuaDialog.dismiss();
                    }
                }
            });
            dialog_pop_pet_edit_hanhua_confirm.setOnClickListener(new XixinOnClickListener() {

                @Override
                public void avertRepeatOnClick(View v) {
                    if (editHanhuaDialog != null) {
                        hideSoftInput(dialogPopPetEditHanhuaEt);
                        // Trimmed before checking, so input made only of spaces counts as empty.
                        String editHanHua = dialogPopPetEditHanhuaEt.getText().toString().trim();
                        // Empty input leaves the popup open with an alert.
                        if ("".equals(editHanHua)) {
                            showToastAlert("喊话内容不得为空或空格！");
                        }else {
                            // Text that hits the word filter (level above 0) keeps the popup open
                            // and lists the matched words.
                            FilteredResult fr = WordFilter.filter(editHanHua);
                            if (fr.getLevel() > 0) {
                                showToastError("您发送的消息包含敏感词：“"+ fr.getBadWords()+ "”");
                            }else {
                                // The request is sent only when an adopted pet is present.
                                if (starPet != null && starPet.getPetStudent() != null) {
                                    putStarPetHHByPetStudentId(starPet.getPetStudent().getId(), editHanHua);
                                }
                                // The popup closes once the text passes the filter, whether or not
                                // a request went out; the result arrives later as a toast.
                                editHanhuaDialog.dismiss();
                            }
                        }
                    }
                }
            });
            editHanhuaDialog.setContentView(editView);
        }
        // Pre-fills the last saved shout, but only when one exists; otherwise the box keeps
        // whatever text it last held.
        if (starPet != null && starPet.getPetStudent() != null && starPet.getPetStudent().getDialog() != null) {
            dialogPopPetEditHanhuaEt.setText(starPet.getPetStudent().getDialog());
        }
        // Shown with false here, unlike the food popups, which pass true.
        editHanhuaDialog.showDialog(false);
    }
    
    /**
     * 获取星球宠物信息
     */
    private void getStarPetByPetId(String petId) {
        // Central reload used by init, adoption, evolution and the EventBus handlers. Failures
        // only show the server's message.
        CardGameRequestUtil.getStarPetByPetId(petId, new BaseDao.BaseCallBack() {
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError((String) data);
                }
            }

            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The cached pet is replaced by the reply even if that reply is null, and later
                // actions then skip their pet-dependent steps.
                starPet = (StarPet) data;
                // The screen is redrawn only while the activity is alive. The update event after
                // this block is sent in every case, even with a null pet.
                if (starPet != null) {
                    if (!isDestroy) {
                        initStartPetDetail(starPet);
                    }
                }
                
                // 更新本地星球宠物信息
                CardGameEventFactory.getInstance().sendUpdateStarPetEventBus(starPet);
            }
        });
    }
    
    /**
     * 领养或陪伴星球宠物
     * @param petStudentId
     * @param status
     *          取值范围：3：未陪伴；4：陪伴
     * @param statusPeiban
     * 			0：默认（领养）；3：取消陪伴；4：陪伴
     */
    private void putStarPetPBByPetStudentId(String petStudentId, int status, final int statusPeiban) {
        // The status parameter goes to the server, while the final statusPeiban only decides the
        // local reaction in the success callback.
        CardGameRequestUtil.putStarPetPBByPetStudentId(petStudentId, status, new BaseDao.BaseCallBack() {
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError((String) data);
                }
            }

            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                	// statusPeiban 0 means adoption. The panel layout changes with status, so the
                	// pet is reloaded rather than patched.
                	if (statusPeiban == 0) {
                		showToastSuccess("领养星球宠物成功~");
                        // Reads starPet's id without a null check; the adoption click only sends
                        // this request when starPet and its PetStudent exist.
                        getStarPetByPetId(starPet.getId());
                	} else {
                		// Cancel following is applied locally with no reload: the button label
                		// flips, the cached status becomes 3 and both update events are sent.
                		if (statusPeiban == 3) {//取消陪伴
                			setCancelFollowStatus();
                			if (starPet != null && starPet.getPetStudent() != null) {
                				starPet.getPetStudent().setStatus(3);
                				CardGameEventFactory.getInstance().sendUpdateStarPetEventBus(starPet);
                				// The hot-pet event carries an empty id when following is
                				// cancelled, and the pet's id when following starts.
                				CardGameEventFactory.getInstance().sendUpdateHotPetStateEventBus("");
                			}
                    	} else if (statusPeiban == 4) {//陪伴
                    		// Following is applied locally the same way, and the cached status
                    		// becomes 4.
                    		setFollowStatus();
                    		if (starPet != null && starPet.getPetStudent() != null) {
                    			starPet.getPetStudent().setStatus(4);
                    			CardGameEventFactory.getInstance().sendUpdateStarPetEventBus(starPet);
                    			CardGameEventFactory.getInstance().sendUpdateHotPetStateEventBus(starPet.getId());
                    		}
                    	}
                	}
                }
            }
        });
    }
    
    /**
     * 喂食星球宠物
     */
    private void putStarPetEXPByPetStudentId(String petStudentId) {
        // A failure with code 403 opens the food popup instead of a toast; every other failure
        // shows the server's message.
        CardGameRequestUtil.putStarPetEXPByPetStudentId(petStudentId, new BaseDao.BaseCallBack() {
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                	if (errCode == 403) {
                		 showFoodTipDialogDialog();
                	} else {
                		showToastError((String) data);
                	}
                }
            }

            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                    showToastSuccess("喂食星球宠物成功~");
                    if (starPet != null && starPet.getPetStudent() != null) {
                        // The success is mirrored locally without a reload: exp rises by 10, water
                        // and meat each drop by 1, and wsTimes rises by 1. For example, exp 40 of
                        // 100, water 3, meat 2 and wsTimes 1 become 50 of 100, water 2, meat 1 and
                        // wsTimes 2.
                        starPet.getPetStudent().setExp(starPet.getPetStudent().getExp() + 10);//成长值+10
                        starPet.getPetStudent().setWater(starPet.getPetStudent().getWater() - 1);
                        starPet.getPetStudent().setMeat(starPet.getPetStudent().getMeat() - 1);
                        starPet.getPetStudent().setWsTimes(starPet.getPetStudent().getWsTimes() + 1);
                        // Redraws the counts and bar; because wsTimes is now at least 1, this also
                        // hides the pet's shout image.
                        setWaterAndDrumsticks(starPet.getPetStudent());
                        // Called after the redraw above so the shout image that was just hidden is
                        // shown again briefly.
                        petExpChange();
                        // 更新本地星球宠物信息
                        CardGameEventFactory.getInstance().sendUpdateStarPetEventBus(starPet);
                    }
                }
            }
        });
    }
    
    /**
     * 成长值变化后短暂显示宠物喊话
     */
    protected void petExpChange() {
        // Shows the pet's shout image with the cwhh_1 background, and the delayed task below hides
        // it again.
        petDetailPetHanhuaIv.setVisibility(View.VISIBLE);
        petDetailPetHanhuaIv.setBackgroundResource(R.mipmap.cwhh_1);
        // Hides the image 2000 ms later; nothing cancels this task if the activity goes away
        // first.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (petDetailPetHanhuaIv != null) {
                    petDetailPetHanhuaIv.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }
    
    /**
     * 进化星球宠物
     */
    private void putStarPetLevelByPetStudentId(String petStudentId) {
        // Evolution changes level, title, images and growth values, so success reloads the whole
        // pet instead of patching it.
        CardGameRequestUtil.putStarPetLevelByPetStudentId(petStudentId, new BaseDao.BaseCallBack() {
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError((String) data);
                }
            }

            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                    showToastSuccess("进化星球宠物成功~");
                    // Reads starPet's id without a null check; the evolve click only sends this
                    // request when starPet and its PetStudent exist.
                    getStarPetByPetId(starPet.getId());
                }
            }
        });
    }
    
    /**
     * 修改星球宠物喊话
     */
    private void putStarPetHHByPetStudentId(String petStudentId, final String editHanHua) {
        // Saves the shout text on the server. On success the cached PetStudent keeps the text so
        // the next edit popup is pre-filled with it.
        CardGameRequestUtil.putStarPetHHByPetStudentId(petStudentId, editHanHua, new BaseDao.BaseCallBack() {
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError((String) data);
                }
            }

            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                    showToastSuccess("设置星球宠物喊话成功~");
                    // The confirm handler never sends empty text, so this check does not block any
                    // update from that path.
                    if (!"".equals(editHanHua) && starPet != null && starPet.getPetStudent() != null) {
                        starPet.getPetStudent().setDialog(editHanHua);
                    }
                }
            }
        });
    }
    
    /**
     * 购买星球宠物食物（水和肉各一份）
     * @param petId
     */
    private void putStarPetHHByPetStudentId(String petId) {
        // Buys one water and one meat together through the orders request, and is reached from the
        // food popup's buy button.
        CardGameRequestUtil.putStarPetOrdersByPetId(petId, new BaseDao.BaseCallBack() {
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError((String) data);
                }
            }

            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                    showToastSuccess("购买星球宠食物成功~");
                    // Both counts rise by 1 locally, and every open popup shows the new counts
                    // through setWaterAndDrumsticks.
                    if (starPet != null && starPet.getPetStudent() != null) {
                        starPet.getPetStudent().setWater(starPet.getPetStudent().getWater() + 1);
                        starPet.getPetStudent().setMeat(starPet.getPetStudent().getMeat() + 1);
                        setWaterAndDrumsticks(starPet.getPetStudent());
                    }
                }
                // Outside the isDestroy check, so this gold update event with -20000 is sent even
                // if the activity was destroyed during the request.
                CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(-20000);
            }
        });
    }
    
    /**
     * 购买星球宠物食物-水
     * @param petId
     */
    private void putStarPetWaterByPetStudentId(String petId) {
        // Buys a single water for the given pet id, and is called from the water popup.
        CardGameRequestUtil.putStarPetOrdersWaterByPetId(petId, new BaseDao.BaseCallBack() {
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError((String) data);
                }
            }

            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                    showToastSuccess("购买星球宠食物-水成功~");
                    if (starPet != null && starPet.getPetStudent() != null) {
                        // Only water rises by 1 locally, so the meat counts are left unchanged.
                        starPet.getPetStudent().setWater(starPet.getPetStudent().getWater() + 1);
                        setWaterAndDrumsticks(starPet.getPetStudent());
                    }
                }
                // Sent on every success, including after destruction, with -12000.
                CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(-12000);
            }
        });
    }
    
    /**
     * 购买星球宠物食物-肉
     */
    private void putStarPetMeatByPetStudentId(String petId) {
        // Buys a single meat for the given pet id, and is called from the meat popup.
        CardGameRequestUtil.putStarPetOrdersMeatByPetId(petId, new BaseDao.BaseCallBack() {
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError((String) data);
                }
            }

            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                    showToastSuccess("购买星球宠食物-肉成功~");
                    if (starPet != null && starPet.getPetStudent() != null) {
                        // Only meat rises by 1 locally, and the counts are redrawn in the page and
                        // any open popup.
                        starPet.getPetStudent().setMeat(starPet.getPetStudent().getMeat() + 1);
                        setWaterAndDrumsticks(starPet.getPetStudent());
                    }
                }
                // Same event as the water purchase, also -12000 and also sent regardless of the
                // activity's state.
                CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(-12000);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initEvent so EventBus stops delivering topic events to a finished
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
