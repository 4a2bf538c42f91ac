/*
 * Base of the data access classes. BaseCallBack's overloads chain downward: each richer success or
 * failed call forwards to the next simpler one, so a subclass only overrides the one it needs.
 */
package com.caldario.xixinbase.dao;

/**
 * 所有DAO的基类；{@link BaseCallBack} 为数据回调，按需覆盖；参数较多的回调默认转给参数较少的同名回调。
 */
public class BaseDao {

	public BaseDao() {
		super();
	}

	public static class BaseCallBack {
		public void success() {
		}

		public void success(Object data) {
			success();
		}

		/**
		 * The cast makes this call pick success(Object); without the cast it would resolve to this
		 * same overload and recurse forever.
		 */
		public void success(Object[] data) {
			success((Object) data);
		}

		public void success(Object data, int code) {
			success(data);
		}

		public void success(Object data, int code, Object tag) {
			success(data, code);
		}

		public void failed(int errCode) {
		}

		/**
		 * This sits outside the failed chain, because failed(int, Object) forwards to failed(int)
		 * and never reaches it.
		 */
		public void failed(Object data) {
		}

		public void failed(int errCode, Object data) {
			failed(errCode);
		}

		public void failed(int errCode, Object data, Object tag) {
			failed(errCode, data);
		}
	}
}
