package com.caldario.xixinbase.modules.studyproduct.net;
import android.net.Uri;
import android.text.TextUtils;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.BangPaiAwards;
import com.caldario.xixinbase.modules.relation.bean.BangPaiDaoju;
import com.caldario.xixinbase.modules.relation.bean.BangPaiDaojuOrders;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.YearMonster;
import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import com.caldario.xixinbase.modules.studymate.bean.CommoditySecondBean;
import com.caldario.xixinbase.modules.studymate.bean.GameCenter;
import com.caldario.xixinbase.modules.studymate.bean.HistoryMatch;
import com.caldario.xixinbase.modules.studymate.bean.HistoryMatchGift;
import com.caldario.xixinbase.modules.studymate.bean.HistoryMatchGiftBox;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.bean.ZhouBang;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and fires the study-module HTTP requests. Each method keys the request with
 * REQUEST_MODULES set to the StudyAction class name plus an "action" or "action_dynamic" entry.
 * Each method hands the outcome to the BaseCallBack and skips the call when the callback is null.
 */
public class StudyRequestUtil {

	public static void getReceiveGangWelfare(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_BANG_WEEK_AWARDS);

		JSONObject mJsonObject = new JSONObject();
		// The JSON-body constructor with the trailing 2 is always paired with enableRestJsonApi in
		// this class, including here where the body is empty.
		AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						// The error path passes an empty message, so callers checking the failure
						// text get "" rather than null.
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object arg0, int arg1, String arg2) {
						super.success(arg0, arg1, arg2);
						if (callback != null) {
							// A result code of 0 is success; any other code goes to failed
							// together with the server message.
							if (arg1 == 0) {
								callback.success(arg0, arg1);
							} else {
								callback.failed(arg1, arg2);
							}
						}
					}
				}, 2);
		// The numeric result type is set first and then replaced by the TypeToken overload just
		// below. The same pair appears in every method, so keep the order if either call is
		// changed.
		request.setResultType(3);
		Type reType = new TypeToken<BangPaiAwards>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	public static void getBangPaiDaoju(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_BANG_ITEMS);

		// Parameter-only request with no JSON body and no REST JSON mode. Errors call the
		// one-argument failed, so no message is passed.
		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if (callback != null)
					callback.failed(errorType);
			}

			@Override
			public void success(Object arg0, int arg1, String arg2) {
				super.success(arg0, arg1, arg2);
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1);
					}
				}
			}
		});
		request.setResultType(3);
		// The response is parsed as a list of BangPaiDaoju.
		Type reType = new TypeToken<List<BangPaiDaoju>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Places an item order; itemId and the amount go in the JSON body, not the query parameters.
	 */
	public static void buyBangPaiDaoju(String itemId,
									   int amount,final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_BANG_ITEMS_ORDERS);

		JSONObject mJsonObject = new JSONObject();

        // If a put fails, the exception is only printed and the request still goes out with
        // whatever fields were already added.
        try {
            mJsonObject.put("itemId", itemId);
            // The amount is sent as a JSON string, for example 3 becomes "3", unlike
            // postBuyCommodity, which sends a JSON number. Keep this form unless the receiving
            // side changes with it.
            mJsonObject.put("amount", amount+"");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

		AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					// This is the only callback here that overrides the four-argument success, so
					// the order is treated as done only when both status and error_code are 0. A
					// non-zero status with error_code 0 is reported as failed with code 0. The
					// parent is passed only error_code and res, so the status value is not
					// forwarded to it.
					@Override
					public void success(Object content, int status,
										int error_code, String res) {
						// Calls the parent's three-argument success, not a four-argument one, so
						// the status value stops here.
						super.success(content, error_code, res);
						if (callback != null) {
							if (status == 0 && error_code == 0) {
								callback.success(content, error_code);
							} else {
								callback.failed(error_code, res);
							}
						}
					}
				}, 2);
		request.setResultType(3);
		Type reType = new TypeToken<BangPaiDaojuOrders>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Fetches the ZhouBang list. Both failure paths call the one-argument failed, so no message
	 * text is passed.
	 */
	public static void getStudyMateZhoubangs(final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_STUDYMATE_ZHOUBAGNS);

		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				super.error(errorType);
				if (callback != null)
					callback.failed(errorType);
			}

			@Override
			public void success(Object arg0, int arg1, String arg2) {
				super.success(arg0, arg1, arg2);
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1);
					}
				}
			}
		});
		request.setResultType(3);
		Type reType = new TypeToken<List<ZhouBang>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

    /**
     * gangId is sent as the query parameter "bangId". A server error passes its message, but a
     * transport error passes none.
     */
    public static void getYearMonster(final String gangId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_GANG_BOSS);
        params.put("bangId", gangId);
        AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
            @Override
            public void error(int errorType) {
                super.error(errorType);
                if (callback != null)
                    callback.failed(errorType);
            }

            @Override
            public void success(Object arg0, int arg1, String arg2) {
                super.success(arg0, arg1, arg2);
                if (callback != null) {
                    if (arg1 == 0) {
                        callback.success(arg0, arg1);
                    } else {
                        callback.failed(arg1, arg2);
                    }
                }
            }
        });
        request.setResultType(3);
        Type reType = new TypeToken<YearMonster>() {
        }.getType();
        request.setResultType(reType);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();

    }

    /**
     * The gang id is nested as {"bang":{"id":gangId}}, unlike getYearMonsterBox, which sends a
     * flat "bangId".
     */
    public static void createYearBossReport(String gangId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_CREATE_BOSS_REPORT);

        JSONObject mJsonObject = new JSONObject();
        try {
            JSONObject bangJsonObject = new JSONObject();
            bangJsonObject.put("id", gangId);
            mJsonObject.put("bang", bangJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object arg0, int arg1, String arg2) {
                        super.success(arg0, arg1, arg2);
                        if (callback != null) {
                            if (arg1 == 0) {
                                callback.success(arg0, arg1);
                            } else {
                                callback.failed(arg1, arg2);
                            }
                        }
                    }
                }, 2);
        request.setResultType(3);
        Type reType = new TypeToken<BangPaiPkReport>() {
        }.getType();
        request.setResultType(reType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * The box response is parsed with the same BangPaiAwards type used by getReceiveGangWelfare.
     */
    public static void getYearMonsterBox(String gangId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", StudyAction.class.getName());
        params.put("action", StudyAction.ACTION_GET_BOSS_BOX);

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("bangId", gangId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object arg0, int arg1, String arg2) {
                        super.success(arg0, arg1, arg2);
                        if (callback != null) {
                            if (arg1 == 0) {
                                callback.success(arg0, arg1);
                            } else {
                                callback.failed(arg1, arg2);
                            }
                        }
                    }
                }, 2);
        request.setResultType(3);
        Type reType = new TypeToken<BangPaiAwards>() {
        }.getType();
        request.setResultType(reType);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

	public static void getCommodityList(String tag,int page,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_COMMODITY_LIST);
		params.put("page", page+"");
		// Only a null tag is left out; an empty string is still sent as tag="".
		if(tag!=null){
			params.put("tag", tag);
		}
		getCommodityMuliplex(params, callback);
	}

	/**
	 * cscnId is put even when null, so a null cscnId reaches the request map as a null value.
	 */
	public static void getSecondCommodityList(String cscnId,String tag,int page,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_COMMODITY_LIST);
		params.put("page", page+"");
		params.put("cscnId", cscnId);
		if(!TextUtils.isEmpty(tag)){
			// The tag is URI-encoded here and skipped when it is empty. getCommodityList and
			// getCommodityOrderList pass the tag raw and skip it only when it is null, so an empty
			// tag still goes out from those two.
			params.put("tag", Uri.encode(tag));
		}
		getCommodityMuliplex(params, callback);
	}

	public static void getCommodityOrderList(String tag,int page,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_GET_COMMODITY_ORDER_LIST);
		params.put("page", page+"");
		if(tag!=null){
			params.put("tag", tag);
		}
		getCommodityMuliplex(params, callback);
	}

	/**
	 * Shared sender for the commodity list requests. The params map must already hold
	 * REQUEST_MODULES, the action and the page, and the response is parsed as List<Commodity>
	 * whichever action was set.
	 */
	public static void getCommodityMuliplex(Map<String,String> params,final BaseDao.BaseCallBack callback){
		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			// Unlike most methods here, the parent success and error are not called in this
			// callback.
			@Override
			public void success(Object arg0, int arg1, String arg2) {
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1, arg2);
					}
				}
			}

			// A transport error reaches the callback with an empty message, the same form used for
			// server errors that carry no text.
			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType,"");
			}
		});
		request.setResultType(3);
		Type reType = new TypeToken<List<Commodity>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	public static void getCommodityDetail(String id,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_COMMODITY_DETAIL);
		// The "{id}" key goes together with "action_dynamic". The brace form matches a path
		// placeholder rather than an ordinary query name, so keep the braces exactly.
		params.put("{id}", id);

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object arg0, int arg1, String arg2) {
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1, arg2);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType);
			}
		});
		request.setResultType(3);
		Type reType = new TypeToken<Commodity>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Every address field is read from commodityAddress before the try, so a null commodityAddress
	 * throws NullPointerException, which the catch then swallows. The request is still sent, with
	 * an empty body.
	 */
	public static void getCreateAddress(CommodityAddress commodityAddress,final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_POST_CRETE_ADDRESS);

		JSONObject mJsonObject = new JSONObject();

		try {
			mJsonObject.put("name", commodityAddress.getName());
			mJsonObject.put("phone", commodityAddress.getPhone());
			mJsonObject.put("area", commodityAddress.getArea());
			mJsonObject.put("district1", commodityAddress.getDistrict1());
			mJsonObject.put("district2", commodityAddress.getDistrict2());
			mJsonObject.put("district3", commodityAddress.getDistrict3());
			mJsonObject.put("address", commodityAddress.getAddress());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object content, int error_code, String res) {
						super.success(content, error_code, res);
						if (callback != null) {
							if (error_code == 0) {
								callback.success(content, error_code);
							} else {
								callback.failed(error_code, res);
							}
						}
					}
				}, 2);
		request.setResultType(3);
		Type reType = new TypeToken<CommodityAddress>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	/**
	 * Places a commodity order using the given address. The response is parsed as Commodity.
	 */
	public static void postBuyCommodity(int amount,String commodityId,String addressId,int typeBuy,final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action", StudyAction.ACTION_POST_BUY_COMMODITY);

		JSONObject mJsonObject = new JSONObject();

		try {
			// Amount and type go out as JSON numbers here, while buyBangPaiDaoju sends its amount
			// as a string.
			mJsonObject.put("amount", amount);
			mJsonObject.put("commodityId", commodityId);
			mJsonObject.put("addressId", addressId);
			mJsonObject.put("type", typeBuy);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(mJsonObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object content, int error_code, String res) {
						super.success(content, error_code, res);
						if (callback != null) {
							if (error_code == 0) {
								callback.success(content, error_code);
							} else {
								callback.failed(error_code, res);
							}
						}
					}
				}, 2);
		request.setResultType(3);
		Type reType = new TypeToken<Commodity>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}

	public static void getTodayDuoBao(final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_TODAY_DUOBAO);
		// A fixed "version" value is sent with every call to this endpoint.
		params.put("version", "Maldives");

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object arg0, int arg1, String arg2) {
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1, arg2);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType);
			}
		});
		request.setResultType(3);
		Type reType = new TypeToken<List<DuoBao>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * No parameters besides the action are sent, and the response is a single GameCenter object.
	 */
	public static void getGameCenterPlayCount(final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_GAME_CENTER_PLAY_COUNT);

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object arg0, int arg1, String arg2) {
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1, arg2);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType);
			}
		});
		request.setResultType(3);
		Type reType = new TypeToken<GameCenter>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();

	}
	/**
	 * categoryType is sent under the name "channelType".
	 */
	public static void getCommoditySecondTitle(String categoryType,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_COMMODITY_SECOND_TITLE);
		params.put("channelType", categoryType);

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object arg0, int arg1, String arg2) {
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1, arg2);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType,"");
			}
		});
		request.setResultType(3);
		Type reType = new TypeToken<List<CommoditySecondBean>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * The page number is sent as its decimal text, for example 2 becomes "2".
	 */
	public static void getHistoryMatchRankList(int page,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_HISTORY_MATCH_LIST);
		params.put("page", page + "");

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object arg0, int arg1, String arg2) {
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1, arg2);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType,"");
			}
		});
		request.setResultType(3);
		Type reType = new TypeToken<List<HistoryMatch>>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Uses the same "{id}" placeholder key as getCommodityDetail.
	 */
	public static void getHistoryMatchGift(String id,final BaseDao.BaseCallBack callback){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_GET_HISTORY_MATCH_GIFT);
		params.put("{id}", id);

		AsyncHttpRequest request = new AsyncHttpRequest(params,new AsyncHttpRequest.RequestCallback(){
			@Override
			public void success(Object arg0, int arg1, String arg2) {
				if (callback != null) {
					if (arg1 == 0) {
						callback.success(arg0, arg1);
					} else {
						callback.failed(arg1, arg2);
					}
				}
			}

			@Override
			public void error(int errorType) {
				if (callback != null)
					callback.failed(errorType,"");
			}
		});
		request.setResultType(3);
		Type reType = new TypeToken<HistoryMatchGift>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.disableToast();
		request.execute();
	}

	/**
	 * Mixes "action_dynamic" with a JSON body and REST JSON mode, the only method here doing so.
	 */
	public static void postReceiveMatchGift(String giftId,final BaseDao.BaseCallBack callback) {
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", StudyAction.class.getName());
		params.put("action_dynamic", StudyAction.ACTION_RECEIVE_MATCH_GIFT);

		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("giftId", giftId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncHttpRequest request = new AsyncHttpRequest(mJSONObject, params,
				new AsyncHttpRequest.RequestCallback() {
					@Override
					public void error(int errorType) {
						super.error(errorType);
						if (callback != null)
							callback.failed(errorType, "");
					}

					@Override
					public void success(Object content, int error_code, String res) {
						super.success(content, error_code, res);
						if (callback != null) {
							if (error_code == 0) {
								callback.success(content, error_code);
							} else {
								callback.failed(error_code, res);
							}
						}
					}
				}, 2);
		request.setResultType(3);
		Type reType = new TypeToken<HistoryMatchGiftBox>() {
		}.getType();
		request.setResultType(reType);
		request.disableProgressDialog();
		request.enableRestJsonApi();
		request.disableToast();
		request.execute();
	}
}
