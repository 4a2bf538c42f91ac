package com.caldario.xixinbase.modules.relation.executor;

public interface Task {

    /** 最低优先级 值为1 */
    public static final int PRIROY_LOW = 1;

    /** 中低优先级 值为2 */
    public static final int PRIROY_MIDDLE = 2;

    /** 较高优先级 值为3 */
    public static final int PRIROY_HIGH = 3;

    /** 紧急 值为4 */
    public static final int PRIROY_HURRY = 4;

    public abstract void execute();

    public abstract void setTag(Object tag);

    /**
     * @return <b>注意：这个返回值不能为null</b>
     */
    public abstract Object getTag();

    /**
     * <b>优先级确定存放位置: 1~4 <br>
     * 1位最后， 4为队列头部</b>
     * @return
     */
    public abstract int getPriroy();

}
