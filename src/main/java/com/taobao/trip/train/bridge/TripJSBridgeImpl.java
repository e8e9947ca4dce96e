/*
 * Serves a JavaScript bridge: callApi parses a JSON command string, picks a handler by its api
 * name and returns a string or object to the script. The handlers send HTTP calls through one
 * OkHttp client built in the constructor and forward mtop calls. They read and write DBManager
 * key-value pairs, report device and network details, and adjust DNS and net-error state.
 * Encryption and decryption go through classes of a separately installed crypto bundle loaded by
 * reflection, cached in fields that encrypt and decrypt share. Synchronous HTTP handlers return a
 * serialized TripJSResponse, while asynchronous ones return at once and only log the outcome.
 */
package com.taobao.trip.train.bridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.taobao.atlas.runtime.DelegateClassLoader;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.BundleInstaller;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.network.syncreq.SyncMtopRequset;
import com.taobao.trip.common.network.syncreq.SyncRequestException;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.login.LoginManager;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.link.TripDeVO;
import com.taobao.trip.train.model.link.TripDecryptResult;
import com.taobao.trip.train.model.link.TripEncryptResult;
import com.taobao.trip.train.utils.PingUtils;
import com.ut.device.UTDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class TripJSBridgeImpl implements TripJSBridge {
	
	/**
	 * Logs are tagged with the interface's simple name, not this class's.
	 */
	private static final String TAG = TripJSBridge.class.getSimpleName();
	
	/**
	 * In milliseconds: 6 * 1000 gives 6000 ms, applied separately to connecting and to each read,
	 * not to the whole call.
	 */
	public static final long TIMEOUT = 6 * 1000;
	
	/**
	 * Used for app version, utdid, network type and the crypto bundle calls; getDeviceInfo takes
	 * its context from StaticContext instead.
	 */
	private Context mContext;
	
	/**
	 * Shared by every synchronous and asynchronous HTTP handler; it is assigned only when the
	 * whole builder chain in the constructor completes.
	 */
	private OkHttpClient mClient;
	
	public TripJSBridgeImpl(Context context) {
		mContext = context;
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		try {
			// Redirects are switched off, so a 3xx response reaches getTripJSResponse unchanged
			// and is reported there with its status code. OkHttp takes the trust manager next to
			// the socket factory so it can clean certificate chains.
			mClient = builder.sslSocketFactory(createSSLSocketFactory(), new TripTrustManager())
					.hostnameVerifier(new TripHostNameVerifier())
					.followRedirects(false)
					.followSslRedirects(false)
					.dns(TripHttpDns.getInstance())
					.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
					.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
					.build();
		} catch (Exception e) {
			// The exception is logged, not rethrown, so the constructor always returns and mClient
			// keeps its default value.
			TLog.i(TAG, "ssl init: " + e.getLocalizedMessage());
		}

	}
	
	/**
	 * Branches that do not return a value themselves, and any exception thrown during parsing or
	 * handling, end at the empty-string return. For example, {"api":"needLog"} returns
	 * {"needLog":...} holding CommonDefine.aa, while a setKeyValue command returns the empty
	 * string.
	 */
	@Override
	public Object callApi(String action) {
		if (TextUtils.isEmpty(action)) {
			return "";
		}
		try {
			// Matching of api below is case-insensitive, so "MTOP" and "mtop" choose the same
			// branch.
			TripJSRequest jsRequest = JSON.parseObject(action, TripJSRequest.class);
			if ("request".equalsIgnoreCase(jsRequest.api)) {
				// isAsync decides whether the script gets the serialized response or only a
				// "success" or "fail" marker.
				if (jsRequest.params.isAsync) {
					if ("POST".equalsIgnoreCase(jsRequest.params.method)) {
						return doPostAsync(jsRequest.params);
					}
					return doGetAsync(jsRequest.params);
				} else {
					if ("POST".equalsIgnoreCase(jsRequest.params.method)) {
						return doPost(jsRequest.params);
					}
					return doGet(jsRequest.params);
				}
			} else if ("getDeviceInfo".equalsIgnoreCase(jsRequest.api)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("deviceInfo", getDeviceInfo());
				return JSON.toJSONString(map);
			} else if ("needLog".equalsIgnoreCase(jsRequest.api)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("needLog", CommonDefine.aa);
				return JSON.toJSONString(map);
				
			} else if ("getKeyValue".equalsIgnoreCase(jsRequest.api)) {
				// Duplicate keys in the list collapse into one map entry; a null list falls
				// through to the empty-string return.
				List<String> keys = jsRequest.params.key;
				if (keys != null) {
					Map<String, Object> map = new HashMap<String, Object>();
					for (String key : keys) {
						map.put(key, DBManager.getInstance().getValueFromKey(key));
					}
					return JSON.toJSONString(map);
				}
			} else if ("setKeyValue".equalsIgnoreCase(jsRequest.api)) {
				Map<String, String> object = jsRequest.params.object;
				if (object != null) {
					// Each pair is written at once; the script gets nothing back but the final
					// empty string.
					for (String key : object.keySet()) {
						DBManager.getInstance().setKeyValue(key, object.get(key));
					}
				}
			} else if ("log".equalsIgnoreCase(jsRequest.api)) {
				// Null data and data whose string form is empty both log the fixed message instead
				// of a payload.
				if (jsRequest.params.data == null || TextUtils.isEmpty(jsRequest.params.data.toString())) {
					TLog.w(TAG, "js data is null");
				} else {
					TLog.w(TAG, JSON.toJSONString(jsRequest.params.data));
				}
				
			} else if ("mtop".equalsIgnoreCase(jsRequest.api)) {
				// A null result, from non-object data or a failed sync request, falls through to
				// the empty string.
				Object obj = dealWithMtop(jsRequest);
				if (obj != null) {
					return obj;
				}
			} else if ("encrypt".equalsIgnoreCase(jsRequest.api)) {
                return encrypt(jsRequest.params.encryptContent);
			} else if ("decrypt".equalsIgnoreCase(jsRequest.api)) {
                return decrypt(jsRequest.params.decryptContent, jsRequest.params.decryptKey);
            } else if ("device".equalsIgnoreCase(jsRequest.api)) {
				TripDeVO vo = new TripDeVO();
				try {
                    vo.appVersion = Utils.GetAppVersion(mContext);
                    vo.utdid = UTDevice.getUtdid(mContext);
                    vo.userNick = LoginManager.getInstance().getUserNick();
                    vo.os = "a";
                    vo.network = Utils.getWifiOr2gOr3G(mContext);
                } catch (Exception e) {
					return "{}";
				}
				return JSON.toJSONString(vo);
            } else if ("dns".equalsIgnoreCase(jsRequest.api)) {
				if (TextUtils.isEmpty(jsRequest.params.host)) {
					return "{}";
				}
				return JSON.toJSONString(PingUtils.resolveHostAddresses(jsRequest.params.host));
            } else if ("speed".equalsIgnoreCase(jsRequest.api)) {
				if (TextUtils.isEmpty(jsRequest.params.hostIP)) {
					return "{}";
				}
				// The ping result becomes its decimal string through concatenation.
				return PingUtils.pingAverageRtt(jsRequest.params.hostIP, 1, 100) + "";
            } else if ("updateIP".equalsIgnoreCase(jsRequest.api)) {
				TripDnsManager.getInstance().setBestIP(jsRequest.params.host, jsRequest.params.hostIP);
            } else if ("canLink".equalsIgnoreCase(jsRequest.api)) {
				TripNetErrorManager.getInstance().setContinue(jsRequest.params.isContinue);
			} else if ("trackCommitEvent".equalsIgnoreCase(jsRequest.api)) {
				Map<String, Object> args = new HashMap<String, Object>();
				// jsVersion goes in before the script's entries, so a script entry named jsVersion
				// replaces it.
				args.put("jsVersion", CommonDefine.W);
				if (jsRequest.params != null && jsRequest.params.object != null) {
					args.putAll(jsRequest.params.object);
				}
				TripUserTrack.getInstance().trackCommitEvent(jsRequest.params.arg1, args);
			} else {
				TLog.w(TAG, jsRequest.api + " don't support currently.");
			}
		} catch (Exception e) {
			TLog.w(TAG, "js link exception: " + e.getLocalizedMessage());
		}
		return "";
	}


    /**
     * Builds {"androidId":...,"deviceId":...}. Each lookup has its own try, so one failure leaves
     * only that field empty; an error while building the JSON returns the empty string for the
     * whole result.
     */
    private String getDeviceInfo() {
        String result = "";
        try {
            JSONObject object = new JSONObject();
            final Context context = StaticContext.context();
            String androidId = "";
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                if (e != null) Log.e(TAG, e.getMessage());
            }
            String deviceId = "";
            try {
                // The telephony device id is read only when READ_PHONE_STATE is granted; otherwise
                // deviceId stays empty.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = tm!=null? tm.getDeviceId():"";
                }
            } catch (Throwable e) {
                if (e != null) Log.e(TAG, e.getMessage());
            }

            object.put("androidId", androidId);
            object.put("deviceId", deviceId);
            result = object.toJSONString();
        } catch (Exception e) {}
        return result;
    }

    // classes and methods of the crypto bundle, resolved by reflection and cached
    private Class<?> mGzipUtilsClass;
    /**
     * mClientClass and mGzipUtilsClass serve both encrypt and decrypt; every field here is filled
     * on first use and reused, so Class.forName and getDeclaredMethod run once per instance.
     */
    private Class<?> mClientClass;
    private Class<?> mMiscUtilsClass;
    private Method mToGzip;
    private Method mEncode;
    private Method mGenerateRandomStr;
    private Method mAlign;
    private Method mDecode;
    private Method mUnGzip;

    /**
     * Returns TripEncryptResult as JSON, or "{}" when content is empty, the bundle is absent and
     * cannot be installed, a bundle step returns null, or anything throws.
     */
    private String encrypt(String content) {
        String result = "{}";
        try {
            if (TextUtils.isEmpty(content) || "".equals(content)) {
                return result;
            }

            // Install is attempted only when the bundle is not present yet; encryption goes on
            // when either check succeeds.
            if(!(BundleInstaller.getInstance().hasInstalled("com.taobao.trip.train.crypto") ||
                    BundleInstaller.getInstance().install("com.taobao.trip.train.crypto"))){
                return result;}

            DelegateClassLoader classLoader = RuntimeVariables.delegateClassLoader;
            if (mGzipUtilsClass == null)
                mGzipUtilsClass = Class.forName("com.taobao.trip.train.crypto.GzipUtils", false, classLoader);

            if (mToGzip == null)
                mToGzip = mGzipUtilsClass.getDeclaredMethod("toGzip", byte[].class);
            // Content is compressed before encoding, using the platform default charset for
            // getBytes.
            byte[] contentInCompress = (byte[])mToGzip.invoke(null, content.getBytes());
            if (null == contentInCompress) {
                return result;
            }

            if (mClientClass == null)
                mClientClass = Class.forName("com.taobao.trip.train.crypto.Client", false, classLoader);
            if (mEncode == null)
                mEncode = mClientClass.getDeclaredMethod("encode", Context.class, byte[].class, byte[].class, int.class);

            if (mMiscUtilsClass == null)
                mMiscUtilsClass = Class.forName("com.taobao.trip.train.crypto.MiscUtils", false, classLoader);

            if (mGenerateRandomStr == null)
                mGenerateRandomStr = mMiscUtilsClass.getDeclaredMethod("generateRandomStr", int.class);

            // A new random 16-character string from the bundle is generated on each call and
            // passed to encode as its second argument.
            String RAST_KEY = (String) mGenerateRandomStr.invoke(null, 16);
            byte[][] codes = (byte[][])mEncode.invoke(null, mContext, RAST_KEY.getBytes(), contentInCompress,
                    1);

            if (null == codes) {
                return result;
            }

            if (mAlign == null)
                mAlign = mClientClass.getDeclaredMethod("align", byte[].class, byte[].class);

            // codes[0] becomes the key handed to the script, while align merges codes[2] and
            // codes[1] into the payload; the indices follow encode's output layout.
            byte[] realContent = (byte[])mAlign.invoke(null, codes[2], codes[1]);

            // Both byte arrays go out in fastjson's JSON form of byte[], which decrypt reads back
            // with JSON.parseObject(..., byte[].class).
            String rkSKeyValue = JSON.toJSONString(codes[0]);
            String rastContent = JSON.toJSONString(realContent);

            TripEncryptResult vo = new TripEncryptResult();
            vo.setEncryptResult(rastContent);
            vo.setKey(rkSKeyValue);
            return JSON.toJSONString(vo);
        } catch (Exception e) {
            TLog.w(TAG, e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Reverses encrypt: content and key are the JSON byte-array strings it produced. The bytes are
     * decoded, then gunzipped, and returned as TripDecryptResult JSON; any failure gives "{}".
     */
    private String decrypt(String content, String key) {

		String result = "{}";
		
		try {
		    // Content made of just two double-quote characters is rejected before parsing.
		    if ("\"\"".equals(content)) {
		        return result;
            }

            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
                return result;
            }
            // When the bundle is missing, install is called twice and only the second call's
            // result decides whether decryption goes on.
            if(!BundleInstaller.getInstance().hasInstalled("com.taobao.trip.train.crypto")){
                BundleInstaller.getInstance().install("com.taobao.trip.train.crypto");
                if(!BundleInstaller.getInstance().install("com.taobao.trip.train.crypto")){
                    return result;}
            }
			byte[] keyInBytes = JSON.parseObject(key, byte[].class);
			byte[] contentInBytes = JSON.parseObject(content, byte[].class);
			// Content must fill whole 16-byte blocks: 48 bytes passes, 50 bytes returns "{}".
			if (contentInBytes.length % 16 != 0) {
				return result;
			}
			DelegateClassLoader classLoader = RuntimeVariables.delegateClassLoader;
			if (mClientClass == null)
			    mClientClass = Class.forName("com.taobao.trip.train.crypto.Client", false, classLoader);
			if (mDecode == null)
			    mDecode = mClientClass.getDeclaredMethod("decode", Context.class, byte[].class, byte[].class);
			byte[] decodeContent = (byte[]) mDecode.invoke(null, mContext, keyInBytes, contentInBytes);

            if (mGzipUtilsClass == null)
                mGzipUtilsClass = Class.forName("com.taobao.trip.train.crypto.GzipUtils", false, classLoader);

            if (mUnGzip == null)
                mUnGzip = mGzipUtilsClass.getDeclaredMethod("unGzip", byte[].class);
			byte[] decompressContent = (byte[]) mUnGzip.invoke(null, new Object[]{decodeContent});

			// Bytes are decoded with the platform default charset, matching the getBytes call in
			// encrypt.
			String contentResult = new String(decompressContent);
			TLog.d(TAG, "decrypt result is: " + contentResult);
			TripDecryptResult vo = new TripDecryptResult();
			vo.setDecryptResult(contentResult);
			return JSON.toJSONString(vo);
		} catch (Exception e) {
			TLog.w(TAG, "link decrypt error: " + e.getLocalizedMessage());
		}
		
		return result;
	}

	
	/**
	 * Runs an mtop call synchronously from params.data, which must be a JSON object; any other
	 * data returns null. The data is round-tripped through JSON text into a plain map whose
	 * entries each become one parameter; api and v name the endpoint, and method "POST" picks POST
	 * while any other value picks GET.
	 */
	private Object dealWithMtop(TripJSRequest request) {
		Object obj = request.params.data;
		if (obj instanceof JSONObject) {
			Map<String, Object> params = (Map<String, Object>)JSON.parse(((JSONObject)obj).toJSONString());
			SyncMtopRequset.RequestBuilder builder = SyncMtopRequset.RequestBuilder.create();
			builder.api(request.params.api);
			builder.version(request.params.v);

			if ("POST".equalsIgnoreCase(request.params.method)) {
				builder.post();
			} else {
				builder.get();
			}


			for (String key : params.keySet()) {
				builder.addParam(key, params.get(key));
			}
			try {
				// A SyncRequestException is logged and ends in null; other exceptions reach the
				// catch in callApi.
				Object retObj = SyncMtopRequset.getInstance().requset(builder);
				return retObj;
			} catch (SyncRequestException e) {
				TLog.w(TAG, e);
			}
		}
		return null;
	}
	
	/**
	 * Queues the GET and returns "success" at once, which means only that the call was queued.
	 */
	private String doGetAsync(TripJSRequest.TripJSRequestPara para) {
		Request.Builder builder = getRequestBuilder(para);
		HttpUrl.Builder urlBuilder = getHttpUrlBuilder(para);
		Request request = builder.get().url(urlBuilder.build()).build();
		getTripJSResponseAsync(request, para);
		return "success";
	}

	/**
	 * Blocks the calling thread until the response arrives or a 6000 ms connect or read timeout
	 * fires.
	 */
	private String doGet(TripJSRequest.TripJSRequestPara para) {
		
		Request.Builder builder = getRequestBuilder(para);
		HttpUrl.Builder urlBuilder = getHttpUrlBuilder(para);
		Request request = builder.get().url(urlBuilder.build()).build();
		
		TripJSResponse jsResponse = getTripJSResponse(request, para);
		return JSON.toJSONString(jsResponse);
	}

	/**
	 * Turns each body entry into a percent-encoded query parameter, so body {"q":"a b"} adds
	 * q=a%20b. HttpUrl.get throws IllegalArgumentException on a malformed url, which the catch in
	 * callApi handles.
	 */
	private HttpUrl.Builder getHttpUrlBuilder(TripJSRequest.TripJSRequestPara para) {
		HttpUrl.Builder builder = HttpUrl.get(para.url).newBuilder();
		Map<String, String> body2 = para.body;
		if (body2 != null) {
			for (String key : body2.keySet()) {
				builder.addQueryParameter(key, body2.get(key));
			}
		}
	
		return builder;
	}
	
	/**
	 * Builds the body by the same rules as doPost but queues the request and returns "success" at
	 * once; "fail" comes only when raw-byte mode finds no body entry.
	 */
	private String doPostAsync(TripJSRequest.TripJSRequestPara para) {
		RequestBody body = null;
		Map<String, String> body2 = para.body;
		// In raw-byte mode only the first entry the map's iterator yields is used: its value must
		// be a JSON byte array and is sent as application/json, and later entries are ignored.
		if (para.requestNeedStringToByte) {
	        	if (body2 != null) {
	        		for (Iterator iter = body2.keySet().iterator(); iter.hasNext();) {
	        			byte[] contentInBytes = JSON.parseObject(body2.get((String)iter.next()), byte[].class);
		        		body = RequestBody.create(MediaType.parse("application/json"), contentInBytes);
		        		break;
	        		}
	        	}
		} else {
			// Form mode always yields a body, even from a null or empty map, so only raw-byte mode
			// can reach the failure return.
			FormBody.Builder builder = new FormBody.Builder();
			if (body2 != null) {
				for (String key : body2.keySet()) {
					builder.add(key, body2.get(key));
				}
			}
			body = builder.build();
		}

		if (body != null) {
			Request.Builder builder = getRequestBuilder(para);
			Request request = builder.post(body).url(para.url).build();
			getTripJSResponseAsync(request, para);
			return "success";
		} else {
			return "fail";
		}
		
	}

	/**
	 * Returns the serialized TripJSResponse, or "empty body" when raw-byte mode had a null or
	 * empty body map.
	 */
	private String doPost(TripJSRequest.TripJSRequestPara para) {
		RequestBody body = null;
		Map<String, String> body2 = para.body;
		if (para.requestNeedStringToByte) {
	        	if (body2 != null) {
	        		for (Iterator iter = body2.keySet().iterator(); iter.hasNext();) {
	        			byte[] contentInBytes = JSON.parseObject(body2.get((String)iter.next()), byte[].class);
		        		body = RequestBody.create(MediaType.parse("application/json"), contentInBytes);
		        		break;
	        		}
	        	}
	        } else {
			FormBody.Builder builder = new FormBody.Builder();
			if (body2 != null) {
				for (String key : body2.keySet()) {
					builder.add(key, body2.get(key));
				}
			}
			body = builder.build();
		}

		if (body != null) {
			Request.Builder builder = getRequestBuilder(para);
			Request request = builder.post(body).url(para.url).build();
			TripJSResponse jsResponse = getTripJSResponse(request, para);
			return JSON.toJSONString(jsResponse);
		} else {
			return "empty body";
		}
	}

	/**
	 * One header is added per map key; a null map yields a builder with no headers.
	 */
	private Request.Builder getRequestBuilder(TripJSRequest.TripJSRequestPara para) {
		Map<String, String> headers = para.headers;
		Request.Builder builder = new Request.Builder();
		if (headers != null) {
			for (String key : headers.keySet()) {
				builder.addHeader(key, headers.get(key));
			}
		}
		
		return builder;
	}
	
	/**
	 * Passes null for key managers, so the platform default applies, and uses TripTrustManager for
	 * server checks; the OkHttp builder gets its own TripTrustManager instance.
	 */
	private SSLSocketFactory createSSLSocketFactory()
            throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        
        sslContext.init(
                null,
                new TrustManager[] { new TripTrustManager() },
                new SecureRandom());
        
        return sslContext.getSocketFactory();
    }
	
	
	/**
	 * The response body is never read: the callback logs the outcome and closes the response, so
	 * nothing from the server reaches the script.
	 */
	private void getTripJSResponseAsync(Request request, final TripJSRequest.TripJSRequestPara para) {
		mClient.newCall(request).enqueue(new Callback() {
					
					@Override
					public void onFailure(Call call, IOException e) {
						TLog.d(TAG, "fail to send request " + e.getLocalizedMessage());
					}
					
					@Override
					public void onResponse(Call call, Response r) throws IOException {
						TLog.d(TAG, "success to send request");
						if (null == r) {
							return;
						}
						try {
							r.close();
						} catch (Exception e) {
							TLog.d(TAG, "fail to close response");
						}
					}
				});
		
	}
	
	/**
	 * Runs the request synchronously and fills a TripJSResponse: resp carries body, status code
	 * and headers, while err holds the HTTP code for a non-2xx reply or an exception message. The
	 * response is closed in the finally block on every path.
	 */
	private TripJSResponse getTripJSResponse(Request request, final TripJSRequest.TripJSRequestPara para) {
        
        TripJSResponse jsResponse = new TripJSResponse();
        
        Response response = null;
        try {
        	response = mClient.newCall(request).execute();
            
            
            if (null != response) {
                if (null != response.body()) {
                	// Byte mode hands the script the body as the JSON form of its byte array
                	// instead of decoded text; text mode returns a UTF-8 string.
                	if (para.responseNeedByteToString) {
                		RpcBufferedInputStream ris = null;
    					InputStream in = null;
    					ByteArrayOutputStream bos = null; 
    					try {
			            	ris = new RpcBufferedInputStream(response.body().byteStream()) ;
	                        in = getUngzippedContent(ris, response.header("Content-Encoding"));
	                        bos = new ByteArrayOutputStream();
	                        
	    					// Reads in 2048-byte chunks until read returns -1, so the whole body
	    					// ends up in memory.
	    					byte[] bf = new byte[2048]; 
	                        int len;  
	                        while ((len = in.read(bf)) != -1) {  
	                            bos.write(bf, 0, len);  
	                        }  
	                        
	                        bos.flush();
	                        bos.flush();
	                        byte[] bs = bos.toByteArray();
	                        jsResponse.resp = new TripJSResponse.TripJSResponseDetail();
	                        jsResponse.resp.body = JSON.toJSONString(bs);
	                        jsResponse.resp.statusCode = response.code();
                        } catch (Throwable t) {
                        	throw t;
                        } finally {
    					 if (null != ris) {
                                ris.close();
                            }
                            if (null != in) {
                                in.close();
                            }
                            if (null != bos) {
                                bos.close();
                            }
    					}
                	} else {
	                    // This client does not follow redirects, so a 3xx lands here with an empty
	                    // body; its Location header still appears in the headers set below.
	                    if (response.isRedirect()) {
	                        jsResponse.resp = new TripJSResponse.TripJSResponseDetail();
	                        jsResponse.resp.body = "";
	                        jsResponse.resp.statusCode = response.code();
	                    } else {
	                        String encoding = response.header("Content-Encoding");
	                        
	                        String content;
	                        // Same gzip test as getUngzippedContent, done through okio for text
	                        // mode.
	                        if (encoding != null && encoding.contains("gzip")) {
	                            BufferedSource source = Okio.buffer(new GzipSource(response.body().source()));
	                            content = source.readUtf8();
	                        } else {
	                            content = response.body().string();
	                        }
	    											
	                        jsResponse.resp = new TripJSResponse.TripJSResponseDetail();
	                        jsResponse.resp.body = content;
	                        jsResponse.resp.statusCode = response.code();
	                    }
                	}
                }
                // toMultimap maps each header name to the list of all its values.
                jsResponse.resp.headers = response.headers().toMultimap();
                if (!response.isSuccessful()) {
                    // A 404 reply, for example, sets err to "404" while resp still holds the body.
                    jsResponse.err = response.code() + "";
                }
            }
        } catch (Exception e) {
            TLog.i(TAG, "js response: " + e.getLocalizedMessage());
            // On a timeout or I/O error err holds the exception message, and resp may stay null.
            jsResponse.err = e.getLocalizedMessage();
        } finally {
            if (null != response) {
                try {
                    response.close();
                } catch (Exception e) {
                	 TLog.i(TAG, "raw response close: " + e.getLocalizedMessage());
                }
            }
        }
        
        return jsResponse;
    }
	
	/**
	 * The encoding test is case-sensitive: "gzip" and "x-gzip" select GZIPInputStream, while
	 * "GZIP" returns the stream unchanged. GZIPInputStream reads the gzip header on construction,
	 * so a body that is not gzip throws IOException here.
	 */
	private static InputStream getUngzippedContent(InputStream is, String encoding) throws IOException {
        if (is == null) {
            return null;
        }

        if (TextUtils.isEmpty(encoding)) {
            return is;
        }

        if (encoding.contains("gzip")) {
            return new GZIPInputStream(is);
        } else {
            return is;
        }
    }
	
}
