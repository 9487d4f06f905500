/*
 * Sends the request stored under ConfigStep.REQUEST_KEY and saves the outcome in process.extras,
 * or reports FAIL_REQUEST and returns false. The open connection lives in a volatile field so
 * execute() can disconnect it from another thread. checkCondition also calls execute() in its
 * finally block, so every attempt ends with the connection disconnected, whether it succeeded or
 * failed.
 */
package com.lanvavex.modiad.process.step;

import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ProcessCodes;
import com.lanvavex.modiad.process.ProcessStep;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.tool.AdData;
import com.lanvavex.modiad.tool.AdUtil;

import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Sends the request that ConfigStep built and puts the answer into extras under
 * "NetStepKey_Result": the body text for the answers that DecodeResultStep parses, else whether
 * the server accepted.
 */
public class RequestStep extends ProcessStep {
	
	BaseProcess process;
	public static final String RESULT_KEY = "NetStepKey_Result";
	private volatile HttpURLConnection connection;

	public RequestStep(BaseProcess process) {
		super();
		this.process = process;
	}
	
	@Override
	public void execute() throws Exception{
		// Reads the field once, so clearing it in checkCondition cannot null it between the check
		// and the disconnect. Disconnecting mid-request makes the pending read or write throw, and
		// checkCondition then reports FAIL_REQUEST.
		HttpURLConnection open = connection;
		if(open != null){
			open.disconnect();
		}
	}
	
	@Override
	public boolean checkCondition() throws Exception {
		AdRequestStep request = (AdRequestStep) process.getData(ConfigStep.REQUEST_KEY);
		try{
			connection = (HttpURLConnection) new URL(request.fullUrl).openConnection();
			// The two limits are separate, 10 s to connect and 10 s for each read, so a slow
			// answer can take longer in total.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			for(Header header : request.headers){
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			// A non-null body turns the request into a POST through setDoOutput, and the body is
			// written as UTF-8 before any response is read; without a body the request stays a
			// GET.
			if(request.requestUrl != null){
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(request.requestUrl.getBytes("utf-8"));
				out.close();
			}
			switch(process.processType)
			{
			case ProcessCodes.TYPE_QUEUE:
				// Only queue requests take PID and SID from the Set-Cookie headers.
				readCookies(connection.getHeaderFields());
				// and keeps the body, as 1001 and 1005 do
			case ProcessCodes.TYPE_VIEW:
			case ProcessCodes.TYPE_DDS:
				process.extras.putString(RESULT_KEY, new String(AdUtil.readStream(connection.getInputStream()), "utf-8"));
				break;
			default:
				// Only whether the status was 200 is stored, as a boolean, so a 404 stores false
				// while the step still returns true.
				process.extras.putBoolean(RESULT_KEY, connection.getResponseCode() == HttpURLConnection.HTTP_OK);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("request "+process.processType+" failed");
			reportFailure(process, StepCodeConstants.FAIL_REQUEST);
			return false;
		}finally{
			// Runs on the success path and the failure path alike, releasing the connection after
			// the body has been read.
			execute();
			connection = null;
		}
		return true;
	}

	/**
	 * PID goes into AdData.pid and SID into AdData.sid.
	 */
	private static void readCookies(Map<String, List<String>> headers) {
		// Header names match case-insensitively, and the null key that getHeaderFields uses for
		// the status line never equals Set-Cookie. When two cookies share a name, the last one
		// parsed wins. A malformed cookie makes HttpCookie.parse throw, which fails the whole
		// request.
		for(Map.Entry<String, List<String>> header : headers.entrySet()){
			if(!"Set-Cookie".equalsIgnoreCase(header.getKey())){
				continue;
			}
			for(String setCookie : header.getValue()){
				for(HttpCookie cookie : HttpCookie.parse(setCookie)){
					if("PID".equals(cookie.getName())){
						AdData.pid = cookie.getValue();
					}else if("SID".equals(cookie.getName())){
						AdData.sid = cookie.getValue();
					}
				}
			}
		}
	}

}
