/*
 * Posts data to a configured URL with Apache Commons HttpClient and keeps the response body on the
 * instance. Each process overload builds a POST from a different input (a parameter map, an XML
 * stream, one or two named byte payloads, or nothing), runs it on a fresh HttpClient and maps the
 * HTTP status through HttpStatusUnit. The body is stored only when the mapped code is "000000",
 * and callers read it with getResultInputByte after process returns. The connection is released
 * and its manager shut down after every call.
 */
package mpi.client.http;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import mpi.client.exception.PayException;
import mpi.client.resource.MPIProperties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.log4j.Logger;

public class HttpClientNOSSL {
	private static Logger logger = Logger.getLogger(HttpClientNOSSL.class);

	/**
	 * Read once at class load; the value "1" switches the four-argument process to an English
	 * failure message.
	 */
	private static String merAddr = MPIProperties
			.getString("Merchant.Foreign.Mark");
	private String url;

	private InputStream resultInputStream;

	public InputStream outputStream;

	/**
	 * Written only when a call maps to "000000", so it stays null until one does and after a
	 * failed call still holds the previous response.
	 */
	private byte[] resultInputByte;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HttpClientNOSSL(String url) {
		this.url = url;
	}

	public String process(HashMap inHashMap) throws PayException {
		HttpClient httpclient = null;
		PostMethod post = new PostMethod(url);
		String res_code = "";
		Object[] key = inHashMap.keySet().toArray();

		try {
			// Every key and value must be a String; any other type raises ClassCastException,
			// which the catch below wraps in PayException.
			for (int i = 0; i < inHashMap.keySet().size(); i++) {
				
				
				post.addParameter((String) key[i], (String) inHashMap.get(key[i])); 

			}

			httpclient = new HttpClient();

			int result = httpclient.executeMethod(post);

			res_code = HttpStatusUnit.getString(String.valueOf(result));

			// Any status the bundle does not map to "000000" leaves the body unread and only logs
			// the standard reason phrase; the mapped code is still returned to the caller.
			if ("000000".equals(res_code)) {
				
				resultInputByte = post.getResponseBody();
				

			} else {
				logger.error(HttpStatusUnit.getStatusInfo(result));

			}

			return res_code;

		} catch (Exception ex) {

			throw new PayException("HttpClientNOSSL处理失败", ex);
		} finally {
			// The cast relies on new HttpClient() creating a SimpleHttpConnectionManager; shutting
			// it down closes the socket so no connection outlives the call.
			post.releaseConnection();
			if (httpclient != null) {
				((SimpleHttpConnectionManager) httpclient
						.getHttpConnectionManager()).shutdown();
			}
		}
	}

	public String process(InputStream xmlStream) throws PayException {

		PostMethod post = new PostMethod(url);
		HttpClient httpclient = null;
		String res_code = "";

		try {
			// The declared content length is whatever available() reports at this moment, so the
			// stream must already have all of its bytes ready.
			InputStreamRequestEntity requestEntity = new InputStreamRequestEntity(
					xmlStream, xmlStream.available());

			post.setRequestEntity(requestEntity);
			post.setRequestHeader("Content-type",
					"application/xml;charset=utf-8");

			    
			httpclient = new HttpClient();
			int result = httpclient.executeMethod(post);

			res_code = HttpStatusUnit.getString(String.valueOf(result));

			if (res_code.equals("000000")) {
				
				resultInputByte = post.getResponseBody();
				

			} else {
				logger.error(HttpStatusUnit.getStatusInfo(result));

			}

			return res_code;

		} catch (Exception ex) {

			throw new PayException("HttpClientNOSSL处理失败", ex);
		} finally {
			post.releaseConnection();
			if (httpclient != null) {
				((SimpleHttpConnectionManager) httpclient
						.getHttpConnectionManager()).shutdown();
			}
		}
	}

	public String process(String txn_name, byte[] txn_value) throws PayException {
		PostMethod post = new PostMethod(url);
		HttpClient httpclient = null;
		String res_code = "";

		try {
			        
			// Path and host are set separately from the parsed URL; getPort() gives -1 when no
			// port is written in the URL.
			URL parsedUrl = new URL(url);
			        
			post.setPath(parsedUrl.getPath());
			         

			post.setRequestHeader("Content-type",
					"application/xml;charset=utf-8");

			    
			// new String(byte[]) decodes with the platform default charset, so how non-ASCII
			// payload bytes come out depends on the JVM's encoding.
			NameValuePair txnReq = new NameValuePair(txn_name, new String(txn_value));
			 

			post.setRequestBody(new NameValuePair[] { txnReq });

			httpclient = new HttpClient();
			        
			httpclient.getHostConfiguration().setHost(parsedUrl.getHost(),
					parsedUrl.getPort(), parsedUrl.getProtocol());
			       

			int result = httpclient.executeMethod(post);
			         
			         

			res_code = HttpStatusUnit.getString(String.valueOf(result));

			if (res_code.equals("000000")) {
				    
				resultInputByte = post.getResponseBody();
				   

			} else {
				logger.error(HttpStatusUnit.getStatusInfo(result));
				  

			}

			return res_code;

		} catch (Exception ex) {
			throw new PayException("HttpClientNOSSL处理失败", ex);
		} finally {
			post.releaseConnection();
			if (httpclient != null) {
				((SimpleHttpConnectionManager) httpclient
						.getHttpConnectionManager()).shutdown();
			}
		}
	}
	/**
	 * @param txn_name 商户通信名称，van_trs
	 * @param txn_value 商户通信数据源
	 * @param frq_name 交易文件名称
	 * @param frq_value 交易文件源数据
	 * @throws PayException
	 */
	public String process(String txn_name, byte[] txn_value, String frq_name, byte[] frq_value) throws PayException {

		PostMethod post = new PostMethod(url);

		HttpClient httpclient = null;

		String res_code = "";
		
		try {

			
			URL parsedUrl = new URL(url);

			post.setPath(parsedUrl.getPath());

			post.setRequestHeader("Content-type",
					"application/xml;charset=utf-8");
			
			NameValuePair txnReq = new NameValuePair(txn_name, new String(txn_value));
			NameValuePair fileReq = new NameValuePair(frq_name, new String(frq_value));
			post.setRequestBody(new NameValuePair[] { txnReq, fileReq });

			 // Only URLs starting with "https" in any case register a custom socket factory, using
			 // port 443 when the URL gives none; registerProtocol is global, so later https
			 // requests in the same JVM use it too.
			 if (url.trim().substring(0,5).toLowerCase().equals("https")) {

	         	 Protocol myhttps = new Protocol(parsedUrl.getProtocol(),
	         		        new MySSLSocketFactory(), -1 == parsedUrl.getPort() ? 443 : parsedUrl
	         		          .getPort());
	          
	         	 Protocol.registerProtocol("https", myhttps);
	          
	          }
			 
			httpclient = new HttpClient();
			
			httpclient.getHostConfiguration().setHost(parsedUrl.getHost(),
					parsedUrl.getPort(), parsedUrl.getProtocol());
			
			int result = httpclient.executeMethod(post);  
    	    	
    	    	
			res_code = HttpStatusUnit.getString(String.valueOf(result));

			if ("000000".equals(res_code)) {
			
				resultInputByte = post.getResponseBody();
			   

			} else {
				logger.error(HttpStatusUnit.getStatusInfo(result));
				  

			}

			return res_code;

		} catch (Exception ex) {
            // The same failure is reported in English when merAddr is "1" and in Chinese
            // otherwise; the cause is kept in both cases.
            if("1".equals(merAddr)){
                  throw new PayException("HttpClientNOSSL disposal failed", ex);
            }else{
                  throw new PayException("HttpClientNOSSL处理失败", ex);
            }
		} finally {
			post.releaseConnection();
			if (httpclient != null) {
				((SimpleHttpConnectionManager) httpclient
						.getHttpConnectionManager()).shutdown();
			}
		}

	}
	
	/**
	 * Sends a POST to url with no parameters or body.
	 */
	public String process() throws PayException {

		PostMethod post = new PostMethod(url);
		HttpClient httpclient = null;

		String res_code = "";
		    
		try {

			   
			httpclient = new HttpClient();

			int result = httpclient.executeMethod(post);

			res_code = HttpStatusUnit.getString(String.valueOf(result));

			if (res_code.equals("000000")) {
				  
				resultInputByte = post.getResponseBody();
				   

			} else {
				logger.error(HttpStatusUnit.getStatusInfo(result));
				  

			}

			return res_code;

		} catch (Exception ex) {

			throw new PayException("HttpClientNOSSL处理失败", ex);
		} finally {
			post.releaseConnection();
			if (httpclient != null) {
				((SimpleHttpConnectionManager) httpclient
						.getHttpConnectionManager()).shutdown();
			}
		}
	}

	/**
	 * @return Returns the resultInputStream.
	 */
	public InputStream getResultInputStream() {
		// Set only through setResultInputStream; no process overload writes this field.
		return resultInputStream;
	}

	public byte[] getResultInputByte() {
		return resultInputByte;
	}

	/**
	 * @param resultInputStream
	 *            The resultInputStream to set.
	 */
	public void setResultInputStream(InputStream resultInputStream) {
		this.resultInputStream = resultInputStream;
	}

}
