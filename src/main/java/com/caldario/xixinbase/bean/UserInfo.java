/*
 * Holds one user's profile and can wrap a second UserInfo, the linked info, which many accessors
 * defer to. When info is set, the getters for sex, votes, signature, area code, birthday, images
 * and video read the linked object first. Grade, audio and subject id work the other way: this
 * object's own value comes first and the linked one is the fallback. The setters for sex, votes,
 * signature, area code, birthday, school and medal write to both objects, so the two reads agree.
 * setInfo links the record and copies its id, name, sex, avatar, role and votes across. Online
 * state is a list of per-client entries guarded by locking on the list, and static helpers map
 * role numbers and build a minimal instance from a BaseUserInfo.
 */
package com.caldario.xixinbase.bean;

import com.caldario.xixinbase.modules.cardgame.bean.PetStudent;
import com.caldario.xixinbase.modules.person.bean.QiPao;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.setting.bean.HeaderWear;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.setting.bean.Theme;
import com.caldario.xixinbase.modules.studymate.bean.Daily;
import com.caldario.xixinbase.modules.studymate.bean.InvitationCount;
import com.caldario.xixinbase.modules.studymate.bean.Location;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.ComplainMsgCount;
import com.caldario.xixinbase.modules.topic.bean.LikeAmount;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseUserInfo and reads its userId, userName, name, avatar and userRole fields directly
 * in getUserName, getUserRole and toString; toString in particular prints these raw fields rather
 * than the linked-info fallbacks.
 */
public class UserInfo extends BaseUserInfo {

    private String subjectId;

    private int followed;

    /**
     * Both relationRole and role start at -1 instead of 0, so an untouched value differs from the
     * 0 that getDefaultRole returns for an unmapped soft role; calling setUserRole on an object
     * that links this one overwrites role here.
     */
    private int relationRole = -1;

    private int role = -1;

    private int votes;

    private String nameCard;
    private String nickName;

    private Integer birthdayType;

    /**
     * Linked record: when non-null, many getters read it instead of, or before, this object's own
     * fields, and several setters write through to it. Set it with setInfo so the identity fields
     * are copied, and keep the chain free of cycles, since delegating getters such as getSex
     * follow info recursively and would never return on a loop.
     */
    private UserInfo info;

    /**
     * Starts non-null, so getZone never yields null unless setZone is given null.
     */
    private UserZone zone = new UserZone();

    /**
     * Starts as an empty list because isOnline and addOnlineInfo synchronize on it; a null list
     * there throws NullPointerException, and replacing the list with setOnlineInfo changes the
     * object those two methods lock on.
     */
    private List<UserOnlineInfo> onlineInfo = new ArrayList<UserOnlineInfo>();

    private boolean isRecycled;

    private String khsBgIndex;

    private int bindStatus;

    private int postCount;

	private long timestamp;
	
	/**
	 * vipLv is kept apart from vip: setVipLv and setVip never touch each other, so vipLv and the
	 * Vip object's level can differ.
	 */
	private int vipLv;
	private Vip vip;
	
	private LikeAmount topic;
	
	private int medalAmount;

    public int getMedalAmount() {
		return medalAmount;
	}

	public void setMedalAmount(int medalAmount) {
		this.medalAmount = medalAmount;
	}

    private MateUser mate;

    private int value;

    public String getKhsBgIndex() {
        return khsBgIndex;
    }

    public void setKhsBgIndex(String khsBgIndex) {
        this.khsBgIndex = khsBgIndex;
    }

    private LeiTai lt;

    private PetStudent pet;

    public PetStudent getPet()
    {
        return pet;
    }

    public void setPet(PetStudent pet)
    {
        this.pet = pet;
    }

    public LeiTai getLt()
    {
        return lt;
    }

    public void setLt(LeiTai lt)
    {
        this.lt = lt;
    }

    private int position;

    public int getPosition() {
        return position;
    }

    /** 擂台挑战结果：1 成功 */
    private int isSuccess;

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<UserInfo> getSfs() {
        return sfs;
    }

    public void setSfs(List<UserInfo> sfs) {
        this.sfs = sfs;
    }

    private List<UserInfo> sfs;

    private List<Medal> dreamMedals;

    public List<Medal> getDreamMedals() {
        return dreamMedals;
    }

    public void setDreamMedals(List<Medal> dreamMedals) {
        this.dreamMedals = dreamMedals;
    }

    public UserDream getDream() {
        return dream;
    }

    public void setDream(UserDream dream) {
        this.dream = dream;
    }

    public String getDreamTitle() {
        return dreamTitle;
    }

    public void setDreamTitle(String dreamTitle) {
        this.dreamTitle = dreamTitle;
    }

    private UserDream dream;

    private String dreamTitle;

    private int bigcow;

    private String bigcowIntro;

    /**
     * Whenever info is set its value wins, so a number given to setBigcow only shows here while
     * info is null; getBigcowIntro behaves the same way for the intro text.
     */
    public int getBigcow() {
        if (info != null) {
            return info.getBigcow();
        }

        return bigcow;
    }

    public void setBigcow(int bigcow) {
        if (info != null)
            this.bigcow = info.getBigcow();
        this.bigcow = bigcow;
    }

    public String getBigcowIntro() {
        if (info != null) {
            return info.getBigcowIntro();
        }

        return bigcowIntro;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setBigcowIntro(String bigcowIntro) {
        if (info != null)
            this.bigcowIntro = info.getBigcowIntro();
        this.bigcowIntro = bigcowIntro;
    }

    private String backImg;

    private Money money;

    public Money getMoney() {
        return money;
    }

    public void setMoney(Money money) {
        this.money = money;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    private Album album;

    private Zk zk;

    public Zk getZk() {
        return zk;
    }

    public void setZk(Zk zk) {
        this.zk = zk;
    }

    private Weibo weibo;

    public Weibo getWeibo() {
        return weibo;
    }

    public void setWeibo(Weibo weibo) {
        this.weibo = weibo;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    private Fans myFan;

    public byte[] getOtherInfoBytes() {
        return null;
    }

    public Fans getMyFan() {
        return myFan;
    }

    public void setMyFan(Fans myFan) {
        this.myFan = myFan;
    }

    private AmountTotal prize;

    public AmountTotal getPrize() {
        return prize;
    }

    public void setPrize(AmountTotal prize) {
        this.prize = prize;
    }

    private ComplainMsgCount tuchao;

    public ComplainMsgCount getTuchao() {
        return tuchao;
    }

    public void setTuchao(ComplainMsgCount tuchao) {
        this.tuchao = tuchao;
    }

    public void setOtherInfoBytes(byte[] bytes) {
    }


    public MateUser getMate()
    {
        return mate;
    }

    public void setMate(MateUser mate)
    {
        this.mate = mate;
    }


    public int getVotes() {
        if (info != null)
            return info.getVotes();
        return votes;
    }

    /**
     * Writes to the linked info and then to this field, so getVotes, which prefers info, returns
     * the new value either way; setInfo calls this with the linked votes, which rewrites info with
     * its own number.
     */
    public void setVotes(int votes) {
        if (info != null)
            info.setVotes(votes);
        this.votes = votes;
    }


    public int getVipLv() {
		return vipLv;
	}

	public void setVipLv(int vipLv) {
		this.vipLv = vipLv;
	}

	public Vip getVip() {
		return vip;
	}

	public void setVip(Vip vip) {
		this.vip = vip;
	}

	public String getStudentProductId() {
        return studentProductId;
    }

    public void setStudentProductId(String studentProductId) {
        this.studentProductId = studentProductId;
    }

    private int cstatus;

    private int documentCreateStatus;

    private String studentProductId;

    private String pingYin;

    private String firstPingYin;

    private Grade grade;

    /**
     * Own grade wins; only when it is null is the linked info's grade used, and with no info the
     * result is null.
     */
    public Grade getGrade() {
        return grade != null ? grade : ((info != null) ? info.getGrade() : grade);
    }

    private HeaderWear headwear;
    private Theme theme;

    /**
     * Own id wins unless it is null or empty; then the linked info's id is used, and with no info
     * the own null or empty value comes back, e.g. own empty and linked "7" gives "7".
     */
    public String getSubjectId() {
        return (subjectId != null && !"".equals(subjectId)) ? subjectId : ((info != null) ? info.getSubjectId()
                : subjectId);
    }

    public HeaderWear getHeadwear() {
        return headwear;
    }

    public void setHeadwear(HeaderWear headwear) {
        this.headwear = headwear;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setGrade(Grade grade) {
        this.grade = grade;
    }


    /**
     * The linked signature wins even when it is null, which is why setSignature writes the same
     * text to both objects.
     */
    public String getSignature() {
        if (info != null)
            return info.getSignature();
        return signature;
    }

    /**
     * Reverses the order used by getSignature: own audio first, linked audio only when own is
     * null; setAudio writes only to this object.
     */
    public StudentMedia getAudio() {
        return audio != null ? audio : info != null ? info.getAudio() : audio;
    }

    /**
     * The linked list wins whenever info is set, and setImages writes only to this object, so
     * images set after setInfo stay unseen until setInfo(null) unlinks it; getVideo works the same
     * way with setVideo.
     */
    public List<StudentMedia> getImages() {
        if (info != null)
            return info.getImages();
        return images;
    }

    public String getAreaCode() {
        if (info != null)
            return info.getAreaCode();
        return areaCode;
    }

    /**
     * The linked school is used only when info and its school are both non-null; otherwise this
     * object's own school comes back, which setSchool keeps equal to what it writes into info.
     */
    public SchoolInfo getSchool() {
        return (info != null && info.getSchool() != null) ? info.getSchool() : school;
    }

    public void setSchool(SchoolInfo school) {
        if (info != null)
            info.setSchool(school);
        this.school = school;
    }

    public List<Attachment> getVideo() {
        if (info != null)
            return info.getVideo();
        return video;
    }

    private SchoolInfo school;

    public void setSignature(String signature) {
        this.signature = signature;
        if (info != null)
            info.setSignature(signature);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAudio(StudentMedia audio) {
        this.audio = audio;
    }

    public void setImages(List<StudentMedia> images) {
        this.images = images;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        if (info != null)
            info.setAreaCode(areaCode);
    }

    public void setVideo(List<Attachment> video) {
        this.video = video;
    }

    private String signature;
    private int score;
    private StudentMedia audio;
    private List<StudentMedia> images;
    private String areaCode;
    private List<Attachment> video;



    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getCstatus() {
        return cstatus;
    }

    public void setCstatus(int cstatus) {
        this.cstatus = cstatus;
    }

    public String getPingYin() {
        return pingYin;
    }

    public void setPingYin(String pingYin) {
        this.pingYin = pingYin;
    }

    public String getFirstPingYin() {
        return firstPingYin;
    }

    public void setFirstPingYin(String firstPingYin) {
        this.firstPingYin = firstPingYin;
    }

    public int getDocumentCreateStatus() {
        return documentCreateStatus;
    }

    public void setDocumentCreateStatus(int documentCreateStatus) {
        this.documentCreateStatus = documentCreateStatus;
    }

    /**
     * The linked medal wins only when non-null, so a null there falls back to this object's medal;
     * setMedal writes both objects.
     */
    public Medal getMedal() {
        if (info != null && info.getMedal() != null)
            return info.getMedal();
        return medal;
    }

    public void setMedal(Medal medal) {
        if (info != null)
            info.setMedal(medal);
        this.medal = medal;
    }

    private Medal medal;

    private QiPao qipao;

    private Bang bang;
    public QiPao getQipao() {
        return qipao;
    }


    public Bang getBang() {
		return bang;
	}

	public void setBang(Bang bang) {
		this.bang = bang;
	}

    public void setQipao(QiPao qipao) {
        this.qipao = qipao;
    }

    /**
     * Constants are 1 and 2, so an int field left at its default 0 matches neither.
     */
    public static class DocumentStatus {
        public static final int DOCUMENT_STATUS_CREATED = 1;

        public static final int DOCUMENT_STATUS_NOT_CREATED = 2;

    }

    /**
     * USERSEX_WOMAN equals USERSEX_NORMAL (0), so a sex of 0, which is also the default of the sex
     * field, cannot tell the two apart; man is 1 and other is 2.
     */
    public static class UserSex {
        public static final int USERSEX_NORMAL = 0;
        public static final int USERSEX_WOMAN = USERSEX_NORMAL;
        public static final int USERSEX_MAN = USERSEX_NORMAL + 1;
        public static final int USERSEX_OTHER = USERSEX_NORMAL + 2;
    }

    /**
     * Constants are 0, 2 and 3, with none for 1; bindStatus starts at 0, which is
     * BIND_STATUS_NOT_BIND.
     */
    public static class BindStatus {
        public static final int BIND_STATUS_NOT_BIND = 0;

        public static final int BIND_STATUS_BIND_FRIEND = BIND_STATUS_NOT_BIND + 2;

        public static final int BIND_STATUS_BIND_NOT_FRIEND = BIND_STATUS_NOT_BIND + 3;
    }



    private int isCreator = 0;

    private InvitationCount invitation;

    private int level;

    private int job;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    private int gxz;

    public int getGxz() {
        return gxz;
    }

    public void setGxz(int gxz) {
        this.gxz = gxz;
    }

    public LikeAmount getTopic() {
        return topic;
    }

    public void setTopic(LikeAmount topic) {
        this.topic = topic;
    }




    public int getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }









    public InvitationCount getInvitation() {
        return invitation;
    }

    public void setInvitation(InvitationCount invitation) {
        this.invitation = invitation;
    }

    /**
     * Falls back to the linked info's name, then the real name, then the plain name.
     */
    @Override
    public String getUserName() {
        // A cached userName wins, including one stored by this method on an earlier call, so later
        // changes to info, name or realName are not seen while it is non-null.
        if (userName != null)
            return userName;
        if (info != null && info.getUserName() != null)
            return info.getUserName();
        // The real name is used only when name is null, and it is cached: with name null and
        // realName "A", both the result and the new userName are "A".
        if (name == null && getRealName() != null) {
            userName = getRealName();
            return getRealName();
        }
        // Caches name even when it is null, in which case the next call runs the fallbacks again.
        userName = name;
        return name;
    }

    public Daily getDaily() {
        return daily;
    }

    public void setDaily(Daily daily) {
        this.daily = daily;
    }

    private Daily daily;

    public UserInfo() {
    }

    /**
     * Base avatar first, then the linked avatar, else null.
     */
    public String getAvatar() {
        if (super.getAvatar() != null)
            return super.getAvatar();
        if (info != null && info.getAvatar() != null)
            return info.getAvatar();
        return null;
    }


    /**
     * Besides storing the role here, sets both userRole and role on the linked info, so info's
     * getRole follows its userRole after this call, including the call made by setInfo.
     */
    @Override
    public void setUserRole(int userRole) {
        super.setUserRole(userRole);
        if (info != null) {
            info.setUserRole(userRole);
            info.setRole(userRole);
        }
    }

    /**
     * A linked id of 0 counts as unset and falls back to the base id; setInfo copies the linked id
     * across only when it is positive.
     */
    @Override
    public int getUserId() {
        return (info != null && info.getUserId() != 0) ? info.getUserId() : super.getUserId();
    }

    /**
     * The linked role wins only when positive; otherwise this object's userRole comes back
     * whatever it is, e.g. linked 0 and own -1 yields -1.
     */
    public int getUserRole() {
        return (info != null && info.getUserRole() > 0) ? info.getUserRole()
                : (userRole != -1 && userRole != 0) ? userRole : userRole;
    }

    private String dutieStr;
    private String homePage;
    private String[] duties;
    private String[] language;
    private String connAddress;
    private String phone;
    private String email;

    private String mobile;
    private String qq;
    private String constellation;
    private String bloodType;
    private String myselfIntroduce;
    private String homeTown;
    private String nowAddress;

    private Location location;
    private long birthday;

	/**
	 * Joins duties with commas and ignores the dutieStr field that setDutieStr stores. The index
	 * puts a comma before every element but the first, so {"a","b"} gives "a,b". A null or empty
	 * array gives "", and a null element is appended as "null".
	 */
	public String getDutieStr() {
        StringBuffer sb = new StringBuffer();
        if (duties != null) {
            int index = 0;
            for (String str : duties) {
                if (index != 0)
                    sb.append(",");
                sb.append(str);
                index++;
            }
        }
        return sb.toString();
    }

    public void setDutieStr(String dutieStr) {
        this.dutieStr = dutieStr;
    }



    public String[] getDuties() {
        return duties;
    }

    public void setDuties(String[] duties) {
        this.duties = duties;
    }

    public int getRelationRole() {
        return relationRole;
    }

    public void setRelationRole(int relationRole) {
        this.relationRole = relationRole;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    private String realName;


    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * nickName wins whenever it is non-null, so once a nickname is set, setNameCard has no visible
     * effect on this getter.
     */
    public String getNameCard() {
        return nickName != null ? nickName : nameCard;
    }

    /** love points (star ranking); a column's pet is sent as a user with its picture and words */
    private int ax;
    private String pic;
    private String dialog;

    public int getAx() {
        return ax;
    }

    public String getPic() {
        return pic;
    }

    public String getDialog() {
        return dialog;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Maps 2, 1 and 4 to the Chinese labels for teacher, student and parent, and any other id to
     * ""; these are exactly the nonzero results of getDefaultRole, so softRole 6 becomes 2 and
     * then the teacher label.
     */
    public static String getStrByRoleId(int roleId) {

        return roleId == 2 ? "老师"
                : (roleId == 1 ? "学生"
                : roleId == 4 ? "家长" : "");
    }

    private int sex;

    /**
     * Linked sex wins when info is set; setSex writes both objects so the values match.
     */
    public int getSex() {
        if (info != null)
            return info.getSex();
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        if (info != null)
            info.setSex(sex);
    }

    public Integer getBirthdayType() {
        return birthdayType;
    }

    public void setBirthdayType(Integer birthdayType) {
        this.birthdayType = birthdayType;
    }

    protected UserInfo getInfo() {
        return info;
    }

    /**
     * Stores info before copying so the setters called next already write through to it. The id is
     * copied only when positive, and setUserRole also rewrites the linked role to equal its
     * userRole. Passing null only unlinks: values copied earlier stay in this object.
     */
    public void setInfo(UserInfo info) {
        this.info = info;
        if (info != null) {
            if (info.getUserId() > 0)
                setUserId(info.getUserId());
            setUserName(info.getUserName());
            setSex(info.getSex());
            setAvatar(info.getAvatar());
            setUserRole(info.getUserRole());
            setVotes(info.getVotes());
        }

    }

    /**
     * Linked birthday wins when info is set; setBirthday writes both objects.
     */
    public long getBirthday() {
        if (info != null)
            return info.getBirthday();
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
        if (info != null)
            info.setBirthday(birthday);
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getNowAddress() {
        return nowAddress;
    }

    public void setNowAddress(String nowAddress) {
        this.nowAddress = nowAddress;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public void setHomeTown(String homeTown) {
        this.homeTown = homeTown;
    }

    public String getMyselfIntroduce() {
        return myselfIntroduce;
    }

    public void setMyselfIntroduce(String myselfIntroduce) {
        this.myselfIntroduce = myselfIntroduce;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getConnAddress() {
        return connAddress;
    }

    public void setConnAddress(String connAddress) {
        this.connAddress = connAddress;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String[] getLanguage() {
        return language;
    }

    public void setLanguage(String[] language) {
        this.language = language;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public UserZone getZone() {
        return zone;
    }

    public void setZone(UserZone zone) {
        this.zone = zone;
    }

    public List<UserOnlineInfo> getOnlineInfo() {
        return onlineInfo;
    }

    public void setOnlineInfo(List<UserOnlineInfo> onlineInfo) {
        this.onlineInfo = onlineInfo;
    }

    public boolean isRecycled() {
        return isRecycled;
    }

    public void setRecycled(boolean isRecycled) {
        this.isRecycled = isRecycled;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }


    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }


    public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public CardGift getCard() {
        return card;
    }

    public void setCard(CardGift card) {
        this.card = card;
    }

    private CardGift card;

    /**
     * Returns true at the first entry whose onlineType is neither 0 nor 2, and an empty list gives
     * false. For example, entries of types 0 and 2 give false, and adding one of type 1 gives
     * true.
     */
    public boolean isOnline() {
        synchronized (onlineInfo) {
            for (UserOnlineInfo onLine : onlineInfo) {
                if (onLine.getOnlineType() != 0 && onLine.getOnlineType() != 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * remove uses UserOnlineInfo.equals, which compares only clientType, so an earlier entry for
     * the same client is dropped and the new one is appended at the end. This keeps one entry per
     * client type when every addition goes through here.
     */
    public void addOnlineInfo(UserOnlineInfo info) {
        synchronized (onlineInfo) {
            onlineInfo.remove(info);
            onlineInfo.add(info);
        }
    }

    /**
     * Copies only id, name and avatar from bui; every other field keeps its default, such as role
     * -1 and an empty online list, and a null bui throws NullPointerException.
     */
    public static UserInfo getUserInfo(BaseUserInfo bui) {
        UserInfo user = new UserInfo();
        user.setUserId(bui.getUserId());
        user.setUserName(bui.getUserName());
        user.setAvatar(bui.getAvatar());
        return user;
    }

    /**
     * Maps soft roles 1 and 5 to 1, roles 2, 3, 6 and 7 to 2, and 4 to 4; any other value,
     * negatives included, falls through the switch and returns 0.
     */
    public static final int getDefaultRole(int softRole) {
        int role = 0;
        switch (softRole) {
            case 1:
            case 5:
                role = 1;
                break;
            case 2:
            case 3:
            case 6:
            case 7:
                role = 2;
                break;
            case 4:
                role = 4;
                break;
        }
        return role;
    }

    /**
     * Prints the raw inherited fields rather than the getters, so values reachable only through
     * info are not shown.
     */
    @Override
    public String toString() {
        return "UserInfo [userId=" + userId + ", userName=" + userName + ", avatar=" + avatar + ", userRole="
                + userRole + ", role=" + role + "]";
    }
}
