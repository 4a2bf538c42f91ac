package com.caldario.xixinbase.dao;

/**
 * 所有DAO的基类；{@link BaseCallBack} 为数据回调，按需覆盖。
 */
public class BaseDao {

	public BaseDao() {
		super();
	}

	public static class BaseCallBack {
		public void success() {
		}

		public void success(Object data) {
		}

		public void success(Object[] data) {
		}

		public void success(Object data, int code) {
		}

		public void success(Object data, int code, Object tag) {
		}

		public void failed(int errCode) {
		}

		public void failed(Object data) {
		}

		public void failed(int errCode, Object data) {
		}

		public void failed(int errCode, Object data, Object tag) {
		}
	}
}
