/*
 * Keeps the Baidu push tags of this device in step with the tag list the app's server holds for
 * the logged-in user. A successful bind stores the channel id and asks for the cloud tags.
 * onListTags copies them, then an AsyncTask posts user, session and channel id to the server and
 * parses its tag list. Its onPostExecute compares the two lists. When they differ it deletes the
 * cloud tags and lets onDelTags set the server's tags, or sets them directly when the cloud has
 * none. Unbinding cancels any pending server request.
 */
package com.synelor.android.ui.main;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.synelor.android.dto.BPushTagMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.IcdType;
import com.synelor.android.model.User;
import com.synelor.android.parser.BPushTagsParser;
import com.synelor.android.parser.Parser;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.util.AndroidUtil;
import com.synelor.android.util.Config;
import com.synelor.android.util.Logs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BDPushReceiver extends PushMessageReceiver{
	
	public static final String TAG = BDPushReceiver.class.getSimpleName();
	
	/**
	 * Set only by a successful onBind; getTagsList sends it as the channelId field of every server
	 * request.
	 */
	private static String deviceChannelId = "";
	/**
	 * Server tag list, rebuilt on each successful fetch in onPostExecute. It is static, so
	 * onDelTags can pass it to setTags on whichever receiver instance gets that callback. It stays
	 * null until the first successful fetch.
	 */
	private static List<String> deviceTagsArr; // 本地服务器保存的tags
	/**
	 * Cloud tag list, filled by onListTags on this instance and later read by the task's
	 * onPostExecute and by isTagsChanged.
	 */
	private List<String> bPushTagsArr; // 百度网站上的tags
	
	/**
	 * Static so onUnbind can cancel the last started request even from another receiver instance.
	 */
	private static GetNotificationTagTask mGetNotificationTagTask;
	/**
	 * Set in onListTags just before the server request starts; getNotificationTagList, getTagsList
	 * and onPostExecute all depend on it being non-null.
	 */
	private Context mContext;
	
	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过
	 * onBind返回。 如果您需要用单播推送，需要把这里获取的channel id和user id上传到应用server中，再
	 * 调用server提供的双工推送Api，把待推送的消息推送给这些channel或user。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String
			userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.e("caget", responseString);
		// Only a zero error code carries a channel id; on failure nothing is stored and the tag
		// sync chain never starts.
		if (errorCode == 0) {
			Log.e("caget", "绑定成功");
			deviceChannelId = channelId; // 绑定成功后 保存channelId
			
			// 百度推送中的标签与 本地记录比较
			Log.e("caget", "开始获取百度云标签列表");
			// Asynchronous; the result arrives in onListTags, which continues the sync.
			PushManager.listTags(context);
		}
	}
	
	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
		
		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			// Only non-empty custom content is parsed; a JSON error is printed and the callback
			// returns normally.
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);
		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
				List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags
				+ " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d("caget", responseString);
		
		if (errorCode == 0) {
			Log.e("caget", "重新设置标签 成功");
		}
	}
	
	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags
				+ " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d("caget", responseString);
		if (errorCode == 0) {
			Log.e("caget", "删除标签成功");
			
			Log.e("caget", "开始重新设置标签");
			// Second half of the delete-then-set path started in onPostExecute: the cloud tags are
			// gone, so the server's list is applied in full. If every delete fails, no set follows
			// and the old cloud tags stay removed or partly present.
			PushManager.setTags(context, deviceTagsArr);
		}
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tags。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		
		final String responseString = "onListTags errorCode=" + errorCode
				+ " tags=" + tags;
		Log.e("caget", responseString);
		if (errorCode == 0) {
			
			// 获取百度云上标签成功 将标签存入到 bPushTagsArr 中 若bPushTagsArr有数据 则清空后再存入
			Log.e("caget", "获取百度云标签列表成功");
				
			// Cleared rather than appended to, so a repeated listing never mixes old and new tags;
			// a null tags list leaves it empty, which the comparison treats as zero cloud tags.
			if (bPushTagsArr == null) {
				bPushTagsArr = new ArrayList<String>();
			} else {
				bPushTagsArr.clear();
			}
			
			if (tags != null) {
				for (int i=0; i<tags.size(); i++) {
					bPushTagsArr.add(tags.get(i));
				}
			}
			
			Log.e("caget", "开始获取本地服务器标签列表");
			
			// 保存context 供后续网络请求使用
			mContext = context;
			
			// Reached only after a successful listing, so a failed listing starts no server
			// request and changes no tags.
			getNotificationTagList();
		}
		
	}
	
	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.e("caget", responseString);
		if (errorCode == 0) {
			Log.e("caget", "解绑定成功");
			// Cancelling an AsyncTask keeps its onPostExecute from running, so no tag changes
			// follow the unbind.
			if (mGetNotificationTagTask != null) {
				mGetNotificationTagTask.cancel(true);
				mGetNotificationTagTask = null;
			}
		}
	}
	
	// ******************************************************************//
	// ****** 通知功能 start ****** //
	// ******************************************************************//
	
	private void getNotificationTagList() {
		// Without a stored user there is no id or session to send, so the sync stops here and the
		// cloud tags are left as they are.
		User mUser = LoginPreference.getInstance(mContext).getCurrentUser();
		if (mUser != null) {
			// The arguments are read by position in doInBackground: user id first, then session
			// id.
			mGetNotificationTagTask = (GetNotificationTagTask) new GetNotificationTagTask()
					.execute(mUser.getId(), mUser.getSessionId());
		} else {
			Log.e("caget", "未登录 取消获取本地服务器标签");
		}
		
	}

	private class GetNotificationTagTask extends AsyncTask<String, Void, BPushTagMsgDTO> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BPushTagMsgDTO doInBackground(String... params) {
			// URL is the base URI picked by Config.VERSION plus the tags path; every parameter
			// travels in the multipart body, so nothing follows the question mark.
			StringBuilder uriSB = new StringBuilder(
					Config.Uri.BASE_URIS[Config.VERSION]).append(
					"/push/msg/getTags.json").append("?");
			String url = uriSB.toString();

			// Runs on the background thread; a null from getTagsList passes straight through to
			// onPostExecute.
			BPushTagMsgDTO retTagMsg = (BPushTagMsgDTO)getTagsList(url, params[0], params[1]);
			return retTagMsg;
		}

		@Override
		protected void onPostExecute(BPushTagMsgDTO result) {
			if (result != null) {
				// Runs on the main thread. Only code 200 inside the parsed body counts as success;
				// any other code is logged with its description and nothing changes.
				if (result.getCode() == 200) {

					// 取本地服务器成功 将tag数组存入到deviceTagsArr
					ArrayList<String> tagsArr = result.getData().getTags();
					// A fresh list each time, so a reply with no tags yields an empty list instead
					// of keeping the previous one.
					deviceTagsArr = new ArrayList<String>();
					if (tagsArr != null) {
						for (int i=0; i<tagsArr.size(); i++) {
							deviceTagsArr.add(tagsArr.get(i));
						}
					}
					Log.e("caget", "获取本地服务器标签列表成功 标签数量 = " + deviceTagsArr.size());
					
					
					// 开始比较本地服务器 与 百度在网站上上标签是否一致 如果一致就不用重新设置tag
					
					boolean isNeedRefreshTags = isTagsChanged();
					// Example: cloud [a, b] and server [a, c] differ and the cloud holds tags, so
					// they are deleted and onDelTags then sets [a, c]. Cloud [] with server [a]
					// skips the delete and sets [a] at once.
					if (isNeedRefreshTags) { // 需要重设tag
						if (bPushTagsArr.size() > 0) { // 百度上有标签 先删除
							Log.e("caget", "需要删除tag，重新设置tag 开始删除");
							PushManager.delTags(mContext, bPushTagsArr);
						} else {
							Log.e("caget", "需要删除tag 但云tag为空 直接设置tag");
							PushManager.setTags(mContext, deviceTagsArr);
						}
					} else {
						Log.e("caget", "不需要删除tag");
					}
					
				} else {
					Log.e("caget", "取本地服务器标签列表失败 error = " + result.getDescription());
				}
			} else {
				Log.e("caget", "取本地服务器标签列表失败 访问异常" + result);
			}
		}

	}
	
	/**
	 * Posts version, IMEI, OS, user, session and channel id as multipart fields and parses the
	 * JSON reply with BPushTagsParser. Returns null on a non-200 status or any exception; the
	 * MessagingExceptions for a parse (UNSPECIFIED_EXCEPTION) or read (NET_IO_ERROR) failure are
	 * caught by the outer catch and also end in null.
	 */
	public IcdType getTagsList(final String url, final String personId, final String sessionId) {
		final HttpClient client = new DefaultHttpClient();
		final HttpPost post = new HttpPost(url);

		// If a part cannot be encoded, the exception is printed and the parts added so far are
		// still posted.
		final MultipartEntity entity = new MultipartEntity();
		try {
			final String version = AndroidUtil.getAppVersion(mContext);
			entity.addPart("version", new StringBody(version));
			final String IMEI = AndroidUtil.getDeviceId(mContext);
			entity.addPart("IMEI", new StringBody(IMEI));
			entity.addPart("os", new StringBody("Android"));
			entity.addPart("personId", new StringBody(personId));
			entity.addPart("sessionId", new StringBody(sessionId));
			entity.addPart("channelId", new StringBody(deviceChannelId));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		post.setEntity(entity);
		
		try {
            final HttpResponse response = client.execute(post);
            // Any status other than 200 skips the body and ends in the null return below.
            if (response.getStatusLine().getStatusCode() == 200) {
            	
				String result = ""; // json字符串
				try {
					result = EntityUtils.toString(response.getEntity(),
							"utf-8");
				} catch (ParseException e) {
					throw new MessagingException(MessagingException.UNSPECIFIED_EXCEPTION,
							e.getMessage());
				} catch (IOException e) {
					throw new MessagingException(MessagingException.NET_IO_ERROR,
							e.getMessage());
				}

				Parser<? extends IcdType> parser = new BPushTagsParser();
				Logs.e("caget", "getTagList result: " + result); 
				// The caller casts this to BPushTagMsgDTO, so the parser must produce that type.
				IcdType retBPushTagMsg = parser.parse(result);
				return retBPushTagMsg;
             }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            // Also runs after the return inside the try, so the client is shut down on every path.
            client.getConnectionManager().shutdown();
         }
		
		return null;
		
	}
	
	/**
	 * Returns true when the counts differ or some cloud tag has no equal among the server tags;
	 * order is ignored. Example: cloud [a, b] against server [b, a] gives false, [a, b] against
	 * [a, c] gives true at b, and two empty lists give false. Only cloud tags are looked up, so
	 * cloud [a, a] against server [a, b] gives false. Both lists must be non-null.
	 */
	private boolean isTagsChanged() {
		boolean isChanged = false;
		
		long pushTagSize = bPushTagsArr.size();
		long deviceTagSize = deviceTagsArr.size();
		if (pushTagSize == deviceTagSize) {
			for (int i=0; i<pushTagSize; i++) {
				String pushTagName = bPushTagsArr.get(i);
				boolean isHaveEqual = false;
				for (int j=0; j<deviceTagSize; j++) {
					String deviceTagName = deviceTagsArr.get(j);
					if (pushTagName.equals(deviceTagName)) {
						isHaveEqual = true;
						break;
					}
				}
				if (!isHaveEqual) {
					// 找到一个 不相同的 直接就可以设置tag
					isChanged = true;
					break;
				}
			}
			
		} else {
			isChanged = true;
		}
		
		return isChanged;
	}
	
	// ******************************************************************//
	// ****** 通知功能 END ****** //
	// ******************************************************************//
	
	
	
	
	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		// The logged title is a fixed string, not the title argument.
		String notifyString = "onNotificationArrived  title=\"同班教师版\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
