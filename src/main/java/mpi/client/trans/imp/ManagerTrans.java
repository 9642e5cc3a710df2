/*
 * Runs management transactions: downloading a day's transaction detail file and rewriting MPI
 * configuration values. getDetailFile posts the settle date to the configured HostPay.URL, reads
 * the response body as a second URL, fetches that, and writes the bytes to the caller's file,
 * reporting "00" or "99" in the MgmtData respcode. updateProperties loads the MPI properties,
 * overwrites each supplied key, then saves them back.
 */
package mpi.client.trans.imp;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

import mpi.client.data.MgmtData;
import mpi.client.exception.PayException;
import mpi.client.http.HttpClientNOSSL;
import mpi.client.resource.MPIProperties;
import mpi.client.resource.MPIPropertyFile;
import mpi.client.trans.base._ManagerTrans;

/**
 *
 * 此类提供管理类交易<br>
 * 主要提供：下载交易明细文件，更新MPI配置<br>
 *
 */
public class ManagerTrans extends _ManagerTrans {
	/**
	 * Result code of the most recent HTTP call; "000000" means success.
	 */
	private String rescode;

	/**
	 * 此方法读取银联明细数据 inMngData 代发管理指令类<br>
	 *
	 * 下载结果写到本地文件里面<br>
	 */
	public void getDetailFile(MgmtData inMngData) throws PayException {

		String apisvrurl = MPIProperties.getString("HostPay.URL"); // 取API配置的url路径

		// A null filename sets respcode "99" and returns without an exception or any request.
		if (inMngData.getFilename() == null) {

			inMngData.setRespcode("99");
			return;
		}
		HashMap reqHashmap = new HashMap();
		inMngData.printMngData();

		reqHashmap.put("settledate", inMngData.getSettledate());

		// 打开本地输出文件
		try (OutputStream os = new FileOutputStream(inMngData.getFilename())) {
			// 定义HTTPClient
			HttpClientNOSSL httpclient = new HttpClientNOSSL(apisvrurl);
			// 执行申请URL操作
			rescode = httpclient.process(reqHashmap);

			if (!rescode.equals("000000")) {
				inMngData.setRespcode("99");
				throw new PayException("getDetailFile交易失败");
			}
			// 执行下载操作
			String outAPIUrl = new String(httpclient.getResultInputByte());
			System.out.println("url: " + outAPIUrl);

			httpclient.setUrl(outAPIUrl);
			rescode = httpclient.process();

			if (!rescode.equals("000000")) {
				inMngData.setRespcode("99");
				throw new PayException();
			}
			os.write(httpclient.getResultInputByte());
			System.out.println("Write File Success: " + inMngData.getFilename());
		} catch (Exception ex) {
			inMngData.setRespcode("99");
			throw new PayException("getDetailFile获取银联交易明细失败");
		}
		inMngData.setRespcode("00");
	}

	/**
	 * 更新MPI配置参数<br>
	 *
	 *
	 */
	public void updateProperties(HashMap inHashMap) throws Exception {

		MPIPropertyFile apiPropFile = new MPIPropertyFile();
		Iterator iterator = inHashMap.keySet().iterator();
		try {

			apiPropFile.loadPro("MPI");
			while (iterator.hasNext()) {

				Object key = iterator.next();
				// Each value must be a String, or the cast fails and is reported as a
				// PayException.
				apiPropFile.getProps().setProperty(key.toString(), (String) inHashMap.get(key));

			}
			apiPropFile.savePro("MPI");

		} catch (Exception e) {
			throw new PayException("读取MPI.properties配置文件失败");
		}

	}

}
