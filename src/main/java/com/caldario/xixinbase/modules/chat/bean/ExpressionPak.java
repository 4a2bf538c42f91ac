/*
 * Describes an expression package: its display fields, its list of expressions, a type from
 * ExpPackageType and its download details. Static helpers build the package's storage paths and
 * load a user's saved package list from CWSystem's serialized storage. Two packages are equal when
 * their URLs match, and otherwise the BaseBean equality check decides.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.libs.utils.StringUtils;
import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.util.CWSystem;

import java.util.List;

public class ExpressionPak extends BaseBean {

    private String           name;

    private String           id;

    private int              value;

    private String           url;

    private long             timestamp;

    private String           icon;

    private String           image;

    private String           des;

    private DownLoadDetailInfo downLoadDetailInfo;

    /**
     * @Fields packageType 表情包类型
     */
    private int              packageType;

    /**
     * Null until set; there is no default list.
     */
    private List<Expression> faces;

    /**
     * @Fields iconExpression 显示的图标表情
     */
    private Expression       iconExpression;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Expression> getFaces() {
        return faces;
    }

    public void setFaces(List<Expression> faces) {
        this.faces = faces;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public Expression getIconExpression() {
        return iconExpression;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public DownLoadDetailInfo getDownLoadDetailInfo() {
        return downLoadDetailInfo;
    }

    public void setDownLoadDetailInfo(DownLoadDetailInfo downLoadDetailInfo) {
        this.downLoadDetailInfo = downLoadDetailInfo;
    }

    /**
     * Download location is the getEmjoPath directory plus the MD5 of the URL. The same URL
     * therefore always maps to the same file name, whatever characters the URL contains.
     */
    public static String getPackageSavePath(String url) {
        return CWSystem.getEmjoPath() + "/" + StringUtils.md5(url);
    }

    /**
     * Unpacked contents are named by package id rather than by URL, so a package's download file
     * and its unpacked folder have different names.
     */
    public static String getPackageUnpackagePath(String id) {
        return CWSystem.getEmjoPath() + "/" + id;
    }

    /**
     * Storage key for one user; for example userId 42 gives emjo42.
     */
    public static String getPackageSerizeKey(int userId) {
        return "emjo" + userId;
    }

    /**
     * Values for packageType.
     */
    public static class ExpPackageType {
        /**
         * 本地的表情包
         */
        public static final int PACKAGE_TYPE_LOCAL  = 1;

        /**
         * 远程的表情包
         */
        public static final int PACKAGE_TYPE_REMOTE = 2;

        /**
         * ADD图标
         */
        public static final int PACKAGE_TYPE_ADD    = 3;
    }

    public void setIconExpression(Expression iconExpression) {
        this.iconExpression = iconExpression;
    }

    /**
     * Returns whatever getSharedSerializable holds under the user's key, or null if reading or
     * casting throws; the exception is printed. The cast checks only that the stored object is a
     * List, so the element types are not verified until the elements are used.
     */
    public static List<ExpressionPak> getSavedPack(int userId) {
        List<ExpressionPak> packs = null;
        try {
            packs = (List<ExpressionPak>) CWSystem
                    .getSharedSerializable(getPackageSerizeKey(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packs;
    }

    @Override
    public boolean equals(Object o) {
        // Two packages are equal when their URLs match; otherwise it falls back to the BaseBean
        // check. A null or non-ExpressionPak argument is never equal, and an unset URL uses only
        // the BaseBean check.
        if (!(o instanceof ExpressionPak)) {
            return false;
        }
        ExpressionPak ep = (ExpressionPak) o;
        return getUrl() != null && getUrl().equals(ep.getUrl()) ? true : super.equals(o);
    }
}
