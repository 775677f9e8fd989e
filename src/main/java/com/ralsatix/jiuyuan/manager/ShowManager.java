/*
 * Loads pages of product comments and a second paged list, and updates a comment. Each is one
 * request through YjjHttpRequest, and each reply is parsed with fastjson. The two list calls treat
 * a null reply as failure code 1000 and pass the parsed ShowInfo or ShowItInfo to the listener.
 * updateComment reads a single grantAmount number from its reply.
 */
package com.ralsatix.jiuyuan.manager;

import com.alibaba.fastjson.JSON;
import com.ralsatix.jiuyuan.model.ShowInfo;
import com.ralsatix.jiuyuan.model.ShowItInfo;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.RequestListener;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.LogUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

import java.util.HashMap;

/**
 * 评论/晒出来 管理类
 */
public class ShowManager {

	/**
	 * 获取评论列表
	 * 
	 * @param page
	 * @param productId
	 * @param listener
	 */
	public static void getCommentList(int page, final String productId,
			final RequestListener<ShowInfo> listener) {

		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.GET_COMMENT_LIST;
		HashMap<String, String> map = new HashMap<String, String>();
		// No page size is sent for comments, while getShowItList fixes it at 10.
		map.put("productId", productId);
		map.put("page", String.valueOf(page));
		request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {

			@Override
			public void onSuccess(String result) {
				// A null body fails with code 1000. Parse errors are not caught in this method.
				if (result != null) {
					LogUtils.e("CommentList", result);
					ShowInfo showInfo = JSON.parseObject(
							result, ShowInfo.class);
					listener.onSuccess(showInfo);
				} else {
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
	 * 更新评论
	 * 
	 * @param commentId
	 * @param liker
	 * @param content
	 * @param listener
	 */
	public static void updateComment(String commentId, int liker,
			String content, String image, int anonymity,
			final RequestListener<Integer> listener) {
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.UPDATE_COMMENT;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("commentId", commentId);
		map.put("liker", String.valueOf(liker));
		map.put("content", content);
		// image is sent under the key imageUrl. liker and anonymity are sent as decimal strings,
		// so 1 becomes "1".
		map.put("imageUrl", image);
		map.put("anonymity", String.valueOf(anonymity));

		request.post(url, null, map, new YjjHttpRequest.OnRequestListener() {

			@Override
			public void onSuccess(String result) {
				// A blank reply counts as success with 0. Otherwise getInteger returns null when
				// grantAmount is absent, so the listener can receive null. Text that is not JSON
				// makes parseObject throw, and that is not caught here.
				if (StringUtils.isNotBlank(result)) {
					Integer grantCount = JSON
							.parseObject(result).getInteger("grantAmount");
					listener.onSuccess(grantCount);
				} else {
					listener.onSuccess(0);
				}
			}

			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
		});

	}

	public static void getShowItList(int page,
			final RequestListener<ShowItInfo> listener) {
		YjjHttpRequest request = new YjjHttpRequest();
		String url = HttpConstants.GET_SHOW_IT_LIST;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(page));
		map.put("pageSize", String.valueOf(10));
		request.get(url, null, map, new YjjHttpRequest.OnRequestListener() {

			@Override
			public void onSuccess(String result) {
				// A null body fails with code 1000.
				if (result != null) {
					LogUtils.e("ShowItList", result);
					// A body that fastjson cannot parse throws out of this callback instead of
					// reaching the listener.
					ShowItInfo showItInfo = JSON
							.parseObject(result, ShowItInfo.class);
					listener.onSuccess(showItInfo);
				} else {
					listener.onFailed(1000, "数据解析错误");
				}
			}

			@Override
			public void onFailed(int code, String message) {
				listener.onFailed(code, message);
			}
		});
	}

}
