/*
 * Stateless comparators for sorting lists of users, study mates, chat sessions, groups, reports
 * and products. Each nested class stands alone and reads fields straight off the beans. Several
 * classes return a fixed sign for null or unexpected inputs instead of throwing, while
 * OnlineComparator and PinyinAndFollowComparator2 dereference their arguments without checks.
 * ColseAndVipZComparator is the only one with state: a direction flag chosen at construction.
 * getOriginalGroupId is a shared helper that GroupInfoCompare uses to normalise class ids before
 * comparing them.
 */
package com.caldario.xixinbase.util;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.Report;

import java.util.Comparator;

public class ComparatorUtil {

    /**
     * Users with cstatus 1 sort ahead of all others, and users with the same status sort by
     * lowercase pinyin.
     */
    public static class OnlineComparator implements Comparator<UserInfo> {
        @Override
        public int compare(UserInfo lhs, UserInfo rhs) {
            int result = 1;
            int lhsCstatus = lhs.getCstatus();
            int rhsCstatus = rhs.getCstatus();

            // With equal status the pinyin decides. For example, "Bai" against "an" compares "bai"
            // with "an", which is positive, so rhs goes first.
            if (lhsCstatus == rhsCstatus) {
                result = lhs.getPingYin().toLowerCase()
                        .compareTo(rhs.getPingYin().toLowerCase());
            } else if (lhsCstatus == 1) {
                // Only an lhs with status 1 gets -1. Any other status mismatch keeps the default
                // of 1, so rhs goes first.
                result = -1;
            }
            return result;
        }
    }

    public static class OnlineComparatorToRole implements Comparator<UserInfo> {

        /**
         * 在线的排在前面，再按角色值降序
         */
        @Override
        public int compare(UserInfo u1, UserInfo u2) {
            // Starts at 1, so every path that is not set explicitly puts u1 after u2.
            int ret = 1;
            // Null entries sort to the end.
            if (u1 == null) {
                return 1;
            } else if (u2 == null) {
                return -1;
            }
            try {
                // Online maps to 1 and offline to 0, so the two flags can be compared as numbers.
                int comp0;
                int comp1;
                if (u1.isOnline()) {
                    comp0 = 1;
                } else {
                    comp0 = 0;
                }
                if (u2.isOnline()) {
                    comp1 = 1;
                } else {
                    comp1 = 0;
                }
                // Traces: u1 online and u2 offline gives -1. Both online with roles 3 and 2 gives
                // -1, equal roles give 0, and roles 2 and 3 keep 1. u1 offline with u2 online also
                // keeps 1.
                if (comp0 >= comp1) {
                    if (comp0 == comp1) {
                        if (u1.getUserRole() >= u2.getUserRole()) {
                            if (u1.getUserRole() > u2.getUserRole()) {
                                ret = -1;
                            } else {
                                ret = 0;
                            }
                        }
                    } else {
                        ret = -1;
                    }
                }
            } catch (Exception e) {
                ret = -1;
                e.printStackTrace();
            }
            return ret;
        }
    }

    /**
     * 按拼音比较UserBean
     */
    public static class PinyinComparator implements Comparator {
        /**
         * Ranks users by bind status, then by uppercase pinyin of the user name. Any non-UserInfo
         * argument gives -1.
         */
        public int compare(Object o1, Object o2) {
            int result = -1;
            if (!(o1 instanceof UserInfo && o2 instanceof UserInfo)) {
                return result;
            }
            // Both names are converted through PingYinUtil on every call, before the status checks
            // run.
            String str1 = PingYinUtil.getPingYin(((UserInfo) o1).getUserName()).toUpperCase();
            String str2 = PingYinUtil.getPingYin(((UserInfo) o2).getUserName()).toUpperCase();
            UserInfo u1 = (UserInfo) o1;
            UserInfo u2 = (UserInfo) o2;
            // Traces: if u2 is a bound friend and u1 is not, the result is -1. If u2 is bound but
            // not a friend and u1 differs, it is 1. If u2 has neither status, a friend u1 gives 1,
            // a not-friend u1 gives -1, and otherwise the names decide.
            if (u2.getBindStatus() == UserInfo.BindStatus.BIND_STATUS_BIND_FRIEND) {
                if (u1.getBindStatus() == UserInfo.BindStatus.BIND_STATUS_BIND_FRIEND) {
                    result = str1.compareTo(str2);
                } else {
                    result = -1;
                }
            } else if (u2.getBindStatus() == UserInfo.BindStatus.BIND_STATUS_BIND_NOT_FRIEND) {
                if (u1.getBindStatus() == UserInfo.BindStatus.BIND_STATUS_BIND_NOT_FRIEND) {
                    result = str1.compareTo(str2);
                } else {
                    result = 1;
                }
            } else {
                if (u1.getBindStatus() == UserInfo.BindStatus.BIND_STATUS_BIND_FRIEND) {
                    if (u2.getBindStatus() == UserInfo.BindStatus.BIND_STATUS_BIND_FRIEND) {
                        result = str1.compareTo(str2);
                    } else {
                        result = 1;
                    }
                } else if (u1.getBindStatus() == UserInfo.BindStatus.BIND_STATUS_BIND_NOT_FRIEND) {
                    if (u2.getBindStatus() == UserInfo.BindStatus.BIND_STATUS_BIND_NOT_FRIEND) {
                        result = str1.compareTo(str2);
                    } else {
                        result = -1;
                    }
                } else {
                    result = str1.compareTo(str2);
                }
            }
            return result;
        }
    }

    /**
     * 按拼音比较Bean
     */
    public static class PinyinComparator2 implements Comparator {
        /**
         * Compares lowercase getPingYin only and ignores bind status. A non-UserInfo argument
         * gives -1.
         */
        public int compare(Object o1, Object o2) {
            int result = -1;
            if (!(o1 instanceof UserInfo && o2 instanceof UserInfo)) {
                return result;
            }
            String str1 = ((UserInfo) o1).getPingYin().toLowerCase();
            String str2 = ((UserInfo) o2).getPingYin().toLowerCase();
            return str1.compareTo(str2);
        }
    }

    /**
     * 先按VIP比较,再按拼音
     */
    public static class PinyinAndVipComparator implements Comparator<StudymateInfo> {
        @Override
        public int compare(StudymateInfo o1, StudymateInfo o2) {
            // Each side gets a tier: 2 if its friendship st is above 0, or 1 if its vipLv is above
            // 0. isSt is shared between both sides, so if either side has st, vipLv is never
            // checked for the other.
            int result = 1;
            int o1VipLv = 0;
            boolean isSt = false;
            // Example: o1 has st 1 and o2 has vipLv 3 with st 0. Then o1 is tier 2 and o2 is tier
            // 0, and the st branch compares 0 with 1, giving -1, so o1 comes first.
            if (o1.getFriendship() != null && o1.getFriendship().getSt() > 0) {
                isSt = true;
                o1VipLv = 2;
            }
            int o2VipLv = 0;
            if (o2.getFriendship() != null && o2.getFriendship().getSt() > 0) {
                isSt = true;
                o2VipLv = 2;
            }
            if (!isSt) {
                if (o1.getFriendship() != null && o1.getFriendship().getVipLv() > 0) {
                    o1VipLv = 1;
                }
                if (o2.getFriendship() != null && o2.getFriendship().getVipLv() > 0) {
                    o2VipLv = 1;
                }
            }
            // When both are tier 0, entries whose first pinyin is "#" go last. Two "#" entries
            // compare equal; all others fall through to lowercase pinyin order.
            if (o1VipLv == o2VipLv && o1VipLv == 0) {
                if (("#").equals(o1.getFirstPingYin())
                        || ("#").equals(o2.getFirstPingYin())) {
                    if (("#").equals(o1.getFirstPingYin())
                            && ("#").equals(o2.getFirstPingYin())) {
                        return 0;
                    } else if (("#").equals(o1.getFirstPingYin())) {
                        return 1;
                    } else if (("#").equals(o2.getFirstPingYin())) {
                        return -1;
                    }
                }
                result = o1.getPingYin().toLowerCase()
                        .compareTo(o2.getPingYin().toLowerCase());
            } else if (o1VipLv == 1 || o2VipLv == 1) {
                // If either side is tier 1, raw vipLv sorts descending. For vipLv 3 against 1,
                // Integer(1).compareTo(3) is -1, so o1 goes first.
                result = new Integer(o2.getFriendship() == null ? 0 : o2.getFriendship().getVipLv())
                        .compareTo(new Integer(o1.getFriendship() == null ? 0 : o1.getFriendship().getVipLv()));
            } else if (o1VipLv == 2 || o2VipLv == 2) {
                // If either side is tier 2, raw st sorts descending, with a missing friendship
                // counting as 0.
                result = new Integer(o2.getFriendship() == null ? 0 : o2.getFriendship().getSt())
                        .compareTo(new Integer(o1.getFriendship() == null ? 0 : o1.getFriendship().getSt()));
            }
            return result;
        }
    }

    /**
     * Orders study mates by friendship value, where a missing friendship counts as 0.
     */
    public static class ColseAndVipZComparator implements Comparator<StudymateInfo> {
        /**
         * true sorts ascending by value; false sorts descending.
         */
        boolean isD = true;

        public ColseAndVipZComparator(boolean b) {
            this.isD = b;
        }

        @Override
        public int compare(StudymateInfo o1, StudymateInfo o2) {
            int r1 = 0;
            int r2 = 0;
            if (o1.getFriendship() != null) {
                r1 = o1.getFriendship().getValue();
            }
            if (o2.getFriendship() != null) {
                r2 = o2.getFriendship().getValue();
            }
            if (isD) {
                // For values 5 and 2, ascending returns a positive result, so o2 comes first.
                return Integer.valueOf(r1).compareTo(Integer.valueOf(r2));
            } else {
                return Integer.valueOf(r2).compareTo(Integer.valueOf(r1));
            }
        }
    }

    /**
     * 先按是否关注,再按拼音比较
     */
    public static class PinyinAndFollowComparator2 implements Comparator<StudymateInfo> {
        @Override
        public int compare(StudymateInfo o1, StudymateInfo o2) {
            // Both friendships must be non-null. Equal followed flags sort by lowercase pinyin.
            // Otherwise the side with followed 1 goes first, and for any other pair of values o2
            // goes first.
            int result = 1;
            int o1Follow = o1.getFriendship().getFollowed();
            int o2Follow = o2.getFriendship().getFollowed();
            if (o1Follow == o2Follow) {//两个都是 关注，非关注
                result = o1.getPingYin().toLowerCase()
                        .compareTo(o2.getPingYin().toLowerCase());
            } else if (o1Follow == 1) {
                result = -1;
            } else {
                result = 1;
            }
            return result;
        }
    }

    public static class SessionCompare implements Comparator<SessionHistory> {
        /**
         * 按消息时间，以及用户名降序排列
         */
        @Override
        public int compare(SessionHistory sh1, SessionHistory sh2) {
            // Null sessions sort last. Otherwise newer modifyTime comes first.
            int ret = -1;
            if (sh1 == null) {
                return 1;
            } else if (sh2 == null) {
                return -1;
            }

            // With equal times, user names sort descending, and a null name counts as "". For
            // example, "b" comes before "a".
            if (sh1.getModifyTime() == sh2.getModifyTime()) {
                String name1 = sh1.getUserName() == null ? "" : sh1.getUserName();
                String name2 = sh2.getUserName() == null ? "" : sh2.getUserName();
                return name2.compareTo(name1);
            }

            // Equal times have already returned, so an earlier modifyTime for sh1 gives 1 and puts
            // it after sh2.
            if (sh1.getModifyTime() < sh2.getModifyTime() ||
                    ((sh1.getModifyTime() == sh2.getModifyTime()) &&
                            sh1.getUserName() != null && sh2.getUserName() != null &&
                            !"".equals(sh1.getUserName()) && !"".equals(sh2.getUserName()) &&
                            sh1.getUserName().compareTo(sh2.getUserName()) < 0)) {
                ret = 1;
            }
            return ret;
        }
    }

    public static class GroupInfoCompare implements Comparator<GroupInfo> {
        @Override
        public int compare(GroupInfo groupInfo1, GroupInfo groupInfo2) {
            // A null group or null qunType sorts last. lhs is checked before rhs, so when both are
            // null the result is 1.
            int result = -1;
            long tmpId1;
            long tmpId2;

            if (groupInfo1 == null || groupInfo1.getQunType() == null) {
                return 1;
            } else if (groupInfo2 == null || groupInfo2.getQunType() == null) {
                return -1;
            }

            // qunType 6 always goes first and is checked on lhs before rhs. qunType 1 goes last
            // unless the other side is 6.
            if (groupInfo1.getQunType() == 6) {
                return -1;
            }

            if (groupInfo2.getQunType() == 6) {
                return 1;
            }

            if (groupInfo1.getQunType() == 1) {
                return 1;
            }

            if (groupInfo2.getQunType() == 1) {
                return -1;
            }

            // Normalised ids sort descending. When they are equal, the group with the greater or
            // equal raw classId goes after. Example: student class 80000123 and parent class
            // 90000123 both normalise to 123; 80000123 is smaller, so result stays -1 and the
            // student group goes first.
            tmpId1 = getOriginalGroupId(groupInfo1);
            tmpId2 = getOriginalGroupId(groupInfo2);
            if (tmpId1 > tmpId2) {
                result = -1;
            } else if (tmpId1 == tmpId2) {
                if (groupInfo1.getClassId() >= groupInfo2.getClassId()) {
                    result = 1;
                }
            } else {
                result = 1;
            }
            return result;
        }
    }

    /**
     * 获取原始班群id
     */
    private static long getOriginalGroupId(GroupInfo gInfo) {
        // Subtracts a fixed offset that depends on the class type, for example 80000123 minus
        // 80000000 gives 123 for a student class. Other types, and any exception, return classId
        // unchanged.
        try {
            if (gInfo.getClassType() == GroupInfo.ClassType.CLASS_TYPE_STUDENT) {
                return gInfo.getClassId() - 80000000;
            } else if (gInfo.getClassType() == GroupInfo.ClassType.CLASS_TYPE_PARENT) {
                return gInfo.getClassId() - 90000000;
            }
        } catch (Exception e) {
            return gInfo.getClassId();
        }
        return gInfo.getClassId();
    }

    public static class ReportMonthCompare implements Comparator<Report> {
        @Override
        public int compare(Report r1, Report r2) {
            // A null report or one with a zero month or year goes first: r1 is checked first and
            // returns -1, and an invalid r2 returns 1.
            int ret = -1;
            if (r1 == null || r1.getMonth() == 0 || r1.getYear() == 0) {
                return -1;
            } else if (r2 == null || r2.getMonth() == 0 || r2.getYear() == 0) {
                return 1;
            }

            int month1 = r1.getMonth();
            int month2 = r2.getMonth();
            int year1 = r1.getYear();
            int year2 = r2.getYear();
            // Sorts ascending by year, then month. Within the same year, months 5 and 3 give 1 and
            // months 3 and 5 give -1. An equal month also returns 1, never 0.
            if (year1 > year2) {
                return 1;
            } else if (year1 == year2) {
                if (month1 > month2 || month1 == month2) {
                    return 1;
                }
            }
            return ret;
        }
    }

    public static class ProductActivateCompare implements Comparator<Product> {
        @Override
        public int compare(Product r1, Product r2) {
            // A null product or activateType 0 goes first. Otherwise activateType sorts ascending,
            // and equal types return 0.
            int ret = -1;
            if (r1 == null || r1.getActivateType() == 0) {
                return -1;
            } else if (r2 == null || r2.getActivateType() == 0) {
                return 1;
            }

            int activateType1 = r1.getActivateType();
            int activateType2 = r2.getActivateType();
            if (activateType1 < activateType2) {
                return ret;
            } else if (activateType1 == activateType2) {
                return 0;
            }
            return 1;
        }
    }

    public static class SessionGroupCompare implements Comparator {

        /**
         * 按session,group类型以及置顶、未读消息排序
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            // Pairs that are not SessionHistory or GroupInfo keep the default of 1.
            int result = 1;

            if (lhs instanceof SessionHistory && rhs instanceof SessionHistory) {
                SessionHistory sh1 = (SessionHistory) lhs;
                SessionHistory sh2 = (SessionHistory) rhs;

                if (sh1 == null) {
                    return 1;
                } else if (sh2 == null) {
                    return -1;
                }

                // Sessions sort by sessionType ascending, then topMsg descending, then unreadMsg
                // descending. If all three are equal, the result is 0.
                if (sh1.getSessionType() < sh2.getSessionType()) {
                    result = -1;
                } else if (sh1.getSessionType() == sh2.getSessionType()) {
                    if (sh1.getTopMsg() > sh2.getTopMsg()) {
                        result = -1;
                    } else if (sh1.getTopMsg() == sh2.getTopMsg()) {
                        if (sh1.getUnreadMsg() > sh2.getUnreadMsg()) {
                            result = -1;
                        } else if (sh1.getUnreadMsg() == sh2.getUnreadMsg()) {
                            result = 0;
                        }
                    }
                }
            } else if (lhs instanceof GroupInfo && rhs instanceof GroupInfo) {
                GroupInfo group1 = (GroupInfo) lhs;
                GroupInfo group2 = (GroupInfo) rhs;
                if (group1 == null) {
                    return 1;
                } else if (group2 == null) {
                    return -1;
                }

                // Groups compare by qunType ascending, and equal types give 0.
                if (group1.getQunType() < group2.getQunType()) {
                    result = -1;
                } else if (group1.getQunType() == group2.getQunType()) {
                    result = 0;
                }
            } else if (lhs instanceof GroupInfo && rhs instanceof SessionHistory) {
                GroupInfo group1 = (GroupInfo) lhs;
                SessionHistory sh2 = (SessionHistory) rhs;
                if (group1 == null) {
                    return 1;
                } else if (sh2 == null) {
                    return -1;
                }

                // In mixed pairs, a group's qunType is compared with a session's sessionType, so
                // groups and sessions interleave on one shared type number.
                if (group1.getQunType() < sh2.getSessionType()) {
                    result = -1;
                } else if (group1.getQunType() == sh2.getSessionType()) {
                    result = 0;
                }
            } else if (lhs instanceof SessionHistory && rhs instanceof GroupInfo) {
                SessionHistory sh1 = (SessionHistory) lhs;
                GroupInfo group2 = (GroupInfo) rhs;
                if (sh1 == null) {
                    return 1;
                } else if (group2 == null) {
                    return -1;
                }

                if (sh1.getSessionType() < group2.getQunType()) {
                    result = -1;
                } else if (sh1.getSessionType() == group2.getQunType()) {
                    result = 0;
                }
            }
            return result;
        }
    }

}
