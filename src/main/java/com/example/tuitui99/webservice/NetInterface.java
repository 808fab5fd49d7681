/*
 * Wraps Apache HttpClient for a plain GET, a URL-encoded POST, a multipart POST and a raw byte
 * download, leaving response text in the public Content field and failure text in errInfo. Each
 * request method follows the same pattern with config_tongjiliuliang: when getNetworkType reports
 * "mobile", judgeGprsCC is checked first and a result of 0 aborts before any connection; otherwise
 * tongji is read before and after the request and the difference is passed to updatelldata.
 * Callers read Content or errInfo right after the method returns, so one instance shared by
 * concurrent callers would mix results.
 */
package com.example.tuitui99.webservice;

import android.content.Context;

import com.example.tuitui99.configs.config_tongjiliuliang;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class NetInterface {
	/**
	 * Response body decoded as UTF-8; set only when the status is 200 and reset to empty at the
	 * start of each text-returning call.
	 */
	public String Content;
	/**
	 * Failure message, emptied at the start of methodGet, methodPost and methodPostF but not by
	 * getBitmapFromServer.
	 */
	public String errInfo;
	/**
	 * Passed to every new config_tongjiliuliang, which is built afresh on each call.
	 */
	private Context context;

	public NetInterface(Context context) {
		this.context =context;
	}
	/**
	 * Returns true only for HTTP 200; every other outcome returns false, with the reason (if any)
	 * in errInfo.
	 */
	public boolean methodGet(String url) {
		boolean rit = false;
		errInfo = "";
		Content = "";
		// Stays 0 off mobile networks, where no traffic accounting is done.
		long before = 0;
		config_tongjiliuliang tjll = new config_tongjiliuliang(context);
		// The network type is queried again at the end rather than remembered, so accounting
		// happens only if the device is on mobile at that moment.
		if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
		     //判断流量上限
			int ids = tjll.judgeGprsCC();
			// A result of 0 means the traffic cap is reached; the method returns false without
			// opening a connection.
			if(ids==0){
				errInfo = "error:已超过最高流量上限，请更改最高流量上线后在操作！";
				return rit;
			}
			//读取线程流量
			before = tjll.tongji();
			}
		HttpGet httpRequest = new HttpGet(url);
		try {
			// 取得HttpClient对象
			HttpClient httpclient = new DefaultHttpClient();
			// Only the connect timeout is set here; reading the body has no socket timeout, unlike
			// methodPostF.
			int REQUEST_TIMEOUT = 15 * 1000; //设置请求超时15秒
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
			// 请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 请求成功 
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得响应信息
				Content = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");//utf-8
				// Accounting is repeated on the success path because the return below skips the
				// block at the end.
				if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
				//读取线程流量
				long after = tjll.tongji();
				tjll.updatelldata(after - before);
				}
				return true;
			} else {
				// A non-200 status leaves Content empty and falls through to the accounting block.
				errInfo = "数据错误!";
				
			}
		} catch (ClientProtocolException e) {
			// 注意，这里是跟网络协议有关的的错误
		} catch (IOException e) {
			// ClientProtocolException, a subclass of IOException, is caught above without a
			// message, so a protocol error returns false with errInfo still empty.
			errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
		} catch (Exception e) {
			errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
		//读取线程流量
		long after = tjll.tongji();
		tjll.updatelldata(after - before);
		}
		return rit;
	}
	/**
	 * Each row of charArray is [name, value] and must hold at least two elements; rows whose name
	 * is null are skipped, so {{"id","5"},{null,"x"}} sends only id=5.
	 */
	public boolean methodPost(String url, String[][] charArray) {
		errInfo = "";
		Content = "";
		long before = 0;
		config_tongjiliuliang tjll = new config_tongjiliuliang(context);
		if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
		     //判断流量上限
			int ids = tjll.judgeGprsCC();
			if(ids==0){
				errInfo = "error:已超过最高流量上限，请更改最高流量上线后在操作！";
				return false;
			}
			//读取线程流量
			before = tjll.tongji();
			}
		// 实例化HTTP方法
		HttpPost httpRequest = new HttpPost(url);
		// 构造请求参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i][0] != null)
				params.add(new BasicNameValuePair(charArray[i][0], charArray[i][1]));
		}
		try {
			// 设置请求参数
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(httpentity);
			HttpClient httpclient = new DefaultHttpClient();
			int REQUEST_TIMEOUT = 15 * 1000; //设置请求超时15秒
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
			// 获取HTTPResponse实例
			HttpResponse httpresponse = httpclient.execute(httpRequest);

			// 请求成功
			if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得响应信息
				Content = EntityUtils.toString(httpresponse.getEntity(), "UTF-8");//utf-8
				if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
						//读取线程流量
						long after = tjll.tongji();
						tjll.updatelldata(after - before);
				}
				// There is no else branch for a non-200 status, so it falls through and returns
				// false with errInfo empty.
				return true;
			}
		} catch (ClientProtocolException e) {

			if (e != null) {
				errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
			} else {
				errInfo = "客户端提交给服务器的请求异常";
			}
		} catch (IOException e) {
			if (e != null) {
				errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
			} else {
				errInfo = "IO异常";
			}
		} catch (Exception e) {
			if (e != null) {
				errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
			} else {
				errInfo = "异常错误";
			}
		}
		if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
		//读取线程流量
		long after = tjll.tongji();
		tjll.updatelldata(after - before);
		}
		return false;
	}

	/**
	 * Sends the rows as multipart form data; a non-null name requires a non-null value, because
	 * its length and first character are read.
	 */
	public boolean methodPostF(String url, String[][] charArray) {
		errInfo = "";
		Content = "";
		long before = 0;
		config_tongjiliuliang tjll = new config_tongjiliuliang(context);
		if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
		     //判断流量上限
			int ids = tjll.judgeGprsCC();
			if(ids==0){
				errInfo = "error:已超过最高流量上限，请更改最高流量上线后在操作！";
				return false;
			}
			//读取线程流量
			before = tjll.tongji();
			}
		// 实例化HTTP方法
		HttpPost httpRequest = new HttpPost(url);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile;
		ContentBody par;
		for (int i = 0; i < charArray.length; i++) {
			// A value starting with "@" is a file path: {"pic","@/sdcard/a.jpg"} attaches
			// /sdcard/a.jpg as image/jpg, while {"Topic","@abc"} and empty values go as text
			// fields.
			if (charArray[i][0] != null) {
				// 等待处理的文件
				if ((charArray[i][1].length() > 0)&&!charArray[i][0].equals("Topic")&& charArray[i][1].substring(0,1).equals("@")) {
						cbFile = new FileBody(
								new File(
										charArray[i][1].substring(1)),
								"image/jpg");
					
						mpEntity.addPart(charArray[i][0], cbFile); // 可以向MultipartEntity内多次addPart

				} else {
					try {
						// Text parts are encoded in UTF-8. If that fails, the catch below records
						// the error, settles traffic accounting and returns before any request is
						// made.
						par = new StringBody(charArray[i][1], Charset.forName("UTF-8"));
						mpEntity.addPart(charArray[i][0], par);
					} catch (UnsupportedEncodingException e) {
						errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
						if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
						//读取线程流量
						long after = tjll.tongji();
						tjll.updatelldata(after - before);
						}
						return false;
					}
				}
			}
		}
		try {
			// 设置请求参数
			httpRequest.setEntity(mpEntity);
			// These fixed headers are sent with every multipart upload.
			httpRequest.setHeader("User-Agent", "SOHUWapRebot");
			httpRequest.setHeader("Accept-Language", "zh-cn,zh;q=0.5");
			httpRequest.setHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.7");
			httpRequest.setHeader("Connection", "keep-alive");
			HttpClient httpclient = new DefaultHttpClient();
			// Uploads get a 30-second connect timeout and, below, a 30-second wait for data.
			int REQUEST_TIMEOUT = 30 * 1000; //设置请求超时30秒
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);

			int SO_TIMEOUT = 30 * 1000; //设置等待数据超时30秒
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT,SO_TIMEOUT);
			// 获取HTTPResponse实例
			HttpResponse httpresponse = httpclient.execute(httpRequest);

			// 请求成功
			if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得响应信息
				Content = EntityUtils.toString(httpresponse.getEntity(), "UTF-8");//utf-8
				//读取线程流量
				if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
					long after = tjll.tongji();
					tjll.updatelldata(after - before);
					}
				return true;
			}
		} catch (ClientProtocolException e) {
			if (e != null) {
				errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
			} else {
				errInfo = "客户端提交给服务器的请求异常";
			}
		} catch (IOException e) {
			if (e != null) {
				errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
			} else {
				errInfo = "IO异常";
			}
		} catch (Exception e) {
			if (e != null) {
				errInfo = e.getMessage() != null ? e.getMessage() : e.toString();
			} else {
				errInfo = "异常错误";
			}
		}
		if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
			//读取线程流量
		long after = tjll.tongji();
		tjll.updatelldata(after - before);
		}
		return false;
	}

	
	/**
	 * 按路径获取图片的二进制数组对象
	 * @param imagePath
	 * @return
	 */
	public byte[] getBitmapFromServer(String imagePath) {
		// Returns the body bytes whatever the status code. It returns null when the cap is reached
		// or an exception occurs, and exceptions are only printed, not stored in errInfo.
		long before = 0;
		config_tongjiliuliang tjll = new config_tongjiliuliang(context);
		if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
		     //判断流量上限
			int ids = tjll.judgeGprsCC();
			if(ids==0){
				errInfo = "error:已超过最高流量上限，请更改最高流量上线后在操作！";
				return null;
			}
			//读取线程流量
			before = tjll.tongji();
			}
		/* 建立HTTPGet对象 */   
        //定义需要访问的URL    
		HttpGet get = new HttpGet(imagePath);
        //建立一个新的请求客户端    
        HttpClient client = new DefaultHttpClient();  
        byte[] ark = null;   
        //设置超时时间
		int REQUEST_TIMEOUT = 30 * 1000; //设置请求超时30秒		
		client.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
		
		int SO_TIMEOUT = 30 * 1000; //设置等待数据超时30秒
		client.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT,SO_TIMEOUT);
        try {    
        	HttpResponse response = client.execute(get);    
            HttpEntity entity = response.getEntity();  
            // The stream is read fully into memory before the connection is released.
            InputStream is = entity.getContent();  
            // The stream is closed and the entity consumed in the finally block, so both are done
            // even when reading throws.
            try {  
                ark = toByteArray(is);  
            } finally {  
                if (is != null) {  
                  is.close();  
                }  
                consume(entity);  
            }  
        } catch (ClientProtocolException e) {
			// 注意，这里是跟网络协议有关的的错误
            e.printStackTrace();
		} catch (IOException e) {
            e.printStackTrace();
		} catch (IllegalStateException e) {
            e.printStackTrace();
        }
		if ("mobile".equals(tjll.getNetworkType().toString())) {//移动网络
		//读取线程流量
		long after = tjll.tongji();
		tjll.updatelldata(after - before);
		}
        return ark;
	}

	/**
	 * Copies the stream in chunks of up to 4096 bytes until read returns -1; a 10000-byte body
	 * delivered in full chunks takes reads of 4096, 4096 and 1808. The stream is left open for the
	 * caller to close.
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {  
        ByteArrayOutputStream output = new ByteArrayOutputStream();  
        byte[] buffer = new byte[4096];   
        int n = 0;  
        while (-1 != (n = input.read(buffer))) {  
            output.write(buffer, 0, n);  
        }  
        return output.toByteArray();  
    } 
	
    /**
     * A null entity is ignored, and a non-streaming entity is left as is. A streaming entity has
     * its content stream closed, which ends its use of the connection.
     */
    public static void consume(HttpEntity entity) throws IOException {  
        if (entity == null) {  
            return;  
        }  
        if (entity.isStreaming()) {  
            InputStream instream = entity.getContent();  
            if (instream != null) {  
                instream.close();  
            }  
        }  
    } 
}
