/*
 * Fetches paged message lists and marks messages as confirmed, with results going through
 * RequestListener. Lists come ten per page and are parsed with fastjson into MessageListInfo.
 * Confirmation joins the ids into one comma-separated field.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.ralsatix.jiuyuan.model.MessageListInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 消息管理类
 */
public class MessageManager {

	public static void getMessageList(int page,
			final RequestListener<MessageListInfo> listener) {
		YjjHttpRequest request = new YjjHttpRequest();
		HashMap<String, String> map = new HashMap<String, String>();
		// page is sent as given, and the page size is fixed at 10.
		map.put("page", page + "");
		map.put("pageSize", String.valueOf(10));

		request.get(HttpConstants.GET_MESSAGE_LIST, null, map,
				new YjjHttpRequest.OnRequestListener() {

					@Override
					public void onSuccess(String result) {

						try {
							if (StringUtils.isNotBlank(result)) {

								MessageListInfo messageListInfo = JSON
										.parseObject(result,
												MessageListInfo.class);
								listener.onSuccess(messageListInfo);
							} else {
								// A blank body is reported as success with null, so callers must
								// check for null.
								listener.onSuccess(null);
							}

						} catch (Exception e) {
							// Also reached when fastjson cannot map the body to MessageListInfo.
							listener.onFailed(1000, "数据解析错误");
						}

					}

					@Override
					public void onFailed(int code, String message) {
						listener.onFailed(code, message);
					}
				});
	}

	/**
	 * The listener is used only for failures. On success the reply is logged and the listener is
	 * never called.
	 */
	public static void confirmMessage(List<String> messageIds,
			final RequestListener listener) {

		YjjHttpRequest request = new YjjHttpRequest();
		StringBuffer sb = new StringBuffer();
		// A null or empty list gives an empty ids value, which is still posted. For example,
		// ["3","7"] builds "3,7," and the trim below gives "3,7".
		if (messageIds != null && messageIds.size() > 0) {
			for (String id : messageIds) {
				sb.append(id + ",");
			}
		}
		// drop the trailing comma
		String ids = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ids", ids);

		request.post(HttpConstants.MESSAGE_CONFIRM, null, map,
				new YjjHttpRequest.OnRequestListener() {
					@Override
					public void onSuccess(String result) {
						if (result != null) {
							LogUtils.e("confirmMessage", result);
						}
					}

					@Override
					public void onFailed(int code, String message) {
						listener.onFailed(code, message);
					}
				});

	}

}
