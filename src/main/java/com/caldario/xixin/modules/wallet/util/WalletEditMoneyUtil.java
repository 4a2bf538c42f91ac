/*
 * Trims the text of an Editable in place so it reads as a valid money amount or whole number;
 * indices come from a snapshot string taken before any edit.
 */
package com.caldario.xixin.modules.wallet.util;

import android.text.Editable;

/**
 * 钱包编辑框逻辑 包含金币和糖的规则
 * 
 */
public class WalletEditMoneyUtil {

	/**
	 * @param point
	 *            控制小数点位数
	 */
	public static void inputEditMoneyRule(Editable edt, int point) {
		String temp = edt.toString();

		int posDot = temp.lastIndexOf(".");
		// With a dot present, a leading dot gets a 0 in front, so ".5" becomes "0.5". Otherwise,
		// digits past the last dot beyond point are cut: for "12.345" with point 2, everything
		// from index 5 is deleted, leaving "12.34".
		if (posDot != -1) {
			// 第一位输入小数点时在它前面加上0
			if (temp.startsWith(".")) {
				edt.insert(0, "0");
			} else {
				String sub = temp.substring(temp.lastIndexOf(".") + 1);
				if (sub != null && !"".equals(sub)) {
					if (sub.length() > point
							&& temp.lastIndexOf(".") + (point + 1) <= temp
									.length()) {
						edt.delete(temp.lastIndexOf(".") + (point + 1),
								temp.length());
					}
				}

			}
			return;
		} else {// 没有小数点
				// 第一位为0 则删除
			if (temp.startsWith("0") && temp.length() > 1) {
				// Only one leading zero is removed per call, so "007" becomes "07".
				edt.delete(0, 1);
				return;
			}
		}
	}

	/**
	 * 金币规则
	 * 
	 * @param edt
	 */
	public static void inputEditCandyRule(Editable edt) {
		String temp = edt.toString();
		int posDot = temp.lastIndexOf(".");
		// 包含小数点
		if (posDot != -1) {
			// Drops everything from the last dot onward, so "12.5" becomes "12".
			edt.delete(temp.lastIndexOf("."), temp.length());
		} else {// 没有小数点
				// 第一位为0 则删除
			if (temp.startsWith("0") && temp.length() > 1) {
				edt.delete(0, 1);
				return;
			}
		}

	}
}
