package com.rich.vgo.tool;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.rich.vgo.App;
import com.rich.vgo.parent.ParentActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebTool {

	public int user_updateSchedule(int id, String title, long start,
			long endTime, String remark, String share, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("title", title);
		parms.put("id", id);
		parms.put("startTime", start);
		parms.put("endTime", endTime);
		parms.put("remark", remark);
		if (share != null) {
			parms.put("share", share);
		}
		String url = Common.Server_Interface_url + "user/updateSchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int user_deleteSchedule(int id, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("id", id);
		String url = Common.Server_Interface_url + "user/deleteSchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int user_querySchedule(int devUserId, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if (devUserId != -1) {
			parms.put("userId", devUserId);
		}
		String url = Common.Server_Interface_url + "user/querySchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int getScheduleDetail(int id, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("id", id);
		String url = Common.Server_Interface_url + "user/getSchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int user_queryShareSchedule(Handler handler) {
		String url = Common.Server_Interface_url + "user/queryShareSchedule.go";
		return getStringFromUrlInThread(handler, url, null);
	}

	public int user_getContactInfo(int id, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", id);
		String url = Common.Server_Interface_url + "user/getContactInfo.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int user_modifyUserHead(final File file,
			final Handler handler) {

		final int what = (int) (System.currentTimeMillis() % 100000000);
		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {

				try {
					String urlString = Common.Server_Interface_url
							+ "user/modifyUserHead.go";
					String s = upLoadFile(urlString, null, file, "head");
					JsonResult jsonResult = JsonResult.getInstance(s);
					Common.sendMsg(handler, jsonResult, what);
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
		return what;

	}

	public int getStringFromUrlInThread(
			final Handler handler,
			final String url, final HashMap<String, Object> parms) {
		LogTool.s("ready:" + "请求网页:   " + url);
		
		final int what = (int) (System.currentTimeMillis() % 100000000);
		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				JsonResult jsonResult = null;
				try {
					jsonResult = JsonResult.getInstance(getStringFromUrl(url,
							parms));
					Test.ceshi(what, jsonResult);
					return;
				} catch (Exception e) {
					// the (possibly null) result is still delivered below
				} finally {
					Common.sendMsg(handler, jsonResult, what);
					try {
						int status = jsonResult.getStatus();
						if (status == 990) {
							LogTool.ex(new Throwable("因为协议"+ url + "返回为990退出账号"));
							ParentActivity
									.showToastDelay("对不起，您的账号已在其他设备上登录", 3000, 1000);
							Common.loginOut(null, true);
						}else if(status==1){
							String login = Common.Server_Interface_url + "user/login.go";
							if (!login.equalsIgnoreCase(url)) {
								LogTool.ex(new Throwable("因为协议"+ url + "返回为1登录超时"));
								Toast.makeText(App.getApp(), "长时间在后台未操作，请返回重新登录", 3500).show();
							}
						}

					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			}
		});
		return what;

	}

	public int getStringFromUrlInThreadStr(final Handler handler,
			final String url, final Map<String, Object> parms) {
		LogTool.s("ready:" + "请求网页:   " + url);
		final int what = (int) (System.currentTimeMillis() % 100000000);
		ThreadManager.execute(new Runnable() {

			@Override
			public void run() {
				String result = "";
				try {
					result = getStringFromUrl(url, parms);
				} catch (Exception e) {
					return;
				} finally {
					Common.sendMsg(handler, result, what);
				}
			}
		});

		return what;
	}

	public String session = "";

	public void setSession(String newsession) {
		boolean f = true;;
		if (!TextUtils.isEmpty(newsession)&& newsession.equalsIgnoreCase(session)) {
			f = false;
		}
		if (f) {
			SPHelper.saveStr("info", "session", newsession);
			LogTool.s("保存session到本地");
		}
		this.session = newsession;
	}

	public String getStringFromUrl(String urlString,
			Map<String, Object> parms) {

		StringBuffer result = new StringBuffer();
		String resultString = "";
		StringBuffer parmString = null;
		try {
			if (parms != null) {
				addHeader(parms);
				
				Object sb = parms.get("stringBuffer");
				if (sb instanceof StringBuffer) {
					parmString = (StringBuffer) sb;
					parms.remove("stringBuffer");
				}else {
					parmString = new StringBuffer();
				}
				
				Iterator<Map.Entry<String, Object>> iterator = parms.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Object> entry = iterator.next();
					if (entry.getValue() == null) {
						continue;
					}
					String key = entry.getKey().toString();
					if (entry.getValue() instanceof List) {
						List temlist=(List) entry.getValue();
						for (Object obj : temlist) {
							parmString.append(key).append("=")
							.append(URLEncoder.encode(obj.toString(),"utf-8")).append("&");
						}
						continue;
					}
					String str = entry.getValue().toString();

					parmString.append(key).append("=")
							.append(URLEncoder.encode(str,"utf-8")).append("&");
				}

			}else {
				parmString = new StringBuffer();
			}

			URL url = new URL(urlString);

			InetAddress.getByName(Common.host);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "close");

			conn.setDoInput(true);
			conn.setDoOutput(true);
			if (session != null && session.length() > 0) {
				conn.setRequestProperty("Cookie", session);
			} 

			conn.getOutputStream().write(
					parmString.toString().getBytes("UTF-8"));
			String session_value = conn.getHeaderField("Set-Cookie");
			
			
			if (session_value != null) {
				if ( !Common.downNewUrl.equals(urlString)) {
					setSession(session_value.split(";")[0]);
				}
				
			}
			BufferedReader br = null;
			if(conn.getResponseCode()==200){
				br = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
			}else{
				br = new BufferedReader(
						new InputStreamReader(conn.getErrorStream()));
			}
			String tem = "";
			while ((tem = br.readLine()) != null) {
				result.append(tem);
			}

			// 编码转换
			resultString = new String(result.toString().getBytes(), "utf-8");

		} catch (Exception e) {
			LogTool.s(e);
			LogTool.p("未获取到数据,请检查网络状态");
		}
		LogTool.s("url: " + urlString);
		LogTool.s("parms: ?" + parmString);
		LogTool.s("result: " + resultString);
		return resultString;
	}

	

	public static void saveFile(String urlString, String filePath) {
		try {
			URL url = new URL(urlString);
			InputStream inputStream = url.openConnection().getInputStream();
			File file = new File(filePath);
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			byte[] temByte = new byte[1024];
			int count;
			while ((count = inputStream.read(temByte)) > 0) {
				fos.write(temByte, 0, count);
			}
			fos.close();
		} catch (Exception e) {
			LogTool.s(e);
		}
	}

	private String upLoadFileList(String urlString,
			HashMap<String, Object> parms, ArrayList<File> filelist,
			String param_fileName) {
		StringBuffer result = new StringBuffer();
		String resultString = "";
		try {
			if (parms == null) {
				parms = new HashMap<String, Object>();
			}
			URL url = new URL(urlString);
			for (int i = 0; i < filelist.size(); i++) {
				File file = filelist.get(i);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setReadTimeout(10 * 1000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);

				String towHyphens = "--";
				String boundry = "*****";
				String end = "\r\n";
				// 防止一句话乱码
				conn.setRequestProperty("Charset", "utf-8");
				conn.setRequestProperty("Connection", "keep-alive");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundry);

				if (session != null && session.length() > 0) {
					conn.setRequestProperty("Cookie", session);
				}
				DataOutputStream ds = new DataOutputStream(
						conn.getOutputStream());

				if (parms != null) {
					// 添加请求头信息
					addHeader(parms);
					 Iterator<Map.Entry<String, Object>> iterator = parms.entrySet().iterator();
					 while (iterator.hasNext()) {
						Map.Entry<String, Object> entry = iterator.next();
						Object value = entry.getValue();
						if (value == null) {
							continue;
						}
						String key = entry.getKey().toString();

						
						
						if(value instanceof List){
							List templist=(List) entry.getValue();
							Iterator iterator2 = templist.iterator();
							while(iterator2.hasNext()){
								value = iterator2.next();
								ds.writeBytes(towHyphens + boundry + end);
								ds.writeBytes("Content-Disposition: form-data; name=\""
										+ key + "\"" + end + end);
								ds.write((value.toString() + end).getBytes());
							}
							
						}else{
							ds.writeBytes(towHyphens + boundry + end);
							ds.writeBytes("Content-Disposition: form-data; name=\""
									+ key + "\"" + end + end);
							ds.write((value + end).getBytes());
						
						}
					}
				}
				ds.writeBytes(towHyphens + boundry + end);
				// 文件表单格式
				ds.writeBytes("Content-Disposition: form-data; name=\""
						+ param_fileName + "\"; filename=\"" + file.getName()
						+ "\"" + end + end);
				byte[] b = new byte[1024];
				FileInputStream fileInputStream = new FileInputStream(file);
				LogTool.s("上传文件" + file.getAbsolutePath() + " size:"
						+ file.length());
				int allCount = 0;
				while (true) {
					int count = fileInputStream.read(b);
					if (count <= 0) {
						break;
					}
					allCount = allCount + count;
					ds.write(b, 0, count);
				}
				// 此处没有写报头，终止符是结尾
				ds.writeBytes(end + towHyphens + boundry + towHyphens + end);
				ds.flush();

				String session_value = conn.getHeaderField("Set-Cookie");
				if (session_value != null)
					session = session_value.split(";")[0];
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String tem = "";
				while ((tem = br.readLine()) != null) {
					result.append(tem);
				}
			}

			// 编码转换
			resultString = new String(result.toString().getBytes(), "utf-8");

		} catch (Exception e) {
			System.out.println(e);

		}
		LogTool.s(resultString);
		return resultString;
	}

	private String upLoadFile(String urlString,
			HashMap<String, Object> parms, File file,
			String param_fileName) {
		StringBuffer result = new StringBuffer();
		String resultString = "";
		try {
			if (parms == null) {
				parms = new HashMap<String, Object>();
			}
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			String towHyphens = "--";
			String boundry = "*****";
			String end = "\r\n";
			// 防止一句话乱码
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundry);

			if (session != null && session.length() > 0) {
				conn.setRequestProperty("Cookie", session);
			}
			DataOutputStream ds = new DataOutputStream(
					conn.getOutputStream());

			if (parms != null) {
				// 添加请求头信息
				addHeader(parms);
				 Iterator<Map.Entry<String, Object>> iterator = parms.entrySet().iterator();
				 while (iterator.hasNext()) {
					Map.Entry<String, Object> entry = iterator.next();
					Object value = entry.getValue();
					if (value == null) {
						continue;
					}
					String key = entry.getKey().toString();

					
					
					if(value instanceof List){
						List templist=(List) entry.getValue();
						Iterator iterator2 = templist.iterator();
						while(iterator2.hasNext()){
							value = iterator2.next();
							ds.writeBytes(towHyphens + boundry + end);
							ds.writeBytes("Content-Disposition: form-data; name=\""
									+ key + "\"" + end + end);
							ds.write((value.toString() + end).getBytes());
						}
						
					}else{
						ds.writeBytes(towHyphens + boundry + end);
						ds.writeBytes("Content-Disposition: form-data; name=\""
								+ key + "\"" + end + end);
						ds.write((value + end).getBytes());
					
					}
				}
			}
			ds.writeBytes(towHyphens + boundry + end);
			// 文件表单格式
			ds.writeBytes("Content-Disposition: form-data; name=\""
					+ param_fileName + "\"; filename=\"" + file.getName()
					+ "\"" + end + end);
			byte[] b = new byte[1024];
			FileInputStream fileInputStream = new FileInputStream(file);
			LogTool.s("上传文件" + file.getAbsolutePath() + " size:"
					+ file.length());
			int allCount = 0;
			while (true) {
				int count = fileInputStream.read(b);
				if (count <= 0) {
					break;
				}
				allCount = allCount + count;
				ds.write(b, 0, count);
			}
			// 此处没有写报头，终止符是结尾
			ds.writeBytes(end + towHyphens + boundry + towHyphens + end);
			ds.flush();

			String session_value = conn.getHeaderField("Set-Cookie");
			if (session_value != null)
				session = session_value.split(";")[0];
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String tem = "";
			while ((tem = br.readLine()) != null) {
				result.append(tem);
			}

			// 编码转换
			resultString = new String(result.toString().getBytes(), "utf-8");

		} catch (Exception e) {
			System.out.println(e);

		}
		LogTool.s(resultString);
		return resultString;
	}

	static class Test {
		static int id_user_findPwd = 0;
		static int id_userinfo = 0;

		public static void ceshi(int what, JsonResult reader) {
		}

		static int id_user_addgroup;

		public static void main(String[] args) {
			try {
				WebTool wb = WebTool.getIntance();
			
			
				Thread.sleep(500);
				
				List<Integer> upholdUser=new ArrayList<Integer>();
				upholdUser.add(12);
				upholdUser.add(24);
				List<Integer> reportUser=new ArrayList<Integer>();
				reportUser.add(33);
				reportUser.add(24);
				wb.KeHu_cusComDetail(9, null);;
				wb.KeHu_queryCusCom(1,100, null);;
				
				
			} catch (Exception e) {
				LogTool.s(e);
			}

		}

	}
}
