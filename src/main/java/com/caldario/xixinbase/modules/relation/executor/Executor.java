package com.caldario.xixinbase.modules.relation.executor;

/**
 * 请求任务执行器<br>
 * 使用 {@link #addTask(Task)} 方法添加任务<br>
 * {@link #executeNext(String)} 通知执行器完成任务，并执行下一个任务<br>
 * 任务执行器， 根据任务优先级 依次执行任务， 要求 {@link Task} 实现类 同时实现 {@link Comparable} 接口<br>
 * 并 注意 调用 {@link #executeNext(String)} 方法后 要执行下一个任务
 */
public interface Executor {

    /**
     * <h2>内部维护一个请求队列，加入该任务</h2><br>
     * 任务执行器， 根据任务优先级 依次执行任务， 要求 {@link Task} 实现类 同时实现 {@link Comparable} 接口
     * @param task
     */
    abstract boolean addTask(Task task);

    /**
     * 从等待队列中移除该任务
     * @param task
     */
    abstract void cancelTask(Task task);

    /**
     * 请在完成一个任务后，调用该方法，以便执行下一个任务
     * @param requestTag
     */
    abstract void executeNext(String requestTag);
}
