/*
 * Starts a FrontServer on a free port and makes the library read settings that point at it. The
 * settings are the bundled MPI.properties with every ":8580/" replaced by the server's port,
 * written to a temporary file. Tests change the settings object and call apply again to switch
 * what the library reads.
 */
package mpi.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import mpi.client.data.OrderData;
import mpi.client.trans.TopPayLink;
import stub.FrontServer;

/** Starts the front-server stand-in in-process and points the library's settings at it. */
public class StandIn {
	public final FrontServer server;
	public final int port;
	public final Properties settings = new Properties();

	public StandIn(FrontServer server) throws Exception {
		this.server = server;
		// start(0) picks a free port and returns it.
		this.port = server.start(0);
		InputStream in = StandIn.class.getResourceAsStream("/MPI.properties");
		settings.load(in);
		in.close();
		for (String key : settings.stringPropertyNames()) {
			settings.setProperty(key, settings.getProperty(key).replace(":8580/", ":" + port + "/"));
		}
		apply();
	}

	public StandIn() throws Exception {
		// Each instance gets a fresh data folder, so orders and bindings stored by other runs do
		// not carry over.
		this(new FrontServer(new File("target/stand-in-" + System.nanoTime())));
	}

	/** Writes the settings to a file and loads them with setMPIpropertiesFilePath. */
	public void apply() throws Exception {
		// Each call writes a new temporary file in target, which must already exist or
		// createTempFile throws.
		File file = File.createTempFile("mpi", ".properties", new File("target"));
		OutputStream out = new FileOutputStream(file);
		settings.store(out, null);
		out.close();
		TopPayLink.setMPIpropertiesFilePath(file.getPath());
	}

	/**
	 * Every order gets the same merchant id, time, amount 100.00 and currency 156; tests reuse the
	 * time and amount as an original's fields.
	 */
	public static OrderData order(String tranCode, String orderNum) {
		OrderData order = new OrderData();
		order.setTranCode(tranCode);
		order.setMerchantID("898000000000001");
		order.setMerOrderNum(orderNum);
		order.setTranDateTime("20261212101010");
		order.setTranAmt("100.00");
		order.setCurType("156");
		return order;
	}
}
