/*
 * Data holder for a product, extending GameHall. It holds name and display fields, price and money
 * amounts, images and a promotion, links to a bang and to the student's relation with it,
 * per-student product and game records, and a battle invite. The nested classes hold known string
 * and int values for price kind, product type and activation type.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;

public class Product extends GameHall {
    private String name;
    private String icon;
    private String description;
    private String type;
    private String url;
    /**
     * price and money are floats, while prize and friendshipValue are ints.
     */
    private float price;
    /**
     * The images array is handed out by reference, so a caller that changes it also changes this
     * product.
     */
    private Attachment[] images;
    private int prize;
    private float money;
    private Promotion promotion;
    private int timestamp;
    private BangPaiRelationShip bangStudent;
    private BangPai bang;
    private String bgImg;
    private int friendshipValue;
    /**
     * studentProduct and gameStudent hold per-student data for this product. GameStudent points
     * back to a Product as its game, so a pair of objects can reference each other.
     */
    private StudentProduct studentProduct;
    private int activateType;
    private ProductDesc descObj;
    private int playerCount;
    /**
     * position and playerCount are plain ints, and their setters do no range checks.
     */
    private int position;
    private BattleInvite battleInvite;
    /**
     * Product keeps its own source field. The getSource and setSource overrides read and write
     * this field instead of GameHall's versions, so code that reads source through a GameHall
     * reference gets this value.
     */
    private String source;
    private GameStudent gameStudent;

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    public BangPaiRelationShip getBangStudent() {
        return bangStudent;
    }

    public void setBangStudent(BangPaiRelationShip bangStudent) {
        this.bangStudent = bangStudent;
    }

    public BangPai getBang() {
        return bang;
    }

    public void setBang(BangPai bang) {
        this.bang = bang;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public BattleInvite getBattleInvite() {
        return battleInvite;
    }

    public void setBattleInvite(BattleInvite battleInvite) {
        this.battleInvite = battleInvite;
    }

    public int getFriendshipValue() {
        return friendshipValue;
    }

    public void setFriendshipValue(int friendshipValue) {
        this.friendshipValue = friendshipValue;
    }

    public StudentProduct getStudentProduct() {
        return studentProduct;
    }

    public void setStudentProduct(StudentProduct studentProduct) {
        this.studentProduct = studentProduct;
    }

    public int getActivateType() {
        return activateType;
    }

    public void setActivateType(int activateType) {
        this.activateType = activateType;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public float getPrice() {
        return price;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public Attachment[] getImages() {
        return images;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setImages(Attachment[] images) {
        this.images = images;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public ProductDesc getDescObj() {
        return descObj;
    }

    public void setDescObj(ProductDesc descObj) {
        this.descObj = descObj;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Names two kinds of price as Strings, money and friendship-value; compare them with equals,
     * not ==.
     */
    public static class PriceType {
        public static String MONEY = "money";
        public static String FRIENDSHIP = "friendship-value";
    }

    /**
     * Six product type strings. The type field is a String, so a match needs equals rather than
     * reference comparison.
     */
    public static class ProductType {
        public static String APP = "app";
        public static String WEB = "web";
        public static String BANG = "bang";
        public static String BAIKE = "baike";
        public static String ONLINE = "online";
        public static String COOPERATE = "cooperate";
    }

    /**
     * The activateType field is an int, and these give three values for it: ACTIVATE 1, UNACTIVATE
     * 2 and FIGHT 3.
     */
    public static class ActivateType {
        public static int ACTIVATE = 1;
        public static int UNACTIVATE = 2;
        public static int FIGHT = 3;
    }

    public GameStudent getGameStudent() {
        return gameStudent;
    }

    public void setGameStudent(GameStudent gameStudent) {
        this.gameStudent = gameStudent;
    }
}
